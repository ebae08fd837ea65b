package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Task, der Testdaten automatisch erzeugt und bewertet
 */
public final class AutoFillTask extends ProgressTask
{
	/**
	 * Art der Datenerzeugung
	 */
	private int mode;

	/**
	 * Anzahl an Studenten
	 */
	private int studentCount;

	/**
	 * Anzahl an Jahrgaengen
	 */
	private int yearCount;

	/**
	 * Typ des ersten Katalogs
	 */
	private int primaryId;

	/**
	 * Typ des zweiten Katalogs
	 */
	private int secondaryId;

	/**
	 * Typ des dritten Katalogs
	 */
	private int tertiaryId;

	/**
	 * Anzahl an Gruppen, die gebildet werden sollen
	 */
	private int groupSize;

	/**
	 * Die zu bewertende Evaluation
	 */
	private Evaluation evaluation;

	/**
	 * Alle Evaluationen, die bewertet werden sollen
	 */
	private List evaluations;
	/**
	 * Das Fach, fuer das Testdaten erzeugt werden sollen
	 */
	private Subject catalog;

	/**
	 * Die zu uebernehmende Auswahl
	 */
	private ReportSection selection;

	/**
	 * Erzeugt einen neuen Task, der die Datenbank fuellt
	 * 
	 * @param param_studentCount
	 *            Anzahl an Studenten
	 * @param param_yearCount
	 *            Anzahl an Jahrgaengen
	 */
	public AutoFillTask(int param_studentCount, int param_yearCount)
	{
		studentCount = param_studentCount;
		yearCount = param_yearCount;
		mode = 0;
	}

	/**
	 * Erzeugt einen neuen Task, der Kataloge erzeugt
	 * 
	 * @param id1
	 *            Primaerer Katalogtyp
	 * @param id2
	 *            Sekundaerer Katalogtyp
	 * @param id3
	 *            Tertiaerer Katalogtyp
	 */
	public AutoFillTask(int id1, int id2, int id3)
	{
		primaryId = id1;
		secondaryId = id2;
		tertiaryId = id3;
		mode = 1;
	}

	/**
	 * Erzeugt einen neuen Task, der eine Evaluation bewertet
	 * 
	 * @param param_evaluation
	 *            Evaluation, die bewertet werden soll
	 * @param param_groups
	 *            Anzahl an Gruppen, die gebildet werden sollen
	 */
	public AutoFillTask(Evaluation param_evaluation, int param_groups)
	{
		evaluation = param_evaluation;
		groupSize = param_groups;
		mode = 2;
	}

	/**
	 * Erzeugt einen neuen Task, der mehrere Evaluationen bewertet
	 * 
	 * @param events
	 *            Evaluationen, die bewertet werden sollen
	 * @param param_groups
	 *            Anzahl an Gruppen, die gebildet werden sollen
	 */
	public AutoFillTask(List events, int param_groups)
	{
		evaluations = events;
		groupSize = param_groups;
		mode = 5;
	}

	/**
	 * Erzeugt einen neuen Task, der Testevaluationen fuer ein Fach erzeugt
	 * 
	 * @param aCatalog
	 *            Das Fach, fuer das Testobjekte erzeugt werden sollen
	 * @param studentCount
	 *            Anzahl an Studenten, die erzeugt werden sollen
	 * @param aYearCount
	 *            Anzahl an Jahrgaengen
	 */
	public AutoFillTask(Subject aCatalog, int studentCount, int aYearCount)
	{
		catalog = aCatalog;
		this.studentCount = studentCount;
		this.yearCount = aYearCount;
		mode = 3;
	}

	/**
	 * Erzeugt einen neuen Task, der die Auswahl uebernimmt
	 * 
	 * @param param_selection
	 *            Die zu uebernehmende Auswahl
	 */
	public AutoFillTask(ReportSection param_selection)
	{
		mode = 4;
		selection = param_selection;
	}

	/**
	 * Generiert die in <code>mode</code> angegebenen Daten.
	 */
	@Override
	public final void execute()
	{
		// The mode is fixed by the constructor used: 0 and 3 create students and years, 1
		// catalogs, 2 and 5 rate evaluations, and 4 takes over a selection.
		switch (mode)
		{
		case 0:

			// Fuellt die Datenbank mit den vorgegebenen Werten

				int students = studentCount;
				int years = yearCount;
				int one = 1;
			int years_copy = years;
			int students_copy = students;
			// Fewer than 100 students or fewer than 1 year is rejected before anything is written.
			if (students_copy < 100 || years_copy < 1) { throw new IllegalArgumentException(
					"Es m\u00fcssen mindestens 100 studenten und 1 jahre sein"); }

			PaperBlockSpacing pe;
			(pe = new PaperBlockSpacing()).rows = years_copy;
			pe.height = students_copy;
			// Derived sizes for 2500 students and 3 years: top 2, left 6, proceed 12, right 1,
			// bottom 6000 clamped to 2000, width 333.
			pe.top = students_copy / 1000;
			if (pe.top < one)
			{
				pe.top = one;
			}
			pe.left = years_copy << one;
			if (pe.left < one)
			{
				pe.left = one;
			}
			int proceed = pe.left * pe.top;
			// Divides left to right, students / 50 and then / 100, so below 5000 students this is
			// 0 and becomes 1.
			pe.right = students_copy / 50/ 100;
			if (pe.right < one)
			{
				pe.right = one;
			}
			// bottom is kept within 20..2000, and width, a sixth of it, within 100..1000.
			pe.bottom = proceed * students_copy / 5;
			if (pe.bottom < 20)
			{
				pe.bottom = 20;
			}
			if (pe.bottom > 2000)
			{
				pe.bottom = 2000;
			}
			pe.width = pe.bottom / 6;
			if (pe.width < 100)
			{
				pe.width = 100;
			}
			if (pe.width > 1000)
			{
				pe.width = 1000;
			}
			DatabaseSeeder.populateDatabase(pe, false, false);
			// The visitors are dispatched only after seeding. Then the selection dialog starts
			// with a listener bound to this task.
			DataChangeDispatcher.dispatch(new SubjectsChangedVisitor());
			DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
			DataChangeDispatcher.dispatch(FinishVisitor.getInstance());

			EvalSelectionDialog dialog;
			(dialog = new EvalSelectionDialog()).setCloseListener(new OpenSelectedEvaluationAction(this, dialog));
			ActionRunner.execute(dialog);
			return;
		case 1:

			// Einen neuen Auswertungskatalog erzeugen
			DatabaseSeeder.createCatalogs(MainFrame.requireOpenEvaluation(), primaryId, secondaryId, tertiaryId);
			return;
		case 2:
			// Eine Evaluation bewerten

				int id = groupSize;
			Evaluation event = evaluation;
			DatabaseSeeder.rateEvent(event, id);
			// After rating, the ratings are reset and the type's raw-data status refreshed before each result
			// catalog refreshes its votes. Case 5 repeats this for each evaluation.
			evaluation.resetRatings();
			event.getType().refreshStatus();
			for (Iterator iterator = evaluation.getAllCatalogs().iterator(); iterator.hasNext();)
			{
				((QuestionCatalog) iterator.next()).refreshVotes();
			}
			return;
		case 3:
			// Testevaluationen erzeugen und die erste oeffnen

				Vector evaluationList;
			evaluationList = DatabaseSeeder.createEvaluations(catalog, studentCount, yearCount);
			// firstElement throws NoSuchElementException if no evaluation was created.
			SupervisorMainFrame.openEvaluation((Evaluation2) evaluationList.firstElement());
			return;
		case 4:
			// Auswahl uebernehmen
			InventoryRegistry.collectItems(selection, MainFrame.requireOpenEvaluation(), 0);
			return;
		case 5:
			// Evaluationen bewerten
				int index0 = groupSize;

			for (Iterator iterator1 = evaluations.iterator(); iterator1.hasNext();)
			{
				Evaluation evaluation1 = (Evaluation) iterator1.next();

				DatabaseSeeder.rateEvent(evaluation1, index0);
				evaluation1.resetRatings();
				evaluation1.getType().refreshStatus();

				for (Iterator iterator2 = evaluation1.getAllCatalogs().iterator(); iterator2.hasNext();)
				{

					((QuestionCatalog) iterator2.next()).refreshVotes();
				}
			}
		// Case 5 falls through to here, which only returns.
		default:
			return;
		}
	}

	/**
	 * Liefert den Namen dieses Tasks
	 * 
	 * @return Name des Tasks
	 */
	@Override
	public final String getActionName() {
		return "Automatisch Daten f\u00fcllen";
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
