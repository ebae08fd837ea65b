/*
 * Shows a horizontal strip of three two-line info panels for the open exam: question count with
 * maximum points, participants with average score, and printed with scanned questionnaire counts.
 * The constructor lays the panels out once, and createComponent returns that same panel on every
 * call. The panels show their values only after onUpdate runs, and each onUpdate reads them fresh
 * from the application, evaluation, questionnaire, scoring and rating queries.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ExamStatusBar extends AbstractTab {

    private InfoPanel fileLabel;
    private TwoLineInfoPanel participantsLabel;
    private TwoLineInfoPanel questionsLabel;
    private TwoLineInfoPanel questionnairesLabel;

    private JComponent panel = new JPanel();
    /**
     * One static size is shared by every info panel, so all items are 160 by 50.
     */
    private static Dimension itemSize = new Dimension(160, 50);

    public ExamStatusBar() {
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setOpaque(false);
        fileLabel = new InfoPanel(Messages.getMessage("klaustatusbar.ti.file"), "", false, itemSize);
        questionsLabel = new TwoLineInfoPanel(Messages.getMessage("klaustatusbar.ti.exam"), itemSize);
        participantsLabel = new TwoLineInfoPanel(Messages.getMessage("klaustatusbar.ti.participants"),
                itemSize);
        questionnairesLabel = new TwoLineInfoPanel(Messages.getMessage("klaustatusbar.ti.questionnaires"),
                itemSize);

        panel.add(questionsLabel);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(participantsLabel);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(questionnairesLabel);
        panel.add(Box.createHorizontalStrut(5));

        // Runs after all children are added, so the height cap is their preferred height. A parent
        // box layout can then widen the strip but never stretch it vertically.
        panel.setMaximumSize(new Dimension(10000, panel.getPreferredSize().height));

    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public void onUpdate() {

        File f = KlausApplication.getCurrentFile();
        // A saved file shows its short name with the full path as tooltip; with no current file,
        // the not-saved message is shown and the tooltip is cleared.
        if (f != null) {
            fileLabel.setText(f.getName());
            fileLabel.setToolTipText(f.getAbsolutePath());
        } else {
            fileLabel.setText(Messages.getMessage("klaustatusbar.it.not.saved"));
            fileLabel.setToolTipText("");
        }

        int qs = ExamPerspective.getQuestions().size();
        int participants = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).size();
        int scans = Questionnaire.countAll();
        int max = ScoreCalculator.getMaxTotalPoints();
        String s = Stuff.formatDecimal(ScoreCalculator.getAverageScore().doubleValue());
        int scanned = 0;
        // The rating course count also feeds the scanned line. When it is zero, the average reads
        // "-" instead of a formatted number, even if the computed average is 0.0.
        if ((scanned = Rating.countCourses()) == 0) s = "-";

        questionsLabel.setValues(Messages.getMessage("klaustatusbar.it.questions", Integer.valueOf(qs)),
                Messages.getMessage("klaustatusbar.it.points", Integer.valueOf(max)));

        String partLabel = "";
        // With the generic questionnaire the participant count line stays empty, but the average
        // line below it is still filled.
        if (!KlausApplication.useGenericQuestionnaire()) {
            partLabel = Messages.getMessage("klaustatusbar.it.participants", Integer.valueOf(participants));
        }

        participantsLabel.setValues(partLabel, Messages.getMessage("klaustatusbar.it.average", s));
        questionnairesLabel.setValues(Messages.getMessage("klaustatusbar.it.printed", Integer.valueOf(scans)),
                Messages.getMessage("klaustatusbar.it.scanned", Integer.valueOf(scanned)));

    }

    @Override
    public Color getBackground() {
        return GuiConstants.lightGreen;
    }

}
