/*
 * View for the confirmation mail that goes to new portal subscribers. createContent builds the
 * fields. onReset fills them from stored properties and onRefresh writes them back. Both use the
 * fach and the evaluation that are open in MainFrame. Sender address and sender name are stored
 * per fach through DefaultProperty. Subject and body are stored per evaluation through
 * EvalProperty.
 */
package app.survey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The mail that confirms a new subscription in the portal: sender of the subscription mails
 * (per fach), subject and text ($$veranstaltung$$ names the course) of the open evaluation.
 */
public final class SubscribeMailPanel extends AbstractView {

    private JTextField fromField;

    private JTextField fromNameField;

    private JTextField subjectField;

    private JTextArea textArea;

    @Override
    public final String getViewName() {
        return "Best\u00e4tigung";
    }

    @Override
    protected final String getTitle() {
        return "Best\u00e4tigungs-E-Mail f\u00fcr neue Abos";
    }

    @Override
    public final String getSubtitle() {
        return "E-Mail an neue Abonnenten";
    }

    /**
     * Loads the stored texts into the fields; createContent must have run first.
     */
    @Override
    public final void onReset() {
        Subject fach = MainFrame.requireOpenFach();
        Evaluation2 ev = MainFrame.requireOpenEvaluation();
        // The sender comes from fach-level properties and the wording from evaluation-level ones,
        // so evaluations of the same fach share one sender but each keeps its own text.
        fromField.setText(DefaultProperty.getProperty("vaabo.from", fach).getValue());
        fromNameField.setText(DefaultProperty.getProperty("vaabo.fromname", fach).getValue());
        subjectField.setText(EvalProperty.get("vaabo.subj", ev).getValue());
        textArea.setText(EvalProperty.get("vaabo.subscribemail", ev).getValue());
    }

    /**
     * Stores every field back into its property.
     */
    @Override
    public final void onRefresh() {
        Subject fach = MainFrame.requireOpenFach();
        Evaluation2 ev = MainFrame.requireOpenEvaluation();
        DefaultProperty prop = DefaultProperty.getProperty("vaabo.from", fach);
        // Only the sender address is trimmed; name, subject and body are stored exactly as typed,
        // surrounding spaces included.
        prop.setValue(fromField.getText().trim());
        // DefaultProperty changes are written with finish(), while the two evaluation texts below
        // go through EvalProperty.set instead.
        prop.finish();
        prop = DefaultProperty.getProperty("vaabo.fromname", fach);
        prop.setValue(fromNameField.getText());
        prop.finish();
        EvalProperty.set("vaabo.subj", ev, subjectField.getText());
        EvalProperty.set("vaabo.subscribemail", ev, textArea.getText());
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    protected final JComponent createContent() {
        fromField = UiFactory.createEmptyTextField(30);
        // Setting the maximum size to the preferred size keeps the vertical Box layout from
        // stretching the field across the full width.
        fromField.setMaximumSize(fromField.getPreferredSize());
        fromNameField = UiFactory.createEmptyTextField(30);
        fromNameField.setMaximumSize(fromNameField.getPreferredSize());
        subjectField = UiFactory.createEmptyTextField(30);
        subjectField.setMaximumSize(subjectField.getPreferredSize());
        textArea = UiFactory.createUndoableTextArea(10, 60, null);
        // The scroll pane, not the bare area, is what gets added to the layout below.
        JScrollPane textScroller = UiFactory.createScrollPane(textArea, 20, 30);

        Box vb = Box.createVerticalBox();
        vb.add(Box.createVerticalStrut(5));
        vb.add(UiFactory.createColumn(UiFactory.createLabel("Absender-Adresse:"), Box.createHorizontalStrut(10), fromField));
        vb.add(Box.createVerticalStrut(5));
        vb.add(UiFactory.createColumn(UiFactory.createLabel("Absender-Name:"), Box.createHorizontalStrut(10), fromNameField));
        vb.add(Box.createVerticalStrut(5));
        vb.add(UiFactory.createColumn(UiFactory.createLabel("Betreff:"), Box.createHorizontalStrut(10), subjectField));
        // The label and the scroller each get their own row, so the body text sits under its label
        // rather than beside it.
        vb.add(UiFactory.createColumn(new Component[]{UiFactory.createLabel("Text:")}));
        vb.add(UiFactory.createColumn(new Component[]{textScroller}));
        // The glue takes up any leftover height, so the rows stay packed at the top.
        vb.add(Box.createVerticalGlue());
        return vb;
    }
}
