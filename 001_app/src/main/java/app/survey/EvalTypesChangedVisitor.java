package app.survey;

/**
 * This visitor disables the Editor for editing the question
 */
public final class EvalTypesChangedVisitor implements DataChangeEvent
{
	private static EvalTypesChangedVisitor instance;

	private EvalTypesChangedVisitor()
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
		if (instance == null) instance = new EvalTypesChangedVisitor();
		return instance;
	}
}
