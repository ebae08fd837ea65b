package app.survey;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Panel with a table display of the model's data
 * 
 */
public class TablePanel {

  private static final Logger log = Logger.getLogger(TablePanel.class);

  /**
   * root component of this table panel.
   */
  private JScrollPane scrollPane;

  /**
   * the table with renderer etc.
   */
  private JTable table;

  /**
   * so that we can set the state of answers.
   */
  private RangeAnswerTableModel model;

  /**
   * This is cleared while stopCellEditing runs. A nested call from the editor then skips stopping
   * the edit and just returns the model's map.
   */
  private boolean committingEdit = true;

  public TablePanel(RangeAnswerTableModel model) {
    this.model = model;
    this.table = new JTable(model);
    ColumnConfig.applyColumnWidths(table, model);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // The handler is created for its effect on the table, and no reference to it is kept.
    new TableClipboardHandler(table, true);

    scrollPane = UiFactory.createScrollPane(table);
    scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setMaximumSize(GuiConstants.narrowSize);
    table.setMaximumSize(GuiConstants.narrowSize);
    scrollPane.setEnabled(true);
  }

  /**
   * pass through.
   * @param arg
   */
  public final void setTableEnabled(boolean arg) {
    table.setEnabled(arg);
  }

  public final void setSelectedItem(EvalScheme e) {
    model.clearModified(false);
    model.loadFromAnswers(e);
    table.setDragEnabled(false);
    table.repaint();
  }

  public final void setSelectedIndex(int rgParamId) {
    model.clearModified(false);
    model.resetRows(rgParamId);
    table.setDragEnabled(false);
    table.repaint();
  }

  public final void setSortColumn(int selectedSortColumn) {
    model.setRowCount(selectedSortColumn);
  }

  /**
   * @return the scroll pane holding the table
   */
  public final JComponent getComponent() {
    return scrollPane;
  }

  /**
   * @param qParamId
   * @param text
   */
  public final void setCellValue(int qParamId, String text) {
    model.setAnswerText(qParamId, text);
  }

  /**
   * Stops a running cell edit first.
   * @return the values from the model.
   */
  public final Map getValues() {

    // A running edit is stopped first so text still typed into an open cell reaches the model
    // before the map is read.
    if (table.isEditing() && committingEdit) {
      TableCellEditor celled = table.getCellEditor();
      if (celled != null) {
        committingEdit = false;
        celled.stopCellEditing();
        committingEdit = true;
      }
    }

    return model.getAnswersMap();
  }

}
