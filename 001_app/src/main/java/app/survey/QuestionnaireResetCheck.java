/*
 * Checks questionnaires before a generic reset and returns the first blocking message, or null
 * when the whole list passes.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * nur für Fragebögen, die nicht mehr von Veranstaltungen verwendet werden
 */
public class QuestionnaireResetCheck extends ResetManyCoursesAction{
  static{
    Logger.getLogger(QuestionnaireResetCheck.class);
  }
  @Override public final String getActionName(){return "Generische Fragebögen zurücksetzen";}
  @Override public final String getLabel(){return "Generische Fragebögen zurücksetzen";}
  @Override public final String findFirstMessage(final List ques){
    List l;
    
    // If Filter.exclude returns any items for BY_NAME, those items are named in the not-printed
    // message and the category check is skipped.
    if(!(l=Filter.exclude(Evaluation.BY_NAME,ques)).isEmpty()){
      return Stuff.formatMessage("Mindestens ein Fragebogen ist noch nicht gedruckt.",null,l,null);
    }
    
    // The items that Filter.retain keeps for BY_CATEGORY are reported as still in use by a course.
    if(!(l=Filter.retain(Evaluation.BY_CATEGORY,ques)).isEmpty()){
      return Stuff.formatMessage("Mindestens ein Fragebogen wird bereits von einer Veranstaltung benutzt.","Entwerten Sie erst die Deckblätter der verwendenden Veranstaltungen.",l,null);
    }
    
    return null;
    }
  /**
   * Treats the object as the questionnaire list, so its label is the validation message.
   */
  @Override public final String  getLabel(final Object o){return findFirstMessage(((List)o));}};
