/*
 * On each column selection change, stores the lead selected column index as a header client
 * property and repaints the header, so the header is redrawn with that index. When no lead is set,
 * the stored value is -1.
 */
package app.survey;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ColumnSelectionListener implements ListSelectionListener {
  private TableViewPanel owner;

  ColumnSelectionListener(TableViewPanel mainPanel) {
    this.owner = mainPanel;
  }

  @Override
  public final void valueChanged(ListSelectionEvent e) {
    ListSelectionModel selectionModel = this.owner.table.getColumnModel().getSelectionModel();
    this.owner.table.getTableHeader().putClientProperty("JTableHeader.selectedColumn", new Integer(selectionModel.getLeadSelectionIndex()));
    this.owner.table.getTableHeader().repaint();
  }
}
