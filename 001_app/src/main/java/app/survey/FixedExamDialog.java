/*
 * Print option for the fixed answer-sheet type. getLabel returns the first reason the current exam
 * cannot use this type, or null when it can.
 */
package app.survey;

public final class FixedExamDialog extends PrintExamPanel
{


   protected FixedExamDialog(
      boolean closeOnApply,
      Checkable targetObjectListener,
      Checkable overWriteHandler,
      QuestionnaireMode mode)
   {
      super(closeOnApply, targetObjectListener, overWriteHandler, mode);
      // init runs once the superclass constructor has finished.
      init();
   }
   

    @Override
    public final AnswerSheetType getState()
    {
        return AnswerSheetType.FIXED;
    }
    @Override
    public final String getLabel()
    {
        // Checks run in this order and the first failure wins: ID-number marking, permutations,
        // the long-answer check, then each element's type.
        if(!KlausApplication.hasIdNumberMark())
            return Messages.getMessage("printexam.er.fixed.but.not.unbound");
        QuestionCatalog root = KlausApplication.getExam();
        if(!root.hasPermutations())
            return Messages.getMessage("printexam.er.fixed.but.no.permutations");
        String s = Messages.getMessage("klausurview.er.no.fixed.answersheet");
        // The note is passed with a leading space so it can follow the error text. A non-null
        // result is returned unchanged.
        String es = PrintQuestionnairePanel.findLongAnswerError(" "+s);
        if(es != null)
            return es;
        root = KlausApplication.getExam();
        // Free-text or multiple-answer questions reject the layout; the message gets the fixed-sheet
        // note appended.
        for(int i=0;i<root.countElements();i++)
        {
            Question q = root.getElement(i);
            if(q.isFreeText())
                return Messages.getMessage("klausurview.er.exam.contains.freetextquestions")+s;
            if (q.allowsMultipleAnswers())
                return Messages.getMessage("klausurview.er.exam.contains.mcquestions")+s;
        }
        return null;
    }
}
