/*
 * Dialog for creating a new event type. It shows the CourseTypeEditor panel, clears it before each
 * showing, and on submit rejects a name that a type in the open evaluation already uses, showing
 * an error message and keeping the dialog open.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * a dialog for entering data for a new type
 */
public final class EventTypeDialog extends ZensusDialog {
    public CourseTypeEditor form = new CourseTypeEditor();

    public EventTypeDialog() {
        super("Neuer Veranstaltungstyp anlegen");
        buildDialog();
    }

    @Override
    protected final JComponent createMainPanel() {
        return form.getPanel();
    }

    @Override
    protected final void prepareShow() {
        form.clear();
    }

    @Override
    protected final boolean canSubmit() {
        // prevent multiple entries of the same name
        String srvName = form.createCourseType().getName();

        Evaluation2 evalId;
        // The duplicate check runs only while an evaluation is open; with none open, any name is
        // accepted.
        if ((evalId = MainFrame.requireOpenEvaluation()) != null) {
            if (EvalType.existsByName(srvName, evalId)) {
                JOptionPane.showMessageDialog(this, "Ein Typ mit diesem Namen existiert bereits.",
                                              "Fehler", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    @Override
    public final String getDialogTitle() {
        return "Neuen Veranstaltungstyp anlegen";
    }

    @Override
    public final String getName() {
        return "Veranstaltunsgstyp anlegen";
    }
}
