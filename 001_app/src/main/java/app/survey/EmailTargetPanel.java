/*
 * Wizard tab for choosing mail recipients. createPanel builds one radio button per
 * MailRecipientMode, getTitle reports an invalid test address, and getTask writes the choice into
 * the QuestionnaireMailSettings and returns the course search task. buttons and targets are
 * parallel lists, so a button's index is its mode's index. getTask needs createPanel to have run.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class EmailTargetPanel extends TabPanel {

   private JPanel radioPanel;
   private List buttons;
   private List targets;

   JTextField testAddressField;
   JRadioButton oneAddressButton;
   SheetSettingsPanel owner;

   public EmailTargetPanel(SheetSettingsPanel emailSettingsPanel) {
      this.owner = emailSettingsPanel;
   }

   public final String getName() {
      return "An wen sollen die E-Mails verschickt werden?";
   }


   public final Component createPanel() {
      // The panel is built only once; later calls return the same components and selection.
      if (this.radioPanel == null)
	{
         testAddressField =new JTextField(15);
         radioPanel = new JPanel();
         buttons = new ArrayList();
         BoxLayout boxLayout = new BoxLayout(radioPanel, BoxLayout.Y_AXIS);
         radioPanel.setLayout(boxLayout);
         ButtonGroup nothing = new ButtonGroup();
         LinkedList targets = new LinkedList();
         targets.add(MailRecipientMode.DOZENTEN);
         targets.add(MailRecipientMode.DOZ_ZUSDOZ);
         targets.add(MailRecipientMode.ONE_ADR);
         // The category mode is offered only while its feature flag is on, and then as the last
         // choice.
         if (Initializer.isFeatureEnabled(FeatureFlag.CATEGORY_EMAILS)) targets.add(MailRecipientMode.CATEGORY_EMAILS);
         this.targets = targets;
         for (Iterator i = targets.iterator(); i.hasNext();) {
            MailRecipientMode target = (MailRecipientMode) i.next();
            JRadioButton button = new JRadioButton(target.getLabel());
            buttons.add(button);
            nothing.add(button);
            radioPanel.add(SwingUtil.rightAlignedRow(new Component[]{button}));
            // Only the single-address choice gets an indented row with the test address field and
            // a CheckBoxEnabler listener.
            if (target == MailRecipientMode.ONE_ADR)
	      {
               oneAddressButton = button;
               radioPanel.add(SwingUtil.rightAlignedRow(new Component[]{
                     Box.createHorizontalStrut(15),
                     UiFactory.createLabel("Test-Adresse:"),
                     testAddressField}));
               button.addItemListener(new CheckBoxEnabler(this));
            }
         }
         ((JRadioButton) buttons.get(0)).setSelected(true);
         // The first choice starts selected, and it is not the single-address mode, so the address
         // field starts disabled.
         testAddressField.setEnabled(oneAddressButton.isSelected());
      }
      return this.radioPanel;
   }


   public final String getTitle() {
      // Returns the validation message, or null when the page is acceptable. The address is
      // checked only while the single-address choice is selected.
      if (oneAddressButton!=null && oneAddressButton.isSelected() &&
	  !Stuff.isValidEmail(testAddressField.getText()))
      {
         return "E-Mail-Adresse ungültig";
      }
      return null;
   }


   public final ProgressTask getTask() {
      int i = 0;
      do {
         if(i >= this.buttons.size())
            break;
         JRadioButton jRadioButton = (JRadioButton) this.buttons.get(i);
         if(jRadioButton.isSelected()) ((QuestionnaireMailSettings)this.settings).course = (MailRecipientMode) this.targets.get(i);
         ++i;
      } while(true);
      // course is not cleared first, so if no button is selected, a value from an earlier call
      // remains; only a null course throws. The test address is kept only for the single-address
      // mode.
      if(((QuestionnaireMailSettings)this.settings).course == null) throw new IllegalStateException("unknown target");
      if(((QuestionnaireMailSettings)this.settings).course == MailRecipientMode.ONE_ADR) ((QuestionnaireMailSettings)this.settings).label = testAddressField.getText();
      else ((QuestionnaireMailSettings)this.settings).label = null;
      return new SearchCreatedCoursesTask(this);
   }
}
