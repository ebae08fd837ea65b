/*
 * Table-and-detail panel whose table model and WebBoxPanel detail editor are created lazily on
 * first request. Subclasses supply the data source, column names and selection mode. loadItem
 * pushes a WebBox into the editor, and storeItem copies the edited data back into the item and
 * then finishes it.
 */
package app.survey;

import java.util.List;

abstract public class BasePanel extends TableViewPanel
{
   private WebBoxPanel content;
   
   public BasePanel()
   {

   }

   @Override
   public final AbstractModelEditor createDetailProvider()
   {
      if (content == null)
         content = new WebBoxPanel();
      return content;
   }

   @Override
   public final List getViews()
   {
      return null;
   }

   @Override
   protected final DataChangeListener getActionModel()
   {
      return null;
   }

   @Override
   public final void prepareReload()
   {
      // tableModel is set only by getTableModel, so that method must run before a reload.
      tableModel.setPageNames(getColumnNames(), getDataSource());
   }



   abstract boolean useSingleSelect();

   private PageBoxTableModel tableModel;

   @Override
   public final BaseTableModel getTableModel()
   {
      if(tableModel == null)
      {
         Evaluation2 source = getDataSource();
         // Without a data source the model gets an empty column array, and getColumnNames is not
         // called.
         String[] columnNames = source != null ? getColumnNames() : new String[0];
         if(useSingleSelect())
            tableModel = new PageBoxTableModel(columnNames, source);
         else tableModel = new StringListParameter(columnNames, source);
      }
      return tableModel;
   }

   protected abstract Evaluation2 getDataSource();
   protected abstract String[] getColumnNames();


   @Override
   public final void loadItem(Object item)
   {
      WebBox messageBox = (WebBox) item;
      BasePanel panel = this;
      // content is created only by createDetailProvider, which must be called first.
      panel.content.setData(messageBox);

   }

   @Override
   public final void storeItem(Object item)
   {
      WebBox selectedMessageBox = (WebBox) item;
      selectedMessageBox.copyFrom(content.getData());
      selectedMessageBox.finish();
   }
   
}
