/*
 * Read-only column that shows a supervisor row's subjects as one comma-separated string.
 */
package app.survey;

import java.util.Iterator;
import java.util.Vector;

final class SubjectColumn extends ColumnDefinition {
    
  private SupervisorTableModel supervisor;
    
  SubjectColumn(SupervisorTableModel owner) {
    supervisor = owner;
  }
    
  @Override
  public final String getTitle() {
    return "Fächer";
  }
    
  @Override
  protected final Class getColumnClass() {
    return String.class;
  }
    
  @Override
  public final Object getValue(int rowIndex) {
    User item = supervisor.getRow(rowIndex);
    Vector subjects = item.getSubjects(true);
    StringBuffer buf = new StringBuffer();
    Iterator it = subjects.iterator();
    // The first flag puts a separator only between entries: subjects A, B, C give "A, B, C", and
    // no subjects give an empty string.
    boolean first = true;
    while (it.hasNext()) {
      Subject temp = (Subject) it.next();
      if (first) {
        first = false;
      } else {
        buf.append(", ");
      }
      buf.append(temp.toString());
    }
    return buf.toString();
  }
}
