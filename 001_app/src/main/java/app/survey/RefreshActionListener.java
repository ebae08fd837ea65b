/*
 * Any action event, whatever its source or command, calls finish() on the owning calendar dialog.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

	private CalendarDialog owner;

	RefreshActionListener(CalendarDialog calendarDialog) {
		this.owner = calendarDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.finish();
	}

}
