/*
 * Item listener that keeps the target check box enabled exactly while the source check box is
 * selected; the panel argument is not kept.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ChartCheckBoxEnabler implements ItemListener {
    private JCheckBox target;
    private JCheckBox source;

    ChartCheckBoxEnabler( ResultAnnouncementPanel panel, JCheckBox target, JCheckBox source ) {
        this.target = target;
        this.source = source;
    }

    @Override
    public final void itemStateChanged( ItemEvent event ) {
        // Reads the source's current state, not the event, so the target follows the source as it
        // is at the time of the call.
        this.target.setEnabled( this.source.isSelected() );
    }
}
