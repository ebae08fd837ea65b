package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Duplicates the selected elements of a catalog tree after asking for confirmation. Each copy is
 * added to the original's parent block and named from "Kopie von {0}".
 */
public class DuplicateElementsAction extends ValueEditor {

    private TreeDetailView handler;

    public DuplicateElementsAction(TreeDetailView handler) {
        this.handler = handler;
    }

    /**
     * Returns the first reason the selection cannot be duplicated, or null when every selected
     * element can be.
     */
    public static String buildLabel(Collection items) {
        if (items == null || items.size() < 1) {
            return Messages.getMessage("generic.er.noelementselected");
        }
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            CatalogItem item = (CatalogItem) iter.next();
            // Elements taken over from a catalog with a code keep their original only.
            String catalogCode = item.getCatalogCode();
            if (catalogCode != null) {
                return catalogCode;
            }
            if (item.getParent() == null) {
                return Messages.getMessage("deleteqbes.er.elementcannotbedeleted");
            }
        }
        return null;
    }

    public final void duplicateElements(Collection items) {
        String message;
        if (items.size() > 1) {
            message = "Wollen Sie die gewählten Elemente wirklich duplizieren?";
        } else {
            message = "Wollen Sie das gewählte Element wirklich duplizieren?";
        }
        if (!UiFactory.confirm("Wirklich duplizieren?", message)) {
            return;
        }
        // Copied first, so the new elements do not show up in the iteration.
        List originals = new ArrayList(items);
        for (Iterator iter = originals.iterator(); iter.hasNext();) {
            CatalogItem item = (CatalogItem) iter.next();
            AbstractQuestionBlock parent = item.getParent();
            parent.addChild(item.createChild("Kopie von {0}", parent));
        }
    }

    @Override
    public String getName() {
        return "Duplizieren";
    }

    @Override
    public String format(Object value) {
        return buildLabel((Collection) value);
    }

    @Override
    public final void setValue(Object value) {
        duplicateElements((Collection) value);
    }
}
