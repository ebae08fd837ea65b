/*
 * Reacts to an action by bringing the owner's card to the front, then restoring its selection and
 * keyboard focus. The card is looked up by owner.getClassName(), so the cards panel must use a
 * CardLayout that holds a card under that name.
 */
package app.survey;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

final class CardSwitchAction implements ActionListener {

    /**
     * The panel in which the switching takes place
     */
    private JPanel cards;

    /**
     * Link to the outer view
     */
    private TreeDetailView owner;


    CardSwitchAction(TreeDetailView owner, JPanel cards) {
        this.owner = owner;
        this.cards = cards;
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // show correct card
        ((CardLayout) cards.getLayout()).show(cards, owner.getClassName());
        owner.activate(true);
        // select element
        List elements = owner.getSelectedElements();
        // With no selection the owner is cleared and the placeholder "void editor" card is shown
        // instead of an editor.
        if (elements == null || elements.isEmpty()) {
            owner.select(null, null);
            owner.showCard("void editor");
        } else {
            CatalogItem newElement = (CatalogItem) elements.get(0);
            // update old selection
            if (owner.currentEditor != null) {
                // Reloads the open editor's model before the new selection replaces it.
                owner.currentEditor.reloadModel();
            }
            // select new node
            owner.select(newElement, newElement.getParent());
        }
        // set focus
        if (owner.getTree() != null) {
            // Focus goes to the tree when one exists, otherwise to the side panel's component.
            owner.getTree().requestFocusInWindow();
        } else if (owner.getSidePanel() != null) {
            owner.getSidePanel().getComponent().requestFocusInWindow();
        }
    }
}
