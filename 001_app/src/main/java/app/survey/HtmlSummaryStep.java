package app.survey;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Last page of a wizard: shows what will be done as an HTML text, rebuilt from the settings each
 * time the page is shown.
 */
public abstract class HtmlSummaryStep extends TabPanel {

    /** Made with the page: the wizard fills the page (onActivate) before it asks for its panel. */
    private final JEditorPane htmlPane = new JEditorPane("text/html", "");

    /**
     * The HTML text of the summary, from the current settings.
     */
    public abstract String getHtmlBody();

    /**
     * Adds a table row with the label and the value's text.
     */
    protected static void appendRow(StringBuffer buffer, String label, Object value) {
        buffer.append("<tr><td>").append(label).append(":</td><td>").append(value).append("</td></tr>");
    }

    @Override
    public final Component createPanel() {
        htmlPane.setEditable(false);
        JScrollPane pane = UiFactory.createScrollPane(htmlPane);
        pane.setPreferredSize(new Dimension(500, 300));
        return pane;
    }

    @Override
    public final void onActivate() {
        htmlPane.setText(getHtmlBody());
    }

    @Override
    public String getName() {
        return "Zusammenfassung";
    }

    /**
     * The summary needs no input, so it is always complete.
     */
    @Override
    public final String getTitle() {
        return null;
    }

    /**
     * The work is done by the wizard itself.
     */
    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
