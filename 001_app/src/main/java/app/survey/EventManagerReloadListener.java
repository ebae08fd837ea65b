package app.survey;

/**
 * Forwards both listener events to the model given in the constructor: list changes reload its
 * data, view changes refresh it.
 */
final class EventManagerReloadListener extends EmptyListenerAdapter
{
	/**
	 * Das Model fuer die Objekte auf der View
	 */
	private EventManager target;

	/**
	 * Erzeugt einen neuen Listener
	 * 
	 * @param param_eventList
	 *            Das model
	 */
	EventManagerReloadListener(EventManager param_eventList)
	{
		super();
		target = param_eventList;
	}

	/**
	 * Aktualisiert die komplette Liste
	 */
	@Override
	public final void coursesChanged()
	{
		target.reloadData();
	}

	/**
	 * Nachricht, dass die View aktualisiert werden kann
	 */
	@Override
	public final void save()
	{
		target.refreshView();
	}
}
