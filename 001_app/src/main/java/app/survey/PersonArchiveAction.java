/*
 * Read-only table panel listing the archived persons of the currently open subject, with delete
 * and unarchive actions each wrapped in a confirmation dialog. The table model is built on the
 * first getTableModel call. prepareReload refills it with the same archived-and-subject query, so
 * getTableModel must have run before it.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class PersonArchiveAction extends TableViewPanel
{
   private PersonTableModel statusView;
   private List dialogs;

   public final AbstractModelEditor createDetailProvider()
   {
      return null;
   }

   public final List getViews()
   {
      return null;
   }

   final List getMainViews()
   {
      // The dialog list is built once, with the delete action first and the unarchive action
      // second.
      if(this.dialogs == null)
      {
         this.dialogs = new ArrayList(2);
         this.dialogs.add(new ConfirmationDialog(new DeleteDataAction("Person",
               "Diese Person ist noch als DozentIn oder als ÜbungsleiterIn vorhanden."
               ), "Person $$ wirklich löschen?", "Wirklich löschen?"));
         this.dialogs.add(new ConfirmationDialog(new UnarchivePersonAction( 
               ) , "Person $$ aus dem Archiv holen?", "Bestätigen"));
      }
      return this.dialogs;
   }

   public final BaseTableModel getTableModel()
   {
      if(this.statusView == null)
      {
         this.statusView = new PersonTableModel(Person.listByArchivedAndFach(true, MainFrame.requireOpenFach()));
         this.statusView.disableEditing(true);
      }
      return this.statusView;
   }

   protected final DataChangeListener getActionModel()
   {
      // A new reload listener bound to this panel is created on every call.
      return new PersonArchiveReloadListener(this);
   }

   protected final void prepareReload()
   {
      this.statusView.setPersons(Person.listByArchivedAndFach(true, MainFrame.requireOpenFach()));
   }

   protected final String getTitle()
   {
      return "Personen im Archiv verwalten";
   }

   public final String getViewName()
   {
      return "Personen";
   }

   public final String getSubtitle()
   {
      return "Personen im Archiv verwalten";
   }

   public final void loadItem(Object item)
   {
   }

   public final void storeItem(Object item)
   {
   }
}
