package app.survey;

/**
 * Interface für Objekte mit Labels
 */
public interface ValueBound
{

	/**
	 * Sets the value.
	 *
	 * @param value the new value
	 */
	public abstract void setValue(Object value);

	/**
	 * Returns the label for the given value.
	 *
	 * @param value the value
	 * @return the label
	 */
	public String getLabel(Object value);

}
