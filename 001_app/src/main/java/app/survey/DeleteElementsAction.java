/*
 * Asks the user to confirm deleting a selection of catalog items, then drops every selected item
 * that already has a selected ancestor. Each remaining item is passed to the tree detail view
 * through onSelect, and removePageBreaks is called once on each distinct parent of those items. As
 * a ValueEditor, setValue starts this deletion, while format returns getDeleteMessage's verdict on
 * a selection. That verdict is either a message explaining why the selection cannot be deleted or
 * null. deleteElements does not consult getDeleteMessage itself.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DeleteElementsAction extends ValueEditor {
    private static final Logger log = Logger.getLogger(DeleteElementsAction.class);
    
    /**
     * View that receives each surviving item through onSelect during deleteElements.
     */
    private TreeDetailView handler;
    
    public DeleteElementsAction(TreeDetailView handler) {
        this.handler = handler;
    }
    
    /**
     * The items collection must be mutable: items covered by a selected ancestor are removed from
     * the caller's collection itself, not from a copy.
     */
    public final void deleteElements(Collection items) {
        String message;
        // Only more than one item selects the plural text, so both an empty and a single-item
        // collection get the singular confirmation.
        if (items.size() > 1) {
            message = Messages.getMessage("deleteqbes.confirmation.text.plural");
        } else {
            message = Messages.getMessage("deleteqbes.confirmation.text.singular");
        }
        // If the user declines, the method returns before touching items, the handler or any
        // parent.
        if (!UiFactory.confirm(Messages.getMessage("deleteqbes.confirmation.title"), message)) {
            return;
        }
        //kill children whose parent is also in the collection
        List removals = new ArrayList();
        // Walks up each item's parent chain. For example, if block B and its child question Q are
        // both selected, Q is collected because B is in items, and only B is handed on. Removals
        // are gathered in a separate list because removing from items while iterating it would
        // invalidate the iterator.
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            CatalogItem item = (CatalogItem) iter.next();
            AbstractQuestionBlock parent = item.getParent();
            while (parent != null) {
                if (items.contains(parent)) {
                    removals.add(item);
                    // Stops at the first selected ancestor so an item is recorded once even if
                    // several of its ancestors are selected.
                    break;
                }
                parent = parent.getParent();
            }
        }
        items.removeAll(removals);
        
        //gather parents of items to remove and set the items for removal
        Set parents = new HashSet();
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            CatalogItem item = (CatalogItem) iter.next();
            parents.add(item.getParent());
            handler.onSelect(item);
        }
        // Runs only after every item has been passed to onSelect.
        for (Iterator iter = parents.iterator(); iter.hasNext();) {
            AbstractQuestionBlock element = (AbstractQuestionBlock) iter.next();
            element.removePageBreaks();
        }
    }
    
    //Implement ValueEditor
    
    /**
     * Liefert den Men&uuml;namen.
     */
    @Override
    public String getDisplayName() {
        // Display name and menu name come from the same message key.
        return getMenuName();
    }
    
    public String getMenuName() {
        return Messages.getMessage("deleteqbes.menuname");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return Messages.getMessage("deleteqbes.name");
    }
    
    /**
     * Liefert eine Meldung, falls die selektierten Elemente nicht gel&ouml;scht werden k&ouml;nnen.<br>
     * Ist mindestens einem Element ein Katalogcode zugeordnet, besteht die Meldung aus diesen Codes.
     *
     * @param selectedValue die Auswahl, die der Anwender gemacht hat
     * @return die Meldung oder null, wenn gel&ouml;scht werden kann
     */
    public String getDeleteMessage(Collection selectedValue) {
        // A null selection yields the cannot-be-deleted message instead of an exception.
        if (selectedValue == null) {
            String msgText = Messages.getMessage("deleteqbes.er.elementcannotbedeleted");
            return msgText;
        }
        // An empty selection gets its own no-element-selected message.
        if (selectedValue.size() < 1) {
            String msgText = Messages.getMessage("generic.er.noelementselected");
            return msgText;
        }
        
        // The contains check keeps the first-seen order and drops repeated codes. For example,
        // items with codes A, null, A and B give the text A, line break, B, line break, all
        // wrapped in html tags.
        Vector disallowedElements = new Vector();
        for (Iterator iter = selectedValue.iterator(); iter.hasNext();) {
            CatalogItem element = (CatalogItem) iter.next();
            String catalogCode = element.getCatalogCode();
            if ((catalogCode != null) && !disallowedElements.contains(catalogCode)) {
                disallowedElements.add(catalogCode);
            }
        }
        if (!disallowedElements.isEmpty()) {
            StringBuffer buffer = new StringBuffer("<html>");
            for (final Iterator iterator = disallowedElements.iterator(); iterator.hasNext();) {
                String catalogCode = (String) iterator.next();
                // Each code is passed through Stuff.wrapText with the arguments 80 and false
                // before being appended.
                String formatCode = Stuff.wrapText(catalogCode, 80, false);
                buffer.append(formatCode);
                buffer.append("<br/>");
            }
            buffer.append("</html>");
            return buffer.toString();
        }
        return null;
    }
    
    @Override
    public String format(Object value) {
        // Casts the value to Collection, so any other type raises ClassCastException.
        return getDeleteMessage((Collection) value);
    }
    
    //Implement ValueEditor
    @Override
    public final void setValue(Object value) {
        // Setting a value runs the full confirm-and-delete sequence of deleteElements.
        deleteElements((Collection) value);
    }
}
