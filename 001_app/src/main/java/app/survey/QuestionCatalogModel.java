/*
 * Models a question catalog as an ordered list of Indicator blocks, plus catalog-level texts,
 * layout and scoring scheme. Three special, disabled blocks sit beside the real ones: allQuestions
 * first, otherQuestions second while it has children, and endOfCatalog last. blockCount tracks how
 * many of these special blocks are in the list. Structural changes such as insert, move, remove
 * and re-adding the leftover block are reported to the registered Assigner listeners with code 8,
 * and user-visible edits are recorded through markChanged. copyWithName rebuilds a catalog from
 * its modifiable children and blocks, then recomputes the special blocks.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class QuestionCatalogModel extends AbstractQuestionBlock {
	private static Logger log = Logger.getLogger(QuestionCatalogModel.class);
	private String about;
	private Integer sortIndex;
	private boolean finished;
	private String description;
	private String note;
	/**
	 * Ordered blocks of the catalog. The insert helpers add at size()-1, which keeps endOfCatalog
	 * in the last slot, and updateOtherBlock puts otherQuestions back at index 1, right after
	 * allQuestions.
	 */
	private ArrayList questionBlocks;
	/**
	 * Assigner listeners; as a HashSet, it holds a listener added twice only once and runs
	 * callbacks in no fixed order.
	 */
	private HashSet listeners = new HashSet();
	/** Indicator for questions not assigned to anywhere else */
	private Indicator otherQuestions;
	/** Indicator for questions put at the end of the catalog */
	private Indicator endOfCatalog;
	/** Indicator for all questions */
	private Indicator allQuestions;
	/** Fachbereich */
	private Subject subject;
	private TextAlignment layout;
	/** nonquestion blocks */
	private int blockCount;
	private String headerText;
	private String footerText;
	private String comment;
	private String info;
	private String detail;
	private String extra;
	private String notice;
	private String hint;
	private String summary;
	private Choice scoringScheme;
	private String closingText;
	private String remark;

	/**
	 * Builds the three special blocks in the order allQuestions, otherQuestions, endOfCatalog,
	 * each disabled, leaving blockCount at 3. closingText and remark are not parameters and start
	 * null.
	 */
	public QuestionCatalogModel(final Integer dbId, final Integer sortIndex, final String title, final String description, final String about,
			final TextAlignment layout, final String headerText, final String footerText, final String comment, final String info, final String extra,
			final String notice, final String hint, final String summary, final String detail, final Choice scoringScheme) {
		super(dbId, title, description);
		this.sortIndex = sortIndex;
		this.about = about;
		this.layout = layout;
		this.scoringScheme = scoringScheme;
		// 3 special indicators are added
		questionBlocks = new ArrayList(3);
		allQuestions = new Indicator(null, this,
				Messages.getMessage("dquestioncatalog.allquestions"), "", null, null, null);
		allQuestions.disable();
		questionBlocks.add(allQuestions);
		blockCount++;
		otherQuestions = new Indicator(null, this,
				Messages.getMessage("dquestioncatalog.otherquestions"), "", null, null, null);
		otherQuestions.disable();
		questionBlocks.add(otherQuestions);
		blockCount++;
		// The end block starts with the plural text for a count of 0, since no real blocks exist
		// yet; updateEndOfCatalogText replaces it on later inserts and removals.
		endOfCatalog = new Indicator(null, this,
				Messages.getMessage("questioncatalog.endofcatalogindiname.plural",
						Integer.valueOf(0), getOwnTitle()), "", null, null, null);
		endOfCatalog.disable();
		questionBlocks.add(endOfCatalog);
		blockCount++;
		this.headerText = headerText;
		this.footerText = footerText;
		this.comment = comment;
		this.info = info;
		this.extra = extra;
		this.notice = notice;
		this.hint = hint;
		this.summary = summary;
		this.detail = detail;
		attachListener();
	}

	@Override
	public final QuestionCatalogModel getCatalog() {
		return this;
	}

	public final String getAbout() {
		return about;
	}

	public final void setAbout(final String about) {
		this.about = about;		
		markChanged();
	}

	@Override
	public final String getCatalogName() {
		// Returns the field set by setDescription, which the constructor does not fill because its
		// description argument goes to the superclass. It is therefore null until setDescription
		// runs.
		return description;
	}

	/** Set a description */
	public final void setDescription(final String description) {
		this.description = description;
		// A non-null description locks the catalog against modification; passing null leaves the
		// current modifiable state as it is rather than unlocking it.
		if (description != null) setModifiable(false);
	}

	/** Set a note */
	public final void setNote(final String note) {
		this.note = note;
	}

	/** Get note */
	@Override
	public final String getCatalogCode() {
		return note;
	}

	public final boolean isFinished() {
		return finished;
	}

	/** Whether a finished catalog is still open for changes. */
	public final boolean notifyChange() {
		return isEnabled();
	}

	public final void setFinished(final boolean finished) {
		this.finished = finished;
		// Finishing locks the catalog; setting false does not call setModifiable, so an already
		// locked catalog stays locked.
		if (finished) {
			setModifiable(false);
		}
	}

	public final List getQuestionBlocks() {
		return questionBlocks;
	}

	public final void setSortIndex(final Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final Integer getSortIndex() {
		return sortIndex;
	}

	/** Create a copy with a new title */
	public final QuestionCatalogModel copy(final String titleToAdd) {
		return copyWithName(titleToAdd);
	}

	private QuestionCatalogModel copyWithName(final String titleToAdd) {
		// Both titles get titleToAdd as a prefix through Stuff.applyPrefix; the long title stays
		// empty when this catalog has no text.
		String newShortTitle = Stuff.applyPrefix(titleToAdd, getOwnTitle(), 60);
		String newTitle = "";

		if (getText() != null && !getText().isEmpty()) {
			newTitle = Stuff.applyPrefix(titleToAdd, getText(), 200);
		}

		// Null dbId and sortIndex leave the copy without a stored identity, and its constructor
		// gives it fresh special blocks.
		QuestionCatalogModel copy = new QuestionCatalogModel(null, null, newShortTitle,
				newTitle, this.about, this.layout, this.headerText,
				this.footerText, this.comment, this.info, this.extra, this.notice,
				this.hint, this.summary, this.detail, this.scoringScheme);

		int count = this.getChildCount();

		// Only children that are still modifiable are copied, each created with "{0}" as its title
		// argument and the copy as parent.
		for (int i = 0; i < count; i++) {
			CatalogItem item = this.getChildAt(i);

			if (item.isModifiable()) {
				copy.append(item.createChild("{0}", copy));
			}
		}

		ArrayList blocks = this.questionBlocks;
		// Blocks whose notifyChange() is false are copied through appendQuestion, which passes
		// visible false, so the copy is not marked changed for each block.
		for (Iterator i2 = blocks.iterator(); i2.hasNext();) {
			Indicator indicator = (Indicator) i2.next();

			if (!indicator.notifyChange()) {
				copy.appendQuestion(indicator.createChild("{0}", copy), false);
			}
		}

		// Recomputes allQuestions and otherQuestions for the copy, since the appended blocks now
		// claim some of its questions.
		copy.rebuildOtherQuestions();
		return copy;
	}

	public final Choice getScoringScheme() {
		return scoringScheme;
	}

	public final void setScoringScheme(final Choice scoringScheme) {
		this.scoringScheme = scoringScheme;
	}

	@Override
	public final void refresh() {
		// For a stored catalog, loads its QuestionCatalog by id and calls delete on it; an unsaved
		// catalog with a null id is left untouched.
		Integer id = this.getDbId();

		if (id != null) {
			QuestionCatalog catalog = QuestionCatalog.loadFromDatabase(id);

			catalog.delete();
		}
	}

	public final int getQuestionCount() {
		// Derived from blockCount, not from the real blocks: a fresh catalog returns 3 - 1 = 2,
		// and it returns 1 once updateOtherBlock has taken otherQuestions out.
		return blockCount - 1;
	}

	/**
	 * The block must be in questionBlocks: otherwise indexOf returns -1 and remove(-1) throws
	 * IndexOutOfBoundsException. targetIndex is the slot before which the block lands, counted
	 * before removal.
	 */
	public final void moveQuestion(final Indicator block, final int targetIndex) {
		int originalPos = questionBlocks.indexOf(block);
		int requestedPos = targetIndex;

		if (requestedPos == originalPos) {
			return;
		}

		// Removing the block first shifts every later block down one, so a later target is
		// decremented. Example: in [A, B, C, D], moving B to 3 gives 2, and after removal [A, C,
		// D] the insert yields [A, C, B, D].
		if (requestedPos > originalPos) {
			requestedPos--;
		}

		questionBlocks.remove(originalPos);
		// Listeners see a removal before the reinsertion, and after that the block's children are
		// announced again under it.
		notifySingleListener(this, block, Integer.valueOf(8), new Integer[0]);
		questionBlocks.add(requestedPos, block);
		notifyListeners(this, null, block, Integer.valueOf(8));
		addNestedQuestions(block);
		markChanged();
	}

	/**
	 * Reports each child of the block to the listeners, with the block as origin, so listeners
	 * learn of the subtree as well as the block itself.
	 */
	private void addNestedQuestions(final Indicator block) {
		List children = block.getChildren();

		for (int i = 0; i < children.size(); i++) {
			notifyListeners(block, this,
					(CatalogItem) children.get(i), Integer.valueOf(8));
		}
	}

	public final void insertQuestion(final int index, final Indicator block) {
		insertQuestionAt(index, block, true);
	}

	public final void addQuestion(final Indicator block) {
		// Inserts before the last block, endOfCatalog. Example: [all, other, end] has size 3, so
		// the new block goes to index 2, giving [all, other, new, end].
		insertQuestionAt(questionBlocks.size() - 1, block, true);
	}

	public final void appendQuestion(final Indicator block,
			final boolean notify) {
		// Passes visible false to setParent and skips markChanged; copyWithName relies on this
		// when filling a copy.
		insertQuestionAt(questionBlocks.size() - 1, block, false);
	}

	private void insertQuestionAt(final int index, final Indicator block,
			final boolean visible) {
		// The block is parented and placed before listeners hear of it. Then its children are
		// announced, the end block's count text is refreshed and that change is broadcast.
		block.setParent(this, visible);
		questionBlocks.add(index, block);
		notifyListeners(this, null, block, Integer.valueOf(8));
		addNestedQuestions(block);
		updateEndOfCatalogText();
		broadcastChange(endOfCatalog, this, Integer.valueOf(8));
		if (visible) markChanged();
	}

	public final void removeQuestion(final Indicator block) {
		// Clears the block's children before taking it out of the list. It then registers the
		// block through registerDependent, tells listeners of the removal and recounts the end
		// block's text.
		int originalPos = questionBlocks.indexOf(block);

		block.removeAllChildren();
		questionBlocks.remove(block);
		registerDependent(block);
		notifySingleListener(this, block, Integer.valueOf(8), new Integer[0]);
		updateEndOfCatalogText();
		markChanged();
	}

	private void updateEndOfCatalogText() {
		// Real blocks are the list size minus the special ones. Example: [all, other, Q1, Q2, end]
		// with blockCount 3 gives 2 and the plural text; exactly 1 gives the singular text, and 0
		// uses the plural.
		int count = questionBlocks.size()
				- blockCount;
		String title = "";

		if (count == 1) {
			title = Messages.getMessage("questioncatalog.endofcatalogindiname.singular",
					Integer.valueOf(count), getOwnTitle());
		} else {
			title = Messages.getMessage("questioncatalog.endofcatalogindiname.plural",
					Integer.valueOf(count), getOwnTitle());
		}

		endOfCatalog.setTitleAndNotify(title);
	}

	/** Fire given action to all listeners */
	public final void notifyListeners(final AbstractQuestionBlock originatingNode,
			final AbstractQuestionBlock originatingQuestion, final CatalogItem block,
			final Integer code, final Integer... params) {
		// Iterates the live listener set, so a listener must not add or remove listeners from
		// inside this callback.
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			Assigner listener = (Assigner) i.next();

			listener.assign(originatingNode, originatingQuestion, block, code, params);
		}
	}

	/** Fire action to all listeners */
	public final void notifySingleListener(final AbstractQuestionBlock catalog,
			final CatalogItem element, final Integer type, final Integer... ids) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			Assigner listener = (Assigner) i.next();

			listener.assign(catalog, element, type, ids);
		}
	}

	/** Fire given action to all listeners */
	public final void broadcastChange(final AbstractQuestionBlock node, final AbstractQuestionBlock catalog, final Integer code,
			final Integer... params) {
		// Iterates a copy of the set, so listeners may register or unregister during the callback
		// without disturbing the loop.
		for (Iterator i = new HashSet(listeners).iterator(); i.hasNext();) {
			Assigner listener = (Assigner) i.next();

			listener.assign(node, catalog, code, params);
		}
	}

	public final void addListener(final Assigner listener) {
		listeners.add(listener);
	}

	public final void removeListener(final Assigner listener) {
		listeners.remove(listener);
	}

	/** add question to otherQuestions unless another block already contains it */
	public final void addCatalogItem(final AbstractQuestion question) {
		// Only blocks whose notifyChange() is false are checked; if one of them already holds the
		// question, it stays out of otherQuestions.
		for (Iterator i = questionBlocks.iterator(); i.hasNext();) {
			Indicator indicator = (Indicator) i.next();
			
			if (!indicator.notifyChange()) {
				if (indicator.getChildren().contains(question)) {
					return;
				}
			}
			
		}

		otherQuestions.addChild(question, false, true);		
		updateOtherBlock();
	}

	/** remove question from otherQuestions */
	public final void removeCatalogItem(final AbstractQuestion question) {
		otherQuestions.removeChild(question, false, true);
		updateOtherBlock();
	}

	/** Rebuild indicator for "second" questions */
	public final void rebuildOtherQuestions() {
		// allQuestions receives every active question; removing those held by blocks whose
		// notifyChange() is false leaves the rest for otherQuestions. Example: active [q1, q2, q3]
		// with q2 in such a block gives otherQuestions [q1, q3].
		List questions = collectActiveValues();

		allQuestions.setChildren(questions, false, true);

		for (Iterator i = questionBlocks.iterator(); i.hasNext();) {
			Indicator indicator = (Indicator) i.next();

			if (!indicator.notifyChange()) {
				questions.removeAll(indicator.getChildren());
			}
		}

		otherQuestions.setChildren(questions, false, true);
		updateOtherBlock();
	}

	/** add or remove otherquestion block to/from the catalog */
	private void updateOtherBlock() {
		List elements = otherQuestions.getChildren();

		// When empty, the leftover block leaves the list. blockCount drops only if remove actually
		// found it, so repeated calls do not push the count below the blocks present.
		if (elements.isEmpty()) {			
			boolean removed = questionBlocks.remove(otherQuestions);
			notifySingleListener(this, otherQuestions, Integer.valueOf(8));
			if (removed) {
				blockCount--;
			}
		} else if (!questionBlocks.contains(otherQuestions)) {
			questionBlocks.add(1, otherQuestions);
			blockCount++;
			notifyListeners(this, null, otherQuestions, Integer.valueOf(8));

			for (int i = 0; i < elements.size(); i++) {
				AbstractQuestion question = (AbstractQuestion) elements.get(i);

				notifyListeners(otherQuestions, this, question, Integer.valueOf(8));
			}
		}
	}

	@Override
	public final QuestionBlockType getDescriptor() {
		return QuestionBlockType.QUESTION_CATALOG;
	}

	@Override
	public final boolean isAvailable(final int mode) {
		return true;
	}

	@Override
	public final boolean sameAs(final Object o, final boolean useDbId) {
		// Equal when the superclass agrees and about and sortIndex match. Two nulls count as
		// equal.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.sameAs(o, useDbId)) return false;
		QuestionCatalogModel that = (QuestionCatalogModel) o;
		if (about != null ? !about.equals(that.about) : that.about != null) return false;
		if (sortIndex != null ? !sortIndex.equals(that.sortIndex) : that.sortIndex != null) return false;
		return true;
	}

	public final void setOwner(final Subject subject) {
		this.subject = subject;
	}

	/**
	 * Sind Fragekatalog und aktuelles Fach gleich?
	 */
	public final boolean isOwnedByCurrentSubject() {
		return MainFrame.requireOpenFach().equals(subject);
	}

	/** gib beschreibung davon zurück wieviele Fragen(?) dieser Fragekatalog enthält */
	@Override
	public final String getSummaryText() {
		// Anzahl der Fragen in diesem Fragekatalog ermitteln
		int anzahl = this.countMatching(AbstractPerspective
				.getActiveViewIndex()) - 1;

		// Initializer.isKlaus() picks the message key. Only a count of exactly 1 uses the singular
		// element word, so 0 and -1 use the plural.
		if (Initializer.isKlaus()) {
			if (anzahl != 1) {
				return Messages.getMessage("dquestioncatalog.endofcattext.klaus",
						Integer.valueOf(anzahl),
						Messages.getMessage("abstractquestionblock.element.plural"),
						getTitle());
			} else {
				return Messages.getMessage("dquestioncatalog.endofcattext.klaus",
						Integer.valueOf(anzahl),
						Messages.getMessage("abstractquestionblock.element.singular"),
						getTitle());
			}
		} else if (anzahl != 1) {
			return Messages.getMessage("dquestioncatalog.endofcattext.catalog",
					Integer.valueOf(anzahl),
					Messages.getMessage("abstractquestionblock.element.plural"),
					getTitle());
		} else {
			return Messages.getMessage("dquestioncatalog.endofcattext.catalog",
					Integer.valueOf(anzahl),
					Messages.getMessage("abstractquestionblock.element.singular"),
					getTitle());
		}
	}

	/** Return catalog */
	@Override
	public final QuestionCatalogModel getCatalogRef() {
		return this;
	}

	@Override
	public final boolean isExpanded() {
		return true;
	}

	public final TextAlignment getLayout() {
		return layout;
	}

	/** @return layout */
	public final TextAlignment getLayoutOrDefault() {
		if (layout != null) {
			return layout;
		} else {
			// Without its own layout, the catalog falls back to the open subject's paper
			// alignment, read anew on each call.
			return MainFrame.requireOpenFach().getPaperAlignment();
		}
	}

	public static TextAlignment getDefaultLayout() {
		return MainFrame.requireOpenFach().getPaperAlignment();
	}

	/** @param layout layout to set */
	public final void setLayout(final TextAlignment layout) {
		markChanged();
		this.layout = layout;
	}

	/** Liste der verwendeten Skalen ohne Duplikate **/
	public final Collection getDistinctFieldList() {
		// Every entry is cast to ScaleQuestion. Scales keep first-seen order and are deduplicated
		// by equals.
		List entries = collectEntries();
		List fields = new ArrayList(entries.size());

		for (Iterator i = entries.iterator(); i.hasNext();) {
			ScaleQuestion question = (ScaleQuestion) i.next();
			EvalScheme field = question.defaultCodePlanText();

			if (!fields.contains(field)) {
				fields.add(field);
			}
		}

		return fields;
	}

	/** Replace one scale by another in all range questions */
	public final void replaceField(final EvalScheme source, final EvalScheme target) {
		// Equal scales return at once, so nothing is edited or refreshed; source must be non-null
		// for this call. Every entry is cast to ScaleQuestion, and each question whose scale
		// equals source gets target plus an edit dispatch with its parent. The shared combo boxes
		// refresh once, after the loop.
		if (source.equals(target)) {
			return;
		}

		List entries = collectEntries();

		for (Iterator i = entries.iterator(); i.hasNext();) {
			ScaleQuestion question = (ScaleQuestion) i.next();

			if (question.defaultCodePlanText().equals(source)) {
				question.setRange(target);				
				AbstractPerspective.dispatchEdit(question, question.getParent());
			}
		}

		SharedComboBox.refreshAll();
	}

	public final boolean isHeaderEmpty() {
		// Only null counts as empty, so an empty string reports false; the other is...Empty checks
		// follow the same rule.
		if (this.headerText == null) {
			return true;
		}

		return false;
	}

	public final void setHeaderText(final String text) {
		markChanged();
		this.headerText = text;
	}

	public final String getHeaderText() {
		return headerText;
	}

	public final boolean isFooterEmpty() {
		if (this.footerText == null) {
			return true;
		}

		return false;
	}

	public final String getFooterText() {
		return footerText;
	}

	public final void setFooterText(final String footerText) {
		this.footerText = footerText;
		markChanged();
	}

	/** Retourniere Ende-Text */
	public final String getClosingText() {
		return closingText;
	}

	public final boolean isClosingEmpty() {
		if (this.closingText == null) {
			return true;
		}

		return false;
	}

	/** Setze Ende-Text */
	public final void setClosingText(final String text) {
		this.closingText = text;
		markChanged();
	}

	/** Retourniere Anmerkung */
	public final String getRemark() {
		return remark;
	}

	public final boolean isRemarkEmpty() {
		if (this.remark == null) {
			return true;
		}

		return false;
	}

	/** Setze Anmerkung */
	public final void setRemark(final String text) {
		this.remark = text;
		markChanged();
	}

	public final boolean isNoticeEmpty() {
		if (this.notice == null) {
			return true;
		}

		return false;
	}

	/** Retourniert Notice */
	public final String getNotice() {
		return notice;
	}

	public final void setNotice(final String notice) {
		this.notice = notice;
		markChanged();
	}

	public final boolean isHintEmpty() {
		if (this.hint == null) {
			return true;
		}

		return false;
	}

	/** Retourniert hint */
	public final String getHint() {
		return hint;
	}

	public final void setHint(final String hint) {
		markChanged();
		this.hint = hint;
	}

	public final boolean isSummaryEmpty() {
		if (this.summary == null) {
			return true;
		}

		return false;
	}

	public final void setSummary(final String summary) {
		markChanged();
		this.summary = summary;
	}

	public final String getSummary() {
		return summary;
	}

	public final boolean isCommentEmpty() {
		if (this.comment == null) {
			return true;
		}

		return false;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(final String comment) {
		markChanged();
		this.comment = comment;
	}

	public final boolean isInfoEmpty() {
		if (this.info == null) {
			return true;
		}

		return false;
	}

	public final void setInfo(final String info) {
		markChanged();
		this.info = info;
	}

	public final String getInfo() {
		return info;
	}

	public final boolean isExtraEmpty() {
		if (this.extra == null) {
			return true;
		}

		return false;
	}

	public final boolean isDetailEmpty() {
		if (this.detail == null) {
			return true;
		}

		return false;
	}

	public final void setDetail(final String detailString) {
		markChanged();
		this.detail = detailString;
	}

	public final void setExtra(final String extra) {
		markChanged();
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}

	public final String getDisplayName() {
		String title = getOwnTitle();

		// Whitespace-only titles count as blank. Example: own title "  " and text "Lehre" give
		// "Lehre"; if both are blank, the placeholder name is returned.
		if (title == null || title.trim().length() == 0) {
			title = getText();
		}

		if (title == null || title.trim().length() == 0) {
			title = "<Unbenannt>";
		}

		return title;
	}

	public final String getDetailText() {
		return detail;
	}

	public final boolean hasEditableItems() {
		List s = collectValues();

		// Returns true at the first editable question from collectValues; an empty catalog gives
		// false.
		for (Iterator i = s.iterator(); i.hasNext();) {
			AbstractQuestion question = (AbstractQuestion) i.next();

			if (question.isEditable()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final CatalogItem createChild(final String newTitle, final AbstractQuestionBlock parent) {
		// Produces a full catalog copy through copyWithName, with newTitle as the prefix.
		return copyWithName(newTitle);
	}
}
