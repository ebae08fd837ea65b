/*
 * Popup menu that lets the user show or hide searchable table columns, with optional entries to
 * save the column selection and export the table. The menu is built in the constructor from the
 * model's default columns and its selection flags, which are read index for index. Used as an
 * action listener, it opens at the top-left corner of the component that fired the event.
 * Subclasses supply the export dialog through createColumns.
 */
package app.survey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.table.TableColumnModel;

public abstract class ColumnSelectionMenu implements ActionListener {
   private JPopupMenu menu;
   ColumnTableModel model;
   TableColumnModel columnModel;
   public String title;
   private boolean exportable;
   private boolean saveEnabled;
   public ArrayList selectedColumns = new ArrayList();

   protected abstract TableExportDialog createColumns();

   public ColumnSelectionMenu(String title1, ColumnTableModel model1, TableColumnModel columnModel1, boolean exportable, boolean enabled) {
      this.model = model1;
      this.columnModel = columnModel1;
      this.title = title1;
      this.exportable = exportable;
      // With saveEnabled true, rebuildMenu adds no save-selection entry.
      this.saveEnabled = true;
      this.menu = new JPopupMenu(Messages.getMessage("generic.mt.select.columns"));
      this.rebuildMenu();
   }

   private void rebuildMenu() {
      // Clears the old entries first, so rebuilding never duplicates items.
      this.menu.removeAll();
      JMenuItem mi;
      if (!this.saveEnabled) {
         mi = new JMenuItem(Messages.getMessage("generic.mi.save.column.selection"));
         mi.addActionListener(new SelectionApplyListener(this));
         this.menu.add(mi);
      }

      if (this.exportable) {
         mi = new JMenuItem(Messages.getMessage("generic.mi.export.table"));
         mi.addActionListener(new TableExportListener(this));
         this.menu.add(mi);
      }

      this.menu.add(new JSeparator(JSeparator.HORIZONTAL));
      ColumnDefinition[] defaultColumns = this.model.getDefaultColumns();
      // Indexed by position in the full default column list, so it must be at least as long as
      // defaultColumns.
      boolean[] selectedItems = this.model.getColumnSelection();

      for(int i = 0; i < defaultColumns.length; ++i) {
         ColumnDefinition column = defaultColumns[i];
         // Only searchable columns get a checkbox. Non-searchable ones keep their index but have
         // no menu entry.
         if (column.isSearchable()) {
            JCheckBoxMenuItem useColumn = new JCheckBoxMenuItem(column.getTitle());
            useColumn.setSelected(selectedItems[i]);
            useColumn.addActionListener(new ColumnToggleListener(this, column, useColumn));
            this.menu.add(useColumn);
         }
      }

   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The event source must be a Component, or the cast fails.
      this.showMenu((Component) event.getSource(), 0, 0);
   }

   public final void showMenu(Component source, int x, int y) {
      this.menu.show(source, x, y);
   }
}
