/*
 * Table model for events in the send-mail view, with a fixed set of columns plus feature-dependent
 * ones. Its layout is stored under a fixed key. createRows returns the column objects in display
 * order, and addCategories appends further columns at the end.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collection;

public class SendMailTable extends ListTableModel2 {

	@Override
	protected final String getStorageKey() {
		// Settings for this table are stored under this key, so changing it loses saved table
		// layouts.
		return "de.talvano.zensus.gui.views.TableModelVeranstaltungenSendMail";
	}

	@Override
	public ArrayList createRows() {
		ArrayList columns = new ArrayList();
		columns.add(new QuestionNrColumn(this));
		columns.add(new NumberColumn(this));
		columns.add(new CourseNameColumn(this));
		columns.add(new CategoryColumn(this));
		columns.add(new CourseTypeColumn(this));
		columns.add(new LecturerColumn(this));
		columns.add(new AdditionalLecturerColumn(this));
		// Exercise-group and tutor-count columns depend on a per-user feature check, unlike the
		// global checks further down. The catalog column sits between them.
		if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
			columns.add(new ExerciseGroupColumn(this));
		}
		columns.add(new CatalogColumn(this, false));
		if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
			columns.add(new TutorCountColumn(this));
		}
		columns.add(new LecturerCountColumn(this));
		columns.add(new CatalogCountColumn(this));
		columns.add(new PrintedQuestionsColumn(this));
		columns.add(new SheetIdColumn(this));
		columns.add(new SummaryColumn(this, true, RatingType.ALL));
		columns.add(new ParticipantCountColumn(this));
		columns.add(new TokenColumn(this, true));
		columns.add(new PrivateFlagColumn(this));
		columns.add(new QuestionnaireNoteColumn(this));
		// Parallel-event columns and the STUD_IP id and semester columns depend on global feature
		// flags.
		if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)) {
			columns.add(new ParallelEventsColumn(this));
		}
		if (Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
			columns.add(new StudIpIdColumn(this));
			columns.add(new SemesterColumn(this));
		}
		// Category columns are appended after all fixed columns.
		addCategories(columns);
		return columns;
	}

	/**
	 * Erzeugt eine neue Instanz.
	 */
	SendMailTable(Collection rows) {
		super(rows);
	}

}
