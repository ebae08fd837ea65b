/*
 * Table column titled Frage whose cells hold the text of each row's question in the model.
 */
package app.survey;

final class QuestionTextColumn
  extends ColumnDefinition
{
  private ZensusTableModel model;
  
  QuestionTextColumn(ZensusTableModel model)
  {
    this.model = model;
  }
  
  @Override
  public final String getTitle()
  {
    return "Frage";
  }
  
  @Override
  protected final Class getColumnClass()
  {
    return String.class;
  }
  
  @Override
  public final Object getValue(int rowIndex)
  {
    // Each call reads the row from the model again, so the cell follows the model's current
    // contents.
    return model.getRowAt(rowIndex).getQuestion().getText();
  }
}
