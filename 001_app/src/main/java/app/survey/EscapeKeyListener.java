package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * this listener can be attached to a dialog to make
 * the escape-key trigger the dialog's action.
 * 
 */
public final class EscapeKeyListener extends KeyAdapter {
    
    private AbstractDialog dialog;
    
    /**
     * initializes.
     * @param dialog
     */
    public EscapeKeyListener(AbstractDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			AbstractDialog.getLogger().debug("escapeAction");
            dialog.getSubmitAction().actionPerformed(null);
        }
    }
}
