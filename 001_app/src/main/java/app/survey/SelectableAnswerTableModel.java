/*
 * Keeps two parallel lists, answers and selected, that always have the same length, with one
 * Boolean per answer row. setAnswers and reset rebuild both lists and refresh the whole table. An
 * edit in column 0 changes one flag, repaints that cell and then notifies the listener. Column 1
 * shows each answer's String.valueOf text.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Two columns: a check box per answer and the answer itself. Ticking a box tells the listener.
 */
final class SelectableAnswerTableModel extends AbstractTableModel
{
  private final ChangeNotifier listener;

  private List answers = new ArrayList();

  private List selected = new ArrayList();

  SelectableAnswerTableModel(ChangeNotifier listener)
  {
    this.listener = listener;
  }

  /**
   * Shows allRows; a row is ticked when its answer is in selected.
   */
  final void setAnswers(List allRows, List selectedRows)
  {
    // The answers are copied, so later changes to the caller's list do not alter the rows.
    this.answers = new ArrayList(allRows);
    this.selected = new ArrayList();
    for (int i = 0; i < answers.size(); i++)
    {
      // A row is ticked when selectedRows contains its answer by equals; a null selectedRows ticks
      // nothing. For example, answers [A, B, C] with selected [B] give [false, true, false].
      selected.add(Boolean.valueOf(selectedRows != null && selectedRows.contains(answers.get(i))));
    }
    fireTableDataChanged();
  }

  final boolean isSelectedAt(int row)
  {
    return ((Boolean) selected.get(row)).booleanValue();
  }

  final Object getAnswer(int row)
  {
    return answers.get(row);
  }

  final void reset()
  {
    answers = new ArrayList();
    selected = new ArrayList();
    fireTableDataChanged();
  }

  @Override
  public final int getRowCount()
  {
    return answers.size();
  }

  @Override
  public final int getColumnCount()
  {
    return 2;
  }

  @Override
  public final Class getColumnClass(int column)
  {
    return column == 0 ? Boolean.class : String.class;
  }

  @Override
  public final Object getValueAt(int row, int column)
  {
    return column == 0 ? selected.get(row) : String.valueOf(answers.get(row));
  }

  @Override
  public final boolean isCellEditable(int row, int column)
  {
    return column == 0;
  }

  @Override
  public final void setValueAt(Object value, int row, int column)
  {
    if (column != 0)
    {
      return;
    }
    // Any value other than Boolean.TRUE, null included, is stored as false.
    selected.set(row, Boolean.valueOf(Boolean.TRUE.equals(value)));
    fireTableCellUpdated(row, column);
    // With no listener, ticks are still stored, but nothing else is told.
    if (listener != null)
    {
      listener.onChange();
    }
  }
}
