/*
 * Lets the user pick a target type for the type held in value. prepare fills the box, and
 * getCommand refuses when the box is empty. getAction then hands source and target to one reused
 * merger.
 */
package app.survey;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Fragt, mit welchem anderen Veranstaltungstyp der gewählte zusammengefasst wird.
 */
final class EventTypeMergeDialog extends ActionDialogBase {

    private JComboBox targetBox = new JComboBox();

    /**
     * Single instance; every getAction call overwrites its source and target.
     */
    private EventTypeMerger merger = new EventTypeMerger();

    EventTypeMergeDialog() {
        super("Veranstaltungstypen zusammenfassen");
        buildDialog();
    }

    /** Offers every other type of the open evaluation as the target. */
    @Override
    protected final void prepare() {
        // Cleared first so that reopening the dialog does not pile up duplicates.
        targetBox.removeAllItems();
        Vector types = EvalType.listFor(MainFrame.requireOpenEvaluation());
        for (Object type : types) {
            // Leaves out the type being merged; with only that one type the box stays empty.
            if (!type.equals(value)) {
                targetBox.addItem(type);
            }
        }
    }

    @Override
    protected final String getCommand() {
        // Empty box, for example when the open evaluation has one type: the message is returned.
        // Otherwise null.
        if (targetBox.getSelectedItem() == null) {
            return "Es gibt keinen anderen Veranstaltungstyp.";
        }
        return null;
    }

    @Override
    public final ProgressTask getAction() {
        merger.source = (EvalType) value;
        merger.target = (EvalType) targetBox.getSelectedItem();
        return merger;
    }

    @Override
    protected final JComponent createMainPanel() {
        Box box = Box.createVerticalBox();
        box.add(UiFactory.createLabel("Veranstaltungen und Kataloge des gewählten Typs übernimmt:"));
        box.add(Box.createVerticalStrut(5));
        box.add(targetBox);
        return box;
    }

    @Override
    public final String getName() {
        return "Zusammenfassen";
    }

    @Override
    public final String getDescription() {
        return "Veranstaltungstyp mit einem anderen zusammenfassen";
    }

    @Override
    public final String getLabel(Object item) {
        // EvalType items get null; anything else gets the not-applicable message.
        return item instanceof EvalType ? null : getNotApplicableMessage();
    }
}
