package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Catalog element that holds other elements in order: question blocks and the catalog itself;
 * indicators hold their questions on their own. Positions given with view flags count only the
 * elements shown in that view; all other positions count every element.
 */
public abstract class AbstractQuestionBlock extends CatalogItem {

	private String title;

	private String text;

	private final List elements = new ArrayList();

	/** Removed elements whose records the saver deletes. */
	private final List dependents = new ArrayList();

	protected AbstractQuestionBlock(Integer dbId, String title) {
		this(dbId, title, null);
	}

	protected AbstractQuestionBlock(Integer dbId, String title, String text) {
		super(dbId);
		this.title = title;
		this.text = text;
	}

	// ---------------------------------------------------------------- titles

	public String getOwnTitle() {
		return title;
	}

	public void setTitle(String title, boolean setModified) {
		this.title = title;
		if (setModified) {
			setModified();
		}
	}

	/** Sets the title; real elements count this as a change. */
	public final void setTitleAndNotify(String title) {
		setTitle(title, isModifiable());
	}

	@Override
	public String getTitle() {
		return Stuff.orDefault(getOwnTitle(), getDescriptor().getLabel());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		setModified();
	}

	@Override
	public String toString() {
		return getOwnTitle();
	}

	/** Text telling how many elements of the active view this block holds. */
	public String getSummaryText() {
		int count = countMatching(AbstractPerspective.getActiveViewIndex()) - 1;
		return count + " " + Messages.getMessage(count == 1 ? "abstractquestionblock.element.singular" : "abstractquestionblock.element.plural");
	}

	// ---------------------------------------------------------------- kind of element

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public final AbstractQuestionBlock getParentLink() {
		return this;
	}

	@Override
	public final AbstractQuestionBlock getRoot() {
		return this;
	}

	/** The block that holds all questions of this one's catalog. */
	public final AbstractQuestionBlock getBlock() {
		return getCatalog();
	}

	/** The catalog that is told about changes of this block. */
	public final QuestionCatalogModel getChangeSupport() {
		return getCatalog();
	}

	public boolean isRandomized() {
		return false;
	}

	public boolean allowsChildren() {
		return isReady();
	}

	@Override
	public boolean hasImage() {
		return false;
	}

	/** Blocks are stored as StoredQuestionBlock, not as questions. */
	@Override
	public Question findChild(StoredQuestionBlock block, int position) {
		throw new UnsupportedOperationException("A block is not a question.");
	}

	@Override
	public void attachChild(Question question) {
		throw new UnsupportedOperationException("A block is not a question.");
	}

	// ---------------------------------------------------------------- elements

	public final List getElements() {
		return elements;
	}

	@Override
	public final int getChildCount() {
		return elements.size();
	}

	@Override
	public final CatalogItem getChildAt(int index) {
		return (CatalogItem) elements.get(index);
	}

	public final int indexOfElement(CatalogItem item) {
		return elements.indexOf(item);
	}

	/** Adds an element while a catalog is loaded or built: no change and no announcement. */
	public final void addLast(CatalogItem item) {
		elements.add(item);
		item.setParentLink(this);
	}

	public final void append(CatalogItem item) {
		addLast(item);
	}

	/** Adds a new element at the end. */
	public final void addChild(CatalogItem item) {
		insertAt(item, elements.size(), 0);
	}

	/**
	 * Inserts a new element at the given position of all elements. The view flags name the view
	 * the insertion comes from.
	 */
	public final void insertAt(CatalogItem item, int index, int viewFlags) {
		elements.add(Math.max(0, Math.min(index, elements.size())), item);
		item.attachTo(this);
	}

	/** Puts a moved element in at the given position of all elements and announces it. */
	final void insertMoved(CatalogItem item, int index) {
		elements.add(Math.max(0, Math.min(index, elements.size())), item);
		item.setParent(this, true);
		if (isLinked()) {
			getCatalog().notifyListeners(this, getParent(), item, Integer.valueOf(1), TREE_VIEWS);
		}
	}

	/** Takes an element out of this block and announces it. */
	final void detach(CatalogItem item) {
		boolean linked = isLinked();
		if (elements.remove(item)) {
			setModified();
			if (linked) {
				getCatalog().notifySingleListener(this, item, Integer.valueOf(1), TREE_VIEWS);
			}
		}
	}

	public final void registerDependent(CatalogItem item) {
		if (item.getDbId() != null) {
			dependents.add(item);
		}
	}

	public final int getDependentCount() {
		return dependents.size();
	}

	public final CatalogItem getDependent(int index) {
		return (CatalogItem) dependents.get(index);
	}

	/** Position among the elements shown in the view, or -1. */
	public final int indexOfCounted(CatalogItem item, int viewFlags) {
		int count = 0;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			CatalogItem element = (CatalogItem) i.next();
			if (element == item) {
				return count;
			}
			if (element.isAvailable(viewFlags)) {
				count++;
			}
		}
		return -1;
	}

	/** Converts a position among the shown elements into a position among all of them. */
	final int toRawIndex(int index, int viewFlags) {
		int count = 0;
		for (int i = 0; i < elements.size(); i++) {
			if (((CatalogItem) elements.get(i)).isAvailable(viewFlags)) {
				if (count == index) {
					return i;
				}
				count++;
			}
		}
		return elements.size();
	}

	/** Whether the items stand next to each other in the view. */
	public final boolean canMoveAll(List items, int viewFlags) {
		int first = Integer.MAX_VALUE;
		int last = -1;
		for (Iterator i = items.iterator(); i.hasNext();) {
			int index = indexOfCounted((CatalogItem) i.next(), viewFlags);
			if (index < 0) {
				return false;
			}
			first = Math.min(first, index);
			last = Math.max(last, index);
		}
		return last - first + 1 == items.size();
	}

	/** Moves the items, in their order here, to the end of the target block. */
	public final void moveElements(AbstractQuestionBlock target, Collection items, int viewFlags) {
		List ordered = new ArrayList(elements);
		ordered.retainAll(items);
		for (Iterator i = ordered.iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			item.moveTo(target, countShown(target, viewFlags), false, viewFlags);
		}
	}

	private static int countShown(AbstractQuestionBlock block, int viewFlags) {
		int count = 0;
		for (Iterator i = block.elements.iterator(); i.hasNext();) {
			if (((CatalogItem) i.next()).isAvailable(viewFlags)) {
				count++;
			}
		}
		return count;
	}

	/** This block and all elements below it that show in the view. */
	public final int countMatching(int viewFlags) {
		int count = isAvailable(viewFlags) ? 1 : 0;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			if (item.isDeletable()) {
				count += item.getFormatter().countMatching(viewFlags);
			} else if (item.isAvailable(viewFlags)) {
				count++;
			}
		}
		return count;
	}

	/** Counts the elements in tree order up to the item; true when it was found. */
	final boolean positionOf(CatalogItem item, int[] counter) {
		if (item == this) {
			return true;
		}
		for (Iterator i = elements.iterator(); i.hasNext();) {
			CatalogItem element = (CatalogItem) i.next();
			counter[0]++;
			if (element == item) {
				return true;
			}
			AbstractQuestionBlock block = element.getParentLink();
			if (block != null && block.positionOf(item, counter)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int getMaxIndex() {
		CatalogItem last = this;
		while (last.getParentLink() != null && last.getChildCount() > 0) {
			last = last.getChildAt(last.getChildCount() - 1);
		}
		return last == this ? getMinIndex() : last.getMinIndex();
	}

	/** All questions below this block, in tree order. */
	public final List collectValues() {
		List questions = new ArrayList();
		collectQuestions(questions);
		return questions;
	}

	private void collectQuestions(List questions) {
		for (Iterator i = elements.iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			if (item.isPrintable()) {
				questions.add(item.getDisplayModel());
			} else if (item.getParentLink() != null) {
				item.getParentLink().collectQuestions(questions);
			}
		}
	}

	/** The questions below this block that indicators can use. */
	public final List collectActiveValues() {
		List questions = collectValues();
		for (Iterator i = questions.iterator(); i.hasNext();) {
			if (!((AbstractQuestion) i.next()).isSupported()) {
				i.remove();
			}
		}
		return questions;
	}

	/** The scaled questions below this block. */
	public final List collectEntries() {
		List questions = new ArrayList();
		for (Iterator i = collectValues().iterator(); i.hasNext();) {
			ScaleQuestion question = ((AbstractQuestion) i.next()).getEditor();
			if (question != null) {
				questions.add(question);
			}
		}
		return questions;
	}

	/** The question here that stands where the given one stands in its own catalog, or null. */
	public final AbstractQuestion findValue(AbstractQuestion question) {
		List own = collectValues();
		int index = question.getCatalog() == null ? -1 : question.getCatalog().collectValues().indexOf(question);
		if (index >= 0 && index < own.size() && own.get(index).getClass() == question.getClass()) {
			return (AbstractQuestion) own.get(index);
		}
		for (Iterator i = own.iterator(); i.hasNext();) {
			AbstractQuestion candidate = (AbstractQuestion) i.next();
			if (candidate.sameAs(question, false)) {
				return candidate;
			}
		}
		return null;
	}

	/** All elements below this block. */
	public final int countAllElements() {
		int count = elements.size();
		for (Iterator i = elements.iterator(); i.hasNext();) {
			AbstractQuestionBlock block = ((CatalogItem) i.next()).getParentLink();
			if (block != null) {
				count += block.countAllElements();
			}
		}
		return count;
	}

	/** Adds the multiple choice questions that stand before the block and so can filter it. */
	public final void collectOutdated(AbstractQuestionBlock block, List questions) {
		int start = block.getMinIndex();
		for (Iterator i = collectValues().iterator(); i.hasNext();) {
			MultipleChoiceQuestion question = ((AbstractQuestion) i.next()).getSubModel();
			if (question != null && question.getMinIndex() < start) {
				questions.add(question);
			}
		}
	}

	/** The multiple choice questions below this block that filter other blocks. */
	public final List collectFlagged() {
		List filters = new ArrayList();
		for (Iterator i = collectValues().iterator(); i.hasNext();) {
			MultipleChoiceQuestion question = ((AbstractQuestion) i.next()).getSubModel();
			if (question != null && question.isFilterQuestion()) {
				filters.add(question);
			}
		}
		return filters;
	}

	// ---------------------------------------------------------------- checks

	/** Why the item cannot go to the position, or null; two page breaks may not meet. */
	public String validatePageBreak(CatalogItem item, int index, boolean copy) {
		if (!item.hasImage()) {
			return null;
		}
		CatalogItem before = index > 0 && index <= elements.size() ? getChildAt(index - 1) : null;
		CatalogItem after = index >= 0 && index < elements.size() ? getChildAt(index) : null;
		if ((before != null && before != item && before.getSettings() != null)
				|| (after != null && after != item && after.getSettings() != null)) {
			return "Zwei Seitenumbrüche dürfen nicht aufeinander folgen.";
		}
		return null;
	}

	public final String checkInsert(CatalogItem item, int index, boolean copy) {
		return validatePageBreak(item, index, copy);
	}

	/** Removes page breaks that directly follow another page break. */
	public final void removePageBreaks() {
		boolean previousBreak = false;
		for (Iterator i = new ArrayList(elements).iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			boolean pageBreak = item.getSettings() != null;
			if (pageBreak && previousBreak) {
				detach(item);
			}
			previousBreak = pageBreak;
		}
	}

	/** Why nothing can be inserted into this block, or null. */
	public final String validateState() {
		return getCatalogName();
	}

	public final String checkEditable() {
		return validateState();
	}

	/** Why an element of the type cannot go into this block, or null. */
	public final String validateInsertType(QuestionBlockType type) {
		if (type == QuestionBlockType.INDICATOR || type == QuestionBlockType.QUESTION_CATALOG) {
			return "Dieses Element kann nicht in einen Frageblock eingefügt werden.";
		}
		return null;
	}

	@Override
	public boolean sameAs(Object other, boolean compareIds) {
		if (!super.sameAs(other, compareIds)) {
			return false;
		}
		AbstractQuestionBlock that = (AbstractQuestionBlock) other;
		if (title != null ? !title.equals(that.title) : that.title != null) {
			return false;
		}
		if (text != null ? !text.equals(that.text) : that.text != null) {
			return false;
		}
		if (elements.size() != that.elements.size()) {
			return false;
		}
		for (int i = 0; i < elements.size(); i++) {
			if (!getChildAt(i).sameAs(that.getChildAt(i), compareIds)) {
				return false;
			}
		}
		return true;
	}
}
