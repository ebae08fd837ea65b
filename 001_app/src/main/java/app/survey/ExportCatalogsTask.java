/*
 * Exports each given catalog in turn through the owner's shared xmlExporter. For each one, the
 * export chooser is reset with a file name derived from the catalog title and shown. If a path is
 * chosen, the exporter is set to that file and to the catalog loaded by its database id, made
 * non-interactive, and run before the next catalog. The exporter's settings are overwritten on
 * every round.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Collection;
import java.util.Iterator;

final class ExportCatalogsTask extends ProgressTask {
  private Collection catalogs;
  private QuestionCatalogExportListener listener;

  ExportCatalogsTask(QuestionCatalogExportListener l, Collection cats) {
    this.listener = l;
    this.catalogs = cats;
  }

  @Override
  public final void execute() {
    Iterator iter = this.catalogs.iterator();

    while (iter.hasNext()) {
      QuestionCatalogModel catalog = (QuestionCatalogModel) iter.next();
      this.listener.owner.exportChooser.setFileName(Stuff.toFileName(catalog.getTitle()));
      this.listener.owner.exportChooser.reset();
      this.listener.owner.exportChooser.showDialog();
      String outputPath;
      // A null path skips only this catalog. The loop continues with the next one.
      if ((outputPath = this.listener.owner.exportChooser.getPath()) != null) {
        this.listener.owner.xmlExporter.setOutputFile(outputPath);
        this.listener.owner.xmlExporter.setCatalog(QuestionCatalog.forId(catalog.getDbId()));
        this.listener.owner.xmlExporter.interactive = false;
        this.listener.owner.xmlExporter.execute();
      }
    }

  }

  @Override
  public final String getActionName() {
    return "Kataloge exportieren";
  }

  @Override
  public final int getPriority() {
    return 3;
  }
}
