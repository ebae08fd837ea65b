package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteActionListener7 implements ActionListener
{
    private ExamView view;

    /**
     * Erzeugt ein neues Objekt vom Typ ExecuteActionListener7.
     * 
     * @param view
     */
    ExecuteActionListener7(ExamView view)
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
