/*
 * Lays out PDF question rows so that a freetext can sit in its own column beside the question. The
 * split applies to questions whose upper bound is 0 or less and whose freetext marking is BESIDE,
 * and it needs a ratio given through setRatio; otherwise the parent's widths or a single column
 * are used. getDefaultWidths, getColumnWidths and getColumnCount all read the same ratio field,
 * and styleCell borders those cells. The intro is an empty paragraph and the footer is empty.
 */
package app.survey;

import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import org.apache.log4j.Logger;

/**
 * Puts freetexts on a question into an extra column.
 */
public class BesideColumnLayout
extends AbstractPdfQuestionRenderer
{
  static {
    Logger.getLogger(BesideColumnLayout.class);
  }

  /**
   * Percentage for the first column, read as ratio/100; null means no split.
   */
  private Integer ratio;



  @Override
  final Paragraph createIntro()
  {
    return new Paragraph();
  }

  @Override
  final String getFooterText()
  {
    return "";
  }

  @Override
  final float[] getDefaultWidths()
  {
    if (ratio == null) return super.getDefaultWidths();
    // Example: ratio 30 gives {0.3, 0.7}, so the first column takes 30% of the row.
    final float freeSize = ratio.intValue() / 100f;
    return new float[] {freeSize, 1.0f - freeSize};
  }

  @Override
  final float[] getColumnWidths(final Question q)
  {
    // Only questions with an upper bound of 0 or less can be split; all others get one full-width
    // column.
    if (q.getUpperBound().intValue() <= 0) {
      // Freetext beside the question: split by the configured ratio.
      if (FreetextMarkingPlacement.BESIDE == q.getFreetextMarking() && ratio != null) {
        final float freeSize = ratio.intValue() / 100f;
        return new float[] {freeSize, 1.0f - freeSize};
      }
    }
    return new float[] {1.0f};
  }

  public final void setRatio(final Integer ratio)
  {
    this.ratio = ratio;
  }



  @Override
  protected final int getColumnCount(final Question q)
  {
    int columns = super.getColumnCount(q);
    if (q.getUpperBound().intValue() <= 0) {
      if (FreetextMarkingPlacement.BESIDE == q.getFreetextMarking() && ratio != null) {
        // Scales the parent's count by the second column's share. Example: a parent count of 10
        // with ratio 50 gives 10 × 0.5 = 5; the cast truncates toward zero.
        columns = (int)(columns * (1.0f - ratio.intValue() / 100f));
        // Example: ratio 90 gives 10 × 0.1, which truncates to 1 and is raised to 2, so a split
        // row always has at least two columns.
        if (columns < 2) columns = 2;
      }
    }
    return columns;
  }

  /**
   * Gives cells of beside-placed freetexts a top and left border.
   */
  @Override
  protected final void styleCell(final PdfPCell cell, final Question q)
  {
    if (q.getUpperBound().intValue() <= 0) {
      if (FreetextMarkingPlacement.BESIDE == q.getFreetextMarking()) {
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT);
        return;
      }
    }
    // styleCell does not check ratio, so BESIDE cells get the top and left border even when no
    // split width applies.
    super.styleCell(cell, q);
  }

}
