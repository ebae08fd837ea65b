package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunActionListener implements ActionListener
{
    private HilveSettingsPanel panel;
    
    RunActionListener(HilveSettingsPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Each click submits a new HilveCatalogAction built on the panel.
        ActionRunner.submit(new HilveCatalogAction(panel));
    }
}
