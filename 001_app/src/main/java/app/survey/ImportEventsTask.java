/*
 * Imports externally supplied events into the open evaluation as new evaluations of the course
 * type; setEvents must be called before execute. For each event not already known by its external
 * id, it picks or creates the category, finds or creates the person, creates and saves the
 * evaluation and tags it with the external id. The static helpers resolve the course type and its
 * default catalog, falling back to the published global catalog.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ImportEventsTask extends ProgressTask {

	private static final Logger logger = Logger.getLogger(ImportEventsTask.class);

	/**
	 * list of data as retrieved from the tcmanager import.
	 */
	private ArrayList events;

	@Override
	public final void execute() {
		Evaluation2 group = MainFrame.requireOpenEvaluation();

		int count = 0;

		EvalType evType = getOrCreateCourse(MainFrame.requireOpenEvaluation(), false);

		// Progress spans 15 to 99 percent with a zero-based index, e.g. the fifth of ten events
		// reports index 4.
		for (Iterator iter = events.iterator(); iter.hasNext();) {
			ImportedEvent event = (ImportedEvent) iter.next();
			reportRangeProgress(count++, events.size(), 15, 99, "Importiere Veranstaltungen", Stuff.shorten(event.getTitle(), 35));

			String externId = event.getCourseNumber();

			// Events whose external id already resolves to an evaluation are skipped with a
			// warning.
			if (Evaluation.findByTcManagerId(externId) != null) {
				logger.warn("Veranstaltung " + externId + " already exists, not inserting");
				continue;
			}

			CourseRecord ins = new CourseRecord("", "Keiner", "", Secretariat.NULL_INSTANCE, "", Boolean.TRUE,
					Boolean.FALSE, MainFrame.requireOpenFach(), "", null);

			String frame = null;
			// The category name is always Standard here, truncated to 50 characters, and the
			// category is created in the open evaluation if not found.
			if (frame == null) {
				frame = "Standard";
			}
			frame = Stuff.truncate(frame, 50);
			Category cat = Category.findByName(frame, group);
			if (cat == null) {
				cat = Category.fromRecord(new ReportKey(frame, group));
			}
			String title = Stuff.truncate(event.getTitle(), 95);
			String subjectName = Stuff.truncate(event.getCourseNumber(), 50);

			Person person = Person.findByNameAndFach(ins.lastName, ins.firstName, MainFrame.requireOpenFach());

			// The person is looked up from the placeholder course record's names; an archived
			// match is reactivated instead of creating another.
			if (person == null) {
				person = Person.create(ins);
			} else if (person.isArchived()) {
				person.unarchive();
			}
			Evaluation mod = Evaluation.createAndSave(new ExamData(group, subjectName, title, person, cat, evType,
					null, 0, Boolean.FALSE, null, null, event.getFachBereich(), Stuff.convertDate((Date) null)));

			if (externId != null) {
				logger.debug("setting external Id = " + externId);
				// Make this Evaluation a TC Manager event, with the external id given:
				mod.setProperty(EventAttribute.TC_MANAGER_VL_ID, externId);
				mod.finish();
			}

		}

	}

	/**
	 * With requireSetup true this only checks: it returns null as soon as the type Kurs or its
	 * default catalog is missing, creating nothing. Otherwise it creates the type if needed, takes
	 * an azm catalog from the local links, and if still none, links the global azm catalog into
	 * the local subject before assigning it.
	 */
	public static EvalType getOrCreateCourse(Evaluation2 localFach, boolean requireSetup) {
		String kurs = "Kurs";

		if (!EvalType.existsByName(kurs, localFach)) {
			if (requireSetup) {
				return null;
			}
			EvalType.byKey(kurs, localFach);
		}

		// exists, now obtain (created or not):
		EvalType evType = EvalType.findByName(kurs, localFach);

		if (evType.getDefaultCatalogs().isEmpty()) {
			if (requireSetup) {
				return null;
			}
			for (Iterator iter = localFach.getCatalogLinks().iterator(); iter.hasNext();) {
				QuestionCatalog catItem = (QuestionCatalog) iter.next();

				if ("azm".equals(catItem.getAbout())) {
					ArrayList cats = new ArrayList();
					cats.add(catItem);
					evType.setCatalogs(cats);
					evType.finish();
				}
			}
		}

		if (evType.getDefaultCatalogs().isEmpty()) {
			if (requireSetup) {
				return null;
			}
			GlobalEvaluation excelReport = GlobalEvaluation.publishedCatalog();
			Vector globals = excelReport.listEvaluationsForSubject(Subject.getDefault());
			QuestionCatalog azm = findAzmItem();

			if (azm != null) {
				if (!localFach.getCatalogItems().contains(azm)) {
					localFach.linkCatalog(azm);
					DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
				}
				ArrayList cats = new ArrayList();
				cats.add(azm);
				evType.setCatalogs(cats);
				evType.finish();
			}
		}

		return evType;
	}

	public static QuestionCatalog findAzmItem() {
		GlobalEvaluation excelReport = GlobalEvaluation.publishedCatalog();
		Vector globals = excelReport.listEvaluationsForSubject(Subject.getDefault());

		// Uses the last published evaluation of the default subject; more than one is logged as an
		// error, but the last is still used.
		if (!globals.isEmpty()) {
			if (globals.size() != 1) {
				logger.error("internal error: more than one published Evaluation for globalfach. ");
			}
			List catalogs = ((Evaluation2) globals.lastElement()).getCatalogs();

			for (Iterator iter = catalogs.iterator(); iter.hasNext();) {
				QuestionCatalog catItem = (QuestionCatalog) iter.next();
				if ("azm".equals(catItem.getAbout())) {
					return catItem;
				}
			}
		}
		return null;
	}

	@Override
	public final String getActionName() {
		return "Daten hochladen";
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	public final void setEvents(ArrayList list) {
		this.events = list;
	}

}
