/*
 * Builds a centered panel that reports on a finished recognition run, and fills it when showResult
 * is called with the task. The constructor stacks the rows: a success heading, the summary area, a
 * demo-notice slot, a row with the missing-TIFF count and a blue details link, and a button back
 * to the main screen. showResult writes the page count into the summary, plus a duplicate-id note
 * under a light licence. It then refreshes the count label, the link text and detailsText from the
 * task's list. detailsLink and detailsText are package-visible, and the link's mouse handler is
 * built with this panel.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * The panel shown after completing a recognition run.
 */
public class RecognitionResultPanel {

    /**
     * Label containing the current number of tiffs.
     */
    private JLabel tiffCountLabel = null;

    /**
     * Link label to display detailed information about missing TIFFs in a popup.
     */
    JLabel detailsLink = null;

    /**
     * Text field filled with missing TIFFs that is shown up on via the details link.
     */
    String detailsText = null;

    /**
     * The panel.
     */
    private JComponent panel;

    /**
     * Area holding summary information about the recognition run.
     */
    private JTextArea summaryArea = new JTextArea();

    /**
     * The log.
     */
    private static Logger log = Logger.getLogger(RecognitionResultPanel.class);

    /**
     * Constructor.
     */
    public RecognitionResultPanel() {
        // Preferred, maximum and minimum sizes are all pinned to the same narrow size, so the
        // wrapped summary text keeps that width.
        summaryArea.setPreferredSize(GuiConstants.narrowSize);
        summaryArea.setMaximumSize(GuiConstants.narrowSize);
        summaryArea.setMinimumSize(GuiConstants.narrowSize);
        summaryArea.setOpaque(false);
        summaryArea.setEditable(false);
        summaryArea.setLineWrap(true);
        summaryArea.setWrapStyleWord(true);
        summaryArea.setFont(GuiConstants.plainFont);
        // Starts as an empty transparent panel, so the demo-notice row always holds a component;
        // it becomes a message label only when the licence is reported invalid.
        JComponent demoNotice = new JPanel();
        demoNotice.setOpaque(false);
        if (Initializer.isLicenceInvalid()) {
            demoNotice = UiFactory.createLabel(Messages
                .getMessage("reco.in.demo.notice"));
        }
        RolloverButton backToMainButton = UiFactory.createButton(Messages
            .getMessage("reco.bt.back.to.main.screen"));
        backToMainButton
            .addActionListener(
                new RecognitionResultBackToMainListener(this));
        JPanel labels = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labels.setOpaque(false);
        // Both labels start empty and get their text only in showNotFoundTiffs.
        tiffCountLabel = UiFactory.createSpacerLabel();
        tiffCountLabel.setOpaque(false);
        detailsLink = UiFactory.createSpacerLabel();
        detailsLink.setOpaque(false);
        detailsLink.setForeground(Color.BLUE);
        detailsLink.addMouseListener(
            new RecoMissingTiffMouseHandler(this));
        labels.add(tiffCountLabel);
        labels.add(detailsLink);
        JComponent[][] recoComponentRows2 = {
            { UiFactory
                .createLabel(Messages.getMessage("reco.ti.recognition.success"),
                    GuiConstants.largeBoldFont) },
            { summaryArea },
            { demoNotice },
            { labels },
            { backToMainButton }
        };
        TwoColumnPanel twoColumnPanel = new TwoColumnPanel(recoComponentRows2, new JComponent[0]);
        panel = UiFactory.createCenteredPanel(twoColumnPanel.content);
    }

    /**
     * Returns the panel.
     *
     * @return the panel
     */
    public final JComponent getPanel() {
        return panel;
    }

    /**
     * Shows the result of a recognition run.
     *
     * @param task the recognition task that has finished processing the TIFFs
     */
    public final void showResult(final TransferAssessmentsTask task) {
        StringBuffer res = new StringBuffer();
        // The count is followed by the one-page message when it is exactly 1 and by the
        // multiple-pages message otherwise, e.g. 3 gives "3 " plus the plural message; this string
        // is the summary message's only argument.
        res.append(Messages.getMessage("reco.in.summary.reco", new Object[]{
                task.getFileCount()
                        + (task.getFileCount() == 1 ? " " + Messages
                            .getMessage("reco.in.summary.reco.one.page") : " "
                            + Messages
                                .getMessage("reco.in.summary.reco.multiple.pages")),
            }));

        List<String> ids;
        // Because && short-circuits, duplicates are looked up only under a light licence; ids is
        // assigned inside the condition, and the note is added only when the list is non-empty,
        // e.g. two duplicates pass 2 as the message argument.
        if (KlausMain.isLightLicence()
            && !(ids = ParticipantNameImporter.findDuplicates(true))
                .isEmpty()) {
            res.append("\n\n");
            res.append(Messages.getMessage("reco.er.note"));
            res.append("\n");
            res.append(Messages.getMessage("reco.er.duplicate.ids",
                new Object[]{ids.size()
                }));
        }
        summaryArea.setText(res.toString());
        showNotFoundTiffs(task.getRecognizedList());
    }

    /**
     * Shows the detailed information for the tiffs not found.
     *
     * @param notFound the tiffs not found
     */
    @SuppressWarnings({
            "unchecked", "boxing"
    })
    private void showNotFoundTiffs(final List notFound) {
        // An empty list clears both labels and nulls detailsText, so nothing from an earlier run
        // stays shown.
        if (notFound.size() > 0) {
            StringBuffer list = new StringBuffer();
            tiffCountLabel.setText(Messages.getMessage(
                "reco.in.summary.tiffs.not.found", notFound.size()));
            detailsLink.setText(Messages.getMessage("reco.bt.show.details"));
            for (Iterator iter = notFound.iterator(); iter.hasNext();) {
                // Each entry is cast to File and only its name, not its path, is listed, each
                // followed by a newline.
                File tiff = (File) iter.next();
                list.append(tiff.getName());
                list.append("\n");
            }
            detailsText = list.toString();
        } else {
            tiffCountLabel.setText("");
            detailsLink.setText("");
            detailsText = null;
        }
    }
}
