/*
 * Base of a Tapestry page that shows a message for an evaluation. The static activate methods all
 * fetch the page named "ErrorPage" from the request cycle. They set the evaluation id from the
 * target subject, optionally a TargetRef holding the evaluation id, and the text built from a
 * message key and parameters, then activate that page. activateExternalPage checks that an
 * external URL carries exactly one readable, existing evaluation id; it shows either an error
 * message or the found evaluation with its faculty. getTarget rebuilds the subject from the stored
 * id.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;

public abstract class EvaluationPage extends SurveyPage implements IExternalPage {
  private static String errorPageName = "ErrorPage";

  public abstract Integer getEvaluationId();

  public abstract void setEvaluationId(Integer evaluationId);

  /** The text of the error, shown by the page. */
  public abstract void setMessageText(String messageText);

  @Override
  public final Subject getTarget() {
    // Without a stored id the subject comes from configuration: the default subject when
    // Initializer.isUnizensus(), otherwise the one for ZensusApplication.semesterId.
    if (getEvaluationId() == null) {
      if (Initializer.isUnizensus())
        return Subject.getDefault();
      else
        return Subject.getById(ZensusApplication.semesterId);
    }
    return Subject.loadFromDatabase(getEvaluationId());
  }

  public static void activate(final IRequestCycle cycle, final String messageKey, final Subject target) {
    activateInternal(cycle, messageKey, null, target, null);
  }

  public static void activateWithEvaluation(IRequestCycle cycle, String messageKey,
                                            Evaluation2 ev, Subject target) {
    activateInternal(cycle, messageKey, ev, target, null);
  }

  public static void activateWithParam(IRequestCycle cycle, String messageKey, Subject target, Object param) {
    activateInternal(cycle, messageKey, null, target, new Object[]{param});
  }

  /**
   * A null target sets no evaluation id, and a null eval sets no TargetRef.
   */
  private static void activateInternal(final IRequestCycle cycle, final String messageKey,
          Evaluation2 eval, final Subject target, final Object[] params) {
    final EvaluationPage next = (EvaluationPage) cycle.getPage(errorPageName);
    if (target != null) {
      next.setEvaluationId(target.getId());
    }
    if (eval != null) {
      TargetRef ref = new TargetRef();
      ref.evalId = eval.getId();
      next.setSession(ref);
    }
    next.setMessageText(Messages.getMessage(messageKey, params));
    cycle.activate(next);
  }

  public void activateExternalPage(final Object[] parameters, final IRequestCycle cycle) {
    final String[] foundMsgError;
    final String paramsError = AccessRules.checkUrlParams(parameters);
    // Checks run in order: first the URL parameter check's own message key, then a parameter count
    // other than one, then a first parameter that toInteger cannot read. Each failure yields a
    // message key plus its parameter text.
    foundMsgError = paramsError != null ? new String[]{paramsError, ""} : (parameters.length != 1 ? new String[]{"errorMsg.invalidNumberOfParameters", ""} :
            (toInteger(parameters[0]) == null ? new String[]{"errorMsg.parameterXisInvalid", parameters[0].toString()} : null));
    if (foundMsgError != null) {
      activateWithParam(cycle, foundMsgError[0], Subject.getDefault(), foundMsgError[1]);
      return;
    }
    final Integer value = toInteger(parameters[0]);
    // Ids below 1 and ids with no stored evaluation get the same "does not exist" message, with
    // the id as its parameter.
    if (value.intValue() < 1) {
      activateWithParam(cycle, "errorMsg.evalXDoesNotExist", Subject.getDefault(), value + "");
      return;
    }
    if (!Evaluation2.existsById(value)) {
      activateWithParam(cycle, "errorMsg.evalXDoesNotExist", Subject.getDefault(), value + "");
      return;
    }
    TargetRef ref = new TargetRef();
    ref.evalId = value;
    final Evaluation2 eval = Evaluation2.findById(value);
    // The page is shown for the evaluation's faculty, not the default subject.
    activateWithEvaluation(cycle, "errorMsg.example", eval, eval.getFaculty());
  }
}
