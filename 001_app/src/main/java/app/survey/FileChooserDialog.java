/*
 * Adds path memory to a file or directory chooser. The last chosen path is stored in
 * AppPreferences under a key made of "dir." or "file." followed by the preference key. The
 * constructors set the key and the prefix, the choice writes the path back, and browsing starts
 * next to the currently open file or in the props directory.
 */
package app.survey;

import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class FileChooserDialog extends FileChooserBase
{
	private String preferenceKey;
	String keyPrefix;
	/**
	 * When true, allowsEmpty lets an empty path through; it is on unless a caller changes it.
	 */
	public boolean allowEmpty = true;

	public FileChooserDialog(FileDialogMode mode, String preferenceKey)
	{
		super(mode);
		this.preferenceKey = preferenceKey;
		initKeyPrefix();
	}

	public FileChooserDialog(FileDialogMode mode, String extension, String preferenceKey)
	{
		// This constructor delegates with an empty initial value, then rejects directory modes. It
		// can therefore only be used for file choosers.
		this(mode, extension, preferenceKey, "");

		if (isDirectoryMode())
		{
			throw new IllegalArgumentException("Cannot be a DIR");
		}
	}

	public FileChooserDialog(FileDialogMode mode, String extension, String preferenceKey, String initialValue)
	{
		super(mode, extension, initialValue);
		this.preferenceKey = preferenceKey;
		initKeyPrefix();

	}

	public FileChooserDialog(FileDialogMode mode, String extension, String preferenceKey, JDialog dialog, String initialValue)
	{
		super(mode, extension, initialValue, dialog, null);
		this.preferenceKey = preferenceKey;
		initKeyPrefix();
	}

	/**
	 * The prefix depends only on the mode. SAVE_FILE with the key "save.x" reads and writes the
	 * property "file.save.x".
	 */
	private void initKeyPrefix()
	{
		if (isDirectoryMode())
		{
			keyPrefix = "dir.";
		}
		else
		{
			keyPrefix = "file.";
		}
		// getRawPath concatenates keyPrefix, so keyPrefix is already set when refreshLabel is
		// called here.
		refreshLabel();
	}


	@Override
	protected String getRawPath()
	{
		return AppPreferences.getProperty(keyPrefix + preferenceKey);
	}


	@Override
	public void onFileSelected(File file)
	{

		// The base class handles the selection first, then the path field it leaves is saved.
		super.onFileSelected(file);
		if (preferenceKey == null)
			return;
		// Without a preference key nothing is saved, and a null path never overwrites a stored
		// one.
		if (path != null)
			AppPreferences.setProperty(keyPrefix + preferenceKey, path);

	}


	@Override
	protected final JButton createButton()
	{
		return UiFactory.createButton(Messages.getMessage("filelocator.bt.choose"));
	}


	@Override
	protected final JLabel createLabel()
	{
		return UiFactory.createSpacerLabel();
	}


	@Override
	protected final File getBaseDir()
	{
		File file;
		File parentFile;
		// Browsing starts in the folder of the currently open file. When no file is open, it
		// starts in the props directory.
		if ((file = MainFrame.getCurrentFile()) != null)
			parentFile = file.getParentFile();
		else
			parentFile = SystemPaths.getPropsDir();
		return parentFile;
	}


	@Override
	protected final Frame getParentFrame()
	{
		return MainFrame.getMainWindow();
	}


	/**
	 * The cast requires the choose button to be a RolloverButton.
	 */
	public final RolloverButton getButton()
	{
		return (RolloverButton) super.getButton();
	}

	@Override
	protected final boolean allowsEmpty()
	{
		return allowEmpty;
	}
}
