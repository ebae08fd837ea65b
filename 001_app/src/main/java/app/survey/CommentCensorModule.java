/*
 * Table view for censoring the comments of the open evaluation: the table lists them, a
 * CommentPanel edits the selected one, and deletion asks for confirmation first. The model, the
 * editor and the confirmation list are created lazily on first request and then reused.
 * prepareReload replaces the model's rows, so getTableModel must have run before it.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class CommentCensorModule extends TableViewPanel {

   private CommentPanel editor;
   private ZensusTableModel model;
   private List confirmations;

   protected final String getTitle() {
      return "Kommentare zensieren";
   }

   public final AbstractModelEditor createDetailProvider() {
      if (editor == null) {
         editor = new CommentPanel();
      }
      return editor;
   }

   public final List getViews() {
      return null;
   }

   final List getMainViews() {
      // Built once: a single confirmation dialog wrapping the delete action, whose cancel handler
      // calls back into this view.
      if (confirmations == null)
      {
         DeleteDataAction deleteDataAction;
         deleteDataAction = new DeleteDataAction("Kommentar", "Interner Fehler 303");
         deleteDataAction.setCancelHandler(new OvCallbackAdapter(this));
         confirmations = new ArrayList(1);
        confirmations.add(new ConfirmationDialog(deleteDataAction,"Kommentar wirklich löschen?","Bestätigung"));
      }
      return confirmations;
   }

   public final BaseTableModel getTableModel() {
      if (model == null) {
         model = new ZensusTableModel(Comment.findByEvaluation(MainFrame.requireOpenEvaluation()));
      }
      return model;
   }

   public final String getViewName() {
      return "Kommentare";
   }

   public final String getSubtitle() {
      return "Kommentare zensieren";
   }

   protected final DataChangeListener getActionModel() {
      return new CommentCensorReloadListener(this);
   }

   public final void onReset() {
      // The comments entered since the table was loaded show when the view is shown.
      reloadTable();
      super.onReset();
   }

   public final void prepareReload() {
      model.setRows(Comment.findByEvaluation(
         MainFrame.requireOpenEvaluation()));
   }

   /**
    * Needs the editor from createDetailProvider. The panel is disabled while it is filled, and it
    * keeps the comment's ImportRecord so storeItem can reuse the record's other fields.
    */
   protected final void loadItem(Object abstractDomainClass) {
      Comment comment;
      comment = (Comment) abstractDomainClass;
      CommentPanel component;
      component = editor;
      ImportRecord data;
      data = comment.getData();
      component.setEnabled(false);
      component.editor.setText(data.name);
      component.model = data;
      component.text = data.name;
      component.setEnabled(true);
   }

   protected final void storeItem(Object abstractDomainClass) {
      Comment comment;
      comment = (Comment) abstractDomainClass;
      CommentPanel component;
      component = editor;
      // Only the new record's name is used, so this stores just the edited text; the other fields
      // are merely carried over from the loaded record.
      comment.setText(new ImportRecord(component.editor.getText(),
                                       component.model.event, component.model.location,
                                       component.model.type,
                                       component.model.position).name);
      comment.finish();
   }
}
