package app.survey;

import de.talvano.common.Stuff;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Asks the configured update servers in turn for a build-number file and stops at the first one
 * whose first line parses as an integer. It waits three seconds first, at 15 percent progress.
 * Callers read the result afterwards through getRemoteBuild, isUpToDate, getErrorMessage and
 * getServer. getServer returns the last server tried, and if every server fails isUpToDate stays
 * true because remoteBuild stays 0.
 */
public class UpdateCheckTask extends ProgressTask {
	private static final Logger log = Logger.getLogger(UpdateCheckTask.class);
	private String[] servers;
	private String currentBuild;
	private String errorMessage;
	private int remoteBuild;
	private String currentServer;
	private boolean upToDate = true;

	public UpdateCheckTask(String[] servers, String currentBuild) {
		this.servers = servers;
		this.currentBuild = currentBuild;
	}

	@Override
	public final void execute() {
		boolean done;

		errorMessage = null;
		// the menu item runs this task again: each check starts from no answer
		upToDate = true;
		remoteBuild = 0;
		setProgressPercent(15, getActionName(), Messages.getMessage("checkupdatedia.in.searching.update.service"));

		try {
			Thread.sleep(3000);
		} catch (InterruptedException ex) {
		}

		// Cancellation is checked only once, after the pause, and not inside the server loop.
		checkAbortedWith(Messages.getMessage("checkupdatedia.in.use.canceled"));

		done = false;

		for (int i = 0; !done && (i < servers.length); i++) {
			// Each server attempt gets an equal share of the remaining 85 percent. With 2 servers,
			// 85*1/2.0 = 42.5 truncates to 42, giving 57, and the second gives 100.
			int progress = 15 + (int) (85 * (i + 1) / (double) servers.length);
			String buildNoFileUrl = null;
			try {
				URL url;
				Vector builds;

				currentServer = servers[i];
				// The server string is used as a prefix with no separator added. Server "S" and
				// build "12" give "Scurrentbuildno_12", and an empty or null build gives
				// "Scurrentbuildno".
				buildNoFileUrl = currentServer + "currentbuildno";
				if (currentBuild != null && currentBuild.length() > 0) {
					buildNoFileUrl = buildNoFileUrl + "_" + currentBuild;
				}
				url = new URL(buildNoFileUrl);
				builds = Stuff.readLines(url);
				// Only the first line is read. An empty file is parsed as "" and so fails as an
				// invalid number, like any non-numeric text.
				remoteBuild = Integer.parseInt(builds.isEmpty() ? "" : (String) builds.firstElement());
				done = true;
				setProgressPercent(progress, getActionName(), Messages.getMessage("checkupdatedia.checking.version"));
			} catch (NumberFormatException ex) {
				log.error(
					"Invalid date in currentbuildno file:" + ex.getMessage());
				errorMessage = Messages.getMessage("checkupdatedia.er.invalid.number", new Object[]{buildNoFileUrl});
				done = false;
			} catch (MalformedURLException ex) {
				log.error("Invalid update location URL:" + ex.getMessage());
				errorMessage = Messages.getMessage("checkupdatedia.er.invalid.url", new Object[]{buildNoFileUrl});
				done = false;
			} catch (IOException ex) {
				log.error("Error on reading buildno file:" + ex.getMessage());
				errorMessage = Messages.getMessage("checkupdatedia.er.network.error");
				done = false;
			}

			// Runs after each attempt, including failed ones. Within one check upToDate can only
			// turn false, never back.
			if (remoteBuild > 480) {
				upToDate = false;
			}
		}
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("checkupdatedia.ti");
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	public final String getServer() {
		return currentServer;
	}

	public final int getRemoteBuild() {
		return remoteBuild;
	}

	@Override
	public final boolean isRunnable() {
		return true;
	}

	public final boolean isUpToDate() {
		return upToDate;
	}
}
