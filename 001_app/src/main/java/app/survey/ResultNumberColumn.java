/*
 * Text column showing, for each row, the getKvvId value of that row's participant in the linked
 * model.
 */
package app.survey;

final class ResultNumberColumn
  extends ColumnDefinition
{
  private ConfirmLinkedModel results;
  
  ResultNumberColumn(ConfirmLinkedModel results)
  {
    this.results = results;
  }
  
  @Override
  public final String getTitle()
  {
    return "Nr.";
  }
  
  @Override
  public final int getPreferredWidth()
  {
    return 60;
  }
  
  @Override
  protected final Class getColumnClass()
  {
    return String.class;
  }
  
  @Override
  public final Object getValue(int row)
  {
    Evaluation participant = results.getParticipant(row);
    return participant.getKvvId();
  }
}
