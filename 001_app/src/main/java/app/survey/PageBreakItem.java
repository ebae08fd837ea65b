/*
 * A catalog entry that stands for a page break, not a question. When asked for a child at a
 * location, it records that location as a page-break position in the block and returns null.
 * Adding children is refused, and the title, description and toString all come from the message
 * "dpaperpagebreak.name".
 */
package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PageBreakItem extends AbstractQuestionEntry {
	private static final Logger log = Logger.getLogger(PageBreakItem.class);

	public PageBreakItem() {
		super(null, null);
	}

	@Override
	public final String getTitle() {
		return toString();
	}

	@Override
	public final Question findChild(StoredQuestionBlock block, int location) {
		// Recording the break is the whole effect; no question exists to return.
		block.addPageBreakPosition(location);
		return null;
	}

	@Override
	public final void attachChild(Question item) {
		throw new UnsupportedOperationException("this does not represent a Frage");
	}

	@Override
	public final QuestionBlockType getDescriptor() {
		return null;
	}

	@Override
	public final ImageIcon getIcon() {
		return ImageLoader.loadIcon("pagebreak.png");
	}

	@Override
	public final boolean hasImage() {
		return true;
	}

	@Override
	public final boolean isHidden() {
		return true;
	}

	@Override
	public final boolean isAvailable(int capabilities) {
		// Available only when bit value 4 is set; capabilities 5 qualify, 3 does not.
		return (capabilities & 4) != 0;
	}

	@Override
	public final boolean isContainer() {
		return true;
	}

	@Override
	public final PageBreakItem getSettings() {
		return this;
	}

	@Override
	public final boolean isExportable() {
		return true;
	}

	@Override
	public final String getDescription() {
		return toString();
	}

	@Override
	public String toString() {
		return Messages.getMessage("dpaperpagebreak.name");
	}

	@Override
	public final CatalogItem createChild(String s, AbstractQuestionBlock parentBlock) {
		return new PageBreakItem();
	}
}
