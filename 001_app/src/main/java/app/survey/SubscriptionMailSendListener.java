/*
 * Button handler that copies the panel's prepend and append texts, CC field and subject into the
 * editor, together with the sender address and name from MailEditorPanel. It then submits the
 * editor to ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Übernimmt die Eingaben in den Editor und startet ihn.
 */
final class SubscriptionMailSendListener implements ActionListener {
  private SubscriptionMailPanel parent;

  SubscriptionMailSendListener(SubscriptionMailPanel dlg) {
    this.parent = dlg;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    // The content must be set before the submit below, so that the run uses the current field
    // values.
    this.parent.editor.setMailContent(this.parent.prependArea.getText(), this.parent.appendArea.getText(), MailEditorPanel.getSenderAddress(), MailEditorPanel.getSenderName(),  
      this.parent.ccField.getText(), this.parent.subjectField.getText());
    ActionRunner.submit(this.parent.editor);
  }
}
