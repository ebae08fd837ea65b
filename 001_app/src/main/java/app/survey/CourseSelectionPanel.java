/*
 * Builds the wizard page where the user picks which courses go into an evaluation result. The page
 * is made once: a row of buttons that select or clear all rows or the marked rows, an optional
 * threshold button, and the selection table below them. Its title is a prompt while nothing is
 * selected and null once at least one row is contained. getTask copies the contained rows into the
 * shared EvalResultSettings and returns no task of its own. Each activation refreshes the
 * threshold button's visibility and prepares the table to reload its data.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;

final class CourseSelectionPanel extends TabPanel {

	private Box panel;
	SelectionTablePanel selection;
	private JButton evaluationButton;

	@Override
	public final Component createPanel() {
		// The panel and its listeners are built only on the first call; later calls return the
		// same component, so selection exists only after this has run once.
		if (panel == null) {

			selection = new SelectionTablePanel();

			panel = SwingUtil.createPaddedColumn();

			RolloverButton addAll = UiFactory.createButton("Alle wählen");
			addAll.addActionListener(new AddAllRowsListener(this));

			RolloverButton clear = UiFactory.createButton("Alle abwählen");
			clear.addActionListener(new ClearListener(this));

			RolloverButton addMarked = UiFactory.createButton("Markierung wählen");
			addMarked.addActionListener(new AddSelectedRowsListener(this));

			RolloverButton unmark = UiFactory.createButton("Markierung abwählen");
			unmark.addActionListener(new RemoveSelectedRowsListener(this));

			Box buttonBar = UiFactory.createSpacedColumn(new Component[] { addAll, Box.createHorizontalStrut(5), clear, Box.createHorizontalGlue(), addMarked,
					Box.createHorizontalStrut(5), unmark }, 4);
			panel.add(buttonBar);

			// Without this feature flag evaluationButton stays null, which is why onActivate
			// checks it before updating.
			if (Initializer.isFeatureEnabled(FeatureFlag.ALEXANDER)) {
				evaluationButton = UiFactory.createButton("Alle mit >32 Bewertungen wählen");
				evaluationButton.addActionListener(new AddRowsAboveThresholdListener(this));
				updateEvalButton();
				panel.add(UiFactory.createColumn(new Component[] { evaluationButton }));
			}

			panel.add(selection);

		}
		return panel;
	}

	@Override
	public final String getTitle() {
		// select something
		if (selection.getContainedRows().isEmpty()) {
			return "Bitte mindestens eine Veranstaltung wählen";
		} else {
			return null;
		}
	}

	@Override
	public final ProgressTask getTask() {
		((EvalResultSettings) settings).selectedGroups = selection.getContainedRows();
		return null;
	}

	@Override
	public final void onActivate() {
		super.onActivate();

		if (evaluationButton != null) {
			updateEvalButton();
		}

		// reset the data
		if (selection != null) {
			selection.prepareReload();
		}
	}
	
	private void updateEvalButton() {
		// Shown only for the EVALRESULT_ALEXANDER result type; resultType must be non-null because
		// equals is called on it.
		evaluationButton.setVisible(((EvalResultSettings) settings).resultType.equals(EvalResultType.EVALRESULT_ALEXANDER));
	}

	@Override
	public final String getName() {
		return "Welche Veranstaltungen sollen einbezogen werden?";
	}
}
