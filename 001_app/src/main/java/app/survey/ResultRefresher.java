package app.survey;

/**
 * ResultRefresher aktiviert den besuchten Listener.
 *
 */
public final class ResultRefresher implements DataChangeEvent {

	/**
	 * Enables every visited listener and changes nothing else.
	 */
	@Override
	public final void visit(DataChangeListener listener) {
	    listener.enableEditing();
	}

}
