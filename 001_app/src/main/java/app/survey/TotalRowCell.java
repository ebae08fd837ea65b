/*
 * Renders the emphasized PDF column headed "Gesamt" with relative width 1.0. Each row's value is
 * cast to NumericValue, formatted with the DecimalFormat passed to the constructor, and placed in
 * a value cell.
 */
package app.survey;

import java.text.DecimalFormat;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

/**
 * PDF column with the overall score of each row over all indicators.
 */
final class TotalRowCell extends PdfCellRenderer
{
    private DecimalFormat format;

    TotalRowCell(DecimalFormat format)
    {
        this.format = format;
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
        return "Gesamt";
    }

    @Override
    final boolean isEmphasized()
    {
        return true;
    }

    @Override
    final String getText(Object o)
    {
        // A row value that is not a NumericValue throws ClassCastException here.
        return ((NumericValue) o).format(format);
    }

    @Override
    final PdfPCell renderCell(Object o, PdfContentByte cb)
    {
        return createValueCell(getText(o));
    }
}
