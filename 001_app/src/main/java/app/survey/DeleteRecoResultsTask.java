/*
 * Progress task that empties four scan directories in turn (ready, correction, ignored, uploaded),
 * reporting each through its own consecutive percent band, so the bar runs once from 0 to 99
 * across all of them.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

import org.apache.log4j.Logger;

public class DeleteRecoResultsTask extends ProgressTask {

	private static final Logger logger = Logger.getLogger(DeleteRecoResultsTask.class);

	@Override
	public final void execute() {
		ScanDirectories scanner = MainFrame.requirePaperControl();

		deleteFiles(scanner.getReadyDir(), 0, 30);
		deleteFiles(scanner.getCorrectionDir(), 31, 60);
		deleteFiles(scanner.getIgnoredDir(), 61, 70);
		deleteFiles(scanner.getUploadedDir(), 71, 99);
	}

	/**
	 * A null or missing directory is skipped without any progress report; otherwise each file is
	 * deleted, and a failed delete is logged without stopping the loop, e.g. 10 files in the 0 to
	 * 30 band step through that band.
	 */
	private void deleteFiles(File dir, int startPercent, int endPercent) {

		if (dir == null || !Stuff.isDirectory(dir.getAbsolutePath())) {
			return;
		}

		File[] files = dir.listFiles();
		File singleFile;
		for (int i = 0; i < files.length; i++) {
			reportRangeProgress(i, files.length, startPercent, endPercent, getActionName(), getActionName());
			singleFile = files[i];
			if (!singleFile.delete()) {
				logger.error("Could not delete " + singleFile);
			}
		}
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("reco.ti.delete.recoresults", new Object[0]);
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
