/*
 * Wraps an ItemListPanel as an observing component of a perspective and rebinds its observers when
 * catalog content changes. handle rebinds unconditionally, while the three assign variants rebind
 * only when matchesFlags accepts the affected item or block and indices for this panel's flags.
 * The public constructor builds the list through a ListPanelFactory over the detail view and uses
 * flags 16. getItems returns the controller's current selection.
 */
package app.survey;

import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class PermutationsPanel extends ObservingComponent {
    private ItemListPanel controller;
    private final int flags;

    static {
        Logger.getLogger(PermutationsPanel.class);
    }

    public PermutationsPanel(AbstractPerspective perspective, TreeDetailView detailView) {
        this(perspective, new ListPanelFactory(detailView), 16);
    }

    PermutationsPanel(AbstractPerspective perspective, ItemListPanel controller, int flags) {
        super(perspective);
        this.controller = controller;
        this.flags = flags;
    }

    @Override
    protected final ItemListPanel getController() {
        return this.controller;
    }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final JComponent createComponent() {
        return this.controller.getComponent();
    }

    @Override
    public final void handle(CatalogItem item, AbstractQuestionBlock block) {
        this.rebindObservers();
    }

    @Override
    public final void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, CatalogItem item, Integer index, Integer... indices) {
        if (this.matchesFlags(item, index, indices)) {
            this.rebindObservers();
        }

    }

    @Override
    public final void assign(AbstractQuestionBlock block, CatalogItem item, Integer index, Integer... indices) {
        if (this.matchesFlags(item, index, indices)) {
            this.rebindObservers();
        }

    }

    @Override
    public final void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, Integer index, Integer... indices) {
        // This variant has no item, so the source block is what gets checked against the flags.
        if (this.matchesFlags(source, index, indices)) {
            this.rebindObservers();
        }

    }

    public final List getItems() {
        return this.controller.getSelected();
    }
}
