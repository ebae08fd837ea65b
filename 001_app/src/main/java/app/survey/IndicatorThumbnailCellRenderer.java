/*
 * Renders one PDF table cell per NumericValue datum, showing a thumbnail built from two stat
 * values for the stored indicator. The Object overload of renderCell casts the datum and delegates
 * to the private overload. That overload evaluates the indicator; if this throws SurveyException
 * or no style settings were given, a plain empty cell is used instead of a thumbnail. Either way
 * the cell is right-aligned with 0.4-wide left and bottom borders.
 */
package app.survey;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

public final class IndicatorThumbnailCellRenderer extends PdfCellRenderer {
    private StoredIndicator column;
    private DeviationRenderer styleSettings;

	public IndicatorThumbnailCellRenderer(StoredIndicator column, DeviationRenderer styleSettings) {
        this.column = column;
        this.styleSettings = styleSettings;
    }

    private PdfPCell renderCell(NumericValue data, PdfContentByte canvas) {
        boolean hasMean = true;
        StatValue column;
        try {
            column = data.evaluate(this.column);
        } catch (SurveyException e) {
            hasMean = false;
            column = null;
        }

        StatValue row = data.toValue(this.column);
        PdfPCell cell;
        // The thumbnail is drawn from evaluate's result first and toValue's result second.
        if (styleSettings == null || (!hasMean)) {
            cell = new PdfPCell();
        } else {
            cell = IndicatorProfileExporter.createThumbnail(canvas, new StatValue []{column, row}, styleSettings);
        }

        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        cell.setBorder(PdfPCell.LEFT | PdfPCell.BOTTOM);
        cell.setBorderWidthBottom(0.4f);
        cell.setBorderWidthLeft(0.4f);
        return cell;
    }

    final float getWidth() {
        return 1;
    }

    final PdfPCell createCell(float clientHeight) {
        return null;
    }

    final String getHeader() {
        return null;
    }

    final String getText(Object datum) {
        return null;
    }

    final PdfPCell renderCell(Object data, PdfContentByte canvas) {
        return renderCell((NumericValue) data, canvas);
    }
}
