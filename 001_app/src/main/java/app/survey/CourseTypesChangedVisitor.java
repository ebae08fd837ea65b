package app.survey;

/**
 * Tells every listener that evaluation types changed, through courseTypesChanged, so their tables
 * load again.
 */
public final class CourseTypesChangedVisitor implements DataChangeEvent
{
	private static CourseTypesChangedVisitor instance;

	private CourseTypesChangedVisitor()
	{
	}

	/**
	 * Calls courseTypesChanged on the visited listener. The visitor has no state, so one shared
	 * instance serves every caller.
	 */
	public void visit(DataChangeListener editor)
	{
		editor.courseTypesChanged();
	}

	public static DataChangeEvent getInstance()
	{
		if (instance == null) instance = new CourseTypesChangedVisitor();
		return instance;
	}
}
