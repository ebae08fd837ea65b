/*
 * An abstract base for column renderers of PDF tables built from iText PdfPCell. Subclasses supply
 * the column width, header text, cell text and cell creation. The static helpers build header and
 * value cells in a shared style: small bold font with rules only on the bottom and left edges.
 */
package app.survey;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

public abstract class PdfCellRenderer {
    abstract PdfPCell renderCell(Object aInBean, PdfContentByte aInCanvas);

    abstract float getWidth();

    abstract PdfPCell createCell(float width);

    abstract String getHeader();

    /**
     * Columns are not emphasised unless a subclass overrides this.
     */
    boolean isEmphasized() {
        return false;
    }

    abstract String getText(Object aInBean);

    /**
     * A bold header cell, aligned to the top, with a 1.0 bottom and a 0.4 left rule.
     */
    static PdfPCell createHeaderCell(String text, float padding) {
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, text, CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
        // The bitmask enables only the bottom and left edges, so no top or right rule is drawn.
        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        // Only the left padding is set; the other sides keep the PdfPCell defaults.
        cell.setPaddingLeft(padding);
        cell.setBorderWidthBottom(1.0f);
        cell.setBorderWidthLeft(0.4f);
        return cell;
    }

    /**
     * A bold value cell, centred both ways, with 0.4 bottom and left rules.
     */
    static PdfPCell createValueCell(String text) {
        PdfPCell cell = new PdfPCell();
        // Same font as the header cell, so the two differ only in rule widths and alignment.
        PdfTextFormatter.addTextToCell(cell, text, CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT);
        cell.setBorderWidthBottom(0.4f);
        cell.setBorderWidthLeft(0.4f);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }
}
