package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DatabaseStatisticsClearListener implements ActionListener
{
    DatabaseStatisticsClearListener(SupervisorMainFrame top) {}

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // On each action, this clears the statistics of the data model.
        Initializer.getDataModel().clearStatistics();
    }

}
