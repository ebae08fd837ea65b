/*
 * Limits a file chooser to questionnaire files, or to their backups when built with backup set.
 * Directories are always accepted so the user can navigate.
 */
package app.survey;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class QuestionnaireFileFilter extends FileFilter {
    private boolean backup;

    public QuestionnaireFileFilter(boolean backup) {
        this.backup = backup;
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        } else if (this.backup) {
            // Backups are matched on the whole file name ending with the message suffix followed
            // by .bak, not on the extension alone.
            return file.getName().endsWith(Messages.getMessage("klaus.xx.filesuffix") + "." + "bak");
        } else {
            String s = FileSelector.getExtension(file);
            // Regular files must have exactly the suffix as their extension, and the comparison is
            // case-sensitive.
            return Messages.getMessage("klaus.xx.filesuffix").equals(s);
        }
    }

    @Override
    public final String getDescription() {
        return this.backup ? Messages.getMessage("klaus.backup.files") : Messages.getMessage("klaus.files");
    }
}
