/*
 * Opens the new-question dialog for the element selected in the tree view, but only when an
 * element is selected and it passes its editability check. A non-null message from checkEditable
 * is shown as an error instead; otherwise the dialog is prepared and then made visible.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValidatedShowListener implements ActionListener
{
    private NewQuestionDialog dialog;
    private TreeDetailView view;

    /**
     * Erzeugt ein neues Objekt vom Typ ValidatedShowListener.
     * 
     * @param view
     * @param dialog
     */
    ValidatedShowListener(TreeDetailView view, NewQuestionDialog dialog)
    {
        this.view = view;
        this.dialog = dialog;
    }

    /**
     * actionPerformed.
     *
     * @param actionevent
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        if(view.getSelectedElement() == null)
            return;
        String s;
        if((s = view.getSelectedElement().checkEditable()) != null)
        {
            UiFactory.showErrorMessage(s);
            return;
        }
        else
        {
            dialog.prepareShow();
            view.getSelectedElement();
            dialog.setVisible(true);
            return;
        }
    }
}
