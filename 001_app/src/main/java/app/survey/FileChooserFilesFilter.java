/*
 * Swing FileFilter that leaves acceptance to its FileChooserBase and describes itself as the
 * chooser's extension field followed directly by the localized "files" message.
 */
package app.survey;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class FileChooserFilesFilter
        extends FileFilter
{
    private FileChooserBase chooser;

    FileChooserFilesFilter(FileChooserBase parent) {
        super();
        chooser = parent;
    }

    @Override
	public final boolean accept(File file) {
        return chooser.accept(file);
    }

    @Override
	public final String getDescription() {
        return chooser.extension + Messages.getMessage("filelocator.files");
    }
}
