/*
 * Saves a document window's data in one of three modes. A manual save compresses the data files
 * into the document file and removes its backup. An automatic save compresses them into a backup
 * file and records its path in the preferences. A copy save writes a timestamped copy next to the
 * document. The backupRequested and backupDone flags, set from outside, let a run delete the
 * backup file instead of saving, or delete it before saving. IOExceptions become a
 * ControlledFailureException for automatic saves and an EvaluationException for the others.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class SaveFileTask extends ProgressTask {

  public SaveFileTask(DocumentWindow ownerWindow) {
    this(ownerWindow, false);
  }

  /**
   * @param ownerWindow
   * @param saveAs suffix for a copy of the file
   */
  public SaveFileTask(DocumentWindow ownerWindow, String saveAs) {
    this(ownerWindow, false, saveAs);
  }

  public SaveFileTask(DocumentWindow ownerWindow, boolean saveAutomatic) {
    this(ownerWindow, saveAutomatic, null);
  }

  private SaveFileTask(DocumentWindow ownerWindow, boolean saveAutomatic, String saveAs) {
    this.fileDb = ownerWindow;
    this.autoSave = saveAutomatic;
    this.copySuffix = saveAs;
  }

  @Override
  public final String getActionName() {
    return fileDb.getDialogTitle();
  }

  @Override
  public final int getPriority() {
    // Automatic saves get the lower priority, 0, and user-started saves get 1.
    return this.autoSave ? 0 : 1;
  }

  /**
   * this document
   */
  private DocumentWindow fileDb;

  /**
   * when set, don't replace the original file, only write a copy.
   */
  private String copySuffix;

  /**
   * when set, the data is saved to the backup file.
   */
  private boolean autoSave;

  /**
   * when set, only the backup file is removed.
   */
  boolean backupRequested;

  /**
   * when set, the backup file in the properties directory is used and removed.
   */
  boolean backupDone;

  @Override
  public final void execute() {
    try {
      // With no document file, only an automatic save or a backup removal can go on.
      if (!this.autoSave && (this.fileDb.file == null) && !backupRequested) {
        DocumentWindow.LOG.error("no file for saving");
        return;
      }
      File backupFile = null;
      if (this.copySuffix == null) {
        // With no document file, or after backupDone, the backup lives in the properties
        // directory, for example "<unnamed>.ext.bak". Otherwise it sits next to the document, so
        // "/d/a.ext" gives "/d/a.ext.bak".
        if ((this.fileDb.file == null) || this.backupDone) {
          backupFile = new File(SystemPaths.getPropsDir(), BackupManager.unnamedFileName
              + "." + this.fileDb.getFileExtension() + "." + "bak");
        } else {
          backupFile = new File(this.fileDb.file.getAbsolutePath() 
              + "." + "bak");
        }
        // A backup removal request deletes the file, clears its flag and ends the run without
        // saving. backupDone only clears its flag, and saving continues.
        if (backupRequested || backupDone) {
          if (backupFile.exists()) {
            if (!backupFile.delete()) {
              DocumentWindow.LOG.error("Could not delete backup file.");
            }
          }
          if (this.backupRequested) {
            this.backupRequested = false;
            return;
          }
          backupDone = false;
        }
      } else {
        if (this.fileDb.file == null) {
          DocumentWindow.LOG.error("Could not save copy. Original has not been saved yet.");
          return;
        }
        // Replaces the extension at the end of the name, so "a.ext" with suffix "old" becomes
        // "a-<timestamp>-old.ext" in the same folder.
        String ext = "\\." + this.fileDb.getFileExtension() + "$";
        String newName = this.fileDb.file.getName()
            .replaceFirst(ext,
                "-" + Stuff.formatTimestamp(new Date()) + "-" + this.copySuffix 
                + "." + this.fileDb.getFileExtension());
        backupFile = new File(this.fileDb.file.getParentFile(), newName);
      }
      if (!this.autoSave) {
        setProgressPercent(30, Messages.getMessage("generic.saving.file"), Messages.getMessage("generic.checking.data"));
        // make sure the file is good
        Initializer.getDataModel().executeSql("CHECKPOINT DEFRAG");
        // update recent files, except for backup:
        if (this.copySuffix == null) {
          // A real save makes the recorded backup path obsolete, so the property is cleared.
          // Copies change neither the recent files nor this property.
          Initializer.addLastOpenFile(4, this.fileDb.file.getAbsolutePath());
          AppPreferences.setProperty("last.backup.file", null, true);            
        }
      } else {
        // make sure the file is good
        Initializer.getDataModel().executeSql("CHECKPOINT");
        // set url for backup file
        AppPreferences.setProperty("last.backup.file", backupFile.getAbsolutePath());
      }
      if (this.copySuffix == null) { 
        // Runs for plain and automatic saves but not for copies.
        this.fileDb.onOpen();
      }
      // The files in the data directory that NotLockFileFilter accepts are the ones compressed,
      // whatever the mode.
      File[] deleteFiles = this.fileDb.lastFile.listFiles(new NotLockFileFilter(this));

      if (this.autoSave) {
        Stuff.compressFiles(backupFile, deleteFiles, this);

        MessageHub.reportInfo(Messages.getMessage("filedb.in.autosaved"));
      } else {
        if (this.copySuffix == null) {
          setProgressPercent(60, Messages.getMessage("generic.saving.file"), Messages.getMessage("generic.compress.data"));
          // The document file is written before the backup is deleted, so a failed write throws
          // before the backup is removed.
          Stuff.compressFiles(this.fileDb.file, deleteFiles, this);
          // delete if exist the temporary backup file...
          if (backupFile.exists()) {
            if (!backupFile.delete()) {
              DocumentWindow.LOG.error("Could not delete backup file.");
            }
          }
          setProgressPercent(90, Messages.getMessage("generic.saving.file"), Messages.getMessage("generic.writing"));
          MessageHub.reportInfo(Messages.getMessage("filedb.in.saved.file", new Object[] { this.fileDb.file.getAbsolutePath() }));
          // Clears both the global change flag and the window's modified marker, and records the
          // saved file on the root pane.
          Main.setGlobal(Main.changeEvent, Boolean.FALSE);
          MainFrame.getMainWindow().getRootPane().putClientProperty("Window.documentModified", Boolean.FALSE);
          MainFrame.getMainWindow().getRootPane().putClientProperty("Window.documentFile", this.fileDb.file);
        } else {
          Stuff.compressFiles(backupFile, deleteFiles, this);
        }
      }
    } catch (IOException e) {
      // Both branches wrap the same localized message, each naming the kind of save that failed.
      if (this.autoSave) {
        throw new ControlledFailureException(Messages.getMessage("filedb.er.could.not.save",
            new Object[] { Messages.getMessage("filedb.er.could.not.save.automatic.save"),
                e.getLocalizedMessage() }), e);
      } else {
        throw new EvaluationException(Messages.getMessage("filedb.er.could.not.save",
          new Object[] { Messages.getMessage("filedb.er.could.not.save.manual.save"), e.getLocalizedMessage() }), e);
      }
    }
  }

}
