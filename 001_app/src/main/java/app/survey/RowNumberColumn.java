/*
 * A table column titled "Nr." that shows one-based row numbers as strings; row index 0 shows "1".
 */
package app.survey;

public final class RowNumberColumn extends ColumnDefinition {

  protected RowNumberColumn(RangeAnswerTableModel rangeAnswerTableModel) {
    super();
  }

  @Override
  public String getTitle() {
    return "Nr.";
  }

  @Override
  protected Class getColumnClass() {
    return String.class;
  }

  @Override
  protected Object getValue(int row) {
    return "" + (row + 1);
  }

}
