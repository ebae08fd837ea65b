package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class BackupManager {

	/**
	 * The automatic backup thread.
	 */
	private static AutoSaveThread backupThread;
	public static final String unnamedFileName = Messages.get("backup.unnamed.file", new Object[0]);

	/**
	 * Starts the automatic saving.
	 * 
	 * @param importer
	 *            the module to save
	 * @param interval
	 *            the save interval
	 */
	public static void start(ProgressTask importer, int interval) {
		backupThread = new AutoSaveThread(importer, interval);
		backupThread.setRunning(true); // enable auto save upon start
		backupThread.start();
	}

	/**
	 * Returns the backup file only if it exists and the user agrees to open it. Otherwise it
	 * returns null. The modal dialog blocks until the user answers.
	 */
	public static File resolveBackupFile(File sourceFile, String saveType) {
		File backupFile;
		String extension = "bak";
		// A saved source gets a sibling "<name>.bak". An unsaved one gets a file in the props
		// directory, named from the unnamed label and the save type.
		if (sourceFile != null) {
			File parentDir = sourceFile.getParentFile();
			backupFile = new File(parentDir, sourceFile.getName() + "." + extension);
		} else {
			File parentDir = SystemPaths.getPropsDir();
			backupFile = new File(parentDir, unnamedFileName + "." + saveType + "." + extension);

		}

		if (backupFile.exists()) {
			// if the backup file already exists, ask to open it instead of the original one
			String title = Messages.get("backup.ti.open.backup", new Object[0]);
			String sizeStr = Stuff.formatFileSize(backupFile.length());
			String timeStr = Stuff.formatDate(new Date(backupFile.lastModified()));
			String mess = Messages.get("bakckup.qu.open.backup", backupFile.getName(), sizeStr, timeStr);
			boolean openBackup = JOptionPane.showConfirmDialog(FrameHolder.getFrame(), new JLabel(mess), title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			if (openBackup) {
				return backupFile;
			}
		}
		return null;
	}

	public static void stop() {
		backupThread.interrupt();
	}

	public static void suspend() {
		if(backupThread.isPaused()) {
			// already sleeping
			return;
		}
		
		backupThread.setPaused(true);
		MessageHub.showStatus(Messages.get("backup.in.suspended", new Object[0]));
		
	}

	public static void resume() {
		if(!backupThread.isPaused()) {
			// not sleeping
			return;
		}

		// An interval under one minute (0 switches autosave off) would save without pause.
		if(backupThread.getIntervalMinutes() < 1) {
			return;
		}
		
		backupThread.setPaused(false);
		// notify has to be called while holding the lock's monitor. It wakes the paused thread
		// waiting on that lock.
		synchronized (AutoSaveThread.lock) {
			AutoSaveThread.lock.notify();
		}
		MessageHub.showStatus(Messages.get("backup.in.restarted", new Object[0]));
	}

	public static void cancelBackup() {
		backupThread.saveNow();
	}

	public static void commitBackup() {
		backupThread.setRunning(false);
	}
}
