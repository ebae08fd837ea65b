/*
 * Task that, when run, takes the lines held by its ChangelogLoader, escapes each for HTML and
 * shows them one per line in a dialog titled with the "what's new" message.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Iterator;
import java.util.Vector;

/**
 * Shows the loaded list of changes of the new version in a dialog.
 */
final class ChangelogShownListener implements Task {
	private ChangelogLoader loader;

	ChangelogShownListener(ChangelogLoadListener starter, ChangelogLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void execute() {
		Vector lines = loader.getChangelog();
		// Null means the loader holds no text, so no dialog opens.
		if (lines == null) {
			return;
		}
		// Every line ends with <br>, so the lines "a" and "b" give <html>a<br>b<br></html>.
		StringBuffer text = new StringBuffer("<html>");
		for (Iterator i = lines.iterator(); i.hasNext();) {
			text.append(Stuff.escapeHtml((String) i.next())).append("<br>");
		}
		text.append("</html>");
		UiFactory.openDialog(Messages.getMessage("checkupdatedia.bt.whats.new"), text.toString());
	}
}
