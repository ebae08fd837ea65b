package app.survey;

import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

import org.apache.log4j.Logger;

/**
 * Column that displays its contents with the PdfCellRenderer class, which
 * appears in reports.
 */
public abstract class PdfCellFormatter extends PdfCellRenderer {

    /**
     * Log4j logger for this class
     */
    private static final Logger LOG = Logger.getLogger(PdfCellFormatter.class);

    /**
     * Returns PdfPCell.ALIGN_LEFT by default
     */
    int getHorizontalAlignment() {
        return PdfPCell.ALIGN_LEFT;
    }

    /**
     * Header cell uses the small font in bold, is top-aligned and has a 1-point bottom rule. The
     * caller supplies the left padding.
     */
    @Override
    final PdfPCell createCell(float leftPadding) {
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, getHeader(),
                CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
        cell.setBorder(Rectangle.BOTTOM);
        cell.setBorderWidthBottom(1);
        cell.setPaddingLeft(leftPadding);
        // Header and body cells both take their alignment from getHorizontalAlignment, so one
        // override moves both.
        cell.setHorizontalAlignment(getHorizontalAlignment());
        return cell;
    }

    @Override
    abstract String getHeader();

    /**
     * Returns the text to print in the given column
     */
    abstract String cellText(PersonRating p);

    /**
     * Casts to PersonRating, so any other object type throws ClassCastException.
     */
    @Override
    String getText(Object obj) {
        return cellText((PersonRating) obj);
    }

    /**
     * Returns a cell, filled with text, for the column orientation. Default:
     * text at the left.
     */
    @Override
    final PdfPCell renderCell(Object obj, PdfContentByte painter) {
        // Same cast as getText. Body cells use the plain small font and are centered vertically.
        PersonRating pr = (PersonRating) obj;
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, cellText(pr),
                PdfTextFormatter.fontSmall);
        cell.setBorder(Rectangle.BOTTOM);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(getHorizontalAlignment());
        return cell;
    }

}
