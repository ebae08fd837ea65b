/*
 * Dialog that edits up to two filter conditions of a QuestionBlock, each made of a question, a
 * filter type, an answer table and a connective. setBlock must run before the dialog is shown,
 * because prepareShow fills the controls from the block and its available questions. Changes in
 * the question combos reach onChange. While the updating flag is set, onChange rewrites the
 * block's filters from all controls and then refills them. fillControls clears the flag while it
 * populates, so its own control changes do not trigger a save.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class FilterQuestionDialog extends ZensusDialog implements ChangeNotifier
{

	private static final Logger log = Logger.getLogger(FilterQuestionDialog.class); 
	
	private List questionPanels;
	private List filterTypePanels;
	private List answerPanels;
	private List answerSelectors;
	private QuestionBlock currentBlock;
	/**
	 * True when control events should be saved. False while fillControls or saveFilterQuestions is
	 * changing the controls.
	 */
	private boolean updating;
	/**
	 * Holds the block itself plus its item keys. setBlock resets it, canSubmit extends it, and
	 * saveFilterQuestions returns it.
	 */
	private final HashSet selectedQuestions;
	/**
	 * Questions offered for the current block, taken from FilterQuestionEditor.collectQuestions.
	 */
	private List availableQuestions;
	/**
	 * For each slot, the question its filter had at the last fill, or null. saveFilterQuestions
	 * passes it to readFilter.
	 */
	private ArrayList previousMcQuestions;
	/**
	 * Set only through setEnabled. While false, saveFilterQuestions does nothing and returns null,
	 * and fillControls passes false as the enable argument to every slot.
	 */
	private boolean enabled;

	public FilterQuestionDialog()
	{
		// Set before buildDialog. currentBlock is still null here, so onChange skips saving until
		// setBlock has run.
		updating = true;
		selectedQuestions = new HashSet();
		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel()
	{
		// There are two filter slots, and every list holds one entry per slot at the same index.
		questionPanels = new ArrayList(2);
		filterTypePanels = new ArrayList(2);
		answerPanels = new ArrayList(2);
		answerSelectors = new ArrayList(2);
		previousMcQuestions = new ArrayList(2);
		for(int i = 0; i < 2; i++)
		{
			// Only the question combos report changes to this dialog; the other controls get a
			// null notifier.
			questionPanels.add(new SelectionComboBox(this));
			filterTypePanels.add(new FilterQuestionComboBox(null));
			answerPanels.add(new SelectableTablePanel(null));
			answerSelectors.add(new FilterConnectiveComboBox(null));
			previousMcQuestions.add(null);
		}

		// Each row has two columns. cc1 splits its cell, so the label and the right-aligned help
		// button share the left column.
		JPanel panel = new JPanel(new MigLayout((new LC()).wrapAfter(2)));
		CC cc = (new CC()).alignY("top");
		CC cc1 = (new CC()).alignY("top").split(2);
		CC cc2 = (new CC()).spanX(2).growX();
		CC cc3 = (new CC()).alignX("right");
		CC cc4 = (new CC()).growX();
		// Answer tables grow to fill the space and take 100 to 300 pixels of height, preferring
		// 200.
		CC cc5 = (new CC()).grow().pushX().height("100:200:300");
		panel.add(UiFactory.createLabel("Filterfrage #1"), cc1);
		panel.add(UiFactory.createButton("Hilfe", UiFactory.buildDescriptionHtml("W\344hlen Sie hier die Frage aus, die dar\374ber entscheiden soll, ob der aktuell gew\344hlte Block im Fragebogen erscheinen soll.", null, null)), cc3);
		panel.add((Component)questionPanels.get(0), cc4);
		panel.add(UiFactory.createLabel("Filtertyp #1"), cc);
		panel.add((Component)filterTypePanels.get(0), cc4);
		panel.add(UiFactory.createLabel("Antworten #1"), cc);
		panel.add(((SelectableTablePanel)answerPanels.get(0)).getComponent(), cc5);
		for(int i = 1; i < questionPanels.size(); i++)
		{
			// The connective of slot i-1 spans both columns and sits between slot i-1 and slot i.
			panel.add((Component)answerSelectors.get(i - 1), cc2);
			panel.add(UiFactory.createLabel((new StringBuilder()).append("Filterfrage #").append(i + 1).toString()), cc1);
			panel.add(UiFactory.createButton("Hilfe", UiFactory.buildDescriptionHtml("W\344hlen Sie hier die Frage aus, die dar\374ber entscheiden soll, ob der aktuell gew\344hlte Block im Fragebogen erscheinen soll.", null, null)), cc3);
			panel.add((Component)questionPanels.get(i), cc4);
			panel.add(UiFactory.createLabel((new StringBuilder()).append("Filtertyp #").append(i + 1).toString()), cc);
			panel.add((Component)filterTypePanels.get(i), cc4);
			panel.add(UiFactory.createLabel((new StringBuilder()).append("Antworten #").append(i + 1).toString()), cc);
			panel.add(((SelectableTablePanel)answerPanels.get(i)).getComponent(), cc5);
		}

		return panel;
	}

	@Override
	public final String getDialogTitle()
	{
		return "Filterfragen";
	}

	@Override
	protected final boolean canSubmit()
	{
		selectedQuestions.addAll(currentBlock.getItemKeys());
		return true;
	}

	@Override
	protected final void prepareShow()
	{
		fillControls();
	}

	public final void setBlock(QuestionBlock block)
	{
		currentBlock = block;
		selectedQuestions.clear();
		// The block object itself goes into the set together with its item keys.
		selectedQuestions.add(block);
		selectedQuestions.addAll(block.getItemKeys());
		availableQuestions = FilterQuestionEditor.collectQuestions(block);
	}

	private void fillControls()
	{
		updating = false;
		// The number of filters, which is also the index of the first empty slot.
		int lastFilterIndex = currentBlock.getItemCount();
		List filteredQuestions = currentBlock.getItemKeys();
		boolean prevSelected = true;
		for(int i = 0; i < questionPanels.size(); i++)
		{
			// For slot i the list passed on is availableQuestions minus the questions of the
			// block's other filters. The slot's own question stays in, because it is removed from
			// tmp first.
			List blockedQuestions = new ArrayList(availableQuestions);
			FilterState filterState = currentBlock.getItem(i);
			List tmp = new ArrayList(filteredQuestions);
			if(filterState != null)
			{
				MultipleChoiceQuestion filterQuestion = filterState.getQuestion();
				tmp.remove(filterQuestion);
				previousMcQuestions.set(i, filterQuestion);
			} else
			{
				previousMcQuestions.set(i, null);
			}
			blockedQuestions.removeAll(tmp);
			// Trace for a block with one filter (lastFilterIndex 1): slot 0 gets enabled, false,
			// true; slot 1 gets enabled, false, true, because 1 equals lastFilterIndex. Here
			// enabled stands for the dialog flag ANDed with prevSelected.
			FilterQuestionEditor.populateControls(filterState, (SelectionComboBox)questionPanels.get(i), (FilterConnectiveComboBox)answerSelectors.get(i), (FilterQuestionComboBox)filterTypePanels.get(i), (SelectableTablePanel)answerPanels.get(i), blockedQuestions, enabled && prevSelected, i > lastFilterIndex, i == lastFilterIndex || i == lastFilterIndex - 1, false);
			// A slot is enabled only when the slot before it holds a filter; slot 0 counts as
			// having a filled predecessor.
			prevSelected = filterState != null;
		}

		updating = true;
	}

	protected final HashSet saveFilterQuestions()
	{
        DebugLog.debug(this, "isenabled: " + enabled);
		// A disabled dialog saves nothing and returns null instead of the set.
		if(!enabled)
			return null;
		Stuff.logCollection(currentBlock.getItemKeys(), DebugLog.LOG, "filterQuestionQuestions");
		Stuff.logCollection(previousMcQuestions, DebugLog.LOG, "previousMcQuestions");
		updating = false;
		// The filters are rebuilt from scratch in slot order. Slots whose filter or question is
		// null are dropped, so a filled second slot after an empty first one becomes the first
		// filter.
		currentBlock.removeAllItems();
		for(int i = 0; i < questionPanels.size(); i++)
		{
			FilterState filterState = FilterQuestionEditor.readFilter((MultipleChoiceQuestion)previousMcQuestions.get(i), (SelectionComboBox)questionPanels.get(i), (FilterConnectiveComboBox)answerSelectors.get(i), (FilterQuestionComboBox)filterTypePanels.get(i), (SelectableTablePanel)answerPanels.get(i));
			log.info((new StringBuilder()).append("filterQ #").append(i).append(": ").append(filterState).toString());
			if(filterState != null && filterState.getQuestion() != null)
			{
				currentBlock.addItem(filterState);
			}
		}

		log.info((new StringBuilder()).append("count: ").append(currentBlock.getItemCount()).toString());
		Stuff.logCollection(currentBlock.getItemKeys(), DebugLog.LOG, "filterQuestionQuestions");
		Stuff.logCollection(previousMcQuestions, DebugLog.LOG, "previousMcQuestions");
		// Refills the controls so that slot indexes and enable rules match the rebuilt block.
		fillControls();
		updating = true;
		return selectedQuestions;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only stores the flag; fillControls and saveFilterQuestions read it.
		this.enabled = enabled;
    }

    @Override
    public final void onChange()
    {
        DebugLog.debug(this, "notify: " + updating);
        DebugLog.debug(this, "current: " + currentBlock);
        // Ignores notifications during programmatic updates and before setBlock.
        if(updating && currentBlock != null)
        {
            saveFilterQuestions();
        }
    }

}
