package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the statistics of the data model when the action is performed.
 */
final class FileDbStatisticsClearListener implements ActionListener {
    FileDbStatisticsClearListener(DocumentWindow owner) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Acts on the global data model from Initializer, not on the window passed to the
        // constructor.
        Initializer.getDataModel().clearStatistics();
    }
}
