package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExamOptionsListener implements ActionListener
{
    private ExamView view;

    /**
     * Erzeugt ein neues Objekt vom Typ ExamOptionsListener.
     *
     * @param view
     */
    ExamOptionsListener(ExamView view)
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
        // getIcon(true) is called and its result discarded before sectionHelper is run through
        // ActionRunner.
        view.setSelectedState(true);
        ActionRunner.execute(view.sectionHelper);
    }
}
