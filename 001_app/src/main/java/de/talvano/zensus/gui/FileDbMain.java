package de.talvano.zensus.gui;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import app.survey.BackupManager;
import app.survey.DatabaseConnectionInfo;
import app.survey.MainFrame;
import app.survey.Evaluation2;
import app.survey.SqlDialect;
import app.survey.Messages;
import app.survey.Subject;
import app.survey.StartupDialog;
import app.survey.SystemPaths;
import app.survey.UpdateType;
import app.survey.User;
import app.survey.ZensusApplication;

import org.apache.log4j.Logger;

/**
 * Basisklasse fuer Hauptprogramme, die ihre Datenbank aus einer einzelnen
 * Datei laden.
 */
public abstract class FileDbMain extends Main {
    private static final Logger log = Logger.getLogger(FileDbMain.class);

    /**
     * Die geoeffnete Datendatei. Sie wird als Zip Archiv entpackt.
     */
    protected File dataFile;

    /**
     * In diesem Verzeichnis liegt die Datenbank. Diese Daten kommen entweder
     * aus dem Dokumentverzeichnis oder sind Kopien der im Dokument abgelegten
     * Dateien.
     */
    protected File dbDirectory;

    /*
     * Dieses Flag zeigt an, ob der Startdialog abgeschlossen wurde.
     */
    private boolean loaded = false;

    /**
     * @return the suffix of the data files
     */
    public abstract String showSplash();

    @Override
    public final UpdateType getServerInfo() {
        return UpdateType.NONE;
    }

    @Override
    protected final boolean allowsAdminEdit() {
        return false;
    }

    /**
     * @return a standard list of URLs where to find updates
     */
    @Override
    abstract String[] updateLocations();

    /**
     * @return the name of the default user
     */
    abstract String connectAndLogin();

    @Override
    protected final DatabaseConnectionInfo getDefaultDbConfig() {
        StartupDialog startDialog = createStartDialog();
        startDialog.setVisible(true);

        // The dialog must call notify on itself once a choice exists; the loop re-checks hasChoice
        // so an early wakeup or an interrupt only leads to waiting again.
        synchronized (startDialog) {
            while (startDialog.hasChoice() == false) {
                try {
                    startDialog.wait();
                } catch (InterruptedException ie) {
                }
            }
        }

        // Der Startdialog ist abgeschlossen
        loaded = true;

        // The branches are tested in this order and only the first matching one runs. If no choice
        // matches, the code falls through to MainFrame.exitApplication(1) and returns null.
        if (startDialog.isNewBackup()) {
            String s = startDialog.getSelectedFile();

            if (s != null) {
                dataFile = new File(s);
                // false lets openFile still swap in a backup found by BackupManager; the
                // last-backup branch passes true and skips that lookup.
                return openFile(false);
            } else {
                JOptionPane.showMessageDialog(splash, Messages
                        .getMessage("filedb.er.could.not.find.last.file", new Object[0]), Messages
                        .getMessage("generic.er.title", new Object[0]), JOptionPane.ERROR_MESSAGE);
                MainFrame.exitApplication(1);
            }

        } else if (startDialog.isLastBackup()) {
            String s = startDialog.getSelectedFile();

            if (s != null) {
                dataFile = new File(s);
                return openFile(true);
            } else {
                JOptionPane.showMessageDialog(splash, Messages
                        .getMessage("filedb.er.could.not.find.backup.file", new Object[0]), Messages
                        .getMessage("generic.er.title", new Object[0]), JOptionPane.ERROR_MESSAGE);
                MainFrame.exitApplication(1);
            }
        } else if (startDialog.isThirdChoice()) {
            final FileDbMain thisObj = this;
            JFileChooser chooser = new JFileChooser();

            // LastOpenFiles
            File dir = null;
            // Uses the same first argument as addLastOpenFile in openFile, so the chooser starts
            // at the file opened last, or in the props directory if none is recorded.
            String fileName = Initializer.getLastOpenFile(4);

            if (fileName != null) {
                dir = new File(fileName);
            } else {
                dir = SystemPaths.getPropsDir();
            }

            // A path that no longer exists leaves the chooser at its own default directory.
            if (dir.exists()) {
                if (dir.isFile()) {
                    chooser.setCurrentDirectory(dir.getParentFile());
                    chooser.setSelectedFile(dir);
                }

                if (dir.isDirectory()) {
                    chooser.setCurrentDirectory(dir);
                }
            }

            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setFileFilter(getFileFilter(false));

            int ok = chooser.showOpenDialog(splash);

            if (ok == JFileChooser.APPROVE_OPTION) {
                thisObj.dataFile = chooser.getSelectedFile();
                return thisObj.openFile(false);
            } else {
                JOptionPane.showMessageDialog(splash, Messages
                        .getMessage("filedb.er.no.file.selected", new Object[0]), Messages
                        .getMessage("generic.er.title", new Object[0]), JOptionPane.ERROR_MESSAGE);
                MainFrame.exitApplication(1);
                return null;
            }
        } else if (startDialog.isFirstChoice()) {
            // On IOException the error is shown and null is returned, because dbConfig is still
            // unset.
            DatabaseConnectionInfo dbConfig = null;
            try {
                startLogin();
                dbConfig = buildDbConfig();
            } catch (IOException io) {
                JOptionPane.showMessageDialog(splash, Messages
                        .getMessage("filedb.er.could.not.create.tmp.file", new Object[0]), Messages
                        .getMessage("generic.er.title", new Object[0]), JOptionPane.ERROR_MESSAGE);
                MainFrame.exitApplication(1);
            }
            return dbConfig;
        }

        MainFrame.exitApplication(1);

        return null;
    }

    /**
     * @param createNew
     * @return the file filter for the file chooser
     */
    abstract FileFilter getFileFilter(boolean createNew);

    /**
     * Try to open a file
     *
     * @return the db parameter for the opened database
     */
    private DatabaseConnectionInfo openFile(boolean isFromBackup) {
        // Backup suchen
        if (isFromBackup == false) {
            File backup;

            // Only runs for a file the user picked. If BackupManager returns a file for it, that
            // file is opened instead and from then on is handled like an opened backup.
            if ((backup = BackupManager.resolveBackupFile(dataFile, showSplash())) != null) {
                dataFile = backup;
                isFromBackup = true;
            }
        }

        // Klaus Datei gueltig?
        if (Stuff.isReadable(dataFile) == false) {
            JOptionPane
                    .showMessageDialog(splash, Messages
                            .getMessage("filedb.er.could.not.read.file", new Object[]{
                                    dataFile.getAbsolutePath()
                            }), Messages.getMessage("generic.er.title", new Object[0]),
                            JOptionPane.ERROR_MESSAGE);

            MainFrame.exitApplication(1);
            return null;
        }

        // startLogin must run before checkForUpdates and the unzip, since both use the fresh
        // dbDirectory it creates.
        try {
            startLogin();

            DatabaseConnectionInfo dbConfig;

            // A non-null result from the subclass ends loading here: no unzip, no backup renaming,
            // no markModified and no entry in the last-open list.
            if ((dbConfig = checkForUpdates()) != null) {
                return dbConfig;
            }

            Stuff.unzip(this.dataFile, this.dbDirectory);
        } catch (IOException io) {
            log.error("not unzippable", io);
            JOptionPane.showMessageDialog(splash, Messages
                    .getMessage("generic.er.could.not.load", new Object[0]), Messages
                    .getMessage("generic.er.title", new Object[0]), JOptionPane.ERROR_MESSAGE);
            MainFrame.exitApplication(1);
            return null;
        }

        // geoeffnete Backup Datei markieren, einen Namen gibt es nicht
        if (isFromBackup) {
            // Die Endung der Backup-Datei entfernen; unbenannte Dateien haben keinen Namen
            if (dataFile.getName().startsWith(BackupManager.unnamedFileName) == false) {
                // The part from the last dot on is dropped, so "/a/b.x.y" becomes "/a/b.x". The
                // name is therefore expected to contain a dot.
                String absolutePath = dataFile.getAbsolutePath();
                String dataName = absolutePath.substring(0, absolutePath.lastIndexOf("."));
                dataFile = new File(dataName);
            } else {
                // An unnamed backup has no file to return to, so it gets no name and no last-open
                // entry.
                dataFile = null;
            }

            // A reopened backup counts as modified, so its content has to be saved under a name.
            markModified();
        }

        if (dataFile != null) {
            Initializer.addLastOpenFile(4, dataFile.getAbsolutePath());
        }

        return buildDbConfig();
    }

    /**
     * Subclasses can override this method to load the data file themselves
     * after the temp database directory was created.
     *
     * @return a DB-Config if the subclass handled the file, else null
     */
    DatabaseConnectionInfo checkForUpdates() {
        return null;
    }

    /**
     * @return the config based on the current set of files in the temp database
     *         directory
     */
    final DatabaseConnectionInfo buildDbConfig() {
        // Example: dbDirectory "/tmp/t1" and getDbName() "klausdb" give
        // "jdbc:hsqldb:file:/tmp/t1/klausdb". The config always points at the current dbDirectory,
        // so call this only after startLogin.
        String url = "jdbc:hsqldb:file:" + new File(dbDirectory, getDbName());

        return new DatabaseConnectionInfo("filedb", "pr\u00e4fix",
                "Fixed File DB", "sa", "", url, "foo", SqlDialect.forUrl(url), false);
    }

    /**
     * Legt das temporaere Datenbankverzeichnis an.
	 */
	private void startLogin() throws IOException {
		// Every call makes a new temp directory and replaces dbDirectory; the earlier directory is
		// no longer referenced here.
		this.dbDirectory = Initializer.createTempDir(showSplash());
	}

	/**
	 * @return name of the database in the database directory
	 */
	abstract String getDbName();

    /**
     * @return a dialog to show at startup
     */
    abstract StartupDialog createStartDialog();

	/* (non-Javadoc)
	 * @see Main#createMainWindow(User, boolean)
	 */
	@Override
	protected MainFrame createMainWindow(User newUser, boolean isAdmin) {
		return null;
	}

	/* (non-Javadoc)
	 * @see Main#isServerMode()
	 */
	@Override
	protected final boolean isServerMode() {
		return false;
	}

	/* (non-Javadoc)
	 * @see Main#isGuiEnabled()
	 */
	@Override
	protected final boolean isGuiEnabled() {
		// Stays false until the start dialog has returned a choice in getDefaultDbConfig.
		return loaded;
	}

	/* (non-Javadoc)
	 * @see Main#getDefaultEval()
	 */
	@Override
	protected final Evaluation2 getDefaultEval() {
		return Evaluation2.findById(1);
	}

	/* (non-Javadoc)
	 * @see Main#getCurrentArea()
	 */
	@Override
	protected final Subject getCurrentArea() {
		return Subject.getById(ZensusApplication.semesterId);
	}

	/* (non-Javadoc)
	 * @see Main#getDefaultUser()
	 */
	@Override
	protected final User getDefaultUser() {
		return User.findByName(connectAndLogin());
	}

	/* (non-Javadoc)
	 * @see Main#getUserAreas(User)
	 */
	@Override
	protected final Vector getUserAreas(User user) {
		// Every user gets the same one-element list holding only the default subject; the user
		// argument is not read.
		Vector list = new Vector(1);
		list.add(Subject.getDefault());
		return list;
	}

	/* (non-Javadoc)
	 * @see Main#getDbProgressText()
	 */
	@Override
	protected final String getDbProgressText() {
		return Messages.getMessage("filedb.pr.opening.file", new Object[0]);
	}

	/* (non-Javadoc)
	 * @see Main#getConnectFailedMessage(java.lang.String)
	 */
	@Override
	protected final String getConnectFailedMessage(String errorMessage) {
		return getCouldNotConnectDbMessage();
	}

	/* (non-Javadoc)
	 * @see Main#getVersionTooOldMessage()
	 */
	@Override
	protected final String getVersionTooOldMessage() {
		return Messages.getMessage("filedb.er.version.too.old", new Object[0]);
	}

	/* (non-Javadoc)
	 * @see Main#getUpdateCanceledMessage()
	 */
	@Override
	protected final String getUpdateCanceledMessage() {
		return Messages.getMessage("filedb.er.cannot.open", new Object[0]);
	}

	/* (non-Javadoc)
	 * @see Main#getCouldNotConnectDbMessage()
	 */
	@Override
	protected final String getCouldNotConnectDbMessage() {
		return Messages.getMessage("filedb.er.could.not.read", new Object[0]);
	}

	/* (non-Javadoc)
	 * @see Main#getCouldNotUpdateMessage()
	 */
	@Override
	protected final String getCouldNotUpdateMessage() {
		return Messages.getMessage("filedb.er.could.not.update", new Object[0]);
	}

	/* (non-Javadoc)
	 * @see Main#getSchemaUpdatedMessage(double, double)
	 */
	@Override
	protected final String getSchemaUpdatedMessage(double oldVersion,
			double newVersion) {
		// Auf keinen Fall!
		return null;
	}

	/* (non-Javadoc)
	 * @see Main#usesLocking()
	 */
	@Override
	public final boolean usesLocking() {
		return false;
	}

	/* (non-Javadoc)
	 * @see Main#isLoginRequired()
	 */
	@Override
	protected final boolean isLoginRequired() {
		return false;
	}
}
