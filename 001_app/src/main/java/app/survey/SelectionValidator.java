/*
 * Reports whether the catalog panel's selection is blocked and, as a side effect, stores that flag
 * on the panel and toggles its actions.
 */
package app.survey;

final class SelectionValidator implements Availability
{
    private QuestionCatalogPanel owner;

    SelectionValidator(QuestionCatalogPanel o)
    {
        owner = o;
    }

    @Override
    public final boolean isAvailable()
    {
        // While refresh is disabled, this returns false and leaves the panel's flag and actions
        // untouched.
        if (!owner.refreshEnabled)
            return false;
        final TreeDetailView tree = owner.owner.getActiveView();
        if (tree == null)
            owner.selectionBlocked = false;
        else
        {
            final String selectionName = tree.getCurrentName();
            // Any non-null current name in the active view blocks the selection and is shown as a
            // status tooltip.
            owner.selectionBlocked = selectionName != null;
            if (owner.selectionBlocked)
                MessageHub.dispatch(new StatusLineMessage(
                    MessageType.TOOLTIP, selectionName));
        }
        owner.setActionsEnabled(!owner.selectionBlocked);
        return owner.selectionBlocked;
    }
}
