package app.survey;

import java.io.File;

/**
 * marks all files in the temporary directory, and the
 * directory itself, for deletion on exit.
 */

final class TempFileCleaner implements Task {
	
	private SaveAction owner;

	/**
	 * c'tor.
	 * @param owner
	 */
	TempFileCleaner(SaveAction owner) {
		this.owner = owner;
	}
	
	@Override
	public final void execute() {	
		if ( owner.window.lastFile != null) {
			File[] list = owner.window.lastFile.listFiles();
			for (File f : list) {				
				f.deleteOnExit();
			}
			owner.window.lastFile.deleteOnExit();
		}
	}
}
