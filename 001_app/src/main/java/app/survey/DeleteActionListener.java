/*
 * Deletes the comment currently shown in a CommentReleasePanel and refreshes that panel.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Löschen eines Kommentars.
 */
final class DeleteActionListener implements ActionListener
{
	private CommentReleasePanel owner;
	
	DeleteActionListener(CommentReleasePanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Comment comment;
		
		// The comment's text is read and reported before delete runs, so the message names the
		// comment that is being removed.
		MessageHub.reportInfo((comment = this.owner.getCurrentComment()).getText()+" wurde gelöscht.");
		comment.delete();
		// Refreshes the owner after the deletion so it no longer shows the deleted comment.
		this.owner.updateView();
	}
}
