package app.survey;

import java.util.Iterator;
import java.util.List;

/**
 * Shows the raw answers of a questionnaire as an HTML table: question, person, answer.
 */
final class HtmlRenderer {

    private HtmlRenderer() {
    }

    /**
     * rows holds RawEntry items; an empty list gives the table head alone.
     */
    static String toHtml(List rows) {
        StringBuffer sb = new StringBuffer("<html><table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">");
        sb.append("<tr><th>Frage</th><th>Person</th><th>Antwort</th></tr>");
        for (Iterator i = rows.iterator(); i.hasNext();) {
            RawEntry entry = (RawEntry) i.next();
            Question question = Question.loadFromDatabase(Integer.valueOf(entry.questionId));
            sb.append("<tr><td>");
            sb.append(escape(question != null ? question.getText() : String.valueOf(entry.questionId)));
            sb.append("</td><td>").append(entry.personId);
            sb.append("</td><td>").append(escape(entry.answer)).append("</td></tr>");
        }
        sb.append("</table></html>");
        return sb.toString();
    }

    static String render(List rows) {
        return toHtml(rows);
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
