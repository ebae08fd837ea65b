/*
 * Editable checkbox column bound to the picked-up flag of each prize row, read and written through
 * the owning prize table model by row index.
 */
package app.survey;

final class PickedUpColumn
  extends ColumnDefinition
{
  private PrizeTableModel owner;
  
  PickedUpColumn(PrizeTableModel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final String getTitle()
  {
    return "Abgeholt";
  }
  
  @Override
  public final boolean isEditable()
  {
    return true;
  }
  
  @Override
  protected final Class getColumnClass()
  {
    return Boolean.class;
  }
  
  @Override
  public final int getPreferredWidth()
  {
    return 20;
  }
  
  @Override
  public final void applyValue(Object aValue, int rowIndex)
  {
    Boolean value = (Boolean)aValue;
    // Unboxing throws NullPointerException if the editor passes null.
    this.owner.getItem(rowIndex).setPickedUp(value.booleanValue());
  }
  
  @Override
  public final Object getValue(int forRow)
  {
    return Boolean.valueOf(this.owner.getItem(forRow).isPickedUp());
  }
}
