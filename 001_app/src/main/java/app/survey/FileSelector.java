package app.survey;

import java.io.File;

import javax.swing.JComponent;

/**
 * File chooser that remembers the chosen path in the user preferences, as a property named
 * prefixKey + key. Without a key nothing is remembered.
 */
public class FileSelector extends FileChooserBase {

	static final String prefixKey = "filechooser.";

	String key;

	/**
	 * The path last accepted, null before a choice.
	 */
	String value;

	/**
	 * With false, cancelling the dialog keeps the path chosen before.
	 */
	boolean selectable = true;

	/**
	 * For directory modes.
	 */
	public FileSelector(FileDialogMode mode, String key) {
		super(mode);
		this.key = key;
		init(mode, null, null, null);
	}

	/**
	 * For file modes, without a default file name.
	 */
	public FileSelector(FileDialogMode mode, String extension, String key) {
		this(mode, extension, key, "");
	}

	/**
	 * For file modes; the extension is added to fileName when it is missing.
	 */
	public FileSelector(FileDialogMode mode, String extension, String key, String fileName) {
		super(mode, extension, fileName);
		this.key = key;
		init(mode, extension, null, null);
		setFileName(fileName);
	}

	@Override
	protected boolean allowsEmpty() {
		return selectable;
	}

	@Override
	protected File getBaseDir() {
		return new File(System.getProperty("user.home"));
	}

	/**
	 * The remembered path, when it still exists.
	 */
	@Override
	protected String getRawPath() {
		if (key == null) {
			return null;
		}
		String path = AppPreferences.getProperty(prefixKey + key);
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return path;
	}

	@Override
	public void onFileSelected(File file) {
		super.onFileSelected(file);
		value = path;
		if (key != null && value != null) {
			AppPreferences.setProperty(prefixKey + key, value);
		}
	}

	/**
	 * The button that opens the chooser, standing for the chooser in a form.
	 */
	public final JComponent getComponent() {
		return getButton();
	}

	public static String getDisplayName(File file) {
		return file.getName();
	}
}
