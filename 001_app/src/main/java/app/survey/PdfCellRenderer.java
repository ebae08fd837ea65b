package app.survey;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

/**
 * Describes one column of a PDF table. Subclasses supply the header, width, cell and text.
 */
public abstract class PdfCellRenderer {
    abstract PdfPCell renderCell(Object aInBean, PdfContentByte aInCanvas);

    abstract float getWidth();

    abstract PdfPCell createCell(float width);

    abstract String getHeader();

    /**
     * Not emphasized unless a subclass overrides this.
     */
    boolean isEmphasized() {
        return false;
    }

    abstract String getText(Object aInBean);
}
