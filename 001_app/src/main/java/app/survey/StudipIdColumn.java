/*
 * Binds a table column to a PersonTableModel. Each row reads and writes the IdSystem.STUDIP_ID
 * attribute of the person at that row.
 */
package app.survey;

/**
 * A hidden, editable column that shows each person's STUDIP_ID attribute.
 */
public final class StudipIdColumn extends ColumnDefinition {
  private PersonTableModel persons;

  public StudipIdColumn(PersonTableModel participants) {
    this.persons = participants;
  }

  @Override
  public final String getTitle() {
    return "Stud.IP Id";
  }

  @Override
  public final boolean isVisible() {
    return false;
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  @Override
  protected final Class getColumnClass() {
    return String.class;
  }

  /**
   * The value is cast to String, so any other type throws ClassCastException. The row is passed to
   * getPerson unchanged.
   */
  @Override
  public final void applyValue(Object o, int row) {
    String studipId = (String) o;
    this.persons.getPerson(row).setAttribute(IdSystem.STUDIP_ID, studipId);
  }

  @Override
  public final Object getValue(int row) {
    return this.persons.getPerson(row).getAttribute(IdSystem.STUDIP_ID);
  }
}
