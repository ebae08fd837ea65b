/*
 * Deletes each Evaluation record found for the open evaluation together with its lecturer Person,
 * then refreshes the perspectives and resets the owner panel's current view.
 */
package app.survey;

import java.util.List;

public final class DeleteAllParticipantsAction extends ProgressTask
{
	private ParticipantsPanel owner;

	public DeleteAllParticipantsAction(ParticipantsPanel owner)
	{
		this.owner = owner;
	}

	public void execute()
	{
		for (Evaluation rs : (List<Evaluation>) Evaluation.findIdsByEvaluation(KlausApplication.requireOpenEvaluation()))
		{
			// The lecturer is read before the record is deleted, so it can still be reached for
			// its own delete.
			Person p = rs.getLecturer();
			rs.delete();
			p.delete();
		}
		MainFrame.refreshPerspectivesStatic();
		owner.current.onReset();
	}

	public String getActionName()
	{
		return Messages.getMessage("klausparticipants.in.deleting.all", new Object[0]);
	}

	public int getPriority()
	{
		return 0;
	}
}
