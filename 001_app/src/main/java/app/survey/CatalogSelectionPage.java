/*
 * A wizard page that shows a transfer list of catalogues and reports a message while nothing is
 * selected. When asked for its task, it copies the chosen catalogues into the shared evaluation
 * result settings and returns no task.
 */
package app.survey;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public final class CatalogSelectionPage extends TabPanel {

    private TransferPanel catalogList;

    public CatalogSelectionPage() {

    }

    @Override
    public final Component createPanel() {
        // The transfer panel is built once on the first call, and later calls return that same
        // instance.
        if (catalogList == null) {
            catalogList = PanelFactory.buildDefaultPanel();
            catalogList.setPreferredSize(GuiConstants.dialogSize);
        }
        return catalogList;
    }

    @Override
    public final String getTitle() {
        // Precondition: createPanel must have run first, because catalogList is assigned only
        // there.
        List selected = catalogList.getTargetItems();

        // A non-null message is returned only when the target side is empty; any selection yields
        // null.
        if (selected.isEmpty())
            return "Kein Katalog gew\u00e4hlt";
        return null;
    }

    @Override
    public final ProgressTask getTask() {
        ((EvalResultSettings) settings).selectedCatalogs = new ArrayList();
        ((EvalResultSettings) settings).selectedCatalogs.addAll(catalogList.getTargetItems());

        return null;
    }

    @Override
    public final String getName() {
        return "Welche Kataloge sollen ber\u00fccksichtigt werden?";
    }
}
