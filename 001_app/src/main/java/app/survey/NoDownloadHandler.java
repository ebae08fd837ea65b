/*
 * On close notification, shows an information dialog with localized title and text, then exits the
 * application with status 0.
 */
package app.survey;

import javax.swing.JOptionPane;

public final class NoDownloadHandler implements CloseListener {

	@Override
	public final void update() {
		JOptionPane.showMessageDialog( null, Messages.getMessage( "main.in.no.download" ), Messages
				.getMessage( "main.ti.no.download" ), JOptionPane.INFORMATION_MESSAGE );
		MainFrame.exitApplication( 0 );
	}
}
