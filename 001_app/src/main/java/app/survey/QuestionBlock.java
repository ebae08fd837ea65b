package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/** Fragenblock */
public class QuestionBlock extends AbstractQuestionBlock {

	/** Logger */
	private static final Logger log = Logger.getLogger(QuestionBlock.class);

	/** Speichert die QuestionBlocks, die einen bestimmten Eintrag verwenden */
	private static HashMap ownersByItem = new HashMap();

	/** Id */
	private Integer headingQuestionId;

	/** Ob gemischt werden soll */
	private boolean randomized;

	/** Pflichtkennzeichen */
	private boolean mandatory;

	/** Der Iterationsmodus */
	private IterationMode iterationMode;

	/** Filterregeln */
	private List items;

	/** Nummer der Ueberschrift auf dem Papier */
	private String paperNumber;

	/** Hilfetext */
	private String hint;

	/** Konstruktor
	 *
	 * @param dbId dbId
	 * @param s Titel
	 * @param mandatory Pflichtkennzeichen
	 * @param randomized Ob gemischt werden soll
	 * @param iterationMode Iterationsmodus */
	public QuestionBlock(Integer dbId, String s, boolean mandatory, boolean randomized, IterationMode iterationMode) {
		// The filter list starts empty and headingQuestionId stays null until setHeadingQuestionId is called.
		// attachListener() runs only after every field is assigned.
		super(dbId, s);
		this.randomized = randomized;
		this.mandatory = mandatory;
		this.iterationMode = iterationMode;
		items = new ArrayList();
		attachListener();
	}

	/** Getter Id
	 *
	 * @return Id */
	public final Integer getHeadingQuestionId() {
		// Returns headingQuestionId, which is a separate field from the superclass id returned by getDbId().
		return headingQuestionId;
	}

	/** Setter Id
	 *
	 * @param dbId Neuer Wert Id */
	public final void setHeadingQuestionId(Integer dbId) {
		this.headingQuestionId = dbId;
	}

	/** Getter 'mandatory'
	 *
	 * @return Wert von 'mandatory' */
	public final boolean isMandatory() {
		return mandatory;
	}

	/** Setter 'mandatory', meldet die Aenderung.
	 *
	 * @param toBeModified Neuer Wert */
	public final void setMandatory(boolean toBeModified) {
		setMandatory(toBeModified, true);
	}

	/** Setter 'mandatory'
	 *
	 * @param toBeInserted Neuer Wert
	 * @param fireModel Ob die Aenderung gemeldet werden soll */
	public final void setMandatory(boolean toBeInserted, boolean fireModel) {
		this.mandatory = toBeInserted;
		if (fireModel) fireChange();
	}

	@Override
	protected final boolean needsRefresh() {
		// True as soon as any element needs a refresh; a block without elements never does.
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			if (item.needsRefresh()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only this block's own code, without the fallback over the elements that getCatalogCode()
	 * adds.
	 */
	public final String getOwnMessage() {
		return super.getCatalogCode();
	}

	@Override
	public final String getCatalogCode() {
		// The block's own code wins. Otherwise the first modifiable element with a code yields a
		// fixed "not deletable" message, not that element's code. Null means no element stands in
		// the way.
		String ownCode = super.getCatalogCode();
		if (ownCode != null) return ownCode;
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			if (item.isModifiable() && item.getCatalogCode() != null) {
				return Messages.getMessage("dquestionblock.er.notdeletable", new Object[0]);
			}
		}
		return null;
	}

	@Override
	protected final void onCatalogChanged(QuestionCatalogModel oldCatalog, QuestionCatalogModel newCatalog) {
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			item.onCatalogChanged(oldCatalog, newCatalog);
		}
	}

	@Override
	public final void refresh() {
		// Only blocks with a database id touch the database. If the record found has no id, it is
		// deleted only in expert mode; otherwise the case is just logged.
		if (getDbId() != null) {
			StoredQuestionBlock dquestionblock = StoredQuestionBlock.findById(getDbId().intValue());
			if (dquestionblock.getId() != null) {
				dquestionblock.delete();
			} else {
				log.error("the ominous RT 1000 has occured. My dbid: " + getDbId());
				if (MainFrame.isExpertModeActive()) {
					dquestionblock.delete();
				}
			}
		}
	}

	/** Getter 'iterationMode'
	 *
	 * @return Wert von 'iterationMode' */
	public final IterationMode getIterationMode() {
		return iterationMode;
	}

	/** Setter 'iterationMode'
	 *
	 * @param iterationMode Neuer Wert 'iterationMode' */
	public final void setIterationMode(IterationMode iterationMode) {
		this.iterationMode = iterationMode;
		fireChange();
	}

	/** Getter 'randomized'
	 *
	 * @return Der aktuelle Wert von 'randomized' */
	@Override
	public final boolean isRandomized() {
		return this.randomized;
	}

	/** Setter 'randomized'
	 *
	 * @param randomized2 Neuer Wert 'randomized' */
	public final void setRandomized(boolean randomized2) {
		this.randomized = randomized2;
		fireChange();
	}

	/** Gibt die Anzahl an Filterregeln zurueck
	 *
	 * @return Anzahl an Filterregeln */
	public final int getItemCount() {
		return items.size();
	}

	/** Gibt einen Filter zurueck.
	 *
	 * @param index Index
	 * @return Filter */
	public final FilterState getItem(int index) {
		// An index at or past the end gives null instead of an exception; a negative index still
		// throws.
		if (index >= items.size()) return null;
		return (FilterState)items.get(index);
	}

	/** Fuegt einen neuen Eintrag zu der Liste der verwendeten Filter hinzu.
	 *
	 * @param question Frage als Ziel des Filters
	 * @param answers Auswahl an Antworten
	 * @param mode Matchmodus
	 * @param connective Konjunktion zum vorherigen Filter
	 * @param fireChange wird nicht ausgewertet */
	public final void addItem(MultipleChoiceQuestion question, List answers, MatchMode mode, FilterConnective connective, boolean fireChange) {
		// Always appends and never notifies listeners.
		insertItem(new FilterState(question, answers, mode, connective), -1, false);
	}

	/** Fuegt einen neuen Eintrag zu der Liste der verwendeten Filter hinzu und
	 * meldet die Aenderung.
	 *
	 * @param newItem Neuer Filter */
	public final void addItem(FilterState newItem) {
		insertItem(newItem, -1, true);
	}

	/** Fuegt einen neuen Wert an einer bestimmten Position in das Modell ein
	 *
	 * @param newItem Neuer Wert
	 * @param index Position oder -1, um anzuhaengen
	 * @param fireChange Ob die Aenderung gefeuert werden soll */
	private void insertItem(FilterState newItem, int index, boolean fireChange) {
		// An equal filter is removed first, and that removal fires a change even when fireChange
		// is false. An index above the size throws.
		if (items.contains(newItem)) removeItem(newItem);
		if (index >= 0) items.add(index, registerOwner(newItem, this));
		else items.add(registerOwner(newItem, this));
		if (fireChange) fireChange();
	}

	/** Entfernt alle Objekte aus diesem Modell */
	public final void removeAllItems() {
		// Iterates over a copy because removeItem changes items.
		for (Iterator i = new ArrayList(items).iterator(); i.hasNext();) {
			removeItem((FilterState)i.next());
		}
	}

	/** Entfernt einen Filter
	 *
	 * @param item Zu entfernender Filter */
	private void removeItem(FilterState item) {
		// Filters missing from ownersByItem are still removed from items. The last owner
		// drops the whole entry, so isUsedBy stops finding it. Each removal fires its own change.
		HashSet itemMap = (HashSet)ownersByItem.get(item);
		if (itemMap != null && itemMap.size() > 1) {
			itemMap.remove(this);
			ownersByItem.put(item, itemMap);
		} else {
			ownersByItem.remove(item);
		}
		items.remove(item);
		fireChange();
	}

	/** Registriert einen Block als Verwender eines Filters.
	 *
	 * @param item Filter
	 * @param owner Neuer Owner
	 * @return Der mitgegebene Filter */
	private static FilterState registerOwner(FilterState item, QuestionBlock owner) {
		// ownersByItem is static and shared by all blocks. Keys compare with FilterState.equals,
		// so equal filters in different blocks share one owner set. Returns the item so callers
		// can add it in the same expression.
		if (ownersByItem.containsKey(item)) {
			HashSet itemMap = (HashSet)ownersByItem.get(item);
			itemMap.add(owner);
		} else {
			HashSet itemMap = new HashSet();
			itemMap.add(owner);
			ownersByItem.put(item, itemMap);
		}
		return item;
	}

	/** Prueft, ob ein Filter in irgendeinem Block die Frage verwendet.
	 *
	 * @param question Zu betrachtende Frage
	 * @return Ob der Eintrag benutzt wird */
	public static boolean isUsedBy(MultipleChoiceQuestion question) {
		// Scans the filters of all blocks; every registered filter must have a non-null question.
		for (Iterator i = ownersByItem.keySet().iterator(); i.hasNext();) {
			FilterState item = (FilterState)i.next();
			if (item.getQuestion().equals(question)) return true;
		}
		return false;
	}

	/** Sucht alle Blocks, deren Filter die Frage verwenden
	 *
	 * @param question Zu suchende Frage
	 * @return Alle Blocks in einer Collection */
	public static Set findBlocksFor(MultipleChoiceQuestion question) {
		HashSet collection = new HashSet();
		for (Iterator i = ownersByItem.keySet().iterator(); i.hasNext();) {
			FilterState item = (FilterState)i.next();
			if (item.getQuestion().equals(question)) {
				// Union of the owner sets, so each block appears once even if several of its
				// filters match.
				collection.addAll((Collection)ownersByItem.get(item));
			}
		}
		return collection;
	}

	/** Sucht die zugehoerigen FilterStates aller Blocks.
	 *
	 * @param question Zu suchende Frage
	 * @return Alle Filterregeln, die die Frage verwenden */
	public static Set findItemsFor(MultipleChoiceQuestion question) {
		HashSet collection = new HashSet();
		for (Iterator i = ownersByItem.keySet().iterator(); i.hasNext();) {
			FilterState item = (FilterState)i.next();
			if (item.getQuestion().equals(question)) {
				collection.add(item);
			}
		}
		return collection;
	}

	/**
	 * Example: type 5 gives 5 & 8 = 0 and is available; type 12 gives 12 & 8 = 8 and is not.
	 */
	@Override
	public final boolean isAvailable(int questionType) {
		// nur Typen ohne gesetztes Bit 8
		return (questionType & 8) == 0;
	}

	@Override
	public final QuestionBlockType getDescriptor() {
		return QuestionBlockType.QUESTION_BLOCK;
	}

	@Override
	public final void setText(String text) {
		setTitleAndNotify(text);
	}

	@Override
	public final String getText() {
		return getOwnTitle();
	}

	@Override
	public final boolean isSelectable() {
		return mandatory;
	}

	@Override
	public final boolean hasImage() {
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			CatalogItem item = (CatalogItem) i.next();
			if (item.hasImage()) return true;
		}
		return false;
	}

	@Override
	public final String validatePageBreak(CatalogItem i, int index, boolean originatesFromUserModel) {
		QuestionBlock block = this;
		// A randomized block rejects items with an image before any move rule is checked.
		if (block.randomized && i.hasImage()) {
			return Messages.getMessage("dquestionblock.er.noinsertintorandomizedblock", new Object[] {i.getDescription()});
		}

		// Applies only to deletable items that do not come from the user model. Moving a block
		// into itself, or inserting an ancestor of this block, would nest a block inside itself.
		if (i.isDeletable() && !originatesFromUserModel) {
			if (i.equals(block)) {
				return Messages.getMessage("dquestionblock.er.nomovetosameblock", new Object[0]);
			} else {
				for (AbstractQuestionBlock j = block.getParent(); j != null; j = j.getParent()) {
					if (i.equals(j)) {
						return Messages.getMessage("dquestionblock.er.nomovetochildblocks", new Object[0]);
					}
				}
			}
		}
		return super.validatePageBreak(i, index, originatesFromUserModel);
	}

	@Override
	public final boolean sameAs(Object o, boolean includeStructure) {
		// Compares randomized, the filters by position, and headingQuestionId; mandatory, iterationMode, title and
		// hint are not compared. Both blocks must hold the same number of filters.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.sameAs(o, includeStructure)) return false;

		final QuestionBlock block = (QuestionBlock)o;
		if (randomized != block.randomized) {
			return false;
		}

		if (getItemCount() != block.getItemCount()) {
			return false;
		}

		for (int i = 0; i < getItemCount(); i++) {
			if (items.get(i).equals(block.getItem(i))) {
				continue;
			}
			return false;
		}

		if (headingQuestionId != null ? !headingQuestionId.equals(block.headingQuestionId) : block.headingQuestionId != null) {
			return false;
		}

		return true;
	}

	@Override
	public final QuestionBlock getFormatter() {
		return this;
	}

	@Override
	public final boolean isDeletable() {
		return true;
	}

	@Override
	public final void attachTo(AbstractQuestionBlock toBeDeleted) {
		// After reattaching, the whole subtree is announced again.
		super.attachTo(toBeDeleted);
		registerChildren();
	}

	@Override
	public final void remove() {
		// Superclass removal first, then this block gives up ownership of all its filters; the
		// loop runs over a copy of the list.
		super.remove();
		for (Iterator i = new ArrayList(items).iterator(); i.hasNext();) {
			removeItem((FilterState)i.next());
		}
	}

	/** Meldet diesen Block und rekursiv alle Unterbloecke beim Elternblock an. */
	private void registerChildren() {
		// Recursive: deletable children are reached through getFormatter() and announce their own
		// children.
		AbstractQuestionBlock parent = getParent();
		AbstractPerspective.dispatchEdit(this, parent);
		for (int i = 0; i < getChildCount(); i++) {
			CatalogItem child = getChildAt(i);
			getChangeSupport().notifyListeners(this, parent, child, Integer.valueOf(1),
					Integer.valueOf(32), Integer.valueOf(2), Integer.valueOf(4));
			if (child.isDeletable()) {
				QuestionBlock child2 = child.getFormatter();
				child2.registerChildren();
			}
		}
	}

	/**
	 * One question per filter in list order; the same question appears twice if two filters use
	 * it.
	 */
	public final List getItemKeys() {
		List dependencies = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext();) {
			FilterState filterState = (FilterState)i.next();
			dependencies.add(filterState.getQuestion());
		}
		return dependencies;
	}

	@Override
	public final void onDetach() {
		registerChildren();
	}

	/** Loescht die Verweise aller QuestionBlocks auf die verwendeten Filter. */
	public static void clearOwners() {
		// Affects every block. Afterwards the lookups find nothing until filters are registered
		// again.
		ownersByItem.clear();
	}

	/** Getter Nummer auf dem Papier
	 *
	 * @return Wert von 'paperNumber' */
	public final String getPaperNumber() {
		return paperNumber;
	}

	/** Setzt die Nummer auf dem Papier und meldet die Aenderung.
	 *
	 * @param paperNumber Zu setzende Nummer */
	public final void setPaperNumber(String paperNumber) {
		setPaperNumber(paperNumber, true);
	}

	/** Setzt die Nummer auf dem Papier.
	 *
	 * @param paperNumber Zu setzende Nummer
	 * @param fireChange Ob die Aenderung gemeldet werden soll */
	public final void setPaperNumber(String paperNumber, boolean fireChange) {
		this.paperNumber = paperNumber;
		if (fireChange) {
			fireChange();
		}
	}

	/** Setter Hinweis
	 *
	 * @param hint Neuer Wert Hinweis */
	public final void setHint(String hint) {
		setHint(hint, true);
	}

	/** Setter Hinweis
	 *
	 * @param hint Neuer Wert Hinweis
	 * @param fireChange Ob die Aenderung gemeldet werden soll */
	public final void setHint(String hint, boolean fireChange) {
		this.hint = hint;
		if (fireChange) {
			fireChange();
		}
	}

	/** Getter Hinweis
	 *
	 * @return Wert von Hinweis */
	public final String getHint() {
		return hint;
	}

	@Override
	public final CatalogItem createChild(final String filter, final AbstractQuestionBlock u) {
		// The copy has no id and keeps the flags and iteration mode but not the filters. Only
		// editable children are copied, each with the pattern "{0}". The parent link is set before
		// children are added.
		final String derivedTitle = Stuff.applyPrefix(filter, getOwnTitle(), 30000);
		QuestionBlock block2 = new QuestionBlock(null, derivedTitle, mandatory, randomized, iterationMode);
		block2.setParentLink(u);
		for (int i = 0; i < getChildCount(); i++) {
			CatalogItem item = getChildAt(i);
			if (item.isEditable()) {
				block2.addChild(item.createChild("{0}", block2));
			}
		}
		return block2;
	}
}
