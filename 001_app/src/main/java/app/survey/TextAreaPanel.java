package app.survey;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A wrapping text area in a scroll pane, either for input or as a read-only notice.
 */
final class TextAreaPanel {

    final JTextArea textArea;

    final JScrollPane scrollPane;

    TextAreaPanel(String text, boolean editable) {
        textArea = new JTextArea(text, 4, 50);
        textArea.setEditable(editable);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // A notice blends into the dialog; an input area keeps its own background.
        if (!editable) {
            textArea.setOpaque(false);
        }
        textArea.setCaretPosition(0);
        scrollPane = UiFactory.createScrollPane(textArea);
    }

    TextAreaPanel(String text, Dimension size, boolean editable) {
        this(text, editable);
        scrollPane.setPreferredSize(size);
    }
}
