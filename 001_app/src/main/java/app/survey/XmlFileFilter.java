/*
 * Filters directory listings by file name alone; the directory argument is ignored.
 */
package app.survey;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts XML files (".xml").
 */
final class XmlFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        // Lower-casing first lets "A.XML" pass too.
        return name.toLowerCase().endsWith(".xml");
    }
}
