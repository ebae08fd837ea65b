/*
 * Commits the owner's grade table edit when an action fires, but only while that table is in edit
 * mode; otherwise the event is ignored.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConditionalActionListener implements ActionListener
{
	private GradingSchemeDialog owner;
	
	ConditionalActionListener(final GradingSchemeDialog owner)
    {
		this.owner = owner;
    }
	
    @Override
    public final void actionPerformed(final ActionEvent ae)
    {
		if (owner.gradeTable.mode != EditMode.EDIT)
		{
			return;
		}
		
		owner.gradeTable.commitEdit();
    }	
}
