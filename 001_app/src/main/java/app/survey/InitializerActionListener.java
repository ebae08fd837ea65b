package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InitializerActionListener implements ActionListener
{
    InitializerActionListener(MainFrame2 top) {}

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // On each action, this asks the data model for its temp directory path.
        Initializer.getDataModel().getTempDirPath();
    }

}
