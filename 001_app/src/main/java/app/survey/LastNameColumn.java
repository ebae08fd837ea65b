/*
 * Editable String column that reads and writes the lecturer name of each result row in the given
 * result table model.
 */
package app.survey;

final class LastNameColumn extends ColumnDefinition
{
  private KlausResultTableModel model;

  LastNameColumn(KlausResultTableModel model)
  {
    super();
    this.model = model;
  }

  @Override
  public final String getTitle()
  {
    return Messages.getMessage("participants.last.name");
  }

  @Override
  protected final Class getColumnClass()
  {
    return String.class;
  }

  @Override
  public final boolean isEditable()
  {
    return true;
  }

  @Override
  public final void applyValue(Object value, int row)
  {
    String newLastName = (String) value;

    // A null value is ignored and leaves the name as it was; otherwise the name is set and
    // finish() is then called on the lecturer.
    if (newLastName != null)
    {
      Person lecturer = model.getResult(row).getLecturer();

      lecturer.setName(newLastName);

      lecturer.finish();
    }
  }

  @Override
  public final Object getValue(int row)
  {
    return model.getResult(row).getLecturer().getName();
  }
}
