package app.survey;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Offers directories and the image files whose extension names a known image type.
 */
final class ImageFileFilter extends FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.isDirectory() || MimeTypes.isImageFile(file);
    }

    @Override
    public final String getDescription() {
        return "Bilder";
    }
}
