/*
 * Shows the closing page of a mail run: a text summary of who receives mail and which
 * questionnaires or cover sheets are generated or loaded. createPanel builds the layout once and
 * keeps it. onActivate rebuilds the text from the inherited settings, cast to
 * QuestionnaireMailSettings, each time it runs, so the summary follows the latest settings values.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Schlussseite für Mail-Versand.
 */
final class MailSummaryPage extends TabPanel {
    /**
     * Panel.
     */
    private JPanel panel;

    /**
     * Erklärungstext.
     */
    private JTextArea textArea = new JTextArea();

    /**
     * Name der Seite.
     */
    @Override
    public String getName() {
        return "Zusammenfassung"; //$NON-NLS-1$
    }

    /**
     * Panel erzeugen.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public Component createPanel() {
        // Built lazily, so repeated calls return the same panel holding the one textArea that
        // onActivate fills.
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            panel.add(UiFactory.createLabel("Folgende Aktionen werden durchgef\u00fchrt:"), BorderLayout.NORTH);
            panel.add(UiFactory.createLabel("Klicken Sie Abschluss, wenn Sie einverstanden sind."), BorderLayout.SOUTH);
            JScrollPane pane = UiFactory.createScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            // The preferred size keeps the summary area at 500 by 400 pixels in the centre,
            // whatever the text length.
            pane.setPreferredSize(new Dimension(500, 400));
            panel.add(pane, BorderLayout.CENTER);
        }

        return panel;
    }

    /**
     * Fülle Text.
     */
    @Override
    public void onActivate() {
        StringBuffer sb = new StringBuffer();
        String after;

        // Each target case writes the opening line and prepares the closing sentence in after,
        // which is appended only after both lists. An unlisted course value throws
        // IllegalStateException, so each new target needs a case here.
        switch (((QuestionnaireMailSettings) settings).course) {
            case ONE_ADR:
                sb.append("Verschicke Testweise an die E-Mail-Adresse: ");
                sb.append(((QuestionnaireMailSettings) settings).label);
                after = "\nUnd versende danach E-Mails f\u00fcr alle genannten Veranstaltungen" + "\n"
                        + "an die Test-E-Mail-Adresse.";
                break;

            case DOZENTEN:
                sb.append("Verschicke nur an Haupt-DozentInnen");
                after = "\nUnd versende danach E-Mails f\u00fcr alle genannten Veranstaltungen" + "\n"
                        + "an die Haupt-DozentInnen.";
                break;

            case DOZ_ZUSDOZ:
                sb.append("Verschicke an Haupt- und ZusatzdozentInnen");
                after = "\nUnd versende danach E-Mails f\u00fcr alle genannten Veranstaltungen" + "\n"
                        + "an Haupt- und ZusatzdozentInnen.";
                break;

            case CATEGORY_EMAILS:
                sb.append("Verschicke an E-Mail-Adressen der Kategorien");
                after = "\nUnd versende danach E-Mails f\u00fcr alle genannten Veranstaltungen" + "\n"
                + "an die E-Mail-Adressen der Kategorien.";
                break;

            default:
                throw new IllegalStateException("unknown target");
        }

        sb.append("\n");

        // The generated list is headed as questionnaires for NORMAL_QUESTIONNAIRE and as cover
        // sheets for any other source. An empty list adds no header at all.
        if (!((QuestionnaireMailSettings) settings).entries.isEmpty()) {
            if (((QuestionnaireMailSettings) settings).source == QuestionnaireKind.NORMAL_QUESTIONNAIRE) {
                sb.append("\nErzeuge Frageb\u00f6gen f\u00fcr:\n");
            } else {
                sb.append("\nErzeuge Deckbl\u00e4tter f\u00fcr:\n");
            }

            for (Evaluation v : (List<Evaluation>) ((QuestionnaireMailSettings) settings).entries) {
                sb.append(v.toString()).append("\n");
            }
        }

        if (!((QuestionnaireMailSettings) settings).selections.isEmpty()) {
            // The header names cover sheets only when the GENERIC_QUESTIONNAIRES feature flag is
            // on. For example, DOZENTEN with one entry and no selections gives the lecturer line,
            // a blank line, the generate header, the entry, then the closing sentence.
            if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
                sb.append("\nLade Frageb\u00f6gen bzw. Deckbl\u00e4tter aus der Datenbank f\u00fcr:\n");
            } else {
                sb.append("\nLade Frageb\u00f6gen aus der Datenbank f\u00fcr:\n");
            }

            for (Evaluation v : (List<Evaluation>) ((QuestionnaireMailSettings) settings).selections) {
                sb.append(v.toString()).append("\n");
            }
        }

        sb.append(after);

        // The note that cover sheets bring their generic questionnaire along is added only when
        // enabled is set.
        if (((QuestionnaireMailSettings) settings).enabled) {
            sb.append("\n\nWenn Deckbl\u00e4tter versandt werden, wird auch der\n"
                    + "dazugeh\u00f6rige generische Fragebogen mit versandt.");
        }

        textArea.setText(sb.toString());
    }

    /**
     * This page supplies neither a task nor a title of its own.
     */
    @Override
    public ProgressTask getTask() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
