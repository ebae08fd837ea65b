/*
 * Combo box model listing the secretariats of the open subject, with the `NULL_INSTANCE` entry
 * first. A refresh reloads the items through `getItems`.
 */
package app.survey;

import java.util.Collection;
import java.util.Vector;

public final class SelectableListModel extends SizedComboBox {
    @Override
    public final void refresh() {
        this.reload();
    }

    @Override
    public final Collection getItems() {
        // `requireOpenFach` is called each time the items are built, so the list always reflects
        // the subject that is currently open.
        Vector result = Secretariat.listBySubject( MainFrame.requireOpenFach() );
        // Inserting at index 0 places the empty choice ahead of all real secretariats.
        result.insertElementAt( Secretariat.NULL_INSTANCE, 0 );
        return result;
    }
}
