/*
 * Read-only table of the courses linked into the open evaluation, with no detail editor and no
 * side views. The model is created on the first getTableModel call from loadLinks. prepareReload
 * refills its rows by calling loadLinks again, so a subclass that overrides loadLinks changes both
 * the first load and every reload.
 */
package app.survey;

import java.util.List;

/**
 * Courses of other evaluations linked into the open evaluation. Subclasses choose which links
 * are listed.
 */
public class LinkedItemsPanel extends TableViewPanel {

    private StandardEventTableModel model;

    /**
     * The linked courses to show; here those whose link is confirmed.
     */
    List loadLinks() {
        return Evaluation.findIdsByLinkedConfirmed(MainFrame.requireOpenEvaluation());
    }

    @Override
    protected final String getTitle() {
        return "Verknüpfte Veranstaltungen";
    }

    @Override
    public String getViewName() {
        return "Verknüpft";
    }

    @Override
    public String getSubtitle() {
        return "Veranstaltungen, die mit dieser Evaluation verknüpft sind";
    }

    @Override
    protected final AbstractModelEditor createDetailProvider() {
        return null;
    }

    @Override
    protected final List getViews() {
        return null;
    }

    @Override
    protected final BaseTableModel getTableModel() {
        if (model == null) {
            model = new StandardEventTableModel(loadLinks());
        }
        return model;
    }

    @Override
    protected final void storeItem(Object obj) {
    }

    @Override
    protected final void loadItem(Object obj) {
    }

    @Override
    protected final DataChangeListener getActionModel() {
        // A new listener is created on each call; it reloads the table when evaluation links or
        // subjects change.
        return new LinkedItemsReloadListener(this);
    }

    @Override
    protected final void prepareReload() {
        // Needs getTableModel to have run first; before that, model is still null.
        model.setRows(loadLinks());
    }
}
