/*
 * Opens the export dialog's problem view. It copies the current problem list into the problem
 * model and sets ignoreProblems before running the model through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DestilleExportProblemsListener implements ActionListener
{
	private DestilleExportDialog model;

	DestilleExportProblemsListener(DestilleExportDialog model)
	{
		this.model = model;
	}


	@Override
	public final void actionPerformed(ActionEvent event)
	{
		model.problemModel.problems = model.problems;
		model.ignoreProblems = true;
		// The assignments come first, so the problem model runs with the list as it is at the
		// moment of the click.
		ActionRunner.execute(model.problemModel);
	}
}
