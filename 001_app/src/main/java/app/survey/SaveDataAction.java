package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Speichert die aktuellen Daten.
 */
public final class SaveDataAction extends ProgressTask
{
    private SqlDialect saver;

    public SaveDataAction(SqlDialect saver)
    {
        this.saver = saver;
    }

    @Override
    public void execute()
    {
        // The saver is optional. Without it, only the data model is saved.
        if (saver != null)
        {
            saver.compactDatabase();
        }
        Initializer.getDataModel().executeSql("CHECKPOINT");
    }

    @Override
    public String getActionName()
    {
        return "Daten sichern";
    }

    @Override
    public int getPriority()
    {
        // This task reports the fixed priority 0.
        return 0;
    }
}
