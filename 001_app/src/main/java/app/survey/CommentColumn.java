/*
 * Table column titled Textkommentare that shows, for each row of the source evaluations model, the
 * Integer that the row's countParticipants(true, false) returns.
 */
package app.survey;

/**
 * <p>
 * Title: Spalte "Textkommentare"
 * </p>
 */
public final class CommentColumn extends ColumnDefinition
{
  private EvalsTableModel source;

  protected CommentColumn(EvalsTableModel p_personal)
  {
    super();
    source = p_personal;
  }

  @Override
  public final String getTitle()
  {
    return "Textkommentare";
  }

  @Override
  protected final Class getColumnClass()
  {
    return Integer.class;
  }

  @Override
  public final int getPreferredWidth()
  {
    return 20;
  }

  @Override
  public final Object getValue(int row)
  {
    // The row index must be valid in source; the count itself comes from the row object.
    return source.getRow(row).countParticipants(true, false);
  }
}
