/*
 * Deferred task that deletes one directory through Stuff.deleteDirectory when execute runs. The
 * StartResultAction passed to the constructor is not kept.
 */
package app.survey;

import de.talvano.common.Stuff;

final class DeleteDirectoryAction implements Task {
	private String directory;
	
	DeleteDirectoryAction(final StartResultAction startResultAction, final String directory) {
		this.directory = directory;
	}

	@Override
	public final void execute() {
		Stuff.deleteDirectory(directory);
	}
}
