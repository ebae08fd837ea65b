/*
 * Adds a notice to a results dialog listing evaluations that produced no results. It builds two
 * outputs side by side: an HTML label plus a read-only text area placed in the box, and a
 * plain-text copy of the same message appended to the caller's buffer. A hint about unscanned
 * paper questionnaires is added when any listed evaluation has a questionnaire.
 */
package app.survey;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays a notice to users that no results were produced.
 */
public final class NoResultsNotice extends TableRowsModel
{
    private List evaluations;  // = null

    public NoResultsNotice(String header, Vector cols, Vector colClasses, Vector values, List evaluations)
    {
        super(header, cols, colClasses, values);
        this.evaluations = evaluations;
    }

    /** {@inheritDoc} */
    @Override
    protected final void customizeContent(Box box, StringBuffer text)
    {
        // With no evaluations, nothing is added to either the box or the text buffer.
        if (evaluations == null)
            return;
        JTextArea    docField;
        JScrollPane  docScrollPane;
        docField = new JTextArea(10, 60);
        docScrollPane = UiFactory.createScrollPane(docField);
        docScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        docScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        docField.setEditable(false);
        StringBuffer eventNames = new StringBuffer();

        boolean hasQuestionnaire = false;
        for (final Iterator iter = evaluations.iterator(); iter.hasNext();)
        {
            final Evaluation event = (Evaluation)iter.next();
            // Each evaluation gives one line: its name, plus " (kvvId)" when the id is not blank.
            // For example, "Stats" with id "123" and "Algebra" with id "  " give "Stats
            // (123)\nAlgebra\n".
            eventNames.append(event.getName2());
            if (event.getKvvId().trim().length() > 0)
            {
                eventNames.append(" (");
                eventNames.append(event.getKvvId());
                eventNames.append(")");
            }
            eventNames.append("\n");
            // The scanning hint appears if at least one evaluation has a questionnaire.
            hasQuestionnaire = hasQuestionnaire || event.hasQuestionnaire();
        }
        docField.setText(eventNames.toString());

        StringBuffer message = new StringBuffer("<html>");
        message.append("Für folgende Veranstaltung");
        text.append("Für folgende Veranstaltung");
        // Only more than one evaluation switches to the plural form; an empty list keeps the
        // singular and leaves the text area empty.
        if (evaluations.size() > 1)
        {
            message.append("en");
            text.append("en");
        }
        message.append(" wurden keine Ergebnisse versandt, da keine Bewertungen vorhanden sind.");
        // The plain-text copy ends this sentence with a colon and newline because the evaluation
        // list is appended after it; the HTML label omits the list, which the text area shows
        // instead.
        text.append(" wurden keine Ergebnisse versandt, da keine Bewertungen vorhanden sind:\n");
        if (hasQuestionnaire)
        {
            message.append("<br>Vielleicht wurden ausgefüllte Papierfragebögen noch nicht eingescannt?");
            text.append("Vielleicht wurden ausgefüllte Papierfragebögen noch nicht eingescannt?\n");
        }
        message.append("</html>");

        JLabel headerLabel = new JLabel(message.toString());
        box.add(SwingUtil.rightAlignedRow(new Component[] {headerLabel}));
        box.add(docScrollPane);
        // The list goes into the text buffer last, after the message and the optional hint.
        text.append(docField.getText());
    }
}
