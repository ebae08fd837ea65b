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
        throw new UnsupportedOperationException();
    }

    @Override
    final DbStatement createStatement(Object obj)
    {
        AbstractEntityDao.PersistentEntry persistententry = (AbstractEntityDao.PersistentEntry)obj;
        DbStatement statement;
        statement = Indicator2.db.createStatement("INSERT INTO indikator (id,userid,name,type,importance,place) VALUES (?,?,?,?,?,?)");
        statement.setString(2, persistententry.code);
        statement.setString(3, persistententry.name);
        statement.setString(4, persistententry.type.getDbValue());
        statement.setInt(5, persistententry.count);
        statement.setInt(6, persistententry.order);
        return statement;
    }

    @Override
    public final StepListener createStep(Object obj)
    {
        Integer integer = (Integer)obj;
        Indicator2 indicator = new Indicator2();
        indicator.data.id = integer;
        indicator.load();
        return indicator;
    }

    IndicatorModel()
    {
    }
}
