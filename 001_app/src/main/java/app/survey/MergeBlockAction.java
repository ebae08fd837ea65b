/*
 * Groups selected catalog items into a new question block inside their shared parent. As a
 * ValueEditor, format runs validateMerge and returns its message, which is null when the merge is
 * allowed, and setValue runs mergeIntoBlock. mergeIntoBlock relies on validateMerge's checks,
 * because it takes the parent and position from the first item only.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MergeBlockAction extends ValueEditor {
    static {
        Logger.getLogger(MergeBlockAction.class);
    }

    private TreeDetailView editor;

    public MergeBlockAction(TreeDetailView editor) {
        this.editor = editor;
    }

    /**
     * Inserts an empty block at the first item's index in its parent, moves all items into it
     * using the editor's priority, and then selects the new block. An empty collection makes
     * it.next() throw NoSuchElementException.
     */
    public final void mergeIntoBlock(Collection items) {
        Iterator it = items.iterator();
        CatalogItem current = (CatalogItem) it.next();
        AbstractQuestionBlock parent = current.getParent();
        int offset = parent.indexOfElement(current);
        QuestionBlock newBlock = new QuestionBlock(null, null, false, false, IterationMode.VERANSTALTUNG);
        parent.insertAt(newBlock, offset, this.editor.getPriority());
        parent.moveElements(newBlock, items, this.editor.getPriority());
        this.editor.select(newBlock, parent, true);
    }

    @Override
    public final String getDisplayName() {
        return "Zusammenfassen";
    }

    @Override
    public final String getName() {
        return "Elemente zu Frageblock zusammenfassen";
    }

    /**
     * Checks in this order: null, empty, a disabled parent (which returns the parent's catalog
     * name), each item modifiable and under the same parent, and finally canMoveAll. The first
     * failing check's message is returned, and null means the merge may proceed.
     */
    public final String validateMerge(Collection items) {
        if (items == null) {
            return "Objekt kann nicht zu einem Frageblock zusammengefasst werden.";
        }
        if (items.isEmpty()) {
            return "Kein Element gewählt";
        }
        List list = new ArrayList(items);
        CatalogItem item = (CatalogItem) list.get(0);
        AbstractQuestionBlock parent = item.getParent();
        if (!parent.isEnabled()) {
            return parent.getCatalogName();
        }
        for (Object o : list) {
            item = (CatalogItem) o;
            if (!item.isModifiable()) {
                return "Kein echtes Element.";
            }
            if (!item.getParent().equals(parent)) {
                return "Alle Elemente müssen dieselbe Tiefe haben.";
            }
        }

        if (!parent.canMoveAll(list, this.editor.getPriority())) {
            return "Die Elemente müssen aufeinander folgend sein.";
        }
        return null;
    }

    @Override
    public final String format(Object object) {
        return this.validateMerge((Collection) object);
    }

    @Override
    public final void setValue(Object object) {
        this.mergeIntoBlock((Collection) object);
    }
}
