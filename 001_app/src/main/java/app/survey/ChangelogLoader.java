package app.survey;

import de.talvano.common.Stuff;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * Loads the list of changes of the offered build from the update server. It lies beside the
 * update archive, named like it with ".txt" instead of the suffix and ".zip". The shown listener
 * runs when the text is loaded; a failure goes to the error listener instead.
 */
final class ChangelogLoader extends ProgressTask {

	private OnlineUpdateDialog owner;

	private Vector lines;

	StringConsumer errorListener;

	ChangelogLoader(OnlineUpdateDialog owner) {
		this.owner = owner;
	}

	final void setShownListener(Task listener) {
		setCancelHandler(listener);
	}

	/** The loaded lines, or null when nothing has been loaded. */
	final Vector getChangelog() {
		return lines;
	}

	@Override
	public final void execute() {
		lines = null;
		String location = owner.baseName + owner.buildNumber + ".txt";
		try {
			lines = Stuff.readLines(new URL(location));
		} catch (IOException e) {
			if (errorListener != null) {
				errorListener.accept(Messages.getMessage("checkupdatedia.er.network.error"));
			}
			// Without the text there is nothing to show.
			setCancelHandler(null);
		}
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("checkupdatedia.bt.whats.new");
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
