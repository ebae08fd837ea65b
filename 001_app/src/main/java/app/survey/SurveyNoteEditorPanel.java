package app.survey;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dialog, um den Fragebogenhinweis-Text einer Auswertung zu ändern oder zu setzen.
 */
public final class SurveyNoteEditorPanel extends ActionDialogBase {
    /**
     * Created in createMainPanel; prepare needs it to exist.
     */
    WebBoxPanel noteField;

    /**
     * Erzeugt einen neuen Dialog für den Fragebogenhinweis-Text.
     */
    public SurveyNoteEditorPanel() {
        super("Fragebogenhinweistext anpassen");
        // Builds the dialog here, so noteField is set before any later call to prepare.
        buildDialog();
    }

    /**
     * Liefert null.
     */
    @Override
    protected final String getCommand() {
        return null;
    }

    /**
     * Liefert den Task, der den Hinweis-Text übernimmt.
     *
     * @return der Task
     */
    @Override
    public final ProgressTask getAction() {
        return new ChangeNoteAction(this);
    }

    /**
     * Setzt den Hinweis-Text der Auswertung in {@link #noteField}. Hat die Auswertung keinen, wird das Feld geleert und
     * mit "Hinweis" vorbelegt.
     */
    @Override
    protected final void prepare() {
        // value must be an Evaluation; any other type throws ClassCastException.
        Evaluation val = (Evaluation) value;
        WebBox webBox = val.getWebBox();
        if (webBox == null) {
            // Without a web box, the field is cleared and only the question field gets the default
            // text "Hinweis".
            noteField.clear();
            noteField.questionField.setText("Hinweis");
        } else {
            noteField.setData(webBox);
        }
    }

    /**
     * Erzeugt das Eingabefeld für den Hinweis mit einer Erklärung darüber.
     */
    @Override
    protected final JComponent createMainPanel() {
        noteField = new WebBoxPanel();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(noteField.getPanel(), BorderLayout.CENTER);
        panel.add(UiFactory.createLabel("<html>Der Hinweis, den Sie hier eingeben k\u00f6nnen, wird auf den Frageb\u00f6gen (online oder Papier) eingeblendet.</html>"),
                BorderLayout.NORTH);
        return panel;
    }


    /**
     * Liefert null.
     */
    @Override
    public final String getLabel(Object element) {
        return null;
    }

    /**
     * Liefert "Fragebogenhinweistext anpassen".
     */
    @Override
    public final String getName() {
        return "Fragebogenhinweistext anpassen";
    }

    /**
     * Der Name ist auch die Beschreibung.
     */
    @Override
    public final String getDescription() {
        return getName();
    }
}
