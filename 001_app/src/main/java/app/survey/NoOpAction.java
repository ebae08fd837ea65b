/*
 * Action whose constructor and handler both do nothing, so triggering it has no effect.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoOpAction extends AbstractAction
{

    NoOpAction(RecognitionReviewPanel panel)
    {
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
    }
}
