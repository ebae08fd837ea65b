/*
 * Dialog that moves the courses returned by a subclass's getCourses into an evaluation picked from
 * a combo. createMainPanel creates the combo, prepare reloads its items, and getAction wraps the
 * courses and the chosen evaluation in a MoveToEvaluationAction. getCommand and getLabel return a
 * message string when the move cannot proceed and null otherwise.
 */
package app.survey;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Dialog zum Verschieben von Veranstaltungen in eine andere Evaluation.
 * <p>
 * Unterklassen liefern die zu bewegenden Veranstaltungen (getCourses).
 */


public abstract class MoveCoursesDialog extends ActionDialogBase
{


	/**
	 * Created in createMainPanel; getCommand, getAction and prepare all dereference it, so they
	 * depend on the panel having been built first.
	 */
	private SortedItemCombo evaluationCombo;

	protected MoveCoursesDialog ()
	{
		super ("Veranstaltungen in andere Evaluation bewegen");
		buildDialog ();
	}

	protected final String getCommand ()
	{
		MoveCoursesDialog _this = this;
		SortedItemCombo dest;
		// Picking the evaluation that is open right now is rejected, because moving courses into
		// the evaluation they are already in would change nothing.
		if (((Evaluation2) (dest = _this.evaluationCombo).getSelectedItem ()).equals (MainFrame.requireOpenEvaluation ()))
		{
			return "Bitte eine andere als die aktuelle Evaluation wählen";
		}
		return null;
	}

	public final ProgressTask getAction ()
	{
		MoveCoursesDialog _this = this;
		Vector courses = _this.getCourses ();
		MoveToEvaluationAction action2 = new MoveToEvaluationAction ();
		SortedItemCombo dest = _this.evaluationCombo;
		Evaluation2 target = (Evaluation2) dest.getSelectedItem ();

		Vector sel2 = courses;
		MoveToEvaluationAction action3 = action2;
		// The course vector goes into the action's evaluations field (name as it stands) and the
		// selected evaluation goes into target.
		action2.evaluations = sel2;
		MoveToEvaluationAction action1 = action3;
		action1.target = target;

		return action2;
	}

	abstract Vector getCourses ();


	public String getName ()
	{
		return "Veranstaltungen in andere Evaluation bewegen";
	}

	protected final void prepare ()
	{
		MoveCoursesDialog _this = this;
		_this.evaluationCombo.reloadItems ();
	}

	public final String getDescription ()
	{
		return "Veranstaltungen in andere Evaluation bewegen";
	}

	protected final JComponent createMainPanel ()
	{
		MoveCoursesDialog _this = this;

		_this.evaluationCombo = new SortedItemCombo (MainFrame.getUser (), false, null);
		Box form;
		(form = Box.createVerticalBox ()).add (UiFactory.createColumn (new Component[] { UiFactory.createLabel ("<html><b>Nur für Experten</b>" + "<p>Mit diesem Dialog können Sie Veranstaltungen in eine andere Evaluation bewegen." + "<br>Dies ist nur in seltenen Fällen sinnvoll.") }));
		form.add (UiFactory.createColumn (UiFactory.createLabel ("Ziel:"), _this.evaluationCombo));
		form.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
		return form;
	}

	public final String getLabel (Object value)
	{
		// Counts the non-archived evaluations of the open faculty. When exactly one exists, there
		// is no other target and the message says so; otherwise null is returned.
		if (Evaluation2.findByArchivedAndFaculty (false, MainFrame.requireOpenFach ()).size () == 1)
		{
			return "Es existiert keine andere Evaluation";
		}
		return null;
	}
}
