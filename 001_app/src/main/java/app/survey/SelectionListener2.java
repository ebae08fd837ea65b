package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionListener2 implements ChangeListener {
    private ResultAnnouncementPanel owner;

    SelectionListener2( ResultAnnouncementPanel panel ) {
        this.owner = panel;
    }

    @Override
    public final void stateChanged( ChangeEvent event ) {
        this.owner.pointsCheckBox.setEnabled( this.owner.radioGroup.getSelection().equals( this.owner.yesButton.getModel() ) );
    }
}
