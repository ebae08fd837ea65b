package app.survey;

import de.talvano.common.Stuff;

import java.util.Collection;
import java.util.Iterator;

/**
 * Asks for one save location per catalog, in the collection's iteration order, and exports each
 * catalog to it.
 */
final class ExportCatalogsTask extends ProgressTask {
  private Collection catalogs;
  private ExportTokensListener listener;

  ExportCatalogsTask(ExportTokensListener l, Collection cats) {
    this.listener = l;
    this.catalogs = cats;
  }

  @Override
  public final void execute() {
    Iterator iter = this.catalogs.iterator();

    while (iter.hasNext()) {
      QuestionCatalog2 catalog = (QuestionCatalog2) iter.next();
      // The proposed file name is derived from the catalog title.
      this.listener.owner.fileChooser.setSelectedName(Stuff.toFileName(catalog.getTitle()));
      this.listener.owner.fileChooser.prepare();
      this.listener.owner.fileChooser.showSaveDialog();
      String outputPath;
      // A null path skips only this catalog; the remaining ones are still offered.
      if ((outputPath = this.listener.owner.fileChooser.getSelectedPath()) != null) {
        this.listener.owner.exporter.setOutputPath(outputPath);
        this.listener.owner.exporter.setCatalog(QuestionCatalog.forId(catalog.getDbId()));
        // Non-interactive mode is set before every export.
        this.listener.owner.exporter.interactive = false;
        this.listener.owner.exporter.export();
      }
    }

  }

  @Override
  public final String getTaskName() {
    return "Kataloge exportieren";
  }

  @Override
  public final int getPriority() {
    return 3;
  }
}
