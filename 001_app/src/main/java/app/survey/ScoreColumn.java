/*
 * Renders a narrow, emphasised PDF table column headed "Bew.". Each cell shows the result of
 * countPersonRatings for a NumericValue's scale and unit, and a cell is set in italics when its
 * value falls below a threshold.
 */
package app.survey;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

public final class ScoreColumn extends PdfCellRenderer
{
    /**
     * A cell is italic when the index from indexOf(null) is below this value. With the default 0,
     * only a negative index makes a cell italic.
     */
    private int threshold = 0;
    
    public ScoreColumn(int t)
    {
        threshold = t;
    }
    
    public ScoreColumn()
    {
        this(0);
    }
    
    @Override
    final float getWidth()
    {
        return 1.0f;
    }

    @Override
    final PdfPCell createCell(float padding)
    {
        PdfPCell toR = new PdfPCell();
        String g = "Bew.";
        // The header uses the small font in bold, with the same text that getHeader returns.
        PdfTextFormatter.addTextToCell(toR, g, CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
        toR.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT);
        toR.setVerticalAlignment(Element.ALIGN_TOP);
        toR.setPaddingLeft(padding);
        toR.setBorderWidthBottom(1.0f);
        toR.setBorderWidthLeft(1.0f);
        return toR;
    }

    @Override
    final String getHeader()
    {
        return "Bew.";
    }

    private static String formatResult(NumericValue nv)
    {
        // The double is turned into text by concatenation, so 4 is shown as "4.0".
        double result = nv.getScale().countPersonRatings(nv.getUnit(), true);
        return result+"";
    }
    
    @Override
    final String getText(Object o)
    {
        NumericValue nv = (NumericValue)o;
        return formatResult(nv);
    }

    @Override
    final boolean isEmphasized()
    {
        return true;
    }

    @Override
    final PdfPCell renderCell(Object o, PdfContentByte cb)
    {
        NumericValue nv = (NumericValue)o;
        int actualCount = nv.indexOf(null);
        CachedFont specializedFont = PdfTextFormatter.fontSmall;
        if (actualCount < threshold)
        {
            specializedFont = CachedFont.withStyle(specializedFont, Font.ITALIC);
        }

        PdfPCell cell = new PdfPCell();
        String text = formatResult(nv);
        PdfTextFormatter.addTextToCell(cell, text, specializedFont);
        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT);
        // Body cells get a 0.4 bottom border, against the header's 1.0, so only the line under the
        // header is heavy.
        cell.setBorderWidthBottom(0.4f);
        cell.setBorderWidthLeft(1.0f);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

	
}
