/*
 * Data access object without query support. createStatement prepares an insert into webbox whose
 * title and content come from a ValueEntry's name and value; lookup creates a WebBox with the
 * given id and calls begin on it.
 */
package app.survey;

final class WebboxSequence extends AbstractEntityDao
{

	WebboxSequence ()
	{
	}

	final DbStatement createQuery (Subject subject)
	{
		throw new UnsupportedOperationException ();
	}

	final String getTableName ()
	{
		return "webboxseq";
	}

	final DbStatement createStatement (Object bean)
	{
		ValueEntry vEntry = (ValueEntry) bean;
		DbStatement statement;
		(statement = WebBox.db.getPreparedStatement ("INSERT INTO webbox (id, title, content) VALUES (?,?,?)")).setString (2, vEntry.name);
		statement.setString (3, vEntry.value);
		return statement;
	}

	public final StepListener lookup (Object imageRef)
	{
		WebBox webBox;
		(webBox = new WebBox ()).data.id = (Integer) imageRef;
		webBox.begin ();
		return webBox;
	}
}
