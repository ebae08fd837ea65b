/*
 * Runs an online questionnaire that is entered through an external URL. activateExternalPage
 * checks the URL parameters, which are a course id and optionally an encrypted token. On any
 * failure it sends the user to EvaluationPage with a message key; otherwise it hands a TargetRef
 * to AccessRules.dispatchResult. validateAndActivate checks the token against the course, builds a
 * SurveyPlanner, resumes stored progress where allowed, and shows the questionnaire page from page
 * 0. submit stores each page's answers as pending. On the last page it turns all answers into
 * ratings and text answers, saves them with the token, and shows the confirmation page.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ExternalKlausurPage
  extends SurveyPage
  implements IExternalPage
{
  /**
   * Name used in validateAndActivate to fetch the questionnaire page from the request cycle.
   */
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
      // Blank or whitespace-only token text is rejected before it is decrypted. Text that decrypts
      // to no stored token gives tokenNotValid instead.
      if ((tokenText == null) || (tokenText.length() == 0)
           || (tokenText.trim().length() == 0))
        message = "errorMsg.invalidParameter";
      else
      {
        AccessToken token = AccessToken.find(DesCipher.decrypt(tokenText));
        if (token == null) {
          message = "errorMsg.tokenNotValid";
        }
      }
    }
    // URL errors reach EvaluationPage without a faculty, because no evaluation has been resolved
    // at this point.
    if (message != null)
    {
      EvaluationPage.activate(cycle, message, null);
      
      return;
    }
    // Parsed again here; by now the id is known to be a valid number of at least 1 that belongs to
    // an existing course.
    Integer eventId = toInteger(paramsArray[0]);
    TargetRef ref = new TargetRef();
    ref.eventId = eventId;
    if ((paramsArray.length == 2) && (paramsArray[1] != null)) {
      // The ref keeps the decrypted token text, not the encrypted form taken from the URL.
      ref.setName(DesCipher.decrypt(asString(paramsArray[1])));
    }
    AccessRules.dispatchResult(cycle, ref, 1);
  }
  
  public static void validateAndActivate(TargetRef ref, IRequestCycle requestCycle)
  {
    Evaluation2 evaluation = Evaluation2.findById(ref.resolveEvalId());
    // The evaluation's locale is applied before any message page is shown.
    AccessRules.applyLocale(requestCycle.getEngine(), evaluation);
    AccessToken accessToken = ref.resolveKey();
    Evaluation veranstaltung = ref.resolveEvent();
    
    Evaluation2 evalFilter = null;
    // If the course belongs to the resolved evaluation, the token is checked against the course
    // alone; otherwise that evaluation is passed as an extra filter.
    if (!evaluation.equals(veranstaltung.getEvaluation())) {
      evalFilter = evaluation;
    }
    Evaluation2 evaluation2FetchFilter = evalFilter;
    String message = null;
    // A token that fails isValidFor gives tokenInvalid. Otherwise tokenProblem can still report a
    // problem with this course's data. Either error page gets the evaluation's faculty.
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
    // Stored progress is looked for only when the token is neither expired nor locked and the
    // questionnaire has more than one page. Because && stops early, findOrCreatePendingId is not
    // reached otherwise. A positive id loads its stored answers and re-applies the answer rules.
    if ((!accessToken.isExpired()) && (!accessToken.isLocked()) && (planer.hasMultiplePages()) && (
        (startPage = QuestionnaireDao.findOrCreatePendingId(veranstaltung.getId(), accessToken.getText())).intValue() > 0))
    {
      planer.setPageIndex(startPage);
      planer.addAnswers(QuestionnaireDao.loadPendingAnswers(startPage.intValue()));
      planer.applyAnswerRules();
    }
    // A questionnaire with no pages gets an error page showing the course's subject and name
    // instead of an empty form.
    if (planer.getPageCount() == 0)
    {
      EvaluationPage.activateWithParam(requestCycle, "errorMsg.noQuestions", veranstaltung.getSubject(), veranstaltung.getName2());
      
      return;
    }
    // The page starts at index 0. The start time recorded here is later used by submit to work out
    // how long answering took.
    ExternalKlausurPage zielSeite = (ExternalKlausurPage)requestCycle.getPage(pageName);
    zielSeite.setSession(ref);
    zielSeite.setPlanner(planer);
    zielSeite.setPageNumber(0);
    zielSeite.setStartTime(System.currentTimeMillis());
    requestCycle.activate(zielSeite);
  }

  public abstract SurveyPlanner getPlanner();

  public abstract void setPlanner(SurveyPlanner planner);

  /** Index of the planner's page shown, from 0. */
  public abstract int getPageNumber();

  public abstract void setPageNumber(int pageNumber);

  /** When the questionnaire was opened, in ms. */
  public abstract long getStartTime();

  public abstract void setStartTime(long startTime);

  /** The item of the page being rendered. */
  public abstract SurveyItem getItem();

  /** The entries of the planner's current page. */
  public List getItems()
  {
    // Needs a planner, and a page number between 0 and the planner's page count minus 1.
    return ((ItemList)getPlanner().getPages().get(getPageNumber())).entries;
  }

  public boolean isLastPage()
  {
    // With 3 pages, only page number 2 is the last page.
    return getPageNumber() == getPlanner().getPageCount() - 1;
  }

  /**
   * The form input of the item being rendered: radio, checkbox, text or textarea; null for items
   * that are no question.
   */
  public String getInputType()
  {
    SurveyItem item = getItem();
    if (item.type != PaperElementType.QUESTION)
      return null;
    Question question = item.getQuestion();
    // A question item without a Question object falls back to a radio input. A number question
    // becomes a one-line text field, and any other free question becomes a textarea.
    if (question == null || question.isScaled() || (question.isMChoice() && !question.allowsMultipleAnswers()))
      return "radio";
    if (question.isMChoice())
      return "checkbox";
    return question.isNumber() ? "text" : "textarea";
  }

  /**
   * Listener of the questionnaire form: keeps the answers of the page as pending answers and
   * shows the next page; on the last page stores all answers with the token, which marks it used.
   */
  public void submit(IRequestCycle cycle)
  {
    TargetRef ref = getSession();
    Evaluation course = ref.resolveEvent();
    AccessToken token = ref.resolveKey();
    SurveyPlanner planner = getPlanner();
    HashMap answers = new HashMap();
    for (Iterator i = getItems().iterator(); i.hasNext();)
    {
      SurveyItem item = (SurveyItem)i.next();
      // Inputs are read from request parameters named "q" plus the item key; for example, key 17
      // reads parameter "q17". Blank values are dropped, and an item with no remaining value gets
      // no map entry, so a skipped question is simply absent.
      String[] values = cycle.getRequestContext().getParameters("q" + item.getKey());
      List given = new ArrayList();
      for (int v = 0; values != null && v < values.length; v++)
        if (values[v].trim().length() > 0)
          given.add(values[v]);
      if (!given.isEmpty())
        answers.put(item.getKey(), given);
    }
    planner.addAnswers(answers);
    // The pending id belongs to the pair of this course and the token text, so every page of one
    // token's session writes to the same record.
    int pendingId = QuestionnaireDao.findOrCreatePendingId(course.getId(), token.getText()).intValue();
    if (!isLastPage())
    {
      // Before the last page, only this page's answers are stored and the next page is shown.
      QuestionnaireDao.savePendingAnswers(pendingId, answers);
      setPlanner(planner);
      setPageNumber(getPageNumber() + 1);
      return;
    }
    HashMap all = QuestionnaireDao.loadPendingAnswers(pendingId);
    // Answers stored from earlier pages are merged with this page's answers. Because putAll comes
    // second, this page's values win when a key appears in both.
    all.putAll(answers);
    List ratings = new ArrayList();
    List texts = new ArrayList();
    collectRatings(course, all, ratings, texts);
    // Whole seconds since the questionnaire was opened; for example, 95 700 ms gives 95.
    int secs = (int)((System.currentTimeMillis() - getStartTime()) / 1000);
    // If fewer than 1 rating record is inserted, an error page is shown and the pending answers
    // are kept. The pending answers are deleted only after a successful save.
    if (Rating.insertWithRetry(ratings, texts, new ArrayList(0), token, course, secs) < 1)
    {
      ErrorPage.showError(cycle, new IllegalStateException("Die Antworten konnten nicht gespeichert werden."));
      return;
    }
    QuestionnaireDao.deletePending(pendingId);
    SurveyPage confirm = (SurveyPage)cycle.getPage("ConfirmPage");
    confirm.setSession(ref);
    cycle.activate(confirm);
  }

  /**
   * Turns the answers of all pages into ratings and text answers. A question counts for the
   * person of its item, else for the chosen or only tutor (tutor questions) or the chosen
   * lecturer, else the course's lecturer.
   */
  private void collectRatings(Evaluation course, HashMap answers, List ratings, List texts)
  {
    Person lecturer = course.getLecturer();
    // The default tutor is the first entry of the course's tutor list, or null when the course has
    // no tutors.
    Person tutor = course.hasTutors() ? (Person)course.getTutorVector().firstElement() : null;
    List choice;
    // The keys "-3" and "-2" hold the chosen lecturer and the chosen tutor. Only the first given
    // value of each choice is matched, using findItem.
    if ((choice = (List)answers.get("-3")) != null)
      lecturer = SurveyPlanner.findItem((String)choice.get(0), course.getAllLecturers());
    if ((choice = (List)answers.get("-2")) != null)
      tutor = SurveyPlanner.findItem((String)choice.get(0), course.getTutorVector());
    for (Iterator p = getPlanner().getPages().iterator(); p.hasNext();)
    {
      for (Iterator i = ((ItemList)p.next()).entries.iterator(); i.hasNext();)
      {
        SurveyItem item = (SurveyItem)i.next();
        Question question = item.getQuestion();
        List given = (List)answers.get(item.getKey());
        if (question == null || given == null)
          continue;
        // A valueId must be a numeric person id, because Integer.parseInt throws
        // NumberFormatException on any other text.
        Person person = item.valueId != null ? Person.findById(Integer.parseInt(item.valueId))
            : question.isTutor() ? tutor : lecturer;
        // A free-text question keeps only its first value, while a rating gets the whole list, so
        // several checkbox choices stay together.
        if (question.isFreeText())
          texts.add(new ImportRecord((String)given.get(0), course, person, question));
        else
          ratings.add(new Rating(course, person, question, given));
      }
    }
  }
  
  public void pageValidate(PageEvent event)
  {
    super.pageValidate(event);
    // Access is checked again on each validation only after a session has been set. Before that,
    // only the superclass checks run.
    if (getSession() != null)
    {
      Evaluation2 evaluation = getEvaluation();
      redirectOnError(new EvalAccessCheck(evaluation, event.getRequestCycle()));
    }
  }
}
