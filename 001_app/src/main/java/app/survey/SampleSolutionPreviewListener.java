package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SampleSolutionPreviewListener implements ActionListener
{
    private ExamView view;

    /**
     * Erzeugt ein neues Objekt vom Typ SampleSolutionPreviewListener.
     * 
     * @param view
     */
    SampleSolutionPreviewListener(ExamView view)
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
        // The event itself is ignored; each click runs sampleSolutionDisplay through ActionRunner.
        ActionRunner.execute(view.sampleSolutionDisplay);
    }
}
