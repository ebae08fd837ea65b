package app.survey;

import java.text.DecimalFormat;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

/**
 * Column of the area table with a person's rating at one rank: the value and, below it, the course
 * it belongs to. Empty when the person has fewer ratings.
 */
final class RatingColumn extends PdfCellRenderer
{
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    private String label;

    /** Rank of the rating among the person's sorted ratings, from 0. */
    private int index;

    RatingColumn(String label, int index)
    {
        this.label = label;
        this.index = index;
    }

    @Override
    final float getWidth()
    {
        return 1.0f;
    }

    @Override
    final PdfPCell createCell(float padding)
    {
        return createHeaderCell(getHeader(), padding);
    }

    @Override
    final String getHeader()
    {
        return label + " " + (index + 1);
    }

    @Override
    final String getText(Object o)
    {
        Double value = ((PersonRating) o).getSortedValue(index);
        return value == null || value.isNaN() ? "" : FORMAT.format(value.doubleValue());
    }

    @Override
    final PdfPCell renderCell(Object o, PdfContentByte cb)
    {
        PdfPCell cell = createValueCell(getText(o));
        Evaluation event = ((PersonRating) o).getEvent(index);
        if (event != null)
        {
            PdfTextFormatter.addTextToCell(cell, event.getName2(), PdfTextFormatter.fontSmall);
        }
        return cell;
    }
}
