package app.survey;

/**
 * Reloads the comment table when the evaluations change.
 */
final class OvStopAdapter extends EmptyListenerAdapter {

   private CommentCensorModule owner;

   OvStopAdapter(CommentCensorModule owner) {
      this.owner = owner;
   }

   @Override
   public final void evaluationsChanged() {
      owner.reloadTable();
   }
}
