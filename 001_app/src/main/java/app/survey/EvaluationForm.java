/*
 * Editor form for an evaluation's name, grouping, period, period suffix, end date, phase and
 * online status. createControls builds the widgets and createComponents lays them out as
 * label/field pairs. fillFrom loads an existing ReportEntry and collectData builds a new
 * ReportEntry from the current inputs. The read-only display name is recomputed from name,
 * selected period and suffix whenever the name or suffix text changes. It is also recomputed when
 * a period is chosen.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Ein Formular für Evaluationen. Hier sind Name, Bereich, Zeitraum und ein
 * Zusatz einzugeben, der den Zeitraum noch etwas spezifiziert. Aus diesen
 * Angaben wird die angezeigte Bezeichnung erzeugt. Dazu kommen Enddatum, Phase
 * und Onlinestatus.
 */
public final class EvaluationForm extends AbstractModelEditor {

	private ValidatingTextField nameField;

	/**
	 * Generated display name, not editable by user, just doing editing with
	 * {@link #nameField} and {@link #periodSuffixField}.
	 */
	private ValidatingTextField displayNameField;
	private ValidatingTextField periodSuffixField;
	private ListComboBox groupField;
	private JComboBox phaseBox;
	private JComboBox onlineStatusBox;

	/**
	 * When ticked, collectData stores no end date and the date button is disabled.
	 */
	ListenerCheckBox noEndDateBox;
	JLabel endDateLabel;
	/**
	 * Holds the chosen end date even while noEndDateBox is ticked, so unticking restores a date.
	 */
	Calendar endDate;
	RolloverButton endDateButton;
	CalendarDialog dateModel;

	/**
	 * Period selection. Its nullEvaluation entry means "no period", in which case the display name
	 * is just the name.
	 */
	private OptionalItemListModel periodBox;

	/**
	 * Subject of the loaded evaluation, used for formatting the display name.
	 */
	private Subject periodType;

	/**
	 * Built once and then reused, so feature flags and the unsaved-changes state are read only on
	 * the first call.
	 */
	private Vector formFields;

	/**
	 * Erzeugt eine neue Instanz.
	 */
	public EvaluationForm() {
		rebuild();
	}

	@Override
	public final void clear() {
		nameField.setText("");
		displayNameField.setText("");
		periodSuffixField.setText("");
		groupField.setItems(MainFrame.requireOpenFach());
		groupField.setSelectedItem(null);
		dateModel.setToNow();
		noEndDateBox.setSelected(false);
	}

	@Override
	protected final List createComponents() {
		if (formFields == null) {
			formFields = new Vector();
			formFields.add(UiFactory.createLabel("Name:"));
			formFields.add(nameField);
			// Grouping fields appear only when the EVALUATION_GROUPING feature is enabled.
			if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
				formFields.add(UiFactory.createLabel("Bereich:"));
				formFields.add(groupField);
			}
			// Period, suffix and display name rows are added only if MainFrame.hasUnsavedChanges()
			// is true at the first call.
			if (MainFrame.hasUnsavedChanges()) {
				formFields.add(UiFactory.createLabel("Zeitraum:"));
				formFields.add(periodBox);
				formFields.add(UiFactory.createLabel("Zeitraumzusatz:"));
				formFields.add(periodSuffixField);
				formFields.add(UiFactory.createLabel("Angezeigte Bezeichnung:"));
				formFields.add(displayNameField);
			}
			formFields.add(UiFactory.createLabel("Ohne Enddatum"));
			formFields.add(noEndDateBox);
			formFields.add(UiFactory.createLabel("Enddatum"));
			formFields.add(SwingUtil.rightAlignedRow(new Component[]{endDateLabel, endDateButton}));
			formFields.add(UiFactory.createLabel("Phase:"));
			formFields.add(phaseBox);
			formFields.add(UiFactory.createLabel("Onlinestatus:"));
			formFields.add(onlineStatusBox);
		}
		return formFields;
	}

	/**
	 * Document listeners call this on every edit. The enabled flag works as a guard: while the
	 * form is disabled, for example during fillFrom, updates are skipped unless ignoreDisabled is
	 * true. The form is disabled during the update and re-enabled afterwards. With a real period,
	 * ReportEntry.formatLabel combines name, period, suffix and periodType.
	 */
	protected final void updateDisplayName(boolean ignoreDisabled) {
		if (isEnabled() == false && ignoreDisabled == false) {
			return;
		}
		setEnabled(false);
		GlobalEvaluation globalEval;
		String text;
		if ((globalEval = periodBox.getSelectedValue()) == GlobalEvaluation.nullEvaluation) {
			text = nameField.getText();
		} else {
			text = ReportEntry.formatLabel(nameField.getText(), globalEval, periodSuffixField.getText(), true, periodType);
		}
		displayNameField.setText(text);
		displayNameField.setToolTipText(text);
		setEnabled(true);
	}

	@Override
	public final void createControls() {
		nameField = UiFactory.createValidatingTextField(60, 60, this);
		// One listener instance serves both the name and the suffix field.
		FieldChangeListener listener = new FieldChangeListener(this);
		nameField.getDocument().addDocumentListener(listener);
		displayNameField = UiFactory.createUnlimitedTextField(60);
		displayNameField.setEditable(false);
		displayNameField.setBorder(null);
		displayNameField.setOpaque(false);
		displayNameField.setBorder(new EmptyBorder(10, 0, 10, 0));
		groupField = new ListComboBox(this, true);
		periodSuffixField = UiFactory.createValidatingTextField(60, 60, this);
		periodSuffixField.getDocument().addDocumentListener(listener);
		phaseBox = new AutoWidthComboBox(EvaluationPhase.values());
		onlineStatusBox = new AutoWidthComboBox(OnlineStatus.values());
		noEndDateBox = UiFactory.createListenerCheckBox(this, false);
		noEndDateBox.addActionListener(new ToggleDateListener(this));
		dateModel = new CalendarDialog();
		endDate = CalendarDialog.createCalendar();
		dateModel.setDialogListener(new DateChangeHandler(this));
		endDateLabel = UiFactory.createLabel(Stuff.formatDate(endDate.getTime()));
		endDateButton = UiFactory.createButton("Enddatum wählen");
		endDateButton.addActionListener(new EndDateButtonListener(this));
		periodBox = new OptionalItemListModel(this, true);
		periodBox.addActionListener(new EvaluationFormPeriodListener(this));
	}

	/**
	 * The end date is null when "no end date" is ticked. The final argument is always
	 * Boolean.FALSE.
	 */
	public final ReportEntry collectData() {
		Date endDateValue = null;
		if (noEndDateBox.isSelected() == false) {
			endDateValue = endDate.getTime();
		}
		return new ReportEntry(nameField.getText(),
				 groupField.getSelectedText(), endDateValue, periodType,
				 periodBox.getSelectedValue(), periodSuffixField.getText(),
				 (EvaluationPhase)phaseBox.getSelectedItem(), (OnlineStatus)onlineStatusBox.getSelectedItem(),
				 Boolean.FALSE);
	}

	public final void fillFrom(ReportEntry item) {
		// Disabling first stops listener-driven display-name updates while the fields are filled
		// one by one. A single forced update runs at the end.
		setEnabled(false);
		// Only a locked period lets the period box be changed here, and the box then offers only
		// active entries.
		boolean canSpecify = item.globalEval.isLocked();
		periodBox.setOnlyActive(canSpecify);
		periodBox.setSelectedItem(item.globalEval);
		// Name, faculty, online status and phase come from the database record for item.id; the
		// other values come from item.
		Evaluation2 eval = Evaluation2.loadFromDatabase(item.id);
		nameField.setText(eval.getName());
		periodType = eval.getFaculty();
		groupField.setItems(MainFrame.requireOpenFach());
		groupField.setSelectedItem(item.grouping);
		periodSuffixField.setText(item.getDescription());
		onlineStatusBox.setSelectedItem(eval.getOnlineStatus());
		phaseBox.setSelectedItem(eval.getStatus());
		Date date = item.finishDate;
		noEndDateBox.setSelected(date == null);
		// Without an end date, today is put into the calendar so the date button has a value if
		// the box is unticked later.
		if (date == null) {
			date = new Date();
		}
		Stuff.setCalendar(endDate, Calendar.DAY_OF_MONTH, date);
		boolean selected = noEndDateBox.isSelected();
		if (selected) {
			endDateLabel.setText("Keines");
		} else {
			endDateLabel.setText(Stuff.formatDate(endDate.getTime()));
		}
		endDateButton.setEnabled(selected == false);
		periodBox.setEnabled(canSpecify);
		updateDisplayName(true);
		setEnabled(true);
	}

	@Override
	public final String getTitle() {
		return "Evaluation";
	}

	@Override
	public final String getValidationError() {
		return null;
	}

	@Override
	public final JComponent getFocusComponent() {
		return nameField;
	}

	@Override
	public final void setComponentsEnabled(boolean enabled) {
		super.setComponentsEnabled(enabled);
		endDateButton.setEnabled(enabled && noEndDateBox.isSelected() == false);
		// The period box is enabled only when the selected period is not locked.
		periodBox.setEnabled(enabled && periodBox.getSelectedValue().isLocked() == false);
	}

}
