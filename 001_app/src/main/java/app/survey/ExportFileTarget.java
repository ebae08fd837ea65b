/*
 * File-chooser target that stores the last chosen export path per subject in a DefaultProperty
 * named prefixKey plus the given key. getRawPath reads that property back to seed the chooser, and
 * onFileSelected writes the new choice after the superclass has set value. getDefaultName builds a
 * name from the current file when a prefix setting is given.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

public final class ExportFileTarget extends FileSelector {

	private String key;
	/**
	 * Null with the two-argument constructor, so getDefaultName then defers to the superclass.
	 */
	private FileNamePrefixSetting prefixSetting;

	public ExportFileTarget(FileDialogMode mode, String key) {
		super(mode, null);
		this.key = key;
		init(mode, null, null, null);
		return;
	}

	public ExportFileTarget(FileDialogMode fileDialogMode, String extension, String key, String fileName,
			FileNamePrefixSetting namePrefixSetting) {
		super(fileDialogMode, extension, null, fileName);
		this.key = key;
		this.prefixSetting = namePrefixSetting;
		init(fileDialogMode, extension, null, fileName);
		return;
	}

	@Override
	protected String getRawPath() {
		String result = null;
		Subject subject = MainFrame.requireOpenFach();
		if (DefaultProperty.existsForOwner(prefixKey + key, subject)) {
			String path = DefaultProperty.getProperty(prefixKey + key, subject).getValue();
			File file = new File(path);
			// A stored path is offered only if the file still exists and is writable; otherwise
			// null is returned.
			if (file.exists() && file.canWrite()) {
				result = path;
			}
		}
		return result;
	}

	@Override
	public void onFileSelected(File file) {
		super.onFileSelected(file);
		// Without a key there is no property name, so the choice is not stored.
		if (key == null) {
			return;
		}
		if (value != null) {
			// Creates the property with an empty value first, so getProperty below finds it.
			DefaultProperty.createIfMissing(prefixKey + key, MainFrame.requireOpenFach(), "");
			DefaultProperty property = DefaultProperty.getProperty(prefixKey + key, MainFrame.requireOpenFach());
			property.setValue(value);
			property.finish();
		}
		return;
	}

	@Override
	public String getDefaultName() {
		if (prefixSetting != null) {
			File file = MainFrame.getCurrentFile();
			if (file != null) {
				// Base name of the current file plus an underscore, passed through
				// Stuff.toFileName; with no current file the default name is empty.
				return Stuff.toFileName(FileSelector.getBaseName(file) + "_");
			}
			return "";
		}
		return super.getDefaultName();
	}
}
