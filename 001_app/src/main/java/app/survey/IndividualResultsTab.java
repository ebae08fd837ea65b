/*
 * A table view that lists the evaluation IDs belonging to one chosen course. It offers a report
 * tab both as its main view and as its action. setCourse stores the course and reloads the table,
 * and prepareReload fills the model's rows for that course.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class IndividualResultsTab extends TableViewPanel
{
	@Override
	public final AbstractModelEditor createDetailProvider ()
	{
		return null;
	}

	@Override
	final List getMainViews ()
	{
		// The list is built lazily on the first call and cached, so later calls return the same
		// list.
		if (courses == null)
		{
			courses = new ArrayList ();
			courses.add (new ReportTab (new LinkRequestAction ()));
		}

		return courses;
	}

	@Override
	public final List getViews ()
	{
		return null;
	}

	@Override
	public final List getActions ()
	{
		// This is a separate list with its own ReportTab, so main views and actions do not share a
		// view object.
		if (selectedCourses == null)
		{
			selectedCourses = new ArrayList ();
			selectedCourses.add (new ReportTab (new LinkRequestAction ()));
		}

		return selectedCourses;
	}

	@Override
	public final BaseTableModel getTableModel ()
	{
		// The model starts with an empty vector. prepareReload uses resultsModel directly, so it
		// depends on this method having created it first.
		if (resultsModel == null)
			resultsModel = new StandardEventTableModel (new Vector (), true);

		return resultsModel;
	}

	@Override
	public final void prepareReload ()
	{
		// Without a course, the table keeps whatever rows it already had.
		if (course != null)
		    resultsModel.setRows (Evaluation.findIdsByEvaluation (course));
	}

	@Override
	protected final String getTitle ()
	{
		return "Veranstaltungen wählen";
	}

	@Override
	protected final DataChangeListener getActionModel ()
	{
		return new IndividualResultsReloadListener (this);
	}

	@Override
	public final String getSubtitle ()
	{
		return "Veranstaltungen wählen";
	}

	@Override
	public final String getViewName ()
	{
		return "Einzelergebnisse";
	}

	@Override
	protected final void loadItem (Object item) {}

	@Override
	protected final void storeItem (Object item) {}

	public final void setCourse (Evaluation2 course)
	{
		this.course = course;
		reloadTable ();
	}

	private Evaluation2 course;
	private List courses;
	private List selectedCourses;
	private ListTableModel2 resultsModel;
}
