package app.survey;

import com.lowagie.text.Paragraph;

/**
 * Answer sheet of an exam: the answer marks of the questions, styled per answer by
 * {@link #getCellScore(Question, String)}, and above them one mark per permutation of the exam,
 * styled by {@link #getAnswerCounts()}. The permutation of the sheet comes with the mapping.
 */
public abstract class ResultSheetPdf extends AbstractPdfQuestionRenderer
{
   /**
    * Name of the permutation the sheet is printed for, or null without permutations.
    */
   protected String permutationName;

   /**
    * @param type the look of the exam sheets; the answer sheet is the same for every look
    */
   protected ResultSheetPdf(AnswerSheetType type)
   {
   }

   /**
    * The mark style of each permutation, by its index.
    */
   protected abstract int[] getAnswerCounts();

   /**
    * The mark style of the given answer of the question.
    */
   protected abstract int getCellScore(Question question, String text);

   @Override
   public void execute()
   {
      // the mapping of the current evaluation names its permutation
      permutationName = note;
      super.execute();
   }

   @Override
   protected int getColumnCount(Question question, String text)
   {
      return getCellScore(question, text);
   }

   /**
    * One mark per permutation, with its name.
    */
   @Override
   final Paragraph createIntro()
   {
      Paragraph intro = new Paragraph();
      if (permutationName == null)
      {
         return intro;
      }
      QuestionCatalog exam = KlausApplication.getExam();
      int[] styles = getAnswerCounts();
      for (int i = 0; i < styles.length; i++)
      {
         intro.add(createSymbolParagraph("perm", i, "mc", styles[i]));
         PdfTextFormatter.addTextToParagraph(" " + exam.getPermutationName(i) + "   ", font, intro);
      }
      return intro;
   }

   @Override
   final String getFooterText()
   {
      return permutationName == null ? "" : " " + permutationName;
   }
}
