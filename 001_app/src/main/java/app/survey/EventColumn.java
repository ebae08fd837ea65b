package app.survey;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;

import de.talvano.common.Stuff;

/**
 * Rendert die Spalte "Veranstaltung" einer PDF-Tabelle.
 */
public final class EventColumn extends PdfCellRenderer {

    /**
     * Die Grenze, unterhalb derer der Zelleninhalt kursiv gerendert wird.
     */
    private int threshold = 0;

    /**
     * Geht in die Berechnung der maximalen Zeichenanzahl des Namens ein.
     */
    private int margin;

    /**
     * Erzeugt diese Spalte mit der Kursiv-Grenze 32.
     * 
     * @param columns wird nicht verwendet
     * @param margin geht in die maximale Zeichenanzahl ein
     */
    public EventColumn(int columns, int margin) {
        this.threshold = 32;
        this.margin = margin;

    }

    public EventColumn(int margin) {
        // With threshold 0, only a negative indexOf result renders in italics.
        this.threshold = 0;
        this.margin = margin;
    }

    /**
     * Die Breite dieser Spalte.
     */
    @Override
    final float getWidth() {
        return 3;
    }

    /**
     * Erzeugt die Kopfzelle für diese Spalte.
     * 
     * @param paddingLeft der linke Innenabstand
     */
    @Override
    final PdfPCell createCell(float paddingLeft) {
        final PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, "Veranstaltung", CachedFont.withStyle(
                PdfTextFormatter.fontSmall, Font.BOLD));

        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM);
        cell.setBorderWidthBottom(1);
        cell.setBorderWidthRight(1);
        cell.setPaddingLeft(paddingLeft);

        return cell;
    }

    /**
     * Erzeugt den Header für diese Spalte.
     */
    @Override
    final String getHeader() {
        return "Veranstaltung";
    }

    /**
     * Formatiert den Zelltext: der gekürzte Name, darunter der Name der Einheit.
     */
    private String formatCell(NumericValue value) {
        Evaluation evaluation = value.getScale();
        final StringBuffer buffer = new StringBuffer();
        // Maximum name length: margin 10 gives 420/14 = 30 characters, margin 0 gives 105.
        final int length = (int) ((420f / (4 + margin)));

        buffer.append(Stuff.abbreviate(evaluation.getName2 (), length));
        buffer.append("\n");
        buffer.append(value.getUnit().getDisplayName());

        return buffer.toString();
    }

    /**
     * Erzeugt den Text für die Evaluationszelle.
     */
    @Override
    final String getText (Object value) {
        return formatCell ((NumericValue) value);
    }

    /**
     * Erzeugt die PdfCell für den übergebenen Wert für diese
     * Spalte.
     */
    @Override
    final PdfPCell renderCell(Object value, PdfContentByte cb) {
        EventColumn column = this;
        NumericValue val = (NumericValue) value;
        final CachedFont font;
                 
        // Unterhalb der Grenze wird kursiv gerendert.
        if (val.indexOf(null) < column.threshold) {
            font = CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.ITALIC);
        } else {
            font = PdfTextFormatter.fontSmall;
        }

        PdfPCell cell = new PdfPCell();

        PdfTextFormatter.addTextToCell(cell, column.formatCell (val), font);

        cell.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM);
        cell.setBorderWidthBottom(.4f);
        cell.setBorderWidthRight(1);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return cell;
    }
}
