/*
 * Shared form for creating and editing an evaluation: name, optional grouping, a period with a
 * derived display name, and an end date used only for sorting. groupingSource must be set before
 * createMainPanel runs, because the combo and the display name both read it. Subclasses supply
 * getSubject for the duplicate-name check and may append rows through addExtraFields. Listeners on
 * the name field and the period model call back into updateDisplayName, and the updating flag
 * suppresses those calls while the panel is assembled.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Basis-Dialog zum erzeugen und bearbeiten von Evaluationen.
 */
public abstract class EvaluationBaseDialog extends ZensusDialog
{
	protected JLabel nameLabel;
	protected ValidatingTextField nameField;
	protected ListenerCheckBox noEndDateBox;
	protected JLabel endDateLabel;
	protected Calendar endDate;
	protected RolloverButton pickEndDateButton;
	CalendarDialog datePicker;
	protected Subject groupingSource;
	protected ListComboBox groupingCombo;
	protected OptionalItemListModel periodField;
	private ValidatingTextField displayNameField;
	/**
	 * Starts true. It is cleared while createMainPanel adds listeners and rows, and again inside
	 * updateDisplayName, so display updates triggered in either phase are skipped.
	 */
	protected boolean updating = true;
	
	private static final Logger logger = Logger.getLogger(EvaluationBaseDialog.class);
	
	protected EvaluationBaseDialog(String title)
	{
		super(title);
		setPreferredSize(new Dimension(800, 400));
	}
	
	/**
	 * Hook called last in createMainPanel; rows added here come after the end-date help text in
	 * the two-column layout.
	 */
	protected void addExtraFields(JPanel panel){}
	
	@Override
	protected final JComponent createMainPanel()
	{
		// Blocks updateDisplayName until layout ends, because the name listener is attached before
		// displayNameField and periodField exist.
		updating = false;
		JPanel panel;
		
		nameField = UiFactory.createValidatingTextField(30, 60);
		nameLabel = new JLabel();
		
		groupingCombo = new ListComboBox(null, true);
		groupingCombo.setItems(groupingSource);
		
		this.noEndDateBox = UiFactory.createListenerCheckBox((ChangeNotifier)null, false);
		this.noEndDateBox.addActionListener(new NoneDateToggleListener(this));
		
		this.datePicker = new CalendarDialog();
		this.endDate = CalendarDialog.createCalendar();
		this.datePicker.setDialogListener(new DateChangeListener(this));
		this.endDateLabel = UiFactory.createLabel(Stuff.formatDate(this.endDate.getTime()));
		this.pickEndDateButton = UiFactory.createButton("Enddatum wählen");
		this.pickEndDateButton.addActionListener(new OpenDialogListener(this));
		
		TextChangeListener textListener = new TextChangeListener(this);
		nameField.getDocument().addDocumentListener(textListener);
		
		displayNameField = UiFactory.createUnlimitedTextField(30);
		displayNameField.setEditable(false);
		displayNameField.setBorder(null);
		displayNameField.setOpaque(false);
		
		periodField = new OptionalItemListModel(null, true, false);
		periodField.addActionListener(new FillDefaultTextListener(this));
		
		// Two columns: most rows are a label followed by a control. The name label spans both
		// columns, the end-date label shares its cell with the pick button, and the help text
		// skips the label column.
		panel = new JPanel(new MigLayout(new LC().wrapAfter(2).alignY("top")));
			
		panel.add(nameLabel,new CC().spanX(2));
		panel.add(UiFactory.createLabel("Name der Evaluation"));
		panel.add(nameField,new CC().growX());
	
		if(Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING))
		{
			panel.add(UiFactory.createLabel("Bereich"));
			panel.add(groupingCombo,new CC().growX());
		}
		
		// The period and display-name rows are added only under the same condition that
		// getPeriodType checks, so the period model is read only when those rows are shown.
		if(MainFrame.hasUnsavedChanges())
		{
			panel.add(UiFactory.createLabel("Zeitraum"));
			panel.add(periodField,new CC().growX());
	
			panel.add(UiFactory.createLabel("Angezeigte Bezeichnung:"), new CC().gapY("10", "10"));
			panel.add(displayNameField, new CC().gapY("10", "10").growX());			
		}
		
		panel.add(UiFactory.createLabel("Ohne Enddatum"));
		panel.add(this.noEndDateBox);
		panel.add(UiFactory.createLabel("Enddatum"));
		panel.add(this.endDateLabel,new CC().split(2));
		panel.add(pickEndDateButton);
		
		panel.add(UiFactory.createLabel("<html>Das &quot;Enddatum&quot; ist ein Datum, das nur zum Sortieren der Evaluationen verwendet wird."+
							    "<br>Sie können z.B. das ungefähre Ende der Evaluation verwenden."+
							    "<br>Das Datum lässt sich jederzeit verändern, ohne dass"+
							    "<br>dies Auswirkungen auf den Ablauf einer Evaluation hat.</html>"),
				  						new CC().skip(1).growX());
		addExtraFields(panel);
				
		updating = true;
		return panel;
	}
	
	protected final GlobalEvaluation getPeriodType()
	{
		// When that condition is false the result is nullEvaluation, which makes canSubmit check
		// the name.
		return MainFrame.hasUnsavedChanges() ? this.periodField.getSelectedValue() : GlobalEvaluation.nullEvaluation;
	}
	
	@Override
	protected boolean canSubmit()
	{
		// The name is checked only when there is no period. A null, empty or whitespace-only name
		// fails first; a name already used for getSubject() fails second.
		if(getPeriodType() == GlobalEvaluation.nullEvaluation)
		{
			String name;
			
			if((name = nameField.getText()) == null || name.trim().isEmpty())
			{
				UiFactory.showErrorMessage("Die Evaluation muss einen Namen haben.");
				return false;
			}
			
			else if(Evaluation2.nameExists(name, getSubject()))
			{
				UiFactory.showErrorMessage("Eine Evaluation diesen Namens existiert bereits für dieses Fach.\n"+
									  	"Bitte wählen Sie einen anderen.");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Evaluation that the duplicate-name check in canSubmit is made against.
	 */
	protected abstract Evaluation2 getSubject();
	
	protected final void updateDisplayName()
	{
		// Returns at once during panel construction or during a nested call.
		if(!updating)
			return;
		
		this.updating = false;
		GlobalEvaluation evalType = getPeriodType();
		// The label is formatted from the name, the period type and the grouping source, with the
		// name passed as both the first and the third argument.
		String name = nameField.getText(), display = ReportEntry.formatLabel(name, evalType, name, true, groupingSource);
		
		this.displayNameField.setText(display);
		this.displayNameField.setToolTipText(display);
		this.updating = true;
	}
}
