/*
 * Base for option panels whose items are PrintOption objects supplied by the subclass through
 * getItems. onReset reloads every item from its stored setting and enables or disables it
 * according to the first Checkable passed to the constructor. onRefresh writes item state back,
 * but only while the second Checkable reports enabled. Subclasses also supply the export task,
 * label, sheet type and item filtering.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

import javax.swing.border.Border;

public abstract class AbstractItemPanel extends AbstractView {

	private Checkable selectionSource;

	private Checkable refreshSource;

	protected AbstractItemPanel(Checkable checkable, Checkable event) {
		super(false);
		this.selectionSource = checkable;
		this.refreshSource = event;
	}

	@Override
	public void onReset() {
		// The flag is read once, so all items get the same enabled state in this pass.
		boolean selected = this.selectionSource.isEnabled();
		for (Iterator iter = this.getItems().iterator(); iter.hasNext();) {
			final PrintOption printOption = (PrintOption) iter.next();
			PrintOption option = printOption;
			option.init();
			option.setActive(selected);
		}
	}

	@Override
	protected final Border createBorder() {
		return null;
	}

	@Override
	public void onRefresh() {
		// When the refresh source is disabled, nothing is written back and the items keep only
		// their on-screen state.
		if (this.refreshSource.isEnabled()) {
			for (Iterator iter = this.getItems().iterator(); iter.hasNext();) {
				final PrintOption printOption = (PrintOption) iter.next();
				PrintOption option = printOption;
				option.reset();
			}
		}
	}

	public abstract ProgressTask createExport(boolean printSolutions, String title, final Task handler,
			final StringConsumer log, final List evaluations);

	public abstract AnswerSheetType getState();

	public abstract String getLabel();

	abstract List getItems();

	abstract CompositionMode getRepository();

	public abstract List filterItems(List items);

}
