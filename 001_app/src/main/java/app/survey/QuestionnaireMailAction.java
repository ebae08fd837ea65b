/*
 * Sends questionnaires by e-mail for a bound selection of evaluations: execute casts the bound
 * value to a List and runs a SortedListPanel for it through ActionRunner, handing over the stored
 * cancel handler. getLabel(Object) builds a message text about the selection, choosing its check
 * by a feature flag, or returns null when there is nothing to report.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.util.List;

public final class QuestionnaireMailAction extends ObjectBoundAction {

  private Task cancelHandler;
  
  @Override
  public final String getLabel() {
    return "Fragebögen per E-Mail senden";
  }

  @Override
  public final void setCancelHandler(final Task task) {
    // Kept here because execute passes it to the panel; the superclass still receives it as well.
    cancelHandler = task;
    super.setCancelHandler(task);
  }

  @Override
  public final void execute() {
    ActionRunner.execute(new SortedListPanel((List) value, cancelHandler));
  }

  @Override
  public final String getActionName() {
    return "Fragebögen per E-Mail senden";
  }

  @Override
  public final int getPriority() {
    return 0;
  }

  @Override
  public final String getLabel(final Object v) {
    final List<Evaluation> selected;
    String returnValue;
    final List<Evaluation> notQuestioned;
    selected = (List<Evaluation>) v;
    if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
      notQuestioned = Filter.exclude(Evaluation.BY_NAME, selected);
      returnValue = QuestionnaireTypePage.getLongMessage(notQuestioned);
    } else {
      notQuestioned = Filter.retain(Evaluation.BY_EVALUATION, selected);
      // Null is returned only when no selected evaluation is kept by the BY_EVALUATION filter.
      if (!notQuestioned.isEmpty()) {
        returnValue =
          Stuff.buildListMessage("Die gewählten Veranstaltungen haben keine Fragen.", "Ordnen Sie bitte allen gewählten Veranstaltungen Fragenkataloge zu.", notQuestioned, null);
      } else
        returnValue = null;
    }
    return returnValue;
  }
  
}
