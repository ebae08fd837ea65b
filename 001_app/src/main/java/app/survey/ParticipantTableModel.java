/*
 * Table model listing Evaluation rows for a participants view, with a column set that depends on
 * the licence. Rows are copied into an internal list, so getRowCount, getRow and getRowValue all
 * work on that copy, and each setRows call replaces it completely.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ParticipantTableModel extends BaseTableModel {
    private ColumnDefinition[] columns;
    private ArrayList rows = new ArrayList(100);
    ParticipantsView context;

    public ParticipantTableModel(List rows, ParticipantsView context) {
        this.context = context;
        this.setRows(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelKlausParticipants";
    }

    /**
     * Clears the list before adding, so rows never pile up across calls, and the caller's
     * collection itself is not kept.
     */
    final void setRows(Collection rows) {
        this.rows.clear();
        this.rows.addAll(rows);
    }

    /**
     * Elements must be Evaluation objects, and an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    Evaluation getRow(int index) {
        return (Evaluation) this.rows.get(index);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        // Built once and cached. With a light licence there are five columns, with
        // IntegerColumnType third; otherwise there are four. The licence is checked only on this
        // first call.
        if (this.columns == null) {
            if (KlausMain.isLightLicence()) {
                this.columns = new ColumnDefinition[5];
                this.columns[0] = new ParticipantFirstNameColumn(this);
                this.columns[1] = new ParticipantLastNameColumn(this);
                this.columns[2] = new IntegerColumnType(this);
                this.columns[3] = new AliasColumn(this);
                this.columns[4] = new QuestionnaireIdColumn(this);
            } else {
                this.columns = new ColumnDefinition[4];
                this.columns[0] = new ParticipantFirstNameColumn(this);
                this.columns[1] = new ParticipantLastNameColumn(this);
                this.columns[2] = new AliasColumn(this);
                this.columns[3] = new QuestionnaireIdColumn(this);
            }
        }

        return this.columns;
    }

    @Override
    public final int getRowCount() {
        return this.rows.size();
    }

    @Override
    public final IndexedValueStore getEditor() {
        // Returns a new adapter on every call.
        return new ViewModelAdapter(this);
    }

    @Override
    public final Object getRowValue(int index) {
        return getRow(index);
    }
}
