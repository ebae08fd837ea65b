/*
 * Renders one numeric question as a PDF table column. createCell builds a bold header cell from
 * the question's name, spanning colspan columns. renderCell builds a centred body cell holding the
 * value formatted for the question. A formatting error leaves the cell text empty, and a value
 * whose index falls below the threshold is set in italics.
 */
package app.survey;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

import java.text.DecimalFormat;

public final class ScoreCellRenderer extends PdfCellRenderer
{

    /**
     * boldUntilIndex_ is kept as the threshold that renderCell compares with each value's index to
     * choose italics.
     */
    public ScoreCellRenderer(StoredIndicator question_, DecimalFormat decFormat_, int colSpan_, int boldUntilIndex_)
    {
        question = question_;
        format = decFormat_;
        colspan = colSpan_;
        threshold = boldUntilIndex_;
    }

    public ScoreCellRenderer(StoredIndicator question_, DecimalFormat decFormat_, int colSpan_)
    {
        // Delegates with a span of 2 and a threshold of 0, so no value rendered by this instance
        // is set in italics.
        this(question_, decFormat_, 2, 0);
    }

    @Override
    final float getWidth()
    {
        return 1.0F;
    }

    @Override
    final PdfPCell createCell(float padding)
    {
        String name = question.getName();
        // A question without a name gets no header cell, and null is returned instead.
        if(name != null)
        {
            PdfPCell newCell = new PdfPCell();
            PdfTextFormatter.addTextToCell(newCell, name, CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
            newCell.setColspan(colspan);
            newCell.setVerticalAlignment(Element.ALIGN_TOP);
            // Mask 6 is iText's BOTTOM (2) plus LEFT (4), so only those edges are drawn, the
            // bottom at width 1.0 and the left at 0.4.
            newCell.setBorder(6);
            newCell.setBorderWidthBottom(1.0F);
            newCell.setBorderWidthLeft(0.4F);
            newCell.setPaddingLeft(padding);
            newCell.setPaddingBottom(padding);
            return newCell;
        } else
        {
            return null;
        }
    }

    @Override
    final String getHeader()
    {
        return question.getName();
    }

    @Override
    final boolean isEmphasized()
    {
        return true;
    }

    private String getAnswerText(NumericValue value)
    {
        try
        {
            // A SurveyException from formatting is caught and gives an empty string, so the cell
            // is left blank and the PDF build goes on.
            return value.formatFor(question, format);
        }
        catch( SurveyException _ex)
        {
            return "";
        }
    }

    @Override
    final String getText(Object object)
    {
        // The object must be a NumericValue; any other type causes a ClassCastException.
        return getAnswerText((NumericValue)object);
    }

    @Override
    final PdfPCell renderCell(Object object,  PdfContentByte canvas)
    {
        NumericValue value = (NumericValue)object;
        String text = getAnswerText(value);
        CachedFont f;
        // Answers whose index lies below threshold are set in italics. With threshold 0 every
        // answer uses the plain font.
        if(value.indexOf(question) < threshold)
            f = CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.ITALIC);
        else
            f = PdfTextFormatter.fontSmall;
        PdfPCell item = new PdfPCell();
        PdfTextFormatter.addTextToCell(item, text, f);
        // Uses the same bottom and left mask as the header, with a thinner bottom line of 0.4.
        item.setBorder(6);
        item.setBorderWidthBottom(0.4F);
        item.setVerticalAlignment(Element.ALIGN_MIDDLE);
        item.setHorizontalAlignment(Element.ALIGN_CENTER);
        return item;
    }

    private StoredIndicator question;
    private DecimalFormat format;
    private int colspan;
    private int threshold;
}
