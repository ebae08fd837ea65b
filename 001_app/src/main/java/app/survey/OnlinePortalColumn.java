package app.survey;

/**
 * Boolean column with preferred width 40. It is true for an evaluation row whose online status is
 * ONLINE and false for any other status.
 */
public final class OnlinePortalColumn extends ColumnDefinition {
   private EvalsTableModel source;

   protected OnlinePortalColumn(EvalsTableModel source) {
      this.source = source;
   }

   @Override
   public final String getTitle() {
      return "Im Portal";
   }

   @Override
   protected final Class getColumnClass() {
      return Boolean.class;
   }

   @Override
   public final int getPreferredWidth() {
      return 40;
   }

   @Override
   public final Object getValue(int rowNo) {
      Evaluation2 row = this.source.getRow(rowNo);
      return row.getOnlineStatus() == OnlineStatus.ONLINE;
   }
}
