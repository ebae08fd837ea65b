package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

final
class ExportFileAction implements Task
{
  private File file;
  private PdfExportAction exporter;

  ExportFileAction(final PdfExportAction exportTab,
                   final File file)
  {
    this.exporter = exportTab;
    this.file = file;
  }

  @Override
  public final void execute()
  {
    // The sample sessions are released before the file is opened. If opening fails, a dialog
    // shows the path instead.
    PdfExportAction.deleteSampleSessions(exporter);

    if(!Stuff.openFile(file.getAbsolutePath()))
    {
      PrintExamTab model = exporter.model;
      // When no item is current, a null report is passed to formatLabel.
      AnswerSheetType report = model.current == null ? null : ((AbstractItemPanel) model.current).getState();
      UiFactory.openDialog(exporter.messages.getDescription(), exporter.messages.formatLabel(report,
          file.getAbsolutePath()));
    }
  }
}
