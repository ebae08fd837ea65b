/*
 * Two-column table model over a dialog's question list and its parallel selected array. Column 0
 * is an editable Boolean flag, read from and written to selected by row. Column 1 is the read-only
 * question text. The row count follows the question list, so selected must be at least as long as
 * that list.
 */
package app.survey;

import javax.swing.table.AbstractTableModel;

final class QuestionTableModel extends AbstractTableModel {
    
    QuestionTableModel(DestilleProblemDialog aDestillePrio) {
        poll = aDestillePrio;
    }
    
    private DestilleProblemDialog poll;
    
    public final int getRowCount() {
        // Read live on each call, so changes to the dialog's list show up after the table is told
        // to refresh.
        return poll.questions.size();
    }
    
    public final int getColumnCount() {
        return 2;
    }
    
    public final String getColumnName(final int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Stoppt";
                
            case 1:
                return "Fragetext";
                
            default:
                // Every accessor throws IllegalArgumentException for a column index other than 0
                // or 1.
                throw new IllegalArgumentException();
        }
    }
    
    public final Class getColumnClass(final int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Reporting Boolean.class makes JTable render and edit this column as a check box.
                return Boolean.class;
                
            case 1:
                return String.class;
                
            default:
                throw new IllegalArgumentException();
        }
    }
    
    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
            case 0:
                return true;
                
            case 1:
                return false;
                
            default:
                throw new IllegalArgumentException();
        }
    }
    
    public final Object getValueAt(final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
            case 0:            
                // The boxed Boolean stored in the array is returned as-is.
                return poll.selected[rowIndex];
            
            case 1:
                return ((Question) poll.questions.get(rowIndex)).getText();
                
            default:
                throw new IllegalArgumentException();
        }
    }
    
    public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
            case 0:
                // The check box supplies a Boolean, so the cast holds. Column 1 edits would throw
                // here, but isCellEditable keeps the table from attempting them.
                poll.selected[rowIndex] = (Boolean) aValue;
                break;
                
            default:
                throw new IllegalArgumentException();
        }
    }
}
