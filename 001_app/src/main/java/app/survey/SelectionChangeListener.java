package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* Fuehrt Aktionen aus, wenn die Auswahl geändert wurde.
*/
final class SelectionChangeListener implements ListSelectionListener
{
    private QuestionCatalogPanel owner;

    SelectionChangeListener(QuestionCatalogPanel o)
    {
        owner = o;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        // While events are disabled, neither the drag state nor the selection is updated.
        if (owner.refreshEnabled == false)
            // events currently disabled
            return;
        // Entferne alle frueheren Drag-and-Drop-Informationen:
        owner.dropState.reset();
        // This runs after the earlier drag-and-drop state has been cleared.
        owner.refreshActions();
        owner.owner.reloadCurrentView();
    }
}
