package app.survey;

/**
 * After a comment was deleted, the comment table is loaded again.
 */
final class OvCallbackAdapter implements Task {

   private CommentCensorModule owner;

   OvCallbackAdapter(CommentCensorModule owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      owner.reloadTable();
   }
}
