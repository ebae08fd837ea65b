package app.survey;

/**
 * Tells every editor listener that evaluation links changed, so that views of links load again.
 */
public final class SingletonHandler implements DataChangeEvent {
	private static SingletonHandler instance = null;

	private SingletonHandler() {
	}

	@Override
	public final void visit(final DataChangeListener l) {
		l.prepare();
	}

	/**
	 * Created on the first call and reused on every later call.
	 */
	public static SingletonHandler getInstance() {
		if (SingletonHandler.instance == null) {
			SingletonHandler.instance = new SingletonHandler();
		}
		return SingletonHandler.instance;
	}
}
