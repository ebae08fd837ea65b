/*
 * Handles the generate button of the result announcement panel. After the user picks a target
 * file, it builds one ResultAnnouncementPdf from the panel's check boxes, type combo and yes/no
 * radio group. It loads that PDF, the target folder, the file name and the result messages into
 * the panel's shared settings object and submits that object to ActionRunner. Cancelling the file
 * dialog only reports an info message.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

final class AnnouncementGenerateListener implements ActionListener
{
   private final JCheckBox includeBox;
   private final JComboBox typeCombo;
   private final JCheckBox printBox;
   private final JCheckBox detailBox;
   private final JCheckBox summaryBox;
   private ResultAnnouncementPanel owner = null;

   public AnnouncementGenerateListener(ResultAnnouncementPanel o, JCheckBox include,
      JComboBox type, JCheckBox print, JCheckBox detail, JCheckBox summary)
   {
      owner = o;
      includeBox = include;
      typeCombo = type;
      printBox = print;
      detailBox = detail;
      summaryBox = summary;
   }

   @Override
   public final void actionPerformed(ActionEvent ev)
   {
      // Reset and save happen before the dialog opens, so they also take effect when the user then
      // cancels.
      owner.fileChooser.reset();
      owner.explanation.save();
      owner.fileChooser.showDialog();
      String path = owner.fileChooser.getPath();
      if (path == null)
      {
         MessageHub.reportInfo(ResultAnnouncementPanel.abortedMessage);
         return;
      }

      // A disabled include box counts as unchecked even when it is still ticked.
      boolean flags = includeBox.isEnabled() && includeBox.isSelected();
      // True only when the selected radio model is the yes button's model.
      boolean selection = owner.radioGroup.getSelection().equals(owner.yesButton.getModel());

      ResultAnnouncementPdf pdf = new ResultAnnouncementPdf(flags, selection, detailBox.isSelected(),
         summaryBox.isSelected(), printBox.isSelected(), (String) typeCombo.getSelectedItem());
      Vector col = new Vector(1);
      col.add(pdf);
      java.io.File f = new java.io.File(path);
      // The panel's settings object is reconfigured on each click, with the chosen path split into
      // parent folder and file name.
      owner.settings.configure(f.getParent(), col, new FileNameResolver(f.getName()), true, false);
      owner.settings.description = Messages.get("examresultannouncment.it.successfully.generated", new Object[0]);
      owner.settings.errorMessage = Messages.get("examresultannouncment.er.error.on.writing.announcement", new Object[0]);
      owner.settings.setTitle(Messages.get("examresultannouncment.ti.generate.announcment", new Object[0]));
      owner.settings.setCancelHandler(new NotificationSender(owner.fileChooser,
         Messages.get("examresultannouncment.ti.finished.announcement.generation", new Object[0]),
         "<html>" + Messages.get("examresultannouncment.it.announcement.generated.detail.text", new Object[0]), "</html>"));
      ActionRunner.submit(owner.settings);
   }
}
