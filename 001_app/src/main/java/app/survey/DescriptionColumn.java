/*
 * Editable text column for a document table. Values are read from, and written to, each
 * StoredDocument row's description through the owning model.
 */
package app.survey;

/**
 * Editable String column backed by each row's details name.
 */
final class DescriptionColumn extends ColumnDefinition {
   private DocumentTableModel owner;

   DescriptionColumn(DocumentTableModel owner1) {
      this.owner = owner1;
   }

   @Override
   public final String getTitle() {
      return "Beschreibung";
   }

   @Override
   public final boolean isEditable() {
      return true;
   }

   @Override
   protected final Class getColumnClass() {
      return String.class;
   }

   @Override
   public final void applyValue(Object value, int rowNo) {
      // The cast assumes the editor supplies a String, as getColumnClass declares. Any other type
      // fails with ClassCastException.
      String newDescription = (String) value;
		StoredDocument row = this.owner.getRow(rowNo);
      row.setDescription(newDescription);
   }

   @Override
   public final Object getValue(int rowNo) {
      StoredDocument row = this.owner.getRow(rowNo);
      return row.getDescription();
   }
}
