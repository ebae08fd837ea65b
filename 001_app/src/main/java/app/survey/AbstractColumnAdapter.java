/*
 * Adapts a BaseTableModel's columns to get and set calls by column index. set ignores values the
 * column rejects, writes accepted ones into a row made by createNewRow, and then reloads the
 * parent view's table.
 */
package app.survey;

public abstract class AbstractColumnAdapter implements IndexedValueStore {
    private BaseTableModel model;

   public final void set(Object value, int col) {
      if (!this.model.columns[col].acceptsValue(value)) return;
      Object evaluation = createNewRow();
      ((ValueAccessor) model.columns[col]).setValue(evaluation, value);
      getParentView().reloadTable();
   }

   public abstract Object createNewRow();

   public final Object get(int col) {
      return ((ValueAccessor) this.model.columns[col]).getValue();
   }
   public abstract TableViewPanel getParentView();
   /**
    * Reports whether the column is editable.
    */
   public final boolean isSet(int col) {
      return this.model.columns[col].isEditable();
   }

    protected AbstractColumnAdapter(BaseTableModel model) {
        this.model = model;
    }
}
