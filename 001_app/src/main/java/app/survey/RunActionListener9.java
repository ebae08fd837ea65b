package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunActionListener9 implements ActionListener
{
    private ExamView view;

    /**
     * Erzeugt ein neues Objekt vom Typ RunActionListener9.
     *
     * @param view
     */
    RunActionListener9(ExamView view)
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
