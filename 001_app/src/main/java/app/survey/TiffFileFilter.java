package app.survey;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts scanned sheets stored as TIFF images (".tif" or ".tiff").
 */
final class TiffFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".tif") || lower.endsWith(".tiff");
    }
}
