package app.survey;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of recognized sheets (".rec").
 */
final class RecFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".rec");
    }
}
