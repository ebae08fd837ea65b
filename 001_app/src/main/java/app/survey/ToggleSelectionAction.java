/*
 * Action that flips the owner panel's ignore-page toggle button; it changes nothing while that
 * button is disabled.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleSelectionAction extends AbstractAction
{
    private RecognitionReviewPanel owner;

    ToggleSelectionAction(RecognitionReviewPanel panel)
    {
        super();
        owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if(owner.ignorePageButton.isEnabled())
            owner.ignorePageButton.setSelected(!owner.ignorePageButton.isSelected());
    }
}
