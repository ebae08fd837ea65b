package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Speichert die aktuellen Daten.
 */
public final class SaveDataAction extends ProgressTask
{
    private SqlDialect dialect;

    public SaveDataAction(SqlDialect dialect)
    {
        this.dialect = dialect;
    }

    @Override
    public void execute()
    {
        // The dialect is optional. Without it, only the data model is saved.
        if (dialect != null)
        {
            dialect.compactDatabase();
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
