package app.survey;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ExternalKlausurPage
  extends SurveyPage
  implements IExternalPage
{
  private static String pageName = "Fragebogen";
  
  public void detach()
  {
    super.detach();
  }
  
  /*
   * Wird von der Tapestry-Engine aufgerufen, prüft die URL-Parameter und leitet weiter.
   */
  public void activateExternalPage(Object[] paramsArray,
                                   IRequestCycle cycle)
  {
    String message = null;
    Integer eventIdParam;
    
    // && folgt Shotcut Logik -> 2. Prdikat nur ausgewertet wenn 1. erfuellt ist.
    if ((message = AccessRules.checkUrlParams(paramsArray)) != null){
    	// Fehlermeldung der URL-Prüfung wird übernommen
    }
    else if ((paramsArray.length < 1) || (paramsArray.length > 2))
      message = "errorMsg.invalidNumberOfParameters";
    else if ((eventIdParam = toInteger(paramsArray[0])) == null)
      message = "errorMsg.invalidParameter";
    else if (eventIdParam.intValue() < 1)
      message = "errorMsg.veranstaltungDoesNotExist";
    else if (!Evaluation.existsById(eventIdParam))
      message = "errorMsg.veranstaltungDoesNotExist";
    else if ((paramsArray.length == 2) && (paramsArray[1] != null))
    {
      String tokenText = asString(paramsArray[1]);
      if ((tokenText == null) || (tokenText.length() == 0)
           || (tokenText.trim().length() == 0))
        message = "errorMsg.invalidParameter";
      else
      {
        AccessToken token = AccessToken.find(tokenText);
        if (token == null) {
          message = "errorMsg.tokenNotValid";
        }
      }
    }
    if (message != null)
    {
      EvaluationPage.activate(cycle, message, null);
      
      return;
    }
    Integer eventId = toInteger(paramsArray[0]);
    TargetRef ref = new TargetRef();
    ref.eventId = eventId;
    if ((paramsArray.length == 2) && (paramsArray[1] != null)) {
      ref.setName(DesCipher.decrypt(asString(paramsArray[1])));
    }
    AccessRules.dispatchResult(cycle, ref, 1);
  }
  
  public static void validateAndActivate(TargetRef ref, IRequestCycle requestCycle)
  {
    Evaluation2 evaluation = Evaluation2.findById(ref.resolveEvalId());
    AccessRules.applyLocale(requestCycle.getEngine(), evaluation);
    AccessToken accessToken = ref.resolveKey();
    Evaluation veranstaltung = ref.resolveEvent();
    
    Evaluation2 evalFilter = null;
    if (!evaluation.equals(veranstaltung.getEvaluation())) {
      evalFilter = evaluation;
    }
    Evaluation2 evaluation2FetchFilter = evalFilter;
    String message = null;
    if (!AccessToken.isValidFor(accessToken.getText(), veranstaltung, evaluation2FetchFilter)) {
      message = "errorMsg.tokenInvalid";
    } else {
      message = AccessRules.tokenProblem(accessToken, veranstaltung.getData());
    }
    if (message != null)
    {
      EvaluationPage.activate(requestCycle, message, evaluation.getFaculty());
      
      return;
    }
    
    SurveyPlanner planer = new SurveyPlanner(veranstaltung.getData(), new FachAccessRule(veranstaltung));
    Integer startPage;
    if ((!accessToken.isExpired()) && (!accessToken.isLocked()) && (planer.hasMultiplePages()) && (
        (startPage = QuestionnaireDao.findOrCreatePendingId(veranstaltung.getId(), accessToken.getText())).intValue() > 0))
    {
      planer.setPageIndex(startPage);
      planer.addAnswers(QuestionnaireDao.loadPendingAnswers(startPage.intValue()));
      planer.applyAnswerRules();
    }
    if (planer.getPageCount() == 0)
    {
      EvaluationPage.activateWithParam(requestCycle, "errorMsg.noQuestions", veranstaltung.getSubject(), veranstaltung.getName2());
      
      return;
    }
    ExternalKlausurPage zielSeite = (ExternalKlausurPage)requestCycle.getPage(pageName);
    requestCycle.activate(zielSeite);
  }
  
  public void pageValidate(PageEvent event)
  {
    super.pageValidate(event);
    if (getSession() != null)
    {
      Evaluation2 evaluation = getEvaluation();
      redirectOnError(new EvalAccessCheck(evaluation, event.getRequestCycle()));
    }
  }
}
