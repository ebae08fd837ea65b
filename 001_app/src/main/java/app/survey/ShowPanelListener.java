package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPanelListener implements ActionListener
{
    private ExamView view;

    /**
     * Erzeugt ein neues Objekt vom Typ ShowPanelListener.
     *
     * @param view
     */
    ShowPanelListener(ExamView view)
    {
        this.view = view;
    }

    /**
     * actionPerformed.
     *
     * @param actionevent
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        // This only ever shows blockStore and never hides it, so repeated clicks keep it visible.
        view.blockStore.setVisible(true);
    }
}
