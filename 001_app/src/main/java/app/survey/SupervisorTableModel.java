/*
 * Table model over a vector of User rows with a fixed set of columns, plus a last-login column
 * when that feature is enabled. Columns read their rows through getRow.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Vector;

public final class SupervisorTableModel extends BaseTableModel {

  private Vector rows;
  /**
   * Size cached by setRows; later changes to the vector are not counted until setRows runs again.
   */
  private int rowCount;
  private ColumnDefinition[] defaultColumns;

  public SupervisorTableModel(Vector initialRows) {
    setRows(initialRows);
  }

  @Override
  protected final String getStorageKey() {
    return "de.talvano.zensus.gui.views.TableModelBetreuer";
  }

  final void setRows(Vector items) {
    rows = items;
    rowCount = rows.size();
  }

  @Override
  public final ColumnDefinition[] getDefaultColumns() {
    // The columns are built once and cached. The last-login flag is checked only on that first
    // call, so a later change of the flag does not affect this model.
    if (defaultColumns == null) {
      ArrayList columnList = new ArrayList();
      columnList.add(new IdentifierColumn(this));
      columnList.add(new SubjectColumn(this));
      columnList.add(new CoordinatorColumn(this));
      columnList.add(new SupervisorNameColumn(this));
      columnList.add(new PhoneColumn(this));
      columnList.add(new SupervisorEmailColumn(this));
      columnList.add(new YesNoColumn(this));

      if (Initializer.isFeatureEnabled(FeatureFlag.STORE_LAST_LOGIN_TIME)) {
        columnList.add(new LastLoginColumn(this));
      }
      defaultColumns = (ColumnDefinition[]) columnList.toArray(new ColumnDefinition[columnList.size()]);
    }
    return defaultColumns;
  }

  /**
   * Every element of rows must be a User, or the cast fails.
   */
  User getRow(int rowIndex) {
    return (User) rows.get(rowIndex);
  }

  @Override
  public final int getRowCount() {
    return rowCount;
  }

  @Override
  public final Object getRowValue(int rowIndex) {
    return getRow(rowIndex);
  }
}
