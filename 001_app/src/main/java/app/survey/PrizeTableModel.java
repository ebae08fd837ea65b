package app.survey;

import java.util.Vector;

/**
 * TableModel für die Verwaltung von Gewinnen in der Ansicht für Gewinnverwaltung.
 */
public final class PrizeTableModel extends BaseTableModel {
    /**
     * Liste der eigentlich anzuzeigenden objekte.
     */
    private Vector items;

    /**
     * Anzahl Zeilen.
     */
    private int rowCount;

    /**
     * Spaltendefinition.
     */
    private ColumnDefinition[] columns;

    /**
     * Erzeugung mit einer Liste anzuzeigender Objekte, wird direkt gesetzt.
     * @param vector Anzuzeigende Daten.
     */
    public PrizeTableModel(final Vector vector) {
        setItems(vector);
    }

    /**
     * Hole Identifikator für Speicherung der Spaltenvorgaben.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    protected String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelGewinne";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Hole Element einer bestimmten Zeile.
     * @param index Index.
     * @return Liefert das Ergebnis zurück.
     */
    Prize getItem(final int index) {
        return (Prize) items.get(index);
    }

    /**
     * Setze alle angezeigten Items.
     * @param vector Neue Spaltendaten.
     */
    public void setItems(final Vector vector) {
        items = new Vector();
        items.addAll(vector);
        rowCount = items.size();
    }

    /**
     * Setze einen bestimmten Eintrag.
     * @param row Zeile.
     * @param item Eintrag auf der entsprechenden Zeile.
     */
    public void setItem(final int row, final Prize item) {
        items.set(row, item);
        fireTableRowsUpdated(row, row);
    }

    @Override
    public ColumnDefinition[] getDefaultColumns() {
        if (columns == null) {
            columns = new ColumnDefinition[] {
                new PrizeNameColumn(this),
                new PrizeDescriptionColumn(this),
                new PickupCodeColumn(this),
                new LockedUntilColumn(this),
                new PickedUpColumn(this)
            };
        }
        return columns;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public Object getRowValue(final int row) {
        return getItem(row);
    }
}
