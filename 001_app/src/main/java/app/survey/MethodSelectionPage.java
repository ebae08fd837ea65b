/*
 * Wizard page that offers the selectable export formats as radio choices; getTask writes the
 * choice into the shared ExportSettings, refreshes its source page and returns no task.
 */
package app.survey;

public final class MethodSelectionPage extends RadioChoicePanel {
    public MethodSelectionPage() {
        super("Verfahren wählen", ExportFormat.getSelectableFormats(), false);
        setHtmlText("<p>Wie sollen die Tokens erzeugt werden?</p>");
    }

    @Override
    public final ProgressTask getTask() {
        ((ExportSettings) settings).selection = (ExportFormat) getSelectedValue();
        ((ExportSettings) settings).source.refreshPage();
        return null;
    }
}
