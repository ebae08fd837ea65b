package app.survey;

import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;

/**
 * Exam layout of the sample solution: the marks of the correct answers (those with a positive
 * value) are filled, and free texts show their sample solution in place of the empty lines.
 */
public class SampleSolutionExport extends BesideColumnLayout
{
  @Override
  protected final int getColumnCount(final Question q, final String answer)
  {
    final Integer value = q.getAnswerValue(answer);
    final boolean correct = value != null && value.intValue() > 0;
    // filled square or outlined square for multiple-answer questions, filled or outlined circle else
    if (q.allowsMultipleAnswers()) {
      return correct ? 3 : 1;
    }
    return correct ? 2 : 0;
  }

  @Override
  final void addSpacerRows(final SurveyItem item, final PdfPTable table, final int count)
  {
    final Question q = item.getQuestion();
    // the editor's sample solution, as AbstractQuestion stores it
    final String solution = q == null ? null : q.getNoteLabel();
    if (solution == null || solution.trim().length() == 0) {
      super.addSpacerRows(item, table, count);
      return;
    }
    final Paragraph para = new Paragraph();
    PdfTextFormatter.addTextToParagraph(solution, font, para);
    final PdfPCell cell = new PdfPCell(para);
    cell.setBorder(PdfPCell.TOP);
    cell.setBorderColor(Color.gray);
    table.addCell(cell);
  }
}
