package app.survey;

/**
 * This visitor disables the Editor for editing the question
 */
public final class SingletonVisitor implements DataChangeEvent
{
	private static SingletonVisitor instance;

	private SingletonVisitor()
	{
	}

	/**
	 * Disables the visited editor. The visitor has no state, so one shared instance serves every
	 * caller.
	 */
	public void visit(DataChangeListener editor)
	{
		editor.disableEditing();
	}

	public static DataChangeEvent getInstance()
	{
		if (instance == null) instance = new SingletonVisitor();
		return instance;
	}
}
