/*
 * Combo box model listing global evaluations, with the empty evaluation optionally inserted first.
 * The list is rebuilt from getItems on reload: at construction when either flag is set, on every
 * globalEvaluationsChanged notification, and when setOnlyActive changes the filter.
 */
package app.survey;

import java.util.Collection;
import java.util.Vector;

/** Combo box of global evaluations, optionally headed by the empty evaluation. */
public final class OptionalItemListModel extends SizedComboBox {
    private boolean includeEmpty;
    private boolean onlyActive;

    public OptionalItemListModel(ChangeNotifier owner, boolean onlyActive) {
        this(owner, true, onlyActive);
    }

    public OptionalItemListModel(ChangeNotifier owner, boolean includeEmpty, boolean onlyActive) {
        super(owner);
        this.includeEmpty = includeEmpty;
        this.onlyActive = onlyActive;
        // With both flags false, the list stays unloaded until a change notification or
        // setOnlyActive(true) triggers a reload.
        if (includeEmpty || onlyActive) {
            reload();
        }
    }

    @Override
    public final void globalEvaluationsChanged() {
        reload();
    }

    @Override
    protected final Collection getItems() {
        Vector result = GlobalEvaluation.listEvaluations(onlyActive);
        if (includeEmpty) {
            // Index 0 puts the empty evaluation ahead of the loaded ones.
            result.add(0, GlobalEvaluation.nullEvaluation);
        }

        return result;
    }

    /** Falls back to the empty evaluation or the first item if nothing is selected. */
    @Override
    public final GlobalEvaluation getSelectedValue() {
        GlobalEvaluation selectedValue = (GlobalEvaluation) super.getSelectedValue();
        // With nothing selected, the empty evaluation is returned when it is included, otherwise
        // the first item, and null only when the list is empty.
        if (selectedValue == null) {
            if (includeEmpty) {
                return GlobalEvaluation.nullEvaluation;
            } else if (getItemCount() > 0) {
                return (GlobalEvaluation) getItemAt(0);
            }
       }

       return selectedValue;
    }

    public final void setOnlyActive(boolean value) {
        // Setting the current value again skips the reload.
        if (value == onlyActive) {
            return;
        }

        onlyActive = value;
        reload();
    }
}
