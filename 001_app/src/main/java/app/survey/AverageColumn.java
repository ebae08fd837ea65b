package app.survey;

import java.text.DecimalFormat;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

/**
 * Column of the area table with each person's average; empty for a person without ratings.
 */
final class AverageColumn extends PdfCellRenderer
{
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
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, label, CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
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
