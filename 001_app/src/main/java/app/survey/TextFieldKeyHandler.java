package app.survey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * This class handles keyboard events which are generated from an
 * answer panel.
 *
 */
final class TextFieldKeyHandler extends KeyAdapter {

    /**
     * The text field which is controlled.
     */
    private JTextField textField;

    /**
     * The question panel which owns the text field.
     */
    private QuestionPanel editor;

    /**
     * Create a new key listener for the given panel.
     * @param panel The panel to dispatch events to.
     * @param field The text field which is controlled.
     */
    TextFieldKeyHandler(QuestionPanel panel, JTextField field) {
        super();
        this.editor = panel;
        this.textField = field;
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            if (textField.getText().trim().length() == 0) {
                editor.focusPrevious(textField);
            }
        }
        else {
            if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                // the shift key alone is ignored
            }
            else {
                if (e.getKeyCode() == KeyEvent.VK_TAB && e.getModifiers() == KeyEvent.SHIFT_MASK) {
                    editor.focusPrevious(textField);
                }
                else {
                    editor.scrollToComponent(textField);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public final void keyReleased(KeyEvent e) {
        // nothing to be done
    }

}
