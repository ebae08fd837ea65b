/*
 * Swing file-chooser filter that accepts only directories, rejecting null and plain files, and
 * describes itself with the localized "directories" message.
 */
package app.survey;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class DirectoryChooserFilter
        extends FileFilter
{
    DirectoryChooserFilter(FileChooserBase chooser) {
    }

    @Override
	public final boolean accept(File f) {
        if (f != null && f.isDirectory()) {
            return true;
        }
        return false;
    }

    @Override
	public final String getDescription() {
        return Messages.getMessage("filelocator.directories");
    }
}
