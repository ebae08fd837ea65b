/*
 * Supplies the main views and actions for taking the current evaluation's parameter values as
 * defaults, scoped to the subject and evaluation that MainFrame requires to be open. Each list is
 * built on its first request and cached in a field. Every later call returns the same list
 * instance with the same dialog objects.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationDefaults2 extends CourseArchiveBase {
   private ArrayList firstItems;
   private List secondItems;

   protected EvaluationDefaults2(MessageBundle messages) {
      super(messages);
   }

   @Override
   final List getMainViews() {
      if (this.firstItems == null) {
         this.firstItems = new ArrayList();
         this.firstItems.add(new ConfirmationDialog(new DelegatingWrapper(this, new ApplyCurrentValuesAction(this)), "Für Parameter \"$$\" wird der Wert der aktuellen Evaluation als Vorgabe übernommen.", "Bestätigen", new ToStringRenderer(this)));
         this.firstItems.add(new ParameterStatusPanel(this));
      }

      return this.firstItems;
   }

   @Override
   protected final List getActions() {
      if (this.secondItems == null) {
         this.secondItems = new ArrayList();
         // Unlike the main-view dialog, this one uses the apply action directly, without a
         // DelegatingWrapper, and renders with a StringRenderer instead of a ToStringRenderer.
         this.secondItems.add(new ConfirmationDialog(new ApplyCurrentValuesAction(this), "Für die folgenden Parameter werden die Werte der aktuellen Evaluation als Vorgabe übernommen:\n", "Bestätigen", new StringRenderer(this)));
      }

      return this.secondItems;
   }

   @Override
   protected final Subject getSubject() {
      return MainFrame.requireOpenFach();
   }

   @Override
   protected final Evaluation2 getPeriod() {
      return MainFrame.requireOpenEvaluation();
   }
}
