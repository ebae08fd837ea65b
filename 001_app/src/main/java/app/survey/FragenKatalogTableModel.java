package app.survey;

import de.talvano.zensus.Initializer;

import java.util.List;

/**
 * Dies ist die theoretische Liste der Fragenkataloge
 */
public final class FragenKatalogTableModel extends BaseTableModel {

    /**
     * das zugrundeliegende Model.
     */
    private List rows;

    /**
     * damit wird die anzahl der angehangenen Zeilen gezählt.
     */
    private int rowCount;

    /**
     * fields of information.
     */
    private ColumnDefinition[] columns;

    /**
     * Darstellungsmodus der Tabelle.
     */
    private CatalogTableMode mode;
    
    EvalVisibility visibility;

    /**
     * constructor
     *
     */
    public FragenKatalogTableModel(CatalogTableMode mode, EvalVisibility visibility) {
        super(false);
        this.mode = mode;
        this.visibility = visibility;

        this.rebuildColumns();
    }

    /**
     * the unique key one can use to retrieve this table model settings from disk.
     */
     @Override
     protected final String getStorageKey() {
        // Changing this key loses access to the settings already stored under it.
        return "de.talvano.zensus.gui.views.TableModelFragenKatalog";
    }
     
    /**
     * setzt die Zeilen und merkt sich deren Anzahl.
     */
    public final void setRows(List lines) {
        this.rows = lines;
        // The count is taken once here. Later changes to the list are not reflected by getRowCount
        // until setRows is called again.
        this.rowCount = lines.size();
    }

    /**
     * Liefert die Spalten für den eingestellten Modus; sie werden beim ersten Aufruf erzeugt.
     * @return array of columns for table model.
     */
    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        // Built on the first call and cached. The mode is only set at construction, so the column
        // set does not change afterwards.
        if (this.columns == null) {
            switch (mode) {
            case STANDARD:
                this.columns = new ColumnDefinition[] {
                         new PublishedByColumn(this)
                         , new CatalogNameColumn(this)
                         , new QuestionCountColumn(this)
                         , new UsageCountColumn(this)
                         , new UsageDetailColumn(this)
                         };
            break;
            case GENERIC:
            // GENERIC shows the publisher column when Initializer.isUnizensus() is true, and the
            // maintainer column otherwise.
            if (Initializer.isUnizensus()) {
                this.columns = new ColumnDefinition[] {
                        new PublishedByColumn(this)
                        , new CatalogNameColumn(this)
                        , new QuestionCountColumn(this)
                 };
                
            } else {
                this.columns = new ColumnDefinition[] {
                        new MaintainerColumn(this)
                        , new CatalogNameColumn(this)
                        , new QuestionCountColumn(this)
                 };
            }
            break;
            case PUBLISHED :
                this.columns = new ColumnDefinition[] {
                         new StatusColumnModel(this)
                         , new CatalogNameColumn(this)
                         , new QuestionCountColumn(this)
                };
                break;
            case NAMEZAHL :
                this.columns = new ColumnDefinition[] {
				       new CatalogNameColumn(this)
					   , new QuestionCountColumn(this)
                };
            break;
            }
        }
        return this.columns;
    }

    QuestionCatalog getRow(int row) {
        // Rows must be QuestionCatalog objects. row is an index into the list passed to setRows.
        QuestionCatalog record = (QuestionCatalog) this.rows.get(row);
        return record;
    }

    /**
     * Gibt die aktuelle Zeilenanzahl zurück. 
     */
    @Override
    public final int getRowCount() {
        return this.rowCount;
    }

    /**
     * used for comparison in rows.
     */
    @Override
    public final Object getRowValue(int row) {
        return this.getRow(row);
    }
}
