/*
 * Horizontal status bar showing the open evaluation and its status. When expert mode is active,
 * the current user's e-mail is also shown in front. The boxes are laid out once in the
 * constructor. `onUpdate` fills the evaluation and status fields from the currently open
 * evaluation.
 */
package app.survey;

import javax.swing.Box;
import javax.swing.JComponent;

public final class UserInfoPanel extends AbstractTab {
    private Box infoBox = Box.createHorizontalBox();
    /**
     * The user's e-mail is read once, when the panel is created; later changes of user do not
     * update this field.
     */
    private InfoPanel userField = new InfoPanel( "Benutzer", MainFrame.getUser().getEmail() );
    private InfoPanel evaluationField = new InfoPanel( "Evaluation", "" );
    private InfoPanel statusField = new InfoPanel( "Status", "" );

    public UserInfoPanel() {
        // Expert mode is checked only at construction, so switching modes later does not add or
        // remove the user field.
        if( MainFrame.isExpertModeActive() ) {
            this.infoBox.add( this.userField );
            this.infoBox.add( Box.createHorizontalStrut( 15 ) );
        }

        this.infoBox.add( this.evaluationField );
        this.infoBox.add( Box.createHorizontalStrut( 15 ) );
        this.infoBox.add( this.statusField );
        this.infoBox.add( Box.createHorizontalStrut( 15 ) );
        // This refresh fills the fields right away, so an evaluation must already be open when the
        // panel is created.
        this.refresh();
    }

    @Override
    public final JComponent createComponent() {
        return this.infoBox;
    }

    @Override
    public final void onUpdate() {
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        this.evaluationField.setText( evaluation.formatLabel( false ) );
        String status = evaluation.getStatus().getLabel();
        // The status label gets a portal suffix. For example, a status labelled "Offen" becomes
        // "Offen (im Portal)" when the online status is `ONLINE`, and "Offen (nicht im Portal)"
        // for any other online status.
        if( evaluation.getOnlineStatus() == OnlineStatus.ONLINE ) {
            status = status + " (im Portal)";
        } else {
            status = status + " (nicht im Portal)";
        }

        this.statusField.setText( status );
    }
}
