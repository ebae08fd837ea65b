/*
 * Approves the comment currently shown in a CommentReleasePanel, saving its edited text first.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Freigeben eines Kommentars.
 */
final class ReleaseActionListener implements ActionListener
{
	private CommentReleasePanel owner;
	
	ReleaseActionListener(CommentReleasePanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Comment comment;
		
		(comment = this.owner.getCurrentComment()).approve();
		// The edited text from the panel is stored before finish, so the saved and reported text
		// is the edited version.
		comment.setText(this.owner.commentArea.getText());
		comment.finish();
		MessageHub.reportInfo(comment.getText()+" wurde freigegeben.");
		// Refreshes the owner after the comment is finished.
		this.owner.updateView();
	}
}
