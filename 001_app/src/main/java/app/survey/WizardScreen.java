package app.survey;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Perspective that leads through the processing of scanned sheets in its cards: "reco" reads a
 * TIFF directory, "digits" checks the digits read from number boxes, "verify" shows the recognized
 * pages for correction and "finish" the transferred result. Without printed questionnaires only a
 * notice is shown.
 */
public abstract class WizardScreen extends AbstractPerspectivePanel {

    static final Logger log = Logger.getLogger(WizardScreen.class);

    /**
     * Chooses the TIFF directory and builds the recognition task.
     */
    ScanDirectoryPanel recoScreen;

    /**
     * Set by createVerifyPanel.
     */
    RecognitionReviewPanel verifyScreen;

    /**
     * The digit check, shown before the verify card while digits wait for it.
     */
    DigitVerificationPanel digitScreen;

    /**
     * The finish card, which shows the transferred result.
     */
    RecognitionResultPanel updater;

    /**
     * The recognition task last started.
     */
    ProgressTask task;

    /**
     * Name of the card shown; null while no cards are built.
     */
    String currentCard;

    private JPanel cards;

    protected abstract ScanDirectoryPanel createRecoPanel(ActionListener startListener);

    protected abstract Component createVerifyPanel();

    protected abstract String getTitleText();

    protected abstract String getMessageText();

    @Override
    public String getTooltip() {
        return getLabel();
    }

    @Override
    protected JComponent createContent() {
        currentCard = null;
        // The cards are built in any case, since subclasses reload the verify panel on reset.
        recoScreen = createRecoPanel(new StartTaskListener(this));
        updater = new RecognitionResultPanel();
        digitScreen = new DigitVerificationPanel(this);
        cards = new JPanel(new CardLayout());
        cards.add(recoScreen.getPanel(), "reco");
        cards.add(digitScreen.getPanel(), "digits");
        cards.add(createVerifyPanel(), "verify");
        cards.add(updater.getPanel(), "finish");
        if (Questionnaire.getLatestXml() == null) {
            TwoColumnPanel notice = new TwoColumnPanel(new Component[][] {
                    { UiFactory.createLabel(getTitleText(), GuiConstants.largeBoldFont) },
                    { UiFactory.createLabel(getMessageText(), GuiConstants.plainFont) } }, new Component[0]);
            return UiFactory.createCenteredPanel(notice.content);
        }
        showCard("reco");
        return cards;
    }

    /**
     * Shows the named card; the directory status and the recognized pages are read anew first.
     * The verify card waits while the digit check has digits to show.
     */
    final void showCard(String name) {
        if (name.equals("reco")) {
            recoScreen.refreshStatus();
        } else if (name.equals("verify") && digitScreen.reload()) {
            name = "digits";
        } else if (name.equals("verify")) {
            verifyScreen.reload();
        }
        currentCard = name;
        ((CardLayout) cards.getLayout()).show(cards, name);
    }

    /**
     * True once the cards are built and one of them is shown.
     */
    final boolean isFinished() {
        return currentCard != null;
    }

    /**
     * Coming back after a finished run starts the next one.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if ("finish".equals(currentCard)) {
            showCard("reco");
        }
    }
}
