package app.survey;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Multi-line text field of a parameter editor. A button or a double click opens a larger area
 * for the text; changes are reported to the editor.
 */
final class ParamTextEditor {

    private UndoableTextArea textArea;

    private JButton editButton;

    private ChangeNotifier owner;

    ParamTextEditor(int rows, int columns, ChangeNotifier owner) {
        this.owner = owner;
        textArea = new UndoableTextArea(rows, columns, owner);
        textArea.addMouseListener(new DoubleClickListener(this));
        editButton = new JButton("...");
        editButton.setToolTipText("Text in einem gr\u00f6\u00dferen Fenster bearbeiten");
        editButton.addActionListener(new OwnerActionListener(this));
    }

    final JComponent createComponent() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(UiFactory.createScrollPane(textArea), BorderLayout.CENTER);
        panel.add(editButton, BorderLayout.EAST);
        return panel;
    }

    final String getContent() {
        return textArea.getText();
    }

    final void setContent(String text) {
        textArea.setText(text);
    }

    final void setEditable(boolean editable) {
        textArea.setEditable(editable);
        editButton.setEnabled(editable);
    }

    /**
     * Opens the larger area; an accepted text replaces the content and is reported as a change.
     */
    final void handleAction() {
        JTextArea area = new JTextArea(textArea.getText(), 20, 60);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        int answer = JOptionPane.showConfirmDialog(textArea, new JScrollPane(area), "Text bearbeiten",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION && !area.getText().equals(textArea.getText())) {
            textArea.setText(area.getText());
            owner.onChange();
        }
    }

    /**
     * A double click edits only while the field is editable.
     */
    static void handleDoubleClick(ParamTextEditor panel) {
        if (panel.textArea.isEditable()) {
            panel.handleAction();
        }
    }
}
