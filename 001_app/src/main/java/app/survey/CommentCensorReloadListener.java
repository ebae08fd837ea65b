package app.survey;

/**
 * Reloads the comment table when the evaluations change.
 */
final class CommentCensorReloadListener extends EmptyListenerAdapter {

   private CommentCensorModule owner;

   CommentCensorReloadListener(CommentCensorModule owner) {
      this.owner = owner;
   }

   @Override
   public final void evaluationsChanged() {
      owner.reloadTable();
   }
}
