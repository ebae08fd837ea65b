package app.survey;

import java.text.DecimalFormat;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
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
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, getHeader(), CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingLeft(padding);
        cell.setBorderWidthBottom(1.0f);
        cell.setBorderWidthLeft(0.4f);
        return cell;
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
        return ((NumericValue) o).format(format);
    }

    @Override
    final PdfPCell renderCell(Object o, PdfContentByte cb)
    {
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, getText(o), CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT);
        cell.setBorderWidthBottom(0.4f);
        cell.setBorderWidthLeft(0.4f);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }
}
