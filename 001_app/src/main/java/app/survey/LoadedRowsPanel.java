/*
 * Raw data export dialog, built with the argument 2, whose course list is the open evaluation's
 * events sorted by name.
 */
package app.survey;

import java.util.List;

import org.apache.log4j.Logger;

public class LoadedRowsPanel
  extends RawDataExportDialog
{
  static
  {
    // The logger is fetched and not kept.
    Logger.getLogger(LoadedRowsPanel.class);
  }
  
  public LoadedRowsPanel()
  {
    super(2);
  }
  
  @Override
  protected final List getCourses()
  {
    List<Evaluation> examList = Evaluation.findIdsByOrder(MainFrame.requireOpenEvaluation(), EventSortOrder.BY_NAME);
    return examList;
  }
}
