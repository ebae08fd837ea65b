/*
 * Recognition wizard screen with reco, verify and finish cards and an option to upload text
 * answers. The option row appears on the verify panel only when a selectable question is free
 * text. onReset loads the option from the upload.textanswers property, and onRefresh saves it
 * under the same key. onReset also reloads verifyScreen, so createVerifyPanel must have run first.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class TextAnswerRecognitionPanel extends WizardScreen {

   private static final String helpText;
   static {
           Logger.getLogger(TextAnswerRecognitionPanel.class);
           helpText = Messages.getMessage("klausreco.he.textanswers");
   }

   JCheckBox textAnswersCheckBox = new JCheckBox(Messages.getMessage("klausreco.ch.textanswers"));

   protected final JComponent createContent() {
     JComponent component;
     component = super.createContent();
     // The content takes its background from the main frame's window configuration.
     component.setBackground(MainFrame.getWindowConfig().getBackground());
     return component;
   }


   public final ImageButtonIcons getDefinition() {
      return ImageButtonIcons.create("klaus_2-icon-boegenverarbeitung-klein.png");
   }

   public final String getDescription() {
  	    return null;
   }

   public final void onRefresh() {
     super.onRefresh();
     MainFrame.refreshPerspectivesStatic();
     // Saved after the perspectives refresh; this stored flag is the key onReset reads back.
     AppPreferences.setBoolean("upload.textanswers", textAnswersCheckBox.isSelected());
   }

   protected final String getTitleText() {
    return Messages.getMessage("klausreco.ti.no.questionnaires.printed");
   }

   protected final String getMessageText() {
    return Messages.getMessage("klausreco.in.no.questionnaires.printed");
   }


   public final String getTitle() {
     String done = Messages.getMessage("klausreco.he.recognition.done");
     String scanning = Messages.getMessage("klausreco.he.scanning");

     String verifier = Messages.getMessage("klausreco.he.verifier");

    // Until recognition is finished, all three help parts are shown together. Afterwards only the
    // part for the current card is shown, and an unknown card name yields null.
    if (!isFinished()) return "<html>" + scanning + verifier + done + "</html>";
    if (currentCard.equals("finish")) return "<html>" + done + "</html>";
    if (currentCard.equals("reco")) return "<html>" + scanning + "</html>";
    if (currentCard.equals("verify")) return "<html>" + verifier + "</html>";
    return null;
   }

   public final String getHelpText() {
     return KlausApplication.getGradeSummary();
   }


   protected final Component createVerifyPanel() {
     NoMoreCorrectionListener onNoMoreCorrectChangerListener;
     onNoMoreCorrectChangerListener = new NoMoreCorrectionListener(this);


     MainFrame.requirePaperControl();

     JButton helpButton;
     helpButton = UiFactory.createButton(Messages.getMessage("klausreco.wt.textanswerhelp"), helpText);
     helpButton.setPreferredSize(new Dimension(28,30));

     // Stays null when no selectable question is free text, so the verify panel then gets no
     // option row.
     Box infoBox = null;
     boolean hasTextQuestions = false;

     for (Iterator iterator = ExamPerspective.getSelectableQuestions().iterator(); iterator.hasNext(); ) {
        Question question = (Question) iterator.next();
        if (question.isFreeText()) hasTextQuestions=true;
     }

     if (hasTextQuestions) {
        infoBox = SwingUtil.plainRow(textAnswersCheckBox,Box.createHorizontalGlue(),helpButton);
     }

     // The panel is kept in verifyScreen so onReset can reload it; only its split pane is returned
     // as the card's component.
     verifyScreen = new NoMoreCorrectionPanel(onNoMoreCorrectChangerListener,
        new RecognizedDataDescriber(), new Holder(), infoBox);
     return verifyScreen.getSplitPane();
   }


   public final void onReset() {
     super.onReset();
     verifyScreen.reload();
     textAnswersCheckBox.setSelected(Initializer.isPropertyTrue("upload.textanswers"));
   }

   public final String getLabel() {
     return Messages.getMessage("klausmain.bt.recognizer");
   }

   protected final ScanDirectoryPanel createRecoPanel(ActionListener onRecognitionFinishedListener) {
  	    return new CorrectionQuestion(onRecognitionFinishedListener);
   }

}
