/*
 * Edits a question block's filter: the question whose answers decide whether the block appears, a
 * match mode and the chosen answer options. The result is stored as the block's items.
 * showBlock/setModel load a block into the controls. clearBlock/bindModel read the controls
 * through readFilter, replace the block's items and notify each affected item. populateControls
 * and readFilter are static and take every control as an argument; here the connective box is
 * always passed as null. A block with more than one filter item switches the panel to a count
 * label and a button that opens FilterQuestionDialog.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

public class FilterQuestionEditor extends QuestionBlockPanel {
	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(FilterQuestionEditor.class);

	private SelectionComboBox filterType;
	private FilterQuestionComboBox filterField;
	private SelectableTablePanel filterSelector;
	/**
	 * The question last loaded or saved. readFilter compares the current choice against it to
	 * decide whether the mode box and answer rows must be rebuilt.
	 */
	private MultipleChoiceQuestion selectedFilter;
	private JLabel filterCountLabel;
	private RolloverButton editButtonTarget;
	/**
	 * Dialog action for editing several filters; clearBlock runs it when the MULTIPLE_FILTERS
	 * entry is chosen.
	 */
	FilterQuestionDialog filterActions;
	private JLabel answersLabel;
	private JLabel filterTypeLabel;

	public FilterQuestionEditor(boolean b1, boolean b2) { super(b1, false, false); }

	protected final void addHeader(JPanel p1) {
		super.addHeader(p1);

		addTextRowWithButton(p1, "Filterfrage",
				UiFactory.createButton("Hilfe", UiFactory.buildDescriptionHtml("W\u00e4hlen Sie hier die Frage aus, die dar\u00fcber entscheiden soll, ob der aktuell gew\u00e4hlte Block im Fragebogen erscheinen soll.",
				(String) null, (String) null)));

		p1.add(filterType, fieldConstraints);

		filterTypeLabel = createLabel("Filtertyp");
		addLabelRow(p1, filterTypeLabel);

		p1.add(filterField, fieldConstraints);

		answersLabel = createLabel("Antworten");
		addLabelRow(p1, answersLabel);

		p1.add(filterSelector.getComponent(), new CC().growX().growY().pushY());
		p1.add(filterCountLabel, new CC().skip(1));
		p1.add(editButtonTarget, new CC().skip(1));
	}

	public final void showBlock(QuestionBlock block) {
		super.showBlock(block);
		disableUpdates();
		filterActions.setBlock(block);
		int filterItemCount = block.getItemCount();
		FilterState filter = block.getItem(0);
		List pool = collectQuestions(block);
		boolean hasFilters;
		// More than one item means several filters: the single-filter controls are hidden and the
		// combo shows MULTIPLE_FILTERS instead of item 0. For example, three items put 3 into the
		// label text, and for an enabled block the edit button is enabled only when the candidate
		// pool is not empty.
		if (hasFilters = filterItemCount > 1) {
			String s3 = "Es sind " + filterItemCount + " Filterfragen vorhanden.";
			filterCountLabel.setText("<html>" + s3 + "</html>");
			if (block.isEnabled()) {
				editButtonTarget.setText("Filterfragen bearbeiten");
				editButtonTarget.setEnabled(! pool.isEmpty());
				filterActions.setEnabled(true);
			}
			else {
				editButtonTarget.setText("Filterfragen ansehen");
				editButtonTarget.setEnabled(filterItemCount > 1);
				filterActions.setEnabled(false);
			}
			filter = FilterState.MULTIPLE_FILTERS;
		}
		editButtonTarget.setVisible(hasFilters);
		filterCountLabel.setVisible(hasFilters);
		filterSelector.getComponent().setVisible(!hasFilters);
		answersLabel.setVisible(!hasFilters);
		filterField.setVisible(!hasFilters);
		filterTypeLabel.setVisible(!hasFilters);
		// The controls are enabled only for an enabled block with at least one candidate question.
		// The last flag is true when the pool holds more than one question.
		populateControls(filter, filterType, null, filterField, filterSelector, pool, block.isEnabled() && !pool.isEmpty(), false, true, pool.size() > 1);
		selectedFilter = filter != null ? filter.getQuestion() : null;
		getPanel().repaint();
		enableUpdates();
	}

	/**
	 * Returns an empty list for a block that belongs to no catalog; otherwise the catalog's
	 * collectOutdated fills the list for this block.
	 */
	protected static List collectQuestions(QuestionBlock block) {
		ArrayList questions = new ArrayList();

		QuestionCatalogModel catalog;

		if ((catalog = block.getCatalog()) == null) return questions;

		catalog.collectOutdated(block, questions);
		return questions;
	}

	public final void initComponents() {
	    super.initComponents();
		// Hide mode 3 makes MigLayout give invisible components no space, so rows hidden in
		// showBlock collapse instead of leaving gaps.
		getLayoutConstraints().setHideMode(3);
        filterType = new SelectionComboBox(selfEditor);
		filterField = new FilterQuestionComboBox(selfEditor);
		filterSelector = new SelectableTablePanel(selfEditor);
		filterActions = new FilterQuestionDialog();
		filterActions.setDialogListener(new CatalogSaveTask(this));
		editButtonTarget = UiFactory.createButton("");
		editButtonTarget.addActionListener(new FilterQuestionDialogListener(this));
		filterCountLabel = UiFactory.createSpacerLabel();
	}

	public final void clearBlock(QuestionBlock block) {
		// The previous listener state is kept so it can be restored afterwards, not forced on.
		boolean oldListen = listenersEnabled;
		disableUpdates();

		HashSet saves = new HashSet();
		FilterState filterState;
		// The existing items are removed when the choice is no filter, NO_FILTER or a real
		// question. Another special entry such as MULTIPLE_FILTERS keeps the current items for the
		// dialog to edit.
		if ((filterState = readFilter(selectedFilter, filterType, null, filterField, filterSelector)) == null
		|| filterState == FilterState.NO_FILTER || filterState.getQuestion() != null) {
			saves.addAll(block.getItemKeys());
			block.removeAllItems();
		}

		if (filterState != null && filterState.getQuestion() != null) {
			block.addItem(filterState);
			selectedFilter = filterState.getQuestion();
		} else selectedFilter = null;
		// Keys are gathered both before and after the change. Because they go into a set, an item
		// that is kept or re-added is notified only once.
		saves.addAll(block.getItemKeys());

		List pool = collectQuestions(block);
		populateControls(filterState, filterType, null, filterField, filterSelector, pool, block.isEnabled() && !pool.isEmpty(), false, true, pool.size() > 1);

		DebugLog.debug(this, "Selected: " + filterState + " " + filterType.getSelectedItem());
		saves.add(block);

		// The notifications are sent only after the flag is restored, so they depend on whether
		// listeners were on when the method started.
		listenersEnabled = oldListen;
		Iterator it5 = saves.iterator();
		while (it5.hasNext()) {
			CatalogItem item = (CatalogItem)it5.next();
			notifyChange(item, item.getParent());
			}

		// Choosing MULTIPLE_FILTERS opens the filter dialog; any other choice reloads the block
		// through showBlock.
		if (filterState == FilterState.MULTIPLE_FILTERS) {
			filterActions.setEnabled(true);
			ActionRunner.execute(filterActions);
		}
		else showBlock(block);
	}

	/**
	 * Builds a FilterState from the controls when a question is selected. Otherwise it returns the
	 * selected special entry, which may be null.
	 */
	protected static FilterState readFilter(MultipleChoiceQuestion oldRule, SelectionComboBox filterType, FilterConnectiveComboBox blockBox, FilterQuestionComboBox modeBox,
			SelectableTablePanel selector) {
		MultipleChoiceQuestion rule;
		if ((rule = filterType.getSelectedEntry()) != null) {
			// Only a question different from oldRule rebuilds the mode box and answer rows, which
			// clears the chosen answers. Reselecting the same question keeps them.
			if (oldRule == null || !oldRule.equals(rule)) {
				modeBox.populateForCourse(rule);
				if (blockBox != null) blockBox.setQuestions(rule);
				selector.setRows(rule.getOptions(), null);
			}
			MatchMode matchMode = modeBox.getSelectedQuestion();
			// Without a connective box, the filter uses OR.
			FilterConnective connective = FilterConnective.OR;
			if (blockBox != null) connective = blockBox.getSelectedQuestion();
			List choices;
			choices = selector.getSelectedRows();
			return new FilterState(rule, choices, matchMode, connective);
		}
		DebugLog.debug(FilterState.class, "filter: " + filterType.getSelectedItem());
		return filterType.getSelectedSpecial();
	}

	/**
	 * b6 enables the controls, b7 replaces the pool with null, and b8 and b9 are passed on to
	 * filterType.setItems.
	 */
	protected static void populateControls(FilterState filterState, SelectionComboBox filterType, FilterConnectiveComboBox blockBox, FilterQuestionComboBox modeBox,
			SelectableTablePanel selector, List pool, boolean b6, boolean b7, boolean b8, boolean b9) {
		if (b7) pool = null;
		filterType.setItems(pool, b8, b9);
		modeBox.populateForRule(filterState);
		if (blockBox != null) blockBox.setFilter(filterState);
		// A null state clears and disables the answer table. A special state without a question is
		// selected directly in the combo.
		if (filterState == null) {
			filterType.setSelectedItem(null);
			selector.clear();
			selector.setEnabled(false);
		}
		else {
			MultipleChoiceQuestion rule;
			if ((rule = filterState.getQuestion()) != null) {
				filterType.setSelectedItem(rule);
				modeBox.setSelectedItem(filterState.getFilterMode());
				if (blockBox != null) blockBox.setSelectedItem(filterState.getBlock());
				selector.setRows(rule.getOptions(), filterState.getChoices());
			}
			else filterType.setSelectedItem(filterState);
		}
		// The mode box and the answer table need a filter state as well as b6, while the filter
		// type combo follows b6 alone.
		boolean b10 = b6 && filterState != null;
		modeBox.setEnabled(b10);
		if (blockBox != null) blockBox.setEnabled(b10);
		selector.setEnabled(b10);
		filterType.setEnabled(b6);
	}

	public final void setInitialized(boolean b1) {
		// On a non-editable editor the controls stay disabled, whatever b1 is.
		b1 = b1 && editable;
		filterType.setEnabled(b1);
		filterField.setEnabled(b1);
		filterSelector.setEnabled(b1);
		}

	public final void bindModel(CatalogItem item) { clearBlock((QuestionBlock)item); }

	public final void setModel(CatalogItem item) { showBlock((QuestionBlock)item); }
	}
