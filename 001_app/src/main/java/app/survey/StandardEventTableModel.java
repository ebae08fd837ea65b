/*
 * Column setup for the standard event list table. It builds the ordered list of columns, adding
 * some only when feature flags are on, and supplies the key for the table's stored settings.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Standardansicht für Veranstaltungslisten.
 */
public final class StandardEventTableModel extends ListTableModel2 {
	public StandardEventTableModel(Collection data) {
		super(data);
	}

	public StandardEventTableModel(Collection data, boolean eventMode) {
		super(data, true);
	}

	/**
	 * Stellt den Schlüssel für die gespeicherten Einstellungen der Tabelle bereit.
	 */
	@Override
	protected final String getStorageKey() {
		// Changing this string detaches the table from settings already saved under it.
		return "de.talvano.zensus.gui.views.TableModelVeranstaltungenStandard";
	}

	/**
	 * Erzeugt die Liste der Spalten.
	 */
	@Override
	public final ArrayList createRows() {
		// Columns are appended in a fixed order, and conditional ones sit between fixed ones, so
		// positions shift with the enabled features.
		ArrayList f = new ArrayList();
		f.add(new QuestionNrColumn(this));
		f.add(new NumberColumn(this));
		f.add(new CourseNameColumn(this));
		f.add(new CategoryColumn(this));
		f.add(new CourseTypeColumn(this));
		f.add(new LecturerColumn(this));
		f.add(new ResponseIdColumn(this));
		f.add(new AdditionalLecturerColumn(this));
		// The exercise-group flag is checked per user, while the later flags use isFeatureEnabled
		// without a user.
		if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
			f.add(new ExerciseGroupColumn(this));
		}
		f.add(new CatalogColumn(this));
		if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
			f.add(new TutorCountColumn(this));
		}
		f.add(new LecturerCountColumn(this));
		f.add(new CatalogCountColumn(this));
		if (Initializer.isFeatureEnabled(FeatureFlag.VA_ONLINE_RUN_STATUS)) {
			f.add(new OnlineRunStatusColumn(this));
		}
		f.add(new PrintedQuestionsColumn(this));
		f.add(new PrintDateColumn(this));
		f.add(new PageCountColumn(this));
		f.add(new SheetIdColumn(this));
		// One summary column per rating type; only the first, for all ratings, gets true.
		f.add(new SummaryColumn(this, true, RatingType.ALL));
		f.add(new SummaryColumn(this, false, RatingType.ONLINE));
		f.add(new SummaryColumn(this, false, RatingType.PAPER));
		f.add(new SummaryColumn(this, false, RatingType.STRAY_PAPER));
		f.add(new ParticipantCountColumn(this));
		f.add(new TokenColumn(this, false));
		f.add(new PrivateFlagColumn(this));
		f.add(new QuestionnaireNoteColumn(this));
		if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)) {
			f.add(new ParallelEventsColumn(this));
		}
		if (Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
			f.add(new StudIpIdColumn(this));
			f.add(new SemesterColumn(this));
		}
		// Category columns come last, after all fixed and flag-dependent columns.
		addCategories(f);
		return f;
	}
}
