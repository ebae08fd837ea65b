/*
 * Table model for choosing courses with their lecturers, with rows stored as ReportRowKey values
 * produced by Evaluation.wrapAll. createRows builds a fixed column order, with exercise-group,
 * tutor-count and Stud.IP columns depending on feature flags, then appends category columns.
 * setItems replaces the rows and drops selected keys that no longer occur among them. getEntry and
 * getAuthDomainAt read the agent and event fields of a row.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class VaWithDozChooserModel extends ListTableModel2 {

    /**
     * Diese Liste enthält alle ausgewählten Veranstaltungen
     */
    HashSet selectedItems = new HashSet();

    /**
     * Initialisiert das Modell und befüllt es mit den übergebenen Daten
     */
    public VaWithDozChooserModel(Collection items) {
        setItems(items);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelChooseVaWithDoz";
    }

    @Override
	public ArrayList createRows() {
        ArrayList list = new ArrayList();
        list.add(new SelectionColumn(this));
        list.add(new QuestionNrColumn(this));
        list.add(new NumberColumn(this));
        list.add(new CourseNameColumn(this));
        list.add(new CategoryColumn(this));
        list.add(new CourseTypeColumn(this));
        list.add(new LecturerColumn(this));
        list.add(new AdditionalLecturerColumn(this));
        // The exercise-group and tutor-count columns share the UEBUNGSGRUPPEN check, so they
        // appear or vanish together even though they sit at different positions.
        if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
        	list.add(new ExerciseGroupColumn(this));
        }
        list.add(new CatalogColumn(this));
        if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
        	list.add(new TutorCountColumn(this));
        }
        list.add(new LecturerCountColumn(this));
        list.add(new CatalogCountColumn(this));
        list.add(new PrintedQuestionsColumn(this));
        list.add(new SheetIdColumn(this));
        list.add(new RatingCountColumn(this));
        list.add(new ParticipantCountColumn(this));
        list.add(new TokenColumn(this, false));
        list.add(new PrivateFlagColumn(this));
        list.add(new QuestionnaireNoteColumn(this));
        // These two columns use isFeatureEnabled rather than the per-user check used above.
        if (Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
        	list.add(new StudIpIdColumn(this));
        	list.add(new SemesterColumn(this));
        }
        // Category columns are added last, after all fixed columns.
        addCategories(list);
        return list;
    }

    public final void setItems(Collection ls) {
    	super.setRows(Evaluation.wrapAll(ls));
    	//selektion entfernen
        if (selectedItems != null) {
			for (Iterator it = selectedItems.iterator(); it.hasNext();) {
				ReportRowKey key = (ReportRowKey) it.next();
				// The contains check relies on ReportRowKey equality, so a selected key survives
				// only if an equal key exists in the new rows.
				if (!rows.contains(key))
					it.remove();
			}
		}
    }

    @Override
	public final Evaluation getEntry(int rowIndex) {
    	return getRowAt(rowIndex).agent;
    }

    final Person getAuthDomainAt(int row) {
		return getRowAt(row).event;
	}

    ReportRowKey getRowAt(int row) {
        // Every row must be a ReportRowKey, or this cast fails.
        return (ReportRowKey) getRowValue(row);
    }
}
