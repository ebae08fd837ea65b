/*
 * Puts a two-column JTable over a SelectableAnswerTableModel and shows it in a scroll pane without
 * a header or grid. Column 0 is fixed to a checkbox's preferred width, and column 1 is given the
 * rest of 300 pixels. setRows fills the model, getSelectedRows walks it for checked rows, and
 * clear resets it.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class SelectableTablePanel
{
  private static Logger logger =
    Logger.getLogger(SelectableTablePanel.class);

  private JTable table;

  private JScrollPane scrollPane;

  private SelectableAnswerTableModel model;

  public SelectableTablePanel(ChangeNotifier c)
  {
    this.model = new SelectableAnswerTableModel(c);
    this.table = new JTable(model);
    this.table.setTableHeader(null);
    this.table.setShowGrid(false);
    // With auto-resize off, the widths set below are kept instead of being stretched to the
    // viewport.
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    TableColumn column = table.getColumnModel().getColumn(0);

    // Created only to measure its preferred width.
    ListenerCheckBox checkBox = new ListenerCheckBox(null);
    int width = (int) checkBox.getPreferredSize().getWidth();
    // Preferred, current, minimum and maximum width are all set, so column 0 cannot be resized.
    configureColumn(column, width, true);

    column = table.getColumnModel().getColumn(1);
    // For example, with a checkbox 20 wide, this column prefers 280, so both columns add up to
    // 300. Only the preferred width is set here.
    configureColumn(column, 300 - width, false);

    this.scrollPane = UiFactory.createScrollPane(table);
    // Uses the table's background so the area below the last row matches the rows.
    this.scrollPane.setBackground(table.getBackground());
    this.scrollPane.setOpaque(true);
  }

  private static void configureColumn(TableColumn column, int width,
                                      boolean resize)
  {
    column.setPreferredWidth(width);
    if (resize)
    {
      column.setWidth(width);
      column.setMaxWidth(width);
      column.setMinWidth(width);
    }
  }

  public final void setRows(List allRows, List selected)
  {
    this.model.setAnswers(allRows, selected);
  }

  public final JComponent getComponent()
  {
    return this.scrollPane;
  }

  /**
   * Returns the checked answers in row order, or an empty list when none is checked.
   */
  public final List getSelectedRows()
  {
    ArrayList result = new ArrayList();
    SelectableAnswerTableModel model = this.model;
    for (int i = 0; i < model.getRowCount(); i++)
    {
      if (model.isSelectedAt(i))
      {
        result.add(model.getAnswer(i));
      }
    }

    return result;
  }

  public final void clear()
  {
    model.reset();
  }

  public final void setEnabled(boolean enabled)
  {
    table.setEnabled(enabled);
  }
}
