package app.survey;

import javax.swing.ImageIcon;

/**
 * Element of a question catalog tree: questions, texts, headings, images, page breaks, blocks,
 * indicators and the catalog itself. An element knows its database id, its parent block and
 * whether it was changed since it was loaded; a change marks the parent blocks too, so the saver
 * reaches every changed element.
 */
public abstract class CatalogItem {

	/** The view flags told to the catalog listeners for changes in the element tree. */
	static final Integer[] TREE_VIEWS = { Integer.valueOf(32), Integer.valueOf(2), Integer.valueOf(4) };

	private Integer dbId;

	private AbstractQuestionBlock parent;

	private boolean modified;

	private boolean modifiable = true;

	protected CatalogItem(Integer dbId) {
		this.dbId = dbId;
	}

	public final Integer getDbId() {
		return dbId;
	}

	public final void setDbId(Integer dbId) {
		this.dbId = dbId;
	}

	/** Title shown in the trees. */
	public abstract String getTitle();

	/** Type of this element, or null for elements without one (page breaks). */
	public abstract QuestionBlockType getDescriptor();

	/** Whether the element shows in the view with the given flags. */
	public abstract boolean isAvailable(int viewFlags);

	/** Creates the stored question for a new element at the given position of the block. */
	public abstract Question findChild(StoredQuestionBlock block, int position);

	/** Writes the values of this element into its stored question. */
	public abstract void attachChild(Question question);

	/** Deletes the stored record of this element. */
	public abstract void refresh();

	/** A copy without id, titled from the pattern and linked to the given parent. */
	public abstract CatalogItem createChild(String pattern, AbstractQuestionBlock parent);

	// ---------------------------------------------------------------- parent and catalog

	public final AbstractQuestionBlock getParent() {
		return parent;
	}

	/** Sets the parent without marking a change, as loading and copying do. */
	public final void setParentLink(AbstractQuestionBlock block) {
		this.parent = block;
	}

	/** Sets the parent block while a catalog is loaded. */
	public final void setOwner(AbstractQuestionBlock block) {
		this.parent = block;
	}

	public void setParent(AbstractQuestionBlock block, boolean setModified) {
		this.parent = block;
		if (setModified) {
			setModified();
		}
	}

	/** The block that new elements next to this one go into: the parent, for blocks themselves. */
	public AbstractQuestionBlock getRoot() {
		return parent;
	}

	public QuestionCatalogModel getCatalog() {
		return parent == null ? null : parent.getCatalog();
	}

	/** Whether this element hangs in the tree of its catalog. */
	final boolean isLinked() {
		if (parent == null) {
			return getCatalogRef() != null;
		}
		return parent.getElements().contains(this) && parent.isLinked();
	}

	// ---------------------------------------------------------------- change state

	/** Marks this element and the blocks above it as changed. */
	public final void setModified() {
		modified = true;
		if (parent != null) {
			parent.setModified();
		}
	}

	protected final void markChanged() {
		setModified();
	}

	protected final void notifyChanged() {
		setModified();
	}

	protected final void fireChange() {
		setModified();
	}

	/** New elements and changed ones have to be written by the saver. */
	public final boolean isTransient() {
		return modified || dbId == null;
	}

	/** A newly built element starts unchanged; without an id it is still saved. */
	protected final void attachListener() {
		modified = false;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public final void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}

	/** Copies take only editable elements. */
	public boolean isEditable() {
		return isModifiable();
	}

	/** Why this element cannot be edited, or null. */
	public String getCatalogName() {
		QuestionCatalogModel catalog = getCatalog();
		return catalog == null || catalog == this ? null : catalog.getCatalogName();
	}

	/** Why this element cannot be deleted, or null: an element is locked with its catalog (e.g. once printed). */
	public String getCatalogCode() {
		return getCatalogName();
	}

	public boolean isEnabled() {
		return getCatalogName() == null;
	}

	// ---------------------------------------------------------------- tree structure

	/** Whether the element holds other elements. */
	public boolean isReady() {
		return false;
	}

	public int getChildCount() {
		return 0;
	}

	public CatalogItem getChildAt(int index) {
		throw new IndexOutOfBoundsException("No children: " + index);
	}

	/** Inserts a new element into the block, announces it and marks the change. */
	protected void attachTo(AbstractQuestionBlock block) {
		setParent(block, true);
		if (block.isLinked()) {
			block.getCatalog().notifyListeners(block, block.getParent(), this, Integer.valueOf(1), TREE_VIEWS);
		}
	}

	/** Called after the element got a new position in its catalog. */
	public void onDetach() {
	}

	/** Called when the element moves from one catalog into another. */
	protected void onCatalogChanged(QuestionCatalogModel oldCatalog, QuestionCatalogModel newCatalog) {
	}

	/** Whether the special indicators of the catalog have to be rebuilt after a move. */
	protected boolean needsRefresh() {
		return false;
	}

	/** Removes this element from its block; the saver then deletes its record. */
	public void remove() {
		AbstractQuestionBlock block = parent;
		if (block == null) {
			return;
		}
		QuestionCatalogModel catalog = getCatalog();
		block.detach(this);
		block.registerDependent(this);
		if (needsRefresh() && catalog != null) {
			catalog.rebuildOtherQuestions();
		}
	}

	/**
	 * Moves this element to the given position of the view with the given flags in the target
	 * block. A copy that is not in a block yet is only inserted. Returns the position it got.
	 */
	public final int moveTo(AbstractQuestionBlock target, int index, boolean copy, int viewFlags) {
		int raw = target.toRawIndex(index, viewFlags);
		QuestionCatalogModel oldCatalog = getCatalog();
		AbstractQuestionBlock old = parent;
		if (old != null && old.getElements().contains(this)) {
			if (old == target && old.getElements().indexOf(this) < raw) {
				raw--;
			}
			old.detach(this);
			target.insertMoved(this, raw);
			onDetach();
			QuestionCatalogModel newCatalog = getCatalog();
			if (oldCatalog != null && !oldCatalog.equals(newCatalog)) {
				onCatalogChanged(oldCatalog, newCatalog);
				if (needsRefresh()) {
					oldCatalog.rebuildOtherQuestions();
					newCatalog.rebuildOtherQuestions();
				}
			}
		} else {
			target.insertAt(this, raw, viewFlags);
		}
		return target.indexOfCounted(this, viewFlags);
	}

	/** Position in the whole catalog, counted over all elements in tree order. */
	public int getMinIndex() {
		AbstractQuestionBlock top = this instanceof AbstractQuestionBlock ? (AbstractQuestionBlock) this : parent;
		while (top != null && top.getParent() != null) {
			top = top.getParent();
		}
		if (top == null) {
			return 0;
		}
		int[] counter = new int[1];
		return top.positionOf(this, counter) ? counter[0] : -1;
	}

	/** Position of the last element of this one in the whole catalog. */
	public int getMaxIndex() {
		return getMinIndex();
	}

	/** Orders elements as they stand in their catalog. */
	public final int comparePosition(CatalogItem other) {
		return getMinIndex() - other.getMinIndex();
	}

	// ---------------------------------------------------------------- kind of element

	/** The element as a question, or null. */
	public AbstractQuestion getDisplayModel() {
		return null;
	}

	/** The element as a multiple choice question, or null. */
	public MultipleChoiceQuestion getSubModel() {
		return null;
	}

	public boolean hasSubModel() {
		return false;
	}

	/** The element as a scaled question, or null. */
	public ScaleQuestion getEditor() {
		return null;
	}

	public boolean isLocked() {
		return false;
	}

	/** The element as a sub heading, or null. */
	public SubHeading getFilter() {
		return null;
	}

	/** The element as an explanation, or null. */
	public TextBlock getSorter() {
		return null;
	}

	/** The element as an image, or null. */
	public ImageItem getValidator() {
		return null;
	}

	/** The element as a page break, or null. */
	public PageBreakItem getSettings() {
		return null;
	}

	/** The element as a block, or null. */
	public AbstractQuestionBlock getParentLink() {
		return null;
	}

	/** The element as a question block, or null. */
	public QuestionBlock getFormatter() {
		return null;
	}

	/** The element as an indicator, or null. */
	public Indicator getChildHolder() {
		return null;
	}

	/** The element as a catalog, or null. */
	public QuestionCatalogModel getCatalogRef() {
		return null;
	}

	/** Whether this is a question block. */
	public boolean isDeletable() {
		return false;
	}

	/** Whether this is a question. */
	public boolean isPrintable() {
		return false;
	}

	/** Whether this is a page break, or a block that holds one. */
	public boolean hasImage() {
		return false;
	}

	public boolean isContainer() {
		return false;
	}

	public boolean isExportable() {
		return false;
	}

	/** Whether the element is shown expanded and cannot be dragged. */
	public boolean isExpanded() {
		return false;
	}

	/** Whether the element is shown in the heading font. */
	public boolean isSelectable() {
		return false;
	}

	/** Whether the element is shown in italics. */
	public boolean isHidden() {
		return false;
	}

	/** Whether the texts of the element can be corrected. */
	public boolean isVisibleInTree() {
		return true;
	}

	// ---------------------------------------------------------------- texts

	public ImageIcon getIcon() {
		QuestionBlockType type = getDescriptor();
		return type == null ? null : type.getIcon();
	}

	/** Name of the kind of element. */
	public String getDescription() {
		QuestionBlockType type = getDescriptor();
		return type == null ? toString() : type.getLabel();
	}

	public String getDisplayName() {
		return getTitle();
	}

	public final String getDisplayName(boolean withId) {
		return withId ? getDisplayName() + " (" + describe(false) + ")" : getDisplayName();
	}

	/** Short text naming the element and its database id. */
	public final String describe(boolean withType) {
		String id = dbId == null ? "neu" : "ID " + dbId;
		if (withType && getDescription() != null) {
			return getDescription() + ", " + id;
		}
		return id;
	}

	/** Compares the content; the ids only when asked. */
	public boolean sameAs(Object other, boolean compareIds) {
		if (this == other) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		CatalogItem that = (CatalogItem) other;
		return !compareIds || (dbId == null ? that.dbId == null : dbId.equals(that.dbId));
	}
}
