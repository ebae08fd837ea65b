package app.survey;

/**
 * How far a stored object has been read from the database.
 */
public enum LoadState {
	NOT_LOADED, LOADED, MODIFIED
}
