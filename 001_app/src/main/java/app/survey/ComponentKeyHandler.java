package app.survey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * This class handles keyboard events which are generated from an
 * answer panel.
 *
 */
final class ComponentKeyHandler extends KeyAdapter {

    /**
     * The component which is controlled.
     */
    private JComponent component;

    /**
     * The question panel which owns the component.
     */
    private QuestionPanel editor;

    /**
     * Create a new key listener for the given panel.
     * @param panel The panel to dispatch events to.
     * @param field The component which is controlled.
     */
    ComponentKeyHandler(QuestionPanel panel, JComponent field) {
        super();
        this.editor = panel;
        this.component = field;
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public final void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                // the shift key alone is ignored
            }
            else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                if (e.getModifiers() == KeyEvent.SHIFT_MASK) {
                    editor.focusPrevious(component);
                }
                else {
                    e.consume();
                    component.transferFocus();
                    editor.scrollToComponent(component);
                }
            }

    }
}
