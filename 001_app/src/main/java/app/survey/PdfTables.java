package app.survey;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

/**
 * utility class for creating some standard PDF tables,
 * which are often used.
 */
public final class PdfTables {
    /**
     * creates the standard PdfPTable with given widths.
     * @param widths
     */
    public static PdfPTable createTable(float[] widths) {
        PdfPTable table = new PdfPTable(widths);
        PdfPCell cell = table.getDefaultCell();
        cell.setPadding(3f);
        table.setWidthPercentage(100f);
        table.setSpacingBefore(7f);
        table.setSpacingAfter(7f);
        return table;
    }
    
    /**
     * creates a table with two columns of width 50%.
     */
    public static PdfPTable createDefaultTable() {
        float[] widths = new float[] {
                50,
                50
        };
        return createTable(widths);
    }
    
    public static PdfPTable createSpacerTable(int height) {
    	PdfPTable result = new PdfPTable(1);
    	PdfPCell cell = new PdfPCell();
    	cell.setMinimumHeight(height);
    	result.addCell(cell);
    	return result;
    }
}
