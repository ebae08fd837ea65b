/*
 * Supplies a String column titled with the user-name label, reading each row's username from the
 * SupervisorTableModel given at construction.
 */
package app.survey;

/**
 * Login name of each user.
 */
final class IdentifierColumn extends ColumnDefinition {
  private SupervisorTableModel supervisor;

  IdentifierColumn(SupervisorTableModel owner) {
    supervisor = owner;
  }

  @Override
  public final String getTitle() {
    return "Benutzername";
  }

  @Override
  protected final Class getColumnClass() {
    return String.class;
  }

  @Override
  public final Object getValue(int rowIndex) {
    return supervisor.getRow(rowIndex).getUsername();
  }
}
