package app.survey;

public interface NamedItem2
{
	/**
	 * Title under which the item is listed.
	 */
	String getTitle();
}
