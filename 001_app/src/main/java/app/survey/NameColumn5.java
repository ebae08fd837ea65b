package app.survey;

/**
 * Full name of each user.
 */
final class NameColumn5 extends ColumnDefinition {
  private SupervisorTableModel supervisor;

  NameColumn5(SupervisorTableModel owner) {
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
