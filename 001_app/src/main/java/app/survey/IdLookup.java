package app.survey;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface IdLookup {

	/** look up code and return ID */
	public abstract Integer lookupId(final String name);
}
