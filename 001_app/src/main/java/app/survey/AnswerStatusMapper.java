/*
 * Result-sheet PDF variant that marks only the permutation named by the inherited permutationName
 * and scores cells by whether the answer's value is positive. acceptsItem excludes the exam that
 * KlausApplication currently holds.
 */
package app.survey;

public final class AnswerStatusMapper extends ResultSheetPdf
{
   public AnswerStatusMapper(AnswerSheetType answerListStrategy)
   {
      super(answerListStrategy);
   }

   @Override
   protected final int[] getAnswerCounts()
   {
      QuestionCatalog cat = KlausApplication.getExam();
      int c = cat.countPermutations();
      // One entry per permutation of the current exam: 2 for the matching name, 0 otherwise. For
      // example, three permutations with the second matching give {0, 2, 0}.
      int[]result = new int[c];
            for (int j = 0; j < result.length; j++)
            {
               boolean matches = permutationName.equals(cat.getPermutationName(j));
               if(matches)
                  result[j] = 2;
               else result[j] = 0;
            }
      return result;
   }
    
    @Override
    final boolean acceptsItem(QuestionCatalog item)
    {
       return !item.equals(KlausApplication.getExam());
    }

   @Override
   protected final boolean showsSubtitle()
   {
      return true;
   }
   
    @Override
    protected final int getCellScore(Question question, String text)
    {
       // A null answer value counts as not positive and gives 0.
       boolean hasPositiveValue = question.getAnswerValue(text) != null && question.getAnswerValue(text) > 0;
        return hasPositiveValue ? 2 : 0;
    }
    
    @Override
    protected final int getColumnCount(Question question, String text)
    {
       boolean multipleAnswers = question.allowsMultipleAnswers();
       // Multiple-answer questions give 3 or 1 and others give 2 or 0, depending on whether the answer
       // value is positive.
       boolean hasPositiveValue = question.getAnswerValue(text) != null && question.getAnswerValue(text) > 0;
       return multipleAnswers ? (hasPositiveValue ? 3 : 1) : (hasPositiveValue ? 2 : 0) ;
    }
}
