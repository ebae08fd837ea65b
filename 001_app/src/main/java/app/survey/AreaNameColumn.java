/*
 * Editable text column that reads and writes the name of one row of the shared subject table
 * model, looking the row up again by index on each call rather than keeping a row reference.
 */
package app.survey;

final class AreaNameColumn
  extends ColumnDefinition
{
  private SubjectTableModel areas;
  
  AreaNameColumn(SubjectTableModel model)
  {
    this.areas = model;
  }
  
  @Override
  protected final Class getColumnClass()
  {
    return String.class;
  }
  
  @Override
  public final String getTitle()
  {
    return Messages.getMessage("areaeditor.name", new Object[0]);
  }
  
  @Override
  public final boolean isEditable()
  {
    return true;
  }
  
  @Override
  public final int getPreferredWidth()
  {
    return 100;
  }
  
  @Override
  public final int getMaxWidth()
  {
    return 50;
  }
  
  @Override
  public final void applyValue(Object value, int row)
  {
    // The cast expects the table editor to hand back a String, as getColumnClass declares for this
    // column.
    this.areas.getRow(row).setName((String)value);
  }
  
  @Override
  public final Object getValue(int row)
  {
    return this.areas.getRow(row).getName();
  }
}
