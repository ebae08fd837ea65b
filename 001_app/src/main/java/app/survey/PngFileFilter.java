/*
 * Keeps PNG images in a file listing, ignoring letter case, so "LOGO.PNG" also passes.
 */
package app.survey;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts PNG images (".png").
 */
final class PngFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".png");
    }
}
