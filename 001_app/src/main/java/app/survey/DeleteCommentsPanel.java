/*
 * A dialog that asks which comments of an evaluation to delete and passes the choices to a
 * DeletePrivateCommentsTask. prepare clears all three check boxes, and getCommand blocks
 * confirmation until text or image comments are chosen. getAction copies the bound value and the
 * check box states into the task and returns it.
 */
package app.survey;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class DeleteCommentsPanel extends ActionDialogBase {
	
	/**
	 * A single task instance serves every run of the dialog; getAction overwrites its fields each
	 * time.
	 */
	private DeletePrivateCommentsTask task 
		= new DeletePrivateCommentsTask();
	
	private JCheckBox deleteTextComments;
	
	private JCheckBox deleteImageComments;
	
	private JCheckBox includePublicComments;
	
	////////////////////////////////////////////////////////////////////////	
	
	public DeleteCommentsPanel() {
		super("Kommentare löschen");
		
		buildDialog();
	}

	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final ProgressTask getAction() {
		
		// The selections are copied when getAction is called, so later toggling changes the task
		// only if getAction is called again.
		this.task.setValue(this.value);
		this.task.deleteTexts = this.deleteTextComments.isSelected();
		this.task.deleteImages = this.deleteImageComments.isSelected();
		// The "include public comments" box drives the task's deleteMode flag.
		this.task.deleteMode = this.includePublicComments.isSelected();
		return this.task;
	}

	@Override
	public final String getLabel(final Object params) {
		// This always accepts. The real selection check is in getCommand().
		return null;
	}

	@Override
	public final String getDescription() {
		return "Kommentare löschen";
	}
	
	@Override
	public final String getName() {
		return "Kommentare löschen";
	}

	@Override
	protected final JComponent createMainPanel() {
		
		this.deleteTextComments = UiFactory.createCheckBox(
				"Alle als Text erfassten, privaten Kommentare dieser Evaluation", 
				false);
		
		this.deleteImageComments = UiFactory.createCheckBox(
				"Alle als Bild erfassten, privaten Kommentare dieser Evaluation", 
				false);
		
		this.includePublicComments = UiFactory.createCheckBox(
				"Nicht nur die privaten Kommentare, sondern auch die " +
				"öffentlichen berücksichtigen", 
				false);
		
		Box box = Box.createVerticalBox();
		
		box.add(UiFactory.createLabel(
				"Welche Kommentare möchten Sie unwiderruflich löschen?"));
		
		box.add(Box.createVerticalStrut(5));
		
		box.add(deleteTextComments);
		box.add(deleteImageComments);		
		box.add(includePublicComments);
		
		return box;
	}

	/**
	 * Returns null to allow confirmation, or a message otherwise. Ticking only the public-comments
	 * box still returns the message, because it widens a selection but selects nothing by itself.
	 */
	@Override
	protected final String getCommand() {
		
		boolean textCommentsSelected = this.deleteTextComments.isSelected();
		boolean imageCommentsSelected = this.deleteImageComments.isSelected();
		
		if (textCommentsSelected || imageCommentsSelected) {
			return null;
		}
		return "Bitte wählen, Sie ob Sie Text- oder Bildkommentare löschen möchten."; 
	}
	
	/**
	 * Clears all boxes so a choice from an earlier opening does not carry over.
	 */
	@Override
	protected final void prepare() {
		
		this.deleteTextComments.setSelected(false);
		this.deleteImageComments.setSelected(false);
		this.includePublicComments.setSelected(false);
	}
}
