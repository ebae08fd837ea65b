/*
 * Opens every listed download whose name ends in .pdf, but only when the list has no more entries
 * than the user.autoopen.limit preference; a longer list opens nothing at all.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Iterator;

public final class AutoOpenPdfsAction implements Task {

	private Listable downloads;

	public AutoOpenPdfsAction(Listable downloads) {
		this.downloads = downloads;
	}

	@Override
	public final void execute() {
		ArrayList items = downloads.list();
		// parseInt throws NumberFormatException if the preference is missing or not a number.
		// Example: with a limit of 3, a list of three entries is opened and a list of four is
		// skipped.
		int limit = Integer.parseInt(AppPreferences.getProperty("user.autoopen.limit"));
		if (items.size() <= limit) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				String item = (String) iterator.next();
				if (item.endsWith(".pdf")) {
					Stuff.openDocument(item);
				}
			}
		}
	}
}
