/*
 * Wraps a file or directory picker as a button plus a path label, and remembers the user's choice.
 * showDialog opens a Swing JFileChooser on most systems and an AWT FileDialog on macOS, then hands
 * the pick to onFileSelected. onFileSelected normalises the path, shows it through updateLabel and
 * notifies the optional ActionListener; the optional callback runs after every showDialog, whether
 * a file was chosen or not. The flags confirmed, overwriteOk and cancelled carry the dialog's
 * outcome to getValidFile, which rechecks the stored path and may ask once about overwriting;
 * reset clears them. Subclasses supply the base directory and may change the button, label, parent
 * frame and empty-path behaviour.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class FileChooserBase {
    private static final Logger LOG =
            Logger.getLogger(FileChooserBase.class);
    /**
     * Localized placeholder name, read once when the class loads, used as the preselected save
     * target when neither a raw path nor a file name is known.
     */
    private static final String UNKNOWN_NAME =
            Messages.getMessage("filelocator.unknown");
    private JButton chooseButton;
    private JLabel pathLabel;
    /**
     * Absolute path of the last accepted choice, written only by updateLabel; it becomes null
     * after a cancel only when allowsEmpty is true. isValidPath and getValidFile check it again
     * later.
     */
    public String path;
    private FileDialogMode mode;
    /**
     * Wanted extension without the dot, lower-cased by init; null means any file type is accepted
     * and nothing is appended.
     */
    String extension;
    private String fileName;
    private ActionListener listener;
    private JDialog owner;
    /**
     * Outcome of the last dialog: confirmed means the overwrite question is settled, overwriteOk
     * holds its answer, and cancelled means the dialog closed without a choice. showDialog and
     * reset clear them, and getValidFile reads them.
     */
    private boolean confirmed;
    private boolean overwriteOk;
    private boolean cancelled;
    /**
     * Returned by getRawPath as the starting path, and also stored by init as the first fileName.
     */
    private String defaultName;
    /**
     * Runs at the end of every showDialog call, including a cancelled one.
     */
    private Task3 callback;

    /**
     * Directory-mode constructor without owner or default name; a file mode makes the delegate
     * throw IllegalArgumentException.
     */
    public FileChooserBase(FileDialogMode mode) {
        this(mode, (JDialog) null, (String) null);
    }

    /**
     * Sets up with no extension, owner or default name and rejects every mode that is not OPEN_DIR
     * or SAVE_DIR.
     */
    private FileChooserBase(final FileDialogMode mode,
                            final JDialog owner,
                            final String defaultName) {
        this.init(mode, null, null, null);
        if (!this.isDirectoryMode()) {
            throw new IllegalArgumentException("Must be a directory");
        }
    }

    public FileChooserBase(final FileDialogMode mode,
                           final String extension,
                           final String fileName) {
        this(mode, extension, fileName, null, null);
    }

    /**
     * File-mode constructor. The extension is appended to fileName when missing, compared after
     * toLowerLocal: extension "PDF" with name "Report" gives extension "pdf" and fileName
     * "Report.pdf", while "Report.PDF" stays as it is. A directory mode throws
     * IllegalArgumentException after setup.
     */
    public FileChooserBase(final FileDialogMode mode,
                           final String extension,
                           String fileName,
                           final JDialog owner,
                           final String defaultName) {
        this.init(mode, extension, owner, defaultName);
        if (this.extension != null && !Messages
                .toLowerLocal(fileName)
                .endsWith("." + this.extension)) {
            fileName += "." + this.extension;
        }

        // Replaces the defaultName that init put into fileName.
        this.fileName = fileName;
        if (this.isDirectoryMode()) {
            throw new IllegalArgumentException("Cannot be a directory");
        }
    }

    /**
     * Order matters here: the label must exist and defaultName must be set before refreshLabel
     * runs, because refreshLabel reads getRawPath (defaultName by default) and writes into the
     * label.
     */
    public final void init(final FileDialogMode _mode,
                           final String _extension,
                           final JDialog _owner,
                           final String _defaultName) {
        this.mode = _mode;
        this.pathLabel = this.createLabel();
        this.extension = _extension == null
                ? null
                : Messages.toLowerLocal(_extension);
        this.defaultName = _defaultName;
        this.refreshLabel();
        this.chooseButton = this.createButton();
        this.chooseButton.addActionListener(new FileChooserOpenListener(this));
        this.owner = _owner;
        this.fileName = _defaultName;
    }

    /**
     * Shows getRawPath in the label; a null raw path goes to updateLabel(null), which clears path
     * only when allowsEmpty is true.
     */
    public final void refreshLabel() {
        final String path;
        File file;
        if ((path = this.getRawPath()) == null) {
            file = null;
        } else {
            file = new File(path);
        }

        this.updateLabel(file);
    }

    protected JButton createButton() {
        return new JButton(Messages.getMessage("filelocator.bt.choose"));
    }

    protected JLabel createLabel() {
        return new JLabel();
    }

    /**
     * Chooses what the dialog starts on. A raw path wins; otherwise the base directory is used.
     * For SAVE_FILE it is extended with getDefaultName() plus fileName, or with the placeholder
     * when fileName is blank. For OPEN_FILE it becomes null so nothing is preselected, and
     * directory modes keep the base directory.
     */
    private File defaultFile() {
        final String path;
        File file;
        if ((path = this.getRawPath()) != null) {
            file = new File(path);
        } else {
            file = this.getBaseDir();
            if (this.mode == FileDialogMode.SAVE_FILE) {
                if (this.fileName == null ||
                        this.fileName.trim().length() <= 0) {
                    file = new File(file, UNKNOWN_NAME);
                } else {
                    // With a subclass prefix "exam-" and fileName "results.pdf" this gives
                    // baseDir/exam-results.pdf; by default the prefix is empty.
                    file = new File(file, this.getDefaultName() +
                            this.fileName);
                }
            } else if (this.mode == FileDialogMode.OPEN_FILE) {
                file = null;
            }
        }

        return file;
    }

    protected abstract File getBaseDir();

    public String getDefaultName() {
        return "";
    }

    /**
     * Subclasses may override the starting path; by default it is the defaultName given to init.
     */
    protected String getRawPath() {
        return this.defaultName;
    }

    /**
     * Appends the extension unless the name already ends with it, compared after toLowerLocal;
     * "data" with extension "csv" becomes "data.csv".
     */
    public final void setFileName(final String _fileName) {
        this.fileName = _fileName;
        if (this.extension != null && !Messages
                .toLowerLocal(this.fileName)
                .endsWith("." + this.extension)) {
            this.fileName = this.fileName + "." + this.extension;
        }
    }

    /**
     * Clears confirmed and cancelled; overwriteOk is left for the branches below to set.
     */
    public final void showDialog() {
        this.confirmed = false;
        this.cancelled = false;
        final File selectedFile;
        if (!SystemPaths.isMacOs()) {
            final FileChooserBase self = this;
            JFileChooser jfc;
            // The previous path is used as the start folder only while it still passes isValidPath
            // for this mode.
            if (self.isValidPath(self.path)) {
                jfc = new JFileChooser(self.path);
            } else {
                jfc = new JFileChooser();
            }

            if (self.isDirectoryMode()) {
                // Linux allows only directories to be picked.
                if (SystemPaths.isLinux()) {
                    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                } else {
                    // Elsewhere files can be selected as well; onFileSelected replaces a picked
                    // file with its parent directory.
                    jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                }
            } else {
                jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            }

            jfc.setDialogTitle(self.getDialogTitle());
            // With an extension its filter is preselected, but the accept-all filter stays
            // available. Without one, directory modes add a directory filter.
            if (self.extension != null) {
                final FileChooserFilesFilter filter =
                        new FileChooserFilesFilter(self);
                jfc.addChoosableFileFilter(filter);
                jfc.setAcceptAllFileFilterUsed(true);
                jfc.setFileFilter(filter);
            } else {
                jfc.setAcceptAllFileFilterUsed(true);
                if (self.isDirectoryMode()) {
                    jfc.addChoosableFileFilter(new DirectoryChooserFilter(self));
                }
            }

            final File file;
            // A directory default only sets where the dialog opens; a file default is preselected
            // as the name.
            if ((file = self.defaultFile()) != null) {
                if (file.isDirectory()) {
                    jfc.setCurrentDirectory(file);
                } else {
                    jfc.setSelectedFile(file);
                }
            }

            int returnVal;
            // Only SAVE_FILE gets a save dialog; SAVE_DIR uses an open dialog like the open modes.
            if (!self.isOpenMode() && !self.isDirectoryMode()) {
                final FileChooserBase copy = self;
                returnVal = jfc.showSaveDialog(self.owner);
            } else {
                final FileChooserBase copy2 = self;
                returnVal = jfc.showOpenDialog(self.owner);
            }

            // 0 is JFileChooser.APPROVE_OPTION; any other result counts as cancelled.
            if (returnVal == 0) {
                selectedFile = jfc.getSelectedFile();
                // The overwrite check uses the name with the wanted extension (forcedFile).
                // onFileSelected still receives the raw selection and applies the extension
                // itself.
                final File target = self.forcedFile(selectedFile);
                if (self.mode == FileDialogMode.SAVE_FILE &&
                        fileExists(target, self.extension)) {
                    if (self.mode == FileDialogMode.SAVE_FILE &&
                            fileExists(target, self.extension)) {
                        // confirmed is set before asking, so getValidFile will not ask again;
                        // overwriteOk holds the user's answer.
                        self.confirmed = true;
                        self.overwriteOk =
                                self.ensureWritable(target);
                    }
                } else {
                    self.confirmed = true;
                    self.overwriteOk = true;
                }

                // If overwriting was refused, path and label keep their previous values and the
                // listener is not called.
                if (self.overwriteOk) {
                    self.onFileSelected(selectedFile);
                }
            } else {
                self.cancelled = true;
                // A cancel clears path and label only when allowsEmpty allows it.
                this.updateLabel(null);
            }
        } else {
            final FileChooserBase self = this;
            Frame f2;
            boolean ownFrame = false;
            // Without a parent frame, a temporary Frame owns the dialog and is disposed at the
            // end.
            if ((f2 = getParentFrame()) == null) {
                f2 = new Frame();
                ownFrame = true;
            }

            FileDialog fileDialog;
            // 1 and 0 are FileDialog.SAVE and FileDialog.LOAD; every non-open mode, SAVE_DIR
            // included, gets a save dialog here.
            if (self.isSaveMode()) {
                fileDialog = new FileDialog(f2,
                        self.getDialogTitle(),
                        1);
            } else {
                fileDialog = new FileDialog(f2,
                        self.getDialogTitle(),
                        0);
            }

            fileDialog.setTitle(self.getDialogTitle());
            if (self.extension != null && self.isSaveMode()) {
                fileDialog.setFilenameFilter(new ExamFileNameFilter(self));
            }

            File dd;
            // Defaults without a parent folder are skipped. File modes split the default into
            // folder and name; directory modes open in the folder itself with a blank name.
            if ((dd = self.defaultFile()) != null &&
                    dd.getParentFile() != null) {
                if (self.mode == FileDialogMode.SAVE_FILE) {
                    fileDialog.setDirectory(dd.getParentFile().getAbsolutePath());
                    fileDialog.setFile(dd.getName());
                } else if (self.mode == FileDialogMode.OPEN_FILE) {
                    fileDialog.setDirectory(dd.getParentFile().getAbsolutePath());
                    fileDialog.setFile(dd.getName());
                } else {
                    fileDialog.setDirectory(dd.getAbsolutePath());
                    fileDialog.setFile(" ");
                }
            }

            fileDialog.setVisible(true);
            String fileName;
            // getFile returns null on cancel. A pick sets both confirmed and overwriteOk to true,
            // so no overwrite question comes here or later from getValidFile.
            if ((fileName = fileDialog.getFile()) != null) {
                self.confirmed = true;
                self.overwriteOk = true;
                self.onFileSelected(new File(fileDialog.getDirectory(), fileName));
            } else {
                self.cancelled = true;
                this.updateLabel(null);
            }

            fileDialog.dispose();
            if (ownFrame) {
                f2.dispose();
            }
        }

        // Runs after both branches, cancel included.
        if (this.callback != null) {
            this.callback.execute();
        }
    }

    public final void setCallback(final Task3 _callback) {
        this.callback = _callback;
    }

    protected Frame getParentFrame() {
        return null;
    }

    private boolean ensureWritable(final File file) {
        return confirmOverwrite(file, this.owner, this.extension);
    }

    /**
     * Replaces a different extension with the wanted one: "notes.txt" with "pdf" becomes
     * "notes.pdf". A name without an extension, or no wanted extension, is returned unchanged.
     */
    private File forcedFile(final File selectedFile) {
        final String fileExtension = extractExtension(selectedFile.getName());
        if (this.extension != null && fileExtension != null &&
                !Messages.equalsLocalized(fileExtension, this.extension)) {
            return new File(selectedFile.getParentFile(),
                    getBaseName(selectedFile) + "." + this.extension);
        }

        return selectedFile;
    }

    /**
     * Appends ".ext" unless the name already ends with it; a null extension leaves the file
     * unchanged. The existence and write checks all go through it.
     */
    private static File withExtension(final File file, final String extension) {
        if (extension != null && !file.getName().endsWith("." + extension)) {
            return new File(file.getParent(), file.getName() + "." + extension);
        }

        return file;
    }

    /**
     * Returns true when nothing exists at the extended name. Otherwise it asks yes or no, and any
     * answer but yes (0) returns false. On yes the old file is deleted and an empty one created in
     * its place, so the overwrite happens here, before the caller writes. A failed delete or
     * create shows an error, with a Windows-specific text, and returns false.
     */
    public static boolean confirmOverwrite(final File file, final JDialog dialog, final String _extension) {
        if (fileExists(file, _extension)) {
            final File target = withExtension(file, _extension);
            int confirm;
            if ((confirm = JOptionPane.showConfirmDialog(
                    dialog,
                    Messages.getMessage("filelocator.qu.file.exists",
                            new Object[]{target.getAbsolutePath()}),
                    Messages.getMessage("filelocator.ti.file.exists"),
                    JOptionPane.
                            YES_NO_OPTION,
                    JOptionPane.
                            QUESTION_MESSAGE)) != 0) {
                return false;
            } else {
                try {
                    boolean dr;
                    if (!(dr = target.delete())) {
                        throw new IOException("Could not delete");
                    }

                    target.createNewFile();
                } catch (Exception ex) {
                    final JDialog parent = dialog;
                    String message;
                    if (SystemPaths.isWindows()) {
                        message = Messages.getMessage("filelocator." +
                                "er.windows.file.locked");
                    } else {
                        message = Messages.getMessage("filelocator" +
                                ".er.could.not.write");
                    }

                    // Message type 0 is JOptionPane.ERROR_MESSAGE.
                    JOptionPane.showMessageDialog(parent,
                            message,
                            Messages.getMessage("filelocator.er.overwrite.failed"),
                            0);
                    return false;
                }
            }
        }

        return true;
    }

    private String getDialogTitle() {
        final String title;
        if (this.isDirectoryMode()) {
            if (this.isOpenMode()) {
                title = Messages.getMessage("filelocator.choose.src.dir");
            } else {
                title = Messages.getMessage("filelocator.choose.target.dir");
            }
        } else {
            if (this.isOpenMode()) {
                title = Messages.getMessage("filelocator.choose.src.file");
            } else {
                title = Messages.getMessage("filelocator.choose.target.file");
            }
        }

        return title;
    }

    private boolean isOpenMode() {
        if (this.mode != FileDialogMode.OPEN_DIR &&
                this.mode != FileDialogMode.OPEN_FILE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every mode that is not an open mode counts as save, SAVE_DIR included.
     */
    private boolean isSaveMode() {
        if (!this.isOpenMode()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isDirectoryMode() {
        if (this.mode != FileDialogMode.OPEN_DIR &&
                this.mode != FileDialogMode.SAVE_DIR) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Drops, with only a debug log, a null file, a missing file in OPEN_FILE mode and a directory
     * in a file mode. In directory modes a picked file is replaced by its parent folder. For
     * SAVE_FILE with an extension, "out" becomes "out.pdf" and "out.txt" becomes "out.pdf", while
     * "out.PDF" stays because extensions are compared localized. The result goes to updateLabel
     * and then to the listener.
     */
    public void onFileSelected(final File selectedFile) {
        if (selectedFile == null) {
            LOG.debug("selectedFile is null");
        } else if (this.isOpenMode() && !this.isDirectoryMode() &&
                !selectedFile.exists()) {
            LOG.debug("File " + selectedFile + " does not exist");
        } else if (!this.isDirectoryMode() && selectedFile.isDirectory()) {
            LOG.debug("looking for a file, selected a directory");
        } else {
            String path = selectedFile.getAbsolutePath();
            if (this.isDirectoryMode() && !selectedFile.isDirectory()) {
                path = selectedFile.getParentFile().getAbsolutePath();
            }

            if (this.extension != null && this.mode == FileDialogMode.SAVE_FILE) {
                File file = selectedFile;
                String fileExtension;
                if ((fileExtension = extractExtension(selectedFile.getName())) == null) {
                    path = path + "." + this.extension;
                } else if (!Messages.equalsLocalized(fileExtension, this.extension)) {
                    path = (new File(file.getParentFile(),
                            getBaseName(selectedFile) + "." +
                                    this.extension)).getAbsolutePath();
                }
            }

            this.updateLabel(new File(path));
            if (this.listener != null) {
                LOG.debug("Calling ActionListener");
                // The event has id 0 and an empty command and carries no path; the new value is in
                // path and the label.
                this.listener.actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

    /**
     * With a file, path becomes its absolute path, the label shows it shortened to 50 characters
     * and the tooltip shows it in full. With null, path and label are cleared only when
     * allowsEmpty is true; otherwise both keep their old values.
     */
    private void updateLabel(final File file) {
        if (file == null) {
            if (this.allowsEmpty()) {
                this.path = null;
                this.pathLabel.setText(Messages.getMessage("filelocator" +
                        ".not.choosen"));
                this.pathLabel.setToolTipText(null);
                return;
            }
        } else {
            this.path = file.getAbsolutePath();
            this.pathLabel.setText(Stuff.shortenPath(this.path, 50,
                    System.getProperty("file.separator")));
            this.pathLabel.setToolTipText(this.path);
        }
    }

    /**
     * When a subclass returns false, a cancel keeps the last path, and getValidFile also ignores
     * the cancelled flag.
     */
    protected boolean allowsEmpty() {
        return true;
    }

    /**
     * Test of the file filters: directories pass, so that one can move through them; files need
     * the chooser's extension.
     */
    final boolean accept(final File file) {
        return file.isDirectory() || this.extension.equals(getExtension(file));
    }

    /**
     * Null or blank is invalid. A file must not be a directory and must have a parent folder; in
     * save mode an existing target (with extension) must be writable, and in open mode the file
     * must exist and be readable. A directory must exist, be readable in open mode and be writable
     * in save mode.
     */
    private boolean isValidPath(final String path) {
        if (path != null && !path.trim().isEmpty()) {
            final File file = new File(path);
            if (!this.isDirectoryMode()) {
                if (file.isDirectory()) {
                    return false;
                }

                final File parent;
                if ((parent = file.getParentFile()) == null) {
                    return false;
                }

                if (this.isSaveMode()) {
                    if (fileExists(file, this.extension) &&
                            !this.canWriteFile(file, this.extension)) {
                        return false;
                    }
                } else if (!file.exists() || !file.canRead()) {
                    return false;
                }
            } else {
                if (!file.exists() || !file.isDirectory()) {
                    return false;
                }

                if (this.isOpenMode() && !Stuff.isReadableDir(path)) {
                    return false;
                }

                if (this.isSaveMode() && !Stuff.isWritableDir(path)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean canWriteFile(final File file, final String desiredExtension) {
        return withExtension(file, desiredExtension).canWrite();
    }

    public static String getExtension(final File f) {
        final String name = f.getName();
        return extractExtension(name);
    }

    /**
     * Needs a dot that is neither first nor last: "Archive.PDF" gives "pdf", while ".profile" and
     * "name." give null.
     */
    public static String extractExtension(final String name) {
        String ext = null;
        int i;
        if ((i = name.lastIndexOf('.')) > 0 && i < name.length() - 1) {
            ext = Messages.toLowerLocal(name.substring(i + 1));
        }

        return ext;
    }

    public static String getBaseName(final File f) {
        return stripExtension(f.getName());
    }

    /**
     * Cuts at the last dot unless it is the last character: "report.pdf" gives "report", "name."
     * stays as it is, and ".profile" gives the empty string. Null or blank input throws
     * IllegalArgumentException.
     */
    public static String stripExtension(final String fileName) {
        if (fileName != null && fileName.trim().length() != 0) {
            final int i;
            String result;
            if ((i = fileName.lastIndexOf('.')) >= 0 &&
                    i < fileName.length() - 1) {
                result = fileName.substring(0, i);
            } else {
                result = fileName;
            }

            return result;
        } else {
            throw new IllegalArgumentException("fileName must not be empty or"
                    + " null:" + fileName);
        }
    }

    public JButton getButton() {
        return this.chooseButton;
    }

    public final JLabel getLabel() {
        return this.pathLabel;
    }

    /**
     * Null whenever getValidFile rejects the stored path; the call may show the overwrite
     * question.
     */
    public final String getPath() {
        final File file;
        if ((file = this.getValidFile()) == null) {
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * A cancel counts only when allowsEmpty is true; otherwise the previous path is checked as
     * usual. For an existing SAVE_FILE target the overwrite question comes at most once per
     * dialog, because confirmed is set before asking. After a refusal this returns null until
     * reset or a new showDialog.
     */
    public final File getValidFile() {
        if (this.cancelled && this.allowsEmpty()) {
            return null;
        } else if (!this.isValidPath(this.path)) {
            return null;
        } else {
            final File file2 = new File(this.path);
            if (this.mode == FileDialogMode.SAVE_FILE &&
                    fileExists(file2, this.extension)) {
                if (!this.confirmed) {
                    this.confirmed = true;
                    this.overwriteOk = this.ensureWritable(file2);
                }

                if (!this.overwriteOk) {
                    return null;
                }
            }

            return file2;
        }
    }

    private static boolean fileExists(final File file, final String extension) {
        return withExtension(file, extension).exists();
    }

    public final void setListener(final ActionListener _listener) {
        this.listener = _listener;
    }

    /**
     * File modes throw. The check goes through getPath, so a cancelled or invalid choice passes
     * null to isUsableDirectory.
     */
    public final boolean isDirectoryValid() {
        if (this.isDirectoryMode()) {
            return Stuff.isUsableDirectory(this.getPath());
        } else {
            throw new IllegalArgumentException("Must be directory chooser!");
        }
    }

    /**
     * Clears the dialog outcome, so the next getValidFile treats an existing save target as
     * unconfirmed and asks again.
     */
    public final void reset() {
        this.confirmed = false;
        this.overwriteOk = false;
        this.cancelled = false;
    }
}
