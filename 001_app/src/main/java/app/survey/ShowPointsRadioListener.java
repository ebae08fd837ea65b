/*
 * Enables the points check box only while the yes button is the group's selected button; any other
 * choice disables it.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ShowPointsRadioListener implements ChangeListener {
    private ResultAnnouncementPanel owner;

    ShowPointsRadioListener( ResultAnnouncementPanel panel ) {
        this.owner = panel;
    }

    @Override
    public final void stateChanged( ChangeEvent event ) {
        this.owner.pointsCheckBox.setEnabled( this.owner.radioGroup.getSelection().equals( this.owner.yesButton.getModel() ) );
    }
}
