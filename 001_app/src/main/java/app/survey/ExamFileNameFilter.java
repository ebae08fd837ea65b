/*
 * FilenameFilter adapter that builds a File from directory and name and lets the owning
 * FileChooserBase's accept decide, so both filter styles share one rule.
 */
package app.survey;

import java.io.File;
import java.io.FilenameFilter;

final class ExamFileNameFilter
        implements FilenameFilter
{
    private FileChooserBase chooser;

    ExamFileNameFilter(FileChooserBase parent) {
        chooser = parent;
    }

    @Override
	public final boolean accept(File dir, String name) {
        File file;
        file = new File(dir, name);
        return chooser.accept(file);
    }
}
