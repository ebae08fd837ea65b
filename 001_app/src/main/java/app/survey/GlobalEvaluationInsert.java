/*
 * Builds the INSERT statement for global evaluation rows from a GlobalEvaluationData object.
 * Before binding, it truncates the name to 60 and the description to 500 characters on that object
 * itself. Lookup by subject is not supported, while lookup by id returns an evaluation that loads
 * from that id.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Erzeugt das INSERT-Statement für globale Evaluationen.
 */
final class GlobalEvaluationInsert extends AbstractEntityDao
{
	@Override
	final DbStatement createQuery(Subject subject)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	final String getTableName()
	{
		return "globevseq";
	}
	
	@Override
	final DbStatement createStatement(Object o)
	{
		DbStatement o2;
		GlobalEvaluationData o1 = (GlobalEvaluationData) o;
		// Truncation writes back into the passed data object, so the caller sees the shortened
		// values as well.
		o1.name = Stuff.truncate(o1.name, 60);
		o1.description = Stuff.truncate(o1.description, 500);
		GlobalEvaluationData data = o1;
		int count;
		String sql = "INSERT INTO globalevaluation (id, name,fromdate,todate,description,locked,preset) VALUES (?,?,?,?,?,?,?)";
		o2 = GlobalEvaluation.database.prepareStatement(sql);
		
		// Binding starts at parameter 2, so name through preset fill placeholders 2 to 7.
		count = 2;

		o2.setString(count++, data.name);
		o2.setDate(count++, data.fromDate);
		o2.setDate(count++, data.toDate);
		o2.setString(count++, data.description);
		// Booleans are stored as 1 or 0.
		o2.setInt(count++, (data.locked ? 1 : 0));
		o2.setInt(count++, (data.preset ? 1 : 0));
		return o2;
	}

	@Override
	public final StepListener lookup(Object id)
	{
		// The id must be an Integer. The evaluation is set to load lazily from that id.
		Integer integer = (Integer) id;
		GlobalEvaluation ge = new GlobalEvaluation();
		ge.data.id = integer;
		ge.begin();
		return ge;
	}
}
