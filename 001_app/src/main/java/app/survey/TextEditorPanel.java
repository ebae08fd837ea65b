package app.survey;

import javax.swing.JComponent;

/**
 * Multi-line text of a property of the open subject. A changed text is stored when the area loses
 * the focus.
 */
final class TextEditorPanel implements ChangeNotifier {

    private String key;

    UndoableTextArea textArea;

    /** The component to place in a form. */
    JComponent component;

    /**
     * The property must exist for the open subject.
     */
    TextEditorPanel(String key) {
        this.key = key;
        textArea = new UndoableTextArea(5, 40, this);
        textArea.setText(DefaultProperty.getProperty(key, KlausApplication.requireOpenFach()).getValue());
        component = UiFactory.createScrollPane(textArea);
    }

    @Override
    public final void onChange() {
        save();
    }

    /**
     * Stores the text shown.
     */
    final void save() {
        DefaultProperty property = DefaultProperty.getProperty(key, KlausApplication.requireOpenFach());
        property.setValue(textArea.getText());
        property.finish();
    }
}
