/*
 * Task whose execute deletes the file at the path given to the constructor, through
 * Stuff.deleteFile.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Löscht eine Datei
 */
final class FileDeletionTask implements Task
{
    private String path;

    FileDeletionTask(ReprintQuestionnaireAction action, String path)
    {
        this.path = path;
    }

    @Override
    public final void execute()
    {
        Stuff.deleteFile(path);
    }
}
