/*
 * Combo box whose optional first entry is a localized default label built from a given value.
 * getValue maps that entry back to null, so callers see "no selection". Items are either stored
 * with setItems or setItemsFromArray and rendered by selectItem, or passed straight to populate.
 */
package app.survey;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Eine Variante der AutoWidthComboBox, die einen Default-Eintrag anzeigt, wenn
 * keine Auswahl vorliegt.
 */
public class DefaultComboBox extends AutoWidthComboBox {
    
    static {
        Logger.getLogger(DefaultComboBox.class);
    }    
    
    private String defaultItem;
    private List items;

    public DefaultComboBox(ChangeNotifier aFilterDialogHost) {
        super(aFilterDialogHost);
    }

    /**
     * Rebuilds from the list last given to setItems or setItemsFromArray, so one of those must be
     * called first.
     */
    public final void selectItem(Object defaultItem, Object selectValue) {
        populate(items, defaultItem, selectValue);
    }

    public final void populate(List questions, Object defaultItem, Object selectValue) {
        clearItems();
        // The label object is kept in a field because getValue recognizes the default entry by
        // identity.
        if(defaultItem!=null) {
            this.defaultItem = Messages.getMessage("zensuscombodefault.default", new Object[]{defaultItem});
            addItem(this.defaultItem);
        }
        else {
            this.defaultItem = null;
        }
        addItems((Collection) questions, false);
        fitWidth();
        // With no select value, the default entry is selected. If neither a default nor a select
        // value is given, an IllegalArgumentException is raised after the items have already been
        // added.
        if(selectValue==null) {
            if(defaultItem!=null) {
                setSelectedItem(this.defaultItem);
            }
            else {
                throw new IllegalArgumentException("default and selected are null");
            }
        }
        else {
            setSelectedItem(selectValue);
        }
    }
    
    public final Object getValue() {
        final Object item = getSelectedItem();
        // The comparison is by identity, so only the stored label maps to null, not an equal
        // string among the items.
        return item==defaultItem ? null : item;
    }

    public final void setItemsFromArray(Object[] tar) {
        // Arrays.asList returns a fixed-size list backed by the array, so later writes to the
        // array show up in the items.
        items = Arrays.asList(tar);
    }

    public final void setItems(List aItems) {
        items = aItems;
    }
}
