/*
 * Task run after a catalog import. It looks up the imported catalog by the importer job's line
 * number and asks for a new name if a catalog in the copied collection already has that title. It
 * then shows the job's title text as an import note, dispatches a FinishVisitor, restores the
 * source selector and finally runs the chained task.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

final class CatalogImportCallback implements Task {
   private Task next;
   private Collection catalogs;
   private ImportCatalogDialog importer;

   public CatalogImportCallback(ImportCatalogDialog importer, Task next, Collection catalogs) {
      this.importer = importer;
      this.next = next;
      // Copied, so later changes to the caller's collection do not affect the name check.
      this.catalogs = new ArrayList(catalogs);
   }

   @Override
   public final void execute() {
      QuestionCatalog catalog = QuestionCatalog.forId((this.importer).job.getLineNumber());
      String conflictingName = catalog.getName();
      boolean nameConflict = false;
      Iterator it = this.catalogs.iterator();

      while (it.hasNext()) {
         QuestionCatalogModel catalog2 = (QuestionCatalogModel) it.next();
         // Only the first matching title matters; one conflict is enough to prompt.
         if (catalog2.getTitle().equals(conflictingName)) {
            nameConflict = true;
            break;
         }
      }

      String newName;
      if (nameConflict) {
         newName = JOptionPane.showInputDialog("Es gibt schon einen Katalog mit diesem Namen. Neuer Name:", conflictingName);
         // If the input dialog returns null, the name stays as it was and finish is not called.
         if (newName != null) {
            catalog.setName(newName);
            catalog.finish();
         }
      }

      if ((this.importer).job.getTitle() != null) {
         UiFactory.openDialog("Hinweis zum Import", (this.importer).job.getTitle());
      }

      DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
      // The source selector is re-enabled and set to the imported catalog's index only when one
      // exists.
      if ((this.importer).source != null) {
         (this.importer).source.setLoading(false);
         (this.importer).source.setSelectedIndex((this.importer).job.getLineNumber());
      }

      // Runs last, after every step above; a null next ends the chain.
      if (next != null) {
         next.execute();
      }

   }
}
