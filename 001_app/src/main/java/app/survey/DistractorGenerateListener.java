/*
 * Asks the user for a target file and then starts distractor generation. The owner's save chooser
 * supplies the path; the owner's distractorView gets the folder, one new
 * DistractorAnalysisSection, the file name and localized texts, and is then submitted to
 * ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

final class DistractorGenerateListener
  implements ActionListener
{
  private DistractorAnalysisPanel owner;

  DistractorGenerateListener(DistractorAnalysisPanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    this.owner.saveFileChooser.reset();
    this.owner.saveFileChooser.showDialog();
    String fn = this.owner.saveFileChooser.getPath();
    // A null path means the chooser was left without a choice; the run stops with an info message
    // and nothing is submitted.
    if (fn == null)
    {
      MessageHub.reportInfo(DistractorAnalysisPanel.abortMessage);
      return;
    }
    DistractorAnalysisSection s = new DistractorAnalysisSection();
    Vector secs = new Vector(1);
    secs.add(s);

    File sel = new File(fn);

    // Output goes to the chosen file's parent folder under the chosen file name.
    this.owner.distractorView.configure(sel.getParent(), secs, new FileNameResolver(sel.getName()), true, false);
    this.owner.distractorView.description = Messages.getMessage("examdistractors.successfully.generated", new Object[0]);
    this.owner.distractorView.errorMessage = Messages.getMessage("examdistractors.er.error.on.generating.distractors", new Object[0]);
    this.owner.distractorView.setTitle(Messages.getMessage("examdistractors.gen.distrators", new Object[0]));

    // The cancel handler sends a notification with the localized title and detail text.
    this.owner.distractorView.setCancelHandler(new NotificationSender(this.owner.saveFileChooser, Messages.getMessage("examdistractors.ti.distractors.generated", new Object[0]), 
Messages.getMessage("examdistractors.it.distractors.generated.detail.text", new Object[0]), "</html>"));

    ActionRunner.submit(this.owner.distractorView);
  }
}
