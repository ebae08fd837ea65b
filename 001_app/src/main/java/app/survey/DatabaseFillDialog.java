/*
 * Lets the user pick one of four ways to fill the database with generated data and starts the
 * matching AutoFillTask. createMainPanel joins the four radio buttons into one group and lays out
 * each button above its own option fields. canSubmit reads only the fields of the selected option,
 * builds the task and hands it to ActionRunner. The constructor calls buildDialog only after the
 * field initialisers have created all buttons, spinners and the combo.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Dialog zum Füllen der Datenbank.
 */
public final class DatabaseFillDialog extends ZensusDialog
{
	/**
	 * Makes the four radio buttons mutually exclusive once createMainPanel adds them; canSubmit
	 * compares the group's selected model with each button's model.
	 */
	private ButtonGroup selectionGroup = new ButtonGroup();
	/**
	 * Full evaluation starts selected, so the group has a selection from the start.
	 */
	private JRadioButton fullEvaluationButton = new JRadioButton("Ganze Evaluationen (inkl. Vls u. Bew.)", true),
					     catalogButton = new JRadioButton("Fragenkataloge", false),
					     fillEvaluationButton = new JRadioButton("Evaluation füllen", false),
					     addInventoryButton = new JRadioButton("Inventar hinzufügen", false);
	/**
	 * The full-evaluation and fill options each have their own student and year spinners, so
	 * values entered for one option do not change the other.
	 */
	private SpinnerField fillStudentCount = UiFactory.createSpinnerField(100, 100000, null), fillYearCount = UiFactory.createSpinnerField(1, 5, null),
					   fullStudentCount = UiFactory.createSpinnerField(100, 100000, null), fullYearCount = UiFactory.createSpinnerField(1, 5, null),
					   catalogCount = UiFactory.createSpinnerField(2, 10, null), groupCount = UiFactory.createSpinnerField(2, 10, null),
					   questionsPerGroup = UiFactory.createSpinnerField(8, 20, null);
	/**
	 * Holds the entries from InventoryRegistry.getAvailableInventories; if that list is empty,
	 * getSelectedItem returns null and the inventory task gets a null section.
	 */
	private JComboBox inventoryCombo = new JComboBox();
	
	@Override
	public final String getDialogTitle()
	{
		return "Füllen der Datenbank";
	}
	
	@Override
	protected final boolean canSubmit()
	{
		AutoFillTask fillTask;
		
		// Tests the buttons in a fixed order and reads only the selected option's fields; with the
		// catalog option, for example, catalogCount, groupCount and questionsPerGroup go to the
		// three-argument constructor.
		if(selectionGroup.getSelection() == fullEvaluationButton.getModel())
			fillTask = new AutoFillTask(fullStudentCount.getIntValue(), fullYearCount.getIntValue());
		
		else if(selectionGroup.getSelection() == catalogButton.getModel())
			fillTask = new AutoFillTask(catalogCount.getIntValue(), groupCount.getIntValue(), questionsPerGroup.getIntValue());

		else if(selectionGroup.getSelection() == fillEvaluationButton.getModel())
			fillTask = new AutoFillTask(MainFrame.requireOpenFach(), fillStudentCount.getIntValue(), fillYearCount.getIntValue());
			
		else if(selectionGroup.getSelection() == addInventoryButton.getModel())
			fillTask = new AutoFillTask((ReportSection)inventoryCombo.getSelectedItem());

		else
			throw new IllegalArgumentException("Programming error.");
		
		// Returning true accepts the submission whenever a task was built; an unmatched selection
		// has already thrown.
		ActionRunner.submit(fillTask);
		return true;
	}

	@Override
	protected final JComponent createMainPanel()
	{
		Box buttons;
		GridFormPanel fullEvaluationOptions, fillOptions, catalogOptions, inventoryOptions;
		
		selectionGroup.add(fullEvaluationButton);
		selectionGroup.add(catalogButton);
		selectionGroup.add(fillEvaluationButton);
		selectionGroup.add(addInventoryButton);
		
		// Filling the combo before it is shown makes the first inventory the preselected item.
		for(ReportSection section : (Vector<ReportSection>)InventoryRegistry.getAvailableInventories())
			inventoryCombo.addItem(section);

		// Options appear in the order full evaluation, fill evaluation, catalogs, inventory, with
		// a separator after each of the first three.
		buttons = Box.createVerticalBox();
		buttons.add(this.fullEvaluationButton);
		
		fullEvaluationOptions = new GridFormPanel(10, 30);
		fullEvaluationOptions.add(UiFactory.createLabel("Anzahl Studis"));
		fullEvaluationOptions.add(fullStudentCount.getSpinner());
		fullEvaluationOptions.add(UiFactory.createLabel("Anzahl Jahre"));
		fullEvaluationOptions.add(fullYearCount.getSpinner());
		buttons.add(fullEvaluationOptions);
		
		buttons.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		buttons.add(this.fillEvaluationButton);
		
		fillOptions = new GridFormPanel(10, 30);
		fillOptions.add(UiFactory.createLabel("Anzahl Studis"));
		fillOptions.add(fillStudentCount.getSpinner());
		fillOptions.add(UiFactory.createLabel("Anzahl Jahre"));
		fillOptions.add(fillYearCount.getSpinner());
		buttons.add(fillOptions);
		
		buttons.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		buttons.add(this.catalogButton);
		
		catalogOptions = new GridFormPanel(10, 30);
		catalogOptions.add(UiFactory.createLabel("Anzahl Kataloge"));
		catalogOptions.add(catalogCount.getSpinner());
		catalogOptions.add(UiFactory.createLabel("Anzahl Fragengruppen"));
		catalogOptions.add(groupCount.getSpinner());
		catalogOptions.add(UiFactory.createLabel("Anzahl Fragen pro Gruppe"));
		catalogOptions.add(questionsPerGroup.getSpinner());
		buttons.add(catalogOptions);
		
		buttons.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		buttons.add(this.addInventoryButton);
		
		inventoryOptions = new GridFormPanel(10, 30);
		inventoryOptions.add(UiFactory.createLabel("Inventar"));
		inventoryOptions.add(inventoryCombo);
		buttons.add(inventoryOptions);
		
		return buttons;
	}

	@Override
	protected final void prepareShow()
	{
	}
	
	public DatabaseFillDialog()
	{
		super("F\u00fcllen der Datenbank,frame");
		buildDialog();
		
	}
}
