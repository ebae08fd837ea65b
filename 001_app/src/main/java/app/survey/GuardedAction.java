package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A guarded action. When invoked, it delegates to the wrapped action unless
 * the owner's grade table is busy.
 */
final class GuardedAction extends AbstractAction
{
	private GradingSchemeDialog owner;

	private Action action;
	
	/**
	 * Creates a new guarded action.
	 *
	 * @param owner owner
	 * @param action  action to guard.
	 */
	GuardedAction(final GradingSchemeDialog owner, final Action action)
	{
		super();
		
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae)
	{
		// While the table is busy the event is dropped, not queued.
		if (owner.gradeTable.mode != EditMode.NORMAL)
		{
			return;
		}

		action.actionPerformed(ae);
	}
}
