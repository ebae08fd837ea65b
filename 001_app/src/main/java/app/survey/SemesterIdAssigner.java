/*
 * A panel contract offering a single text field for a semester id. refresh clears the field, and
 * setData writes its text onto the given evaluation as the STUDIP_SEM_ID property.
 */
package app.survey;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SemesterIdAssigner implements PanelContract {

    /**
     * Logging
     */
    private static final Logger log = Logger
            .getLogger(SemesterIdAssigner.class);

    private JTextField semesterIdField = new JTextField(20);

    public SemesterIdAssigner() {
    }

    @Override
    public final JComponent getComponent() {
        return semesterIdField;
    }

    @Override
    public final String getHeader() {
        return "Weise SemesterID zu";
    }

    @Override
    public final String getTooltip() {
        return "Weise SemesterID zu";
    }

    @Override
    public final String getLabel() {
        return "Semester-ID:";
    }

    @Override
    public final void refresh() {
        semesterIdField.setText(null);
    }

    @Override
    public final void setData(Object aInData) {
        // The data must be an Evaluation, or the cast throws a ClassCastException.
        Evaluation eval = (Evaluation) aInData;

        // After refresh the field is empty, so setData then stores an empty string.
        eval.setProperty(EventAttribute.STUDIP_SEM_ID, semesterIdField.getText());
    }
}
