/*
 * Builds an iText PDF table whose columns are given by a list of PdfCellRenderer objects and adds
 * it to a document. buildTable must be called first: it creates the table, sizes the columns and
 * adds one header row. After that, addRow adds one cell per column for each data object, and
 * addToDocument writes the table to the document.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.Iterator;
import java.util.List;

/**
 * simplfies some calls to PDFTable-API
 * 
 */
public final class PdfTableWriter {
  private List columns;

  private PdfContentByte canvas;

  private PdfPTable table;

  private Document document;

  public PdfTableWriter(List columns, Document document, PdfContentByte canvas) {
    this.columns = columns;
    this.document = document;
    this.canvas = canvas;
  }

  /**
   * builds the table
   */
  public final void buildTable() {
    float[] widths = new float[columns.size()];
    for (int i = 0; i < widths.length; ++i) {
      // The widths are relative, because the table is then stretched to the full page width.
      widths[i] = ((PdfCellRenderer) columns.get(i)).getWidth();
    }
    table = new PdfPTable(widths);
    table.setWidthPercentage(100f);
    PdfPCell defaultCell = table.getDefaultCell();
    int borderSet = PdfPCell.BOTTOM | PdfPCell.LEFT;
    defaultCell.setBorder(borderSet);
    defaultCell.setBorderWidthBottom(0.4f);
    defaultCell.setBorderWidthLeft(0.4f);
    defaultCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
    float leading = 4;
    for (Iterator iter = columns.iterator(); iter.hasNext();) {
      final PdfCellRenderer cd = (PdfCellRenderer) iter.next();
      // Renderers that return no header cell add nothing to the first row.
      final PdfPCell cell = cd.createCell(leading);
      if (cell != null) {
        table.addCell(cell);
      }
    }
    // The first row is the header that iText repeats on each new page.
    table.setHeaderRows(1);
  }

  /**
   * @param dataObject
   */
  public final void addRow(Object dataObject) {
    for (Iterator iter = this.columns.iterator(); iter.hasNext();) {
      final PdfCellRenderer renderer = (PdfCellRenderer) iter.next();
      // Cells are added in column order, so a row always fills exactly one table row as long as
      // every renderer returns a cell.
      final PdfPCell cell = renderer.renderCell(dataObject, canvas);
      table.addCell(cell);
    }
  }

  public final void addToDocument() throws DocumentException {
    // add some spacing around the table
    table.setSpacingBefore(10);
    table.setSpacingAfter(10);
    document.add(table);
  }

}
