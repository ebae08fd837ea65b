/*
 * Lets the user edit the name, end date, period and grouping of the currently open evaluation.
 * When a feature flag is on, it also shows a read-only link to an anonymizing service for that
 * evaluation. prepareShow loads the evaluation's values into the inherited fields before display.
 * canSubmit runs the base checks, writes the fields back and calls finish on the evaluation. Both
 * read the open evaluation from MainFrame each time and branch on hasUnsavedChanges in the same
 * way, so loading and saving use the same meaning of the name field.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;

public final class EvaluationPropertiesDialog extends EvaluationBaseDialog {

	JTextField anonymizeLink;

	public EvaluationPropertiesDialog() {
		super("Eigenschaften der Evaluation");
		this.buildDialog();
	}

	@Override
	public final String getDialogTitle() {
		return "Eigenschaften der Evaluation";
	}

	@Override
	protected final boolean canSubmit() {
		if (!super.canSubmit()) {
			return false;
		} else {
			Evaluation2 eval = MainFrame.requireOpenEvaluation();
			if (MainFrame.hasUnsavedChanges()) {
				GlobalEvaluation gev;
				// A locked period is kept; only an unlocked selection replaces the evaluation's
				// global evaluation.
				if (!(gev = this.getPeriodType()).isLocked()) {
					eval.setGlobalEval(gev);
				}

				// This is checked after the possible replacement. With no global evaluation the
				// field holds the full name; otherwise it holds only the add-on to it.
				if (eval.getGlobalEval() == GlobalEvaluation.nullEvaluation) {
					eval.setName(this.nameField.getText());
				} else {
					eval.setNameAddon(this.nameField.getText());
				}
			} else {
				eval.setName(this.nameField.getText());
			}

			// An end date is stored only when the no-end-date box is unchecked; otherwise null is
			// passed and replaces any earlier date.
			Date finishDate = null;
			if (!this.noEndDateBox.isSelected()) {
				finishDate = this.endDate.getTime();
			}

			eval.setFinishDate(finishDate);
			// Grouping is written only under the same flag, so with the flag off the stored
			// grouping is left alone.
			if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
				eval.setGrouping(this.groupingCombo.getSelectedText());
			}

			eval.finish();
			return true;
		}
	}

	@Override
	protected final Evaluation2 getSubject() {
		return MainFrame.requireOpenEvaluation();
	}

	@Override
	protected final void addExtraFields(JPanel left) {
		if (Initializer.isFeatureEnabled(FeatureFlag.ANONYMIZE_FREETEXT)) {
			left.add(UiFactory.createLabel("Link zum Anonymisierer"));
			// The field exists only when the flag is on, and prepareShow checks the same flag
			// before touching it.
			this.anonymizeLink = UiFactory.createTextField(getAnonymizeUrl(), 50);
			this.anonymizeLink.setEditable(false);
			this.anonymizeLink.setBorder(null);
			this.anonymizeLink.setOpaque(false);
			left.add(anonymizeLink, new CC().growX());
			this.anonymizeLink.setForeground(Color.BLUE);
			this.anonymizeLink.addMouseListener(new LinkMouseAdapter(this));
		}

	}

	/**
	 * Joins the portal URL, a fixed service query and the open evaluation's id; prepareShow
	 * rebuilds it each time, so it follows the evaluation.
	 */
	private static String getAnonymizeUrl() {
		return PortalSettingsPanel.getPortalUrl() + "app?service=pex/Anonymize&sp=" + MainFrame.requireOpenEvaluation().getId();
	}

	@Override
	protected final void prepareShow() {
		// Kept false while the fields are filled and set true again only at the end, just before
		// updateDisplayName.
		this.updating = false;
		Evaluation2 eval = MainFrame.requireOpenEvaluation();
		this.groupingSource = eval.getFaculty();
		if (Initializer.isFeatureEnabled(FeatureFlag.ANONYMIZE_FREETEXT)) {
			this.anonymizeLink.setText(getAnonymizeUrl());
		}

		Date endDateObj = eval.getFinishDate();
		this.noEndDateBox.setSelected(endDateObj == null);
		// The calendar still needs a value when there is no end date, so today's date fills it
		// while the box stays checked and the label shows "Keines".
		if (endDateObj == null) {
			endDateObj = new Date();
		}

		Stuff.setCalendar(this.endDate, Calendar.DAY_OF_MONTH, endDateObj);
		boolean en = this.noEndDateBox.isSelected();
		if (en) {
			this.endDateLabel.setText("Keines");
		} else {
			this.endDateLabel.setText(Stuff.formatDate(this.endDate.getTime()));
		}

		this.pickEndDateButton.setEnabled(!en);
		// This mirrors canSubmit. A locked period is shown but cannot be changed, and the name
		// field receives either the full name or only the add-on.
		if (MainFrame.hasUnsavedChanges()) {
			GlobalEvaluation ev = eval.getGlobalEval();
			en = ev.isLocked();
			this.periodField.setOnlyActive(en);
			this.periodField.setSelectedItem(ev);
			this.periodField.setEnabled(!en);
			if (ev == GlobalEvaluation.nullEvaluation) {
				this.nameField.setText(eval.getName());
			} else {
				this.nameField.setText(eval.getNameAddon());
			}
		} else {
			this.nameField.setText(eval.getName());
		}

		this.groupingCombo.setSelectedItem(eval.getGrouping());
		this.updating = true;
		this.updateDisplayName();
	}
}
