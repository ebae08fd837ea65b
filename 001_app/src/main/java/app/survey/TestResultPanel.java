package app.survey;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Middle page of the clean-up wizard: the checks have run, their findings can be viewed before
 * the steps to repair are chosen.
 */
final class TestResultPanel extends TabPanel {

    /**
     * The wizard's settings, whose check task holds the findings.
     */
    ImportModel checkJob;

    TestResultPanel(final DataCleanupPanel wizard) {
    }

    @Override
    public final Component createPanel() {
        checkJob = settings;
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(UiFactory.createLabel("Die gew\u00e4hlten Pr\u00fcfschritte wurden ausgef\u00fchrt."),
            BorderLayout.CENTER);
        JButton details = UiFactory.createButton("Details anzeigen");
        details.addActionListener(new ProblemDetailsListener(this));
        panel.add(details, BorderLayout.SOUTH);
        return panel;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getName() {
        return "Ergebnis der Pr\u00fcfung";
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
