/*
 * Loop that, while running is set, renews the lock on the current Fach and watches for announced
 * server shutdowns, then sleeps one minute per pass. A failed lock submits an ExitProgramTask with
 * a reason-specific message. Shutdowns are tracked by comparing the current announcement with
 * lastShutdown. A vanished announcement yields a revocation dialog and clears the state. An active
 * one yields HTML warnings at chosen remaining-minute marks and an exit task at zero. run ends at
 * once unless start was called first.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ShutdownWatcher implements Runnable {

	private static final Logger logger = Logger.getLogger(ShutdownWatcher.class);
	/**
	 * Loop condition for run; set by start and not cleared in this class.
	 */
	private boolean running;
	/**
	 * The announcement last seen or last warned about, or null. It is used to detect a revocation
	 * and to space repeated warnings.
	 */
	private ServerShutdown lastShutdown = null;

	public ShutdownWatcher() {
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			try {
				// The lock is renewed on every pass. After a failure the loop continues, so the
				// shutdown check below still runs.
				LockManager.getInstance().lockCurrentFach();
			} catch (ReasonException e) {
				if (e.reason == LockFailureReason.LOCKED_BY_OTHER_USER) {
					// The exception's code is looked up as a user id, to name who holds the Fach
					// now.
					User user = User.findById(e.code); 
					String message = MessageFormat.format(
							"Ein anderer Benutzer ({0}) benutzt inzwischen das Fach {1}.\n" +
							"Die Applikation wird beendet.", user.getShortInfo(),
							MainFrame.requireOpenFach().getDisplayName());
					
					ActionRunner.submit(new ExitProgramTask(
							"Fach nicht mehr verfügbar", message));
				} 
				// Each reason has its own message. A reason outside these three submits nothing
				// and the loop goes on.
				if (e.reason == LockFailureReason.SQLEXCEPTION) {
					String message = MessageFormat.format("Das Fach {0} konnte aus technischen Gründen nicht erneut für Sie reserviert werden.\n" +
					"Die Applikation wird beendet.", MainFrame.requireOpenFach().getDisplayName());
					logger.error("SQLException while locking DB: ", e.sqlException);
					ActionRunner.submit(new ExitProgramTask(
							"Fach nicht mehr verfügbar", message));					
				}
				if (e.reason == LockFailureReason.UNKNOWN_REASON) {
					String message = MessageFormat.format("Das Fach {0} konnte nicht erneut für Sie reserviert werden.\n" +
						"Die Applikation wird beendet.", MainFrame.requireOpenFach().getDisplayName());
					ActionRunner.submit(new ExitProgramTask(
							"Fach nicht mehr verfügbar", message));
				}
			}
			
			// the shutdown currently announced, if any
			ServerShutdown current = ServerShutdown.getCurrent();

			logger.debug("Current: " + current);
			// Both announcements are logged on every pass.
			logger.debug("LastShutdown: " + lastShutdown);
			
			/*
			 * nothing is announced and nothing has to be revoked,
			 * so there is nothing to do
			 */
			if (current == null && lastShutdown == null) {
				
			} else {
				
				/*
				 * two cases can follow here:
				 * 1.) The shutdown has been canceled
				 * 2.) The shutdown is still present and has to be handled
				 */
				if (current == null) {
					// Revocation: an announcement was seen earlier but none is current. The dialog
					// shows the old announcement's data.
					Date start = lastShutdown.getStart();
					Date end = lastShutdown.getEnd();
					String reason = lastShutdown.getReason();
					String contact = lastShutdown.getContact();
					// Pattern for year-month-day, followed by hours and minutes on a 24-hour
					// clock.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
		
					StringBuffer message = new StringBuffer("<html>");
					
					message.append("<h2>Widerruf</h2>");
					message.append("<p>Das Ihnen angekündigte Herunterfahren des ZensusServers ");
					message.append("wurde widerrufen.</p>");
					message.append("<p>Sie können Ihre Arbeit also ungehindert fortsetzen.</p>");
					message.append("<p>Der Widerruf bezieht sich auf folgende Ankündigung:</p>");
					
					message.append("<table>");
					message.append("<tr bgcolor=\"gray\" fgcolor=\"white\">");
					message.append("<td>Nicht mehr verfügbar ab:</td>");
					message.append("<td>");
					message.append(formatter.format(start));
					message.append("</td>");
					message.append("</tr>");

					message.append("<tr bgcolor=\"white\" valign=\"top\">");
					message.append("<td>Grund:</td>");
					message.append("<td>");
					// support linebreaks also in HTML output
					message.append(reason.replaceAll("\n", "<br/>"));
					message.append("</td>");
					message.append("</tr>");

					message.append("<tr bgcolor=\"gray\" fgcolor=\"white\">");
					message.append("<td>Vor. wieder verfügbar ab:</td>");
					message.append("<td>");
					// A missing end time is shown as "n/a".
					if (end != null) {
						message.append(formatter.format(end));
					} else {
						message.append("n/a");
					}
					message.append("</td>");
					message.append("</tr>");

					message.append("<tr bgcolor=\"white\">");
					message.append("<td>Kontakt für Fragen:</td>");
					message.append("<td>");
					message.append(contact);
					message.append("</td>");
					message.append("</tr>");
					message.append("</table>");
					message.append("</html>");
							
					// inform the user about the revocation
					UiFactory.openDialog("Widerruf", message.toString(), false,
							MainFrame.getMainWindow(), null);

					// the shutdown has not been performed and is revoked, so
					// the function can reset itself 
					lastShutdown = null;

				} else {
					logger.debug("Minutes until shutdown: " + current.getRemainingMinutes());
					
					/*
					 * firstly let us determine the cases in which this method has
					 * to show a warning
					 */
					// firstly: we have a firstWarning if we are now in the last hour and
					// if the shutdown differs from the last one seen
					boolean firstWarning = current.getRemainingMinutes() <= 60;
					// On first sighting lastShutdown is still null, so a shutdown at most 60
					// minutes away warns at once. A different announcement at most 60 minutes away
					// also warns.
					boolean showFirstWarning = firstWarning 
						&& (lastShutdown == null || !current.equals(lastShutdown));
					// Only filled when empty. A changed announcement replaces the old one only
					// when a warning is shown below.
					if (lastShutdown == null) {
						lastShutdown = current;
					}
					logger.debug("showFirstWarning: " + showFirstWarning);
					
					// at 30 and 25 minutes, in the last three minutes, or once
					// at least five minutes have passed since the last warning
					boolean timeLeft = 
						current.getRemainingMinutes() <= 30 && 
						(current.getRemainingMinutes() % 5) == 0 && 
						current.getRemainingMinutes() >= 25 || 
						(current.getRemainingMinutes() <= 3);
					// The timeLeft expression reads as (30 or 25 minutes) or at most 3, since &&
					// binds tighter than ||. For example, 28 remaining minutes give false and 2
					// give true. Otherwise the gap rule applies: if the stored announcement
					// reported 45 and the current one reports 40, the difference of 5 triggers a
					// warning.
					boolean showWarning = timeLeft 
						|| lastShutdown.getRemainingMinutes() - 
						current.getRemainingMinutes() >= 5;
					logger.debug("showWarning: " + showWarning);
					

					/*
					 * now let us fetch the warning box and show it
					 */
					if (showFirstWarning || showWarning) {
						Date start = current.getStart();
						Date end = current.getEnd();
						String reason = current.getReason();
						String contact = current.getContact();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm");

						StringBuffer message = new StringBuffer("<html>");
						message.append("<h2>Achtung</h2>");
						// The header text has three levels: exit now at 0, a countdown within
						// three minutes, and an earlier notice that more reminders follow.
						if (current.getRemainingMinutes() == 0) {
							message.append("<h3>Dieses Programm wird jetzt ");
							message.append("automatisch beendet, da der ");
							message.append("ZensusServer heruntergefahren wird.</h3>");
						} else if (current.getRemainingMinutes() <= 3) {
							message.append("<h3>Dieses Programm beendet sich in ");
							message.append(current.getRemainingMinutes());

							message.append(" Minuten automatisch, da dann der ");
							message.append("ZensusServer heruntergefahren wird!</h3>");
							message.append("<p>Bitte kommen Sie dem zuvor, ");
							message.append("indem Sie ihre Arbeit rechtzeitig beenden.</p>");

						} else {
							message.append("<h4>Der ZensusServer wird in ");
							message.append(current.getRemainingMinutes());
							message.append(" Minuten heruntergefahren.</h4>");

							message.append("<p>Dies bedeutet für Sie, dass Sie ");
							message.append("ihre Arbeit bis zu diesem Zeitpunkt ");
							message.append("beendet haben müssen.</p>");
							message.append("<p>Sie werden aber noch mehrmals an ");
							message.append("diesen Umstand erinnert.</p>");
						}

						message.append("<p>Weitere Informationen:</p>");
						message.append("<table>");
						message.append("<tr bgcolor=\"gray\" fgcolor=\"white\">");
						message.append("<td>Nicht mehr verfügbar ab:</td>");
						message.append("<td>");
						message.append(formatter.format(start));
						message.append("</td>");
						message.append("</tr>");

						message.append("<tr bgcolor=\"white\" valign=\"top\">");
						message.append("<td>Grund:</td>");
						message.append("<td>");
						// support linebreaks also in HTML output
						message.append(reason.replaceAll("\n", "<br>"));
						message.append("</td>");
						message.append("</tr>");

						message.append("<tr bgcolor=\"gray\" fgcolor=\"white\">");
						message.append("<td>Vor. wieder verfügbar ab:</td>");
						message.append("<td>");
						if (end != null) {
							message.append(formatter.format(end));
						} else {
							message.append("n/a");
						}
						message.append("</td>");
						message.append("</tr>");

						message.append("<tr bgcolor=\"white\">");
						message.append("<td>Kontakt für Fragen:</td>");
						message.append("<td>");
						message.append(contact);
						message.append("</td>");
						message.append("</tr>");
						message.append("</table>");
						message.append("</html>");

						// At zero the program is closed through an ExitProgramTask instead of
						// showing a dialog.
						if (current.getRemainingMinutes() == 0) {
							ActionRunner.submit(new ExitProgramTask("Programm wird geschlossen.", message.toString()));
						} else {
							UiFactory.openDialog("ZensusServer wird in " +
								current.getRemainingMinutes() + " Minuten heruntergefahren.", message.toString(), false,
								MainFrame.getMainWindow(), null);
						}
						// Storing the announcement just shown restarts the five-minute gap
						// measured from it.
						lastShutdown = current;
					}
				}
			}
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop goes on to the next pass.
				logger.error("InterruptedException: ", e);
			}
		}
	}

	/**
	 * Only arms the loop; the caller still has to run this Runnable, and the server argument is
	 * not read here.
	 */
	public final void start(boolean server) {
		running = true;
	}
}
