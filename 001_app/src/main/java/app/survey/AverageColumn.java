/*
 * Defines the emphasized average column of a PDF area table: the header cell shows the label, and
 * each value cell shows a PersonRating's average to two decimals.
 */
package app.survey;

import java.text.DecimalFormat;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

/**
 * Column of the area table with each person's average; empty for a person without ratings.
 */
final class AverageColumn extends PdfCellRenderer
{
    /**
     * The pattern "0.00" always prints two decimals, so 2.5 becomes "2.50" and 1.236 becomes
     * "1.24".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    private String label;

    AverageColumn(String label)
    {
        this.label = label;
    }

    @Override
    final float getWidth()
    {
        return 1.0f;
    }

    @Override
    final PdfPCell createCell(float padding)
    {
        return createHeaderCell(label, padding);
    }

    @Override
    final String getHeader()
    {
        return label;
    }

    @Override
    final boolean isEmphasized()
    {
        return true;
    }

    @Override
    final String getText(Object o)
    {
        Double average = ((PersonRating) o).getAverage();
        return average == null ? "" : FORMAT.format(average.doubleValue());
    }

    @Override
    final PdfPCell renderCell(Object o, PdfContentByte cb)
    {
        // The value cell is built from the same text as getText, so a person without an average
        // gets an empty cell.
        return createValueCell(getText(o));
    }
}
