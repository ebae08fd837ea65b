package app.survey;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Editor for a box shown on a page of the portal or a questionnaire: its title and its text.
 */
public final class WebBoxPanel extends AbstractModelEditor {

    ValidatingTextField questionField;

    private UndoableTextArea contentField;

    private JScrollPane contentScroll;

    @Override
    public final void clear() {
        questionField.setText(null);
        contentField.setText(null);
    }

    @Override
    protected final List createComponents() {
        // Entries come as label/control pairs in display order.
        Vector components = new Vector();
        components.addElement(UiFactory.createLabel("Titel"));
        components.addElement(questionField);
        components.addElement(UiFactory.createLabel("Text"));
        components.addElement(contentScroll);
        return components;
    }

    /**
     * Runs from the superclass constructor, before createComponents.
     */
    @Override
    public final void createControls() {
        questionField = UiFactory.createValidatingTextField(30, 200, this);
        contentField = UiFactory.createUndoableTextArea(this);
        contentScroll = UiFactory.createScrollPane(contentField, 20, 30);
        contentScroll.setPreferredSize(new Dimension(500, 200));
    }

    /**
     * Shows title and text of the box.
     */
    public final void setData(WebBox box) {
        setEnabled(false);
        questionField.setText(box.getTitle());
        contentField.setText(box.getContent());
        setEnabled(true);
    }

    /**
     * The title (name) and text (value) entered.
     */
    public final ValueEntry getData() {
        return new ValueEntry(questionField.getText(), contentField.getText());
    }

    @Override
    public final String getTitle() {
        return "Hinweisbox";
    }

    /**
     * Any title and text will do: a page without its own box has an empty one.
     */
    @Override
    public final String getValidationError() {
        return null;
    }

    @Override
    public final JComponent getFocusComponent() {
        return questionField;
    }
}
