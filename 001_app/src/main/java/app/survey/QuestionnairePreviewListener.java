package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuestionnairePreviewListener implements ActionListener
{
    private ExamView view;

    /**
     * Erzeugt ein neues Objekt vom Typ QuestionnairePreviewListener.
     * 
     * @param view
     */
    QuestionnairePreviewListener(ExamView view)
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
        // The event itself is ignored; each click runs regularDisplay through ActionRunner.
        ActionRunner.execute(view.regularDisplay);
    }
}
