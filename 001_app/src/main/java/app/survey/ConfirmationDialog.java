/*
 * Asks the user to confirm an action bound to a value through a yes/no option pane, then hands the
 * value to that action as its task. The message comes from a template whose $$ is replaced by the
 * formatted value; collections instead become a scrollable list under the template. Labels, names
 * and the not-applicable message are delegated to the wrapped ObjectBoundAction.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ConfirmationDialog extends ActionDialogBase {

    /**
     * Message text; each $$ is replaced by the formatted value, and a leading <html> switches to
     * label rendering.
     */
    private String template;
    private String title;
    private ValueFormatter formatter;
    private ObjectBoundAction context;

    /**
     * Uses ValueFormatter.EMPTY as the formatter.
     */
    public ConfirmationDialog(ObjectBoundAction context, String template, String title) {
        this(context, template, title, ValueFormatter.EMPTY);
    }

    public ConfirmationDialog(ObjectBoundAction context, String template, String title, ValueFormatter formatter) {
        super("");
        this.context = context;
        this.template = template;
        this.title = title;
        this.formatter = formatter;
    }

    @Override
    public final String getDescription() {
        return title;
    }

    /**
     * Stores the dialog's value in the wrapped action and returns that action itself as the task
     * to run.
     */
    @Override
    public final ProgressTask getAction() {
        context.setValue(value);
        return context;
    }

    /**
     * Returns no panel; setVisible builds its own option pane content.
     */
    @Override
    protected final JComponent createMainPanel() {
        return null;
    }

    /**
     * Reflects the last answer given in setVisible.
     */
    @Override
    public final boolean canSubmit() {
        return submittable;
    }

    @Override
    public void setVisible(boolean visible) {
        // Only showing does anything; hiding is a no-op. Example: a 75-character plain text goes
        // into a wrapping text area, while a 40-character text or any <html> text is passed to the
        // pane as a string.
        if (visible) {
            JFrame frame = MainFrame.getMainWindow();
            String text;
            // long plain texts are shown in a scrollable text area, short ones directly
            submittable = JOptionPane.showConfirmDialog(frame, value instanceof Collection ? buildMessagePanel(value,
                    template, formatter)
                    : (text = template.replace("$$", formatter.format(value))).length() > 60
                    && !text.toLowerCase(Messages.getLocale()).startsWith("<html>") ? buildTextPanel(text) : text,
                    title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;

            // Only YES submits. NO or closing the window leaves submittable false.
            if (submittable)
                onSubmit();
        }

    }

    /**
     * Unlike setVisible, a non-collection value always gets a text panel, whatever its length.
     */
    public static JPanel buildMessagePanel(Object value, final String template, final ValueFormatter formatter) {

        if (value instanceof Collection) {
            return buildListPanel((Collection) value, template, formatter);
        }

        final String text = template.replace("$$", formatter.format(value));
        return buildTextPanel(text);
    }

    /**
     * The template is shown unchanged as the heading, without $$ replacement, and plain templates
     * are word-wrapped at 70 characters. Each element is formatted on its own line in a read-only
     * area.
     */
    public static JPanel buildListPanel(Collection value, final String template, final ValueFormatter formatter) {
        JPanel panel = new JPanel(new BorderLayout());

        String text;
        if (template.toLowerCase(Messages.getLocale()).startsWith("<html>")) {
            text = template;
        }
        else
            text = Stuff.wordWrap(template, 70, true);

        panel.add(UiFactory.createLabel(text), BorderLayout.NORTH);

        final JTextArea list = UiFactory.createUndoableTextArea(10, 20, null);
        StringBuffer buf = new StringBuffer();

        for (Object o : value) {
            buf.append(formatter.format(o)).append("\n");
        }

        list.setText(buf.toString());
        list.setEditable(false);

        panel.add(UiFactory.createScrollPane(list, 22, 30), BorderLayout.CENTER);

        return panel;
    }

    /**
     * HTML text becomes a label; anything else goes into a read-only, word-wrapping text area
     * inside a scroll pane.
     */
    private static JPanel buildTextPanel(final String text) {
        final JPanel panel = new JPanel(new BorderLayout());

        if (text.toLowerCase(Messages.getLocale()).startsWith("<html>")) {
            panel.add(UiFactory.createLabel(text));
        } else {

            final JTextArea list = UiFactory.createUndoableTextArea(10, 30, null);
            list.setText(text);
            list.setEditable(false);
            list.setWrapStyleWord(true);
            list.setLineWrap(true);

            panel.add(UiFactory.createScrollPane(list, 22, 30), BorderLayout.CENTER);
        }

        return panel;
    }

    @Override
    public final String getDisplayName() {
        return context.getButtonText();
    }

    @Override
    public final String getLabel(Object value) {
        // A null value gets the not-applicable message and is never passed to context.getLabel.
        if (value == null) {
            return context.getNotApplicableMessage();
        }
        return context.getLabel(value);
    }

    /**
     * The tooltip reuses the action's label, and getLabel below returns its display name.
     */
    @Override
    public final String getTooltip() {
        return context.getLabel();
    }

    @Override
    public final String getLabel() {
        return context.getDisplayName();
    }

    @Override
    public String getName() {
        return context.getName();
    }

    @Override
    protected final String getCommand() {
        return context.getLabel(value);
    }

    @Override
    protected final void prepare() {
    }

    @Override
    public final String getNotApplicableMessage() {
        return context.getNotApplicableMessage();
    }

}
