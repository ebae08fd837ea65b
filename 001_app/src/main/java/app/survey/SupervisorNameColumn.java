/*
 * A String column titled Name that reads the full name of the row at the given index from the
 * supervisor table model.
 */
package app.survey;

/**
 * Full name of each user.
 */
final class SupervisorNameColumn extends ColumnDefinition {
  private SupervisorTableModel supervisor;

  SupervisorNameColumn(SupervisorTableModel owner) {
    supervisor = owner;
  }

  @Override
  public final String getTitle() {
    return "Name";
  }

  @Override
  protected final Class getColumnClass() {
    return String.class;
  }

  @Override
  public final Object getValue(int rowIndex) {
    return supervisor.getRow(rowIndex).getFullName();
  }
}
