/*
 * Renders questionnaire items into a borderless single-column PDF table for a raw-data layout.
 * Each question becomes one text cell; answer cells, spacer rows and sheet marks add nothing, and
 * the intro, header fallback and footer are empty. The page limit is Integer.MAX_VALUE, and
 * acceptsItem rejects only the catalog equal to the application's current exam.
 */
package app.survey;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.Vector;

public final class PdfRawDataRenderer extends AbstractPdfQuestionRenderer {

  /**
   * One column of relative width 1; the static block sets every entry to 1f, so a longer array
   * would give equal columns.
   */
  private final static float[] columnWidths = new float[1];

  static {
    for (int col = 0; col < columnWidths.length; col++) {
      columnWidths[col] = 1f;
    }
  }

  public PdfRawDataRenderer() {
  }

  @Override
  int getMaxPages() {
    // Returned as the page limit so no real document reaches it.
    return Integer.MAX_VALUE;
  }

  @Override
  Paragraph createIntro() {
    Paragraph par = new Paragraph();
    return par;
  }

  @Override
  protected String buildHeaderText() {
    String sub = noteText;
    // A null note gives an empty header rather than null.
    if (sub == null) {
      return "";
    }
    return sub;
  }

  @Override
  void addQuestionRow(SurveyItem secCons, PdfPTable table) {
    Question question = secCons.getQuestion();
    String qText = translate(secCons.getText());

    qText = decorate(qText, question);

    // The note is appended in parentheses only for multiple-answer questions, and only when the note is
    // not blank.
    final String exTxt = getPaperLabel();
    if (question.allowsMultipleAnswers()) {
      if (exTxt != null && exTxt.trim().length() > 0) {
        qText = qText + " (" + exTxt + ")";
      }
    }

    // The text cell comes from the three-argument createCell; createImageCell below is for images.
    PdfPCell cell = createCell(getLabel(question), qText, question);
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    cell.setBorder(Rectangle.NO_BORDER);
    table.addCell(cell);

  }

  @Override
  PdfPCell createImageCell(String qText, Question question) throws DocumentException, IOException {
    PdfPCell cell = super.createImageCell(qText, question);
    // Colspan 1 matches the single-column table, so the image cell fills its row.
    cell.setColspan(1);
    cell.setBorder(Rectangle.NO_BORDER);
    return cell;
  }

  @Override
  protected void addAnswerCells(Question question, PdfPTable table) {

  }

  @Override
  protected final PdfPCell createLabelCell(SurveyItem secCons) {
    PdfPCell cell = super.createLabelCell(secCons);
    cell.setBorder(Rectangle.NO_BORDER);
    return cell;
  }

  @Override
  float[] getDefaultWidths() {
    return columnWidths;
  }

  @Override
  void drawSheetMark(PdfWriter writer, Rectangle pagesize, Integer pageno, int pagecount, Vector summary) {
  }

  @Override
  void addSpacerRows(SurveyItem secCons, PdfPTable table, int maxCols) {
  }

  @Override
  protected boolean isActive() {
    return false;
  }

  @Override
  String getFooterText() {
    return "";
  }

  @Override
  protected boolean isEnabled() {
    return false;
  }

  @Override
  protected void addNestedTable(PdfPTable nested, PdfPTable table) {
    // The nested table is wrapped in one borderless cell that spans the only column.
    PdfPCell header = new PdfPCell(nested);
    header.setBorder(Rectangle.NO_BORDER);
    header.setColspan(1);
    table.addCell(header);

  }

  @Override
  final boolean acceptsItem(QuestionCatalog item) {
    // Every catalog except the current exam is accepted; the comparison uses equals.
    if (!item.equals(KlausApplication.getExam())) {
      return true;
    }
    return false;
  }

}
