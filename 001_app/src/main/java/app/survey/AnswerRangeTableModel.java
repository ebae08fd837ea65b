/*
 * Table model whose rows are the distinct fields of a question catalog, read as EvalScheme objects
 * and shown in five fixed columns. setCatalog replaces the rows and the multi-select flag, and a
 * null catalog leaves the table empty. Each column definition receives this model and reads its
 * rows through it.
 */
package app.survey;

import java.util.ArrayList;

public final class AnswerRangeTableModel extends BaseTableModel {
   private ArrayList rows = new ArrayList(30);
   protected boolean multiSelect;
   QuestionCatalogModel catalog;
   private ColumnDefinition[] columns;
   SelectionRestoringListener mapping;

   protected AnswerRangeTableModel(QuestionCatalogModel catalog, boolean multiSelect, SelectionRestoringListener mapping) {
      this.mapping = mapping;
      this.setCatalog(catalog, multiSelect);
   }

   @Override
   protected final String getStorageKey() {
      return "de.talvano.zensus.gui.views.AnswerRangeQCTableModel";
   }

   public final void setCatalog(QuestionCatalogModel catalog, boolean multiSelect) {
      this.multiSelect = multiSelect;
      this.catalog = catalog;
      // Rows are cleared before the null check, so a null catalog gives zero rows instead of
      // leaving the previous ones.
      this.rows.clear();
      if (catalog == null) {
         return;
      }
      this.rows.addAll(catalog.getDistinctFieldList());
   }

   @Override
   public final ColumnDefinition[] getDefaultColumns() {
      if (this.columns == null) {
         // Built lazily and cached, so every later call returns the same array and column
         // instances.
         this.columns = new ColumnDefinition[]{new OptimumColumn(this), new ScoreTableModel(this), new ScaleColumn(this), new RefusalColumn(this), new CheckBoxColumn(this)};
      }
      return this.columns;
   }

   protected final EvalScheme getRow(int rowNo) {
      // The cast assumes every element of getDistinctFieldList is an EvalScheme. Any other type
      // fails with ClassCastException.
      return (EvalScheme) this.rows.get(rowNo);
   }

   @Override
   public final int getRowCount() {
      return this.rows.size();
   }

   @Override
   public final Object getRowValue(int rowIndex) {
      return this.getRow(rowIndex);
   }
}
