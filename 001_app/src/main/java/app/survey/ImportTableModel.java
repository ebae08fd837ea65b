/*
 * Presents an EventSelectionPage as a three-column table with one row per entry of its keys list,
 * in that list's order: an editable import checkbox, the key itself, and the size of that key's
 * item list.
 */
package app.survey;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class ImportTableModel extends AbstractTableModel
{
  private EventSelectionPage data;
  
  ImportTableModel(EventSelectionPage data) {
    this.data = data;
  }
  
  @Override
  public final int getRowCount()
  {
    return this.data.keys.size();
  }
  
  @Override
  public final int getColumnCount() {
    return 3;
  }
  
  @Override
  public final Object getValueAt(int row, int col) {
    switch (col) {
    case 0: 
      return this.data.selected.get(this.data.keys.get(row));
    case 1: 
      return this.data.keys.get(row);
    case 2: 
      // Casts the itemsByKey entry to ArrayList, so every key must map to a list or this throws.
      return ((ArrayList)this.data.itemsByKey.get(this.data.keys.get(row))).size();
    }
    
    throw new IllegalArgumentException();
  }
  
  @Override
  public final boolean isCellEditable(int row, int col)
  {
    if (col == 0) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void setValueAt(Object o, int row, int col) {
    // Ignores col, since only column 0 is editable; the Boolean is stored in selected under the
    // row's key.
    this.data.selected.put(this.data.keys.get(row), (Boolean)o);
  }
  
  @Override
  public final Class getColumnClass(int col)
  {
    switch (col) {
    case 0: 
      return Boolean.class;
    case 1: 
      return String.class;
    case 2: 
      return Integer.class;
    }
    
    throw new IllegalArgumentException();
  }
  
  @Override
  public final String getColumnName(int col)
  {
    switch (col) {
    case 0: 
      return "Import";
    case 1: 
      return "Name";
    case 2: 
      return "Anzahl Veranstaltungen";
    }
    
    throw new IllegalArgumentException();
  }
}
