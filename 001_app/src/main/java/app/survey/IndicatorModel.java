/*
 * Data access object for indicators. It names the sequence indikatorseq, builds insert statements
 * from PersistentEntry values and looks indicators up by Integer key by loading a fresh
 * StoredIndicator. Queries by subject are not supported.
 */
package app.survey;

final class IndicatorModel extends AbstractEntityDao
{

    @Override
    final String getTableName()
    {
        return "indikatorseq";
    }

    @Override
    final DbStatement createQuery(Subject subject)
    {
        // Any call throws, so callers must not query indicators by subject.
        throw new UnsupportedOperationException();
    }

    @Override
    final DbStatement createStatement(Object obj)
    {
        PersistentEntry persistententry = (PersistentEntry)obj;
        DbStatement statement;
        // Parameters 2 through 6 carry code, name, type description, count and order into the
        // columns userid, name, type, importance and place.
        statement = StoredIndicator.db.getPreparedStatement("INSERT INTO indikator (id,userid,name,type,importance,place) VALUES (?,?,?,?,?,?)");
        statement.setString(2, persistententry.code);
        statement.setString(3, persistententry.name);
        statement.setString(4, persistententry.type.getDescription());
        statement.setInt(5, persistententry.count);
        statement.setInt(6, persistententry.order);
        return statement;
    }

    @Override
    public final StepListener lookup(Object obj)
    {
        Integer integer = (Integer)obj;
        StoredIndicator indicator = new StoredIndicator();
        // The key is set on the new indicator's data before load is called.
        indicator.data.key = integer;
        indicator.load();
        return indicator;
    }

    IndicatorModel()
    {
    }
}
