package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click selects the same fixed view in its owner.
 */
final class PanelActionListener implements ActionListener {

    /**
     * View to select.
     */
    private AbstractView panel;

    /**
     * Owner of the menu item.
     */
    private AbstractSelectionPanel owner;

    /**
     * Creates a new PanelActionListener object.
     * 
     * @param iOwner owner of the menu item
     * @param iPanel view to select
     */
    public PanelActionListener(final AbstractSelectionPanel iOwner, final AbstractView iPanel) {
        owner = iOwner;
        panel = iPanel;
    }

    /**
     * Selects the view in the owner.
     * 
     * @param arg the event
     */
    @Override
    public final void actionPerformed(final ActionEvent arg) {
        // Selection is delegated to the owner rather than shown directly.
        owner.selectItem(panel);
    }
}
