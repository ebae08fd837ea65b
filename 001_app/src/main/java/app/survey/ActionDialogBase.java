/*
 * Base for action dialogs whose parent is the frame from FrameHolder. setValue stores its argument
 * in the public value field and then calls prepare, so prepare sees the new value.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.Frame;

public abstract class ActionDialogBase extends ActionDialog implements ValueBound {
    public Object value;

    @Override
    public final void setValue(Object object) {
        this.value = object;
        prepare();
    }

    /**
     * The default message for dialogs that cannot act, read from the message bundle.
     */
    public String getNotApplicableMessage() {
        return Messages.getMessage("actions.in.not.applicable.for.nothing", new Object[0]);
    }

    public ActionDialogBase(String title) {
        this(title, FrameHolder.getFrame());
    }

    private ActionDialogBase(String title, Frame parent) {
        super(title, parent);
    }
}
