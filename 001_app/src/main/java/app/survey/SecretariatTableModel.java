package app.survey;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Ein Tabellenmodell fuer Sekretariate.
 */
public class SecretariatTableModel extends BaseTableModel
{
  private static final Logger log = Logger.getLogger(SecretariatTableModel.class);

  protected final String getStorageKey()
  {
    // Stored table settings are found under this key, so it must stay unchanged.
    return "de.talvano.zensus.gui.views.TableModelSekretariate";
  }

  private ColumnDefinition[] defaultColumns;
  private Vector rows;
  private int rowCount;

  /**
   * Konstruktor
   */
  public SecretariatTableModel(Vector rows)
  {
    setRows(rows);
  }

  /**
   * Liefere die Anzahl der Zeilen
   */
  public int getRowCount()
  {
    return this.rowCount;
  }

  /**
   * Setze den Datenbestand.
   */
  public final void setRows(Vector rows)
  {
    // Copies into a Vector of its own, so later changes to the caller's Vector do not show.
    // rowCount is fixed at this point.
    this.rows = new Vector();
    this.rows.addAll(rows);
    this.rowCount = rows.size();
  }

  Secretariat getRow(int i)
  {
    return (Secretariat) this.rows.get(i);
  }

  /**
   * Spezifiziere den Inhalt einer Zeile neu
   */
  public final void setRow(int i, Secretariat s)
  {
    // Replaces a row in place and leaves the row count unchanged. i must be below rowCount.
    this.rows.set(i, s);
    fireTableRowsUpdated(i, i);
  }

  /**
   * Liefert initiale Spaltendefinitionen.
   */
  public final ColumnDefinition[] getDefaultColumns()
  {
    // One name column, created once and reused.
    if (this.defaultColumns == null)
    {
      this.defaultColumns = new ColumnDefinition[] { new SecretariatNameColumn(this) };
    }

    return this.defaultColumns;
  }

  /**
   * Liefere den Wert in der Spalte.
   */
  public final Object getRowValue(int i)
  {
    return getRow(i);
  }
}
