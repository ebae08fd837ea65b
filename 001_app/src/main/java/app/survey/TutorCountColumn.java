/*
 * A hidden Integer table column that shows each row entry's tutor count from ListTableModel2.
 */
package app.survey;

public final class TutorCountColumn extends ColumnDefinition 
{
  private ListTableModel2 rowModel;

  @Override
  public final String getTitle() 
  {
    return "Anzahl ÜbungsleiterInnen";
  }
  
  @Override
  protected final Class getColumnClass() 
  {
    return Integer.class;
  }
  
  @Override
  public final boolean isVisible() 
  {
    return false;
  }
  
  @Override
  public final Object getValue(int row) 
  {
    // The count is read from the entry on every call, with nothing cached.
    return rowModel.getEntry(row).countTutors();
  }
  
  public TutorCountColumn(ListTableModel2 model2) 
  {
    super();
    this.rowModel = model2;
  }
}
