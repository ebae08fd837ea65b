/*
 * Commits the controller's editor on refresh. When the owner holds an item and the detail provider
 * reports no validation error, the item is written back through setValue. Otherwise the error is
 * shown as an info message and nothing is changed.
 */
package app.survey;

final class CommitEditorAction implements EditorChangeListener {
    private BaseDataTab controller;

    CommitEditorAction(BaseDataTab controller, TableViewPanel tableView) {
        this.controller = controller;
    }

    @Override
    public final void refresh() {
        Object item;
        // Nothing happens when the owner has no current item, so no validation is run either.
        if ((item = this.controller.owner.getItem()) != null) {
            TableViewPanel.logger.debug("committing editor");
            String error;
            if ((error = this.controller.owner.createDetailProvider().getValidationError()) != null) {
                MessageHub.reportInfo(Messages.getMessage("tablemenu.in.data.not.changed", new Object[]{error}));
            } else {
                this.controller.setValue(item);
            }

        }
    }
}
