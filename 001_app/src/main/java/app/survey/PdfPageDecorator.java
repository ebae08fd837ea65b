/*
 * Handles page events during PDF generation, working on shared state of an AbstractPaperCreator
 * owner and a shared entries vector. At document open it creates a 100x50 template for the page
 * total when pages are numbered. At each page end it may draw mark boxes, corner marks, a sheet
 * mark, a barcode, a centred header and a preview watermark. At close it writes the final page
 * count into that template. onGenericTag records tagged field rectangles into entries as
 * NamedItems holding CellMetrics.
 */
package app.survey;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Seiten-Ereignisse der PDF-Erzeugung: Markierungen, Seitenkopf und
 * Vorschau-Wasserzeichen.
 */

final class PdfPageDecorator implements PdfPageEvent {

    /**
     * NamedItems in tag order, each holding CellMetrics of its fields. onGenericTag and the
     * barcode step append here, and the mark and sheet drawing read it.
     */
    private Vector entries;

    private AbstractPaperCreator owner;

    private Vector pageTexts;
    
    private boolean headerPrinted;

    public PdfPageDecorator(
            AbstractPaperCreator item,
            Vector entries,
            Vector pageTexts
        ) {
        owner = item;
        this.entries = entries;
        this.pageTexts = pageTexts;
        headerPrinted = false;
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        if (owner.pageNumbered) {
            // The template stays empty until onCloseDocument fills in the page total; onEndPage
            // places it right after the header text on each page.
            owner.template = writer.getDirectContent()
                                    .createTemplate(100, 50);
        }
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        // nothing to do here
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        if (owner.drawMarkBoxes) {
            // Markierungs-Kreuzchen (im Sinne von Optical Mark Recognition)
            owner.drawTextBounds(writer, entries);
        }

        if (owner.isEnabled()) {
            // Ecken-Markierungen
            AbstractPaperCreator.drawCornerMarks(writer, document.getPageSize(),
                owner.drawMarkBoxes);
        }

        // Sheet-Marks setzen
        Integer pageCount;
        // The questionnaire id is taken from the handler only while the owner is active; otherwise
        // 0 goes to the sheet mark.
        if (owner.isActive()) {
            pageCount = owner.pdfHandler.getId();
        }
        else {
            pageCount = 0;
        }
        
        owner.drawSheetMark(writer, document.getPageSize(), pageCount, writer.getPageNumber(), entries);
        
        // Barcode
        
        final String heading = owner.getHeading();
        // When placeBarcode returns true, a bc128 entry is recorded for the current page with left
        // 1.6 cm, bottom 0.4 cm, width 3.5 cm and height 0.8 cm. This is the same argument order
        // used for tagged rectangles below.
        if(AbstractPaperCreator.placeBarcode(heading, heading, null, writer.getDirectContent())) {
            final NamedItem item = new NamedItem(owner, "bc128", heading);
            item.items.add(new CellMetrics(owner, 0, PdfTextFormatter.cmToPoints(1.6f), PdfTextFormatter.cmToPoints(0.4f), PdfTextFormatter.cmToPoints(3.5f), PdfTextFormatter.cmToPoints(0.8f), writer.getCurrentPageNumber()));
            entries.add(item);
        }
        
        try {
            // Header drucken (zentriert):
            if (owner.pageNumbered || owner.getSubject() != null) {
                PdfContentByte cb = writer.getDirectContent();
                String headerText = "";
                String subject = owner.getSubject();
                // The subject and its comma are added only when pages are numbered. With a subject
                // but no numbering, the header text stays empty.
                if (subject != null && subject.trim().length() > 0
                        && owner.pageNumbered) {
                    headerText += subject + ", ";
                }
                if (owner.pageNumbered) {
                    // pageTemplate is a MessageFormat pattern whose {0} receives the current page
                    // number.
                    headerText += MessageFormat.format(
                        owner.pageTemplate, writer.getPageNumber());
                }
                // The baseline sits 8 points, one font size, below the top margin.
                float y = document.getPageSize().getHeight() - AbstractPaperCreator.margin - 8;
                Vector chunks = PdfTextFormatter.parseStyledChunks(headerText,
                    CachedFont.getInstance("Helvetica", 8, Font.NORMAL));
                if (chunks.size() != 1) {
                    AbstractPaperCreator.logger.error("Page header requires more than one font, not supported.");
                }
                if (!chunks.isEmpty()) {
                    cb.beginText();
                    BaseFont bf = ((Chunk)chunks.get(0)).getFont()
                                        .getBaseFont();

                    cb.setFontAndSize(bf, 8);
                    // textSize adds the width of the current page number's digits to account for
                    // the total drawn later from the template. The text then starts half that
                    // width left of centre. Example: page width 595 and textSize 60 give a start
                    // at 297.5 - 30 = 267.5.
                    float textBase = bf.getWidthPoint(headerText, 8);
                    float textSize = bf.getWidthPoint(headerText +
                                String.valueOf(writer.getPageNumber()), 8);
                    float adjust = textSize / 2.0f;
                    float center = document.getPageSize().getWidth() / 2;
                    cb.setTextMatrix(center - adjust, y);
                    cb.showText(headerText);
                    cb.endText();
                    // The template goes right after the header text, at x = center - adjust +
                    // textBase.
                    if (owner.pageNumbered && owner.hasPageTotal) {
                        cb.addTemplate(owner.template, center + textBase -
                            adjust, y);
                    }
                }
            }

            // Vorschau-Wasserzeichen:
            if (owner.suppressed) {
                // Drawn on the under layer, so the watermark lies behind the page content.
                PdfContentByte cb = writer.getDirectContentUnder();
                
                // Text 1
                String text1 = Messages.getMessage("abstractcreatepq.preview");
                Vector chunks = PdfTextFormatter.parseStyledChunks(text1,
                        CachedFont.getInstance("Helvetica", 68, Font.NORMAL));
                if (chunks.size() != 1) {
                    AbstractPaperCreator.logger.error("Preview-Stamp line 1 requires more than one font, not supported.");
                }
                if (!chunks.isEmpty()) {
                    cb.beginText();
                    Chunk entry = (Chunk) chunks.get(0);
                    BaseFont bf = entry.getFont().getBaseFont();
                    cb.setFontAndSize(bf, 68);
                    // The width is measured at 8 points although the text is set at 68. pos is the
                    // midpoint between adjust and the page width, e.g. adjust 40 and width 595
                    // give 317.5. The text is centred there at half the page height and rotated 35
                    // degrees.
                    float textSize = bf.getWidthPoint(text1, 8);
                    float adjust = textSize / 2.0f;
                    float pos = (adjust + document.getPageSize().getWidth()) / 2;
                    float height = document.getPageSize().getHeight() / 2.0f;
                    cb.setTextMatrix(30, 30);
                    cb.setColorFill(Color.LIGHT_GRAY);
                    cb.showTextAligned(Element.ALIGN_CENTER, text1, pos, height, 35);
                    cb.endText();
                }
                
                // Text 2
                String text2 = Messages.getMessage("abstractcreatepq.dontfillin");
                chunks = PdfTextFormatter.parseStyledChunks(text2, CachedFont.getInstance(
                        "Helvetica", 36, Font.NORMAL));
                if (chunks.size() != 1) {
                    AbstractPaperCreator.logger.error("Preview-Stamp line 2 requires more than one font, not supported.");
                }
                if (!chunks.isEmpty()) {
                    cb.beginText();
                    Chunk entry = (Chunk) chunks.get(0);
                    BaseFont bf = entry.getFont().getBaseFont();
                    cb.setFontAndSize(bf, 36);
                    float textSize = bf.getWidthPoint(text2, 8);
                    float adjust = textSize / 2.0f;
                    float pos = (adjust + document.getPageSize().getWidth()) / 2;
                    // The second line is shifted 18 points right and 36 points down from the first
                    // line's anchor.
                    pos += 36 / 2.0f;
                    float height = document.getPageSize().getHeight() / 2.0f;
                    height -= 36;
                    cb.setTextMatrix(50, 20);
                    cb.setColorFill(Color.LIGHT_GRAY);
                    cb.showTextAligned(Element.ALIGN_CENTER, text2, pos, height, 35);
                    cb.endText();
                }
            }

            // beforeWrite runs last at each page end; because it is inside the try, a
            // DocumentException from it is also only logged.
            owner.beforeWrite(writer);
        }
        catch (DocumentException e) {
            // A DocumentException is logged and generation continues; parts after the failing step
            // are then missing from that page.
            AbstractPaperCreator.logger.error("Docex, continuing anyway.", e);
        }
    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        if (owner.pageNumbered && owner.hasPageTotal) {
            owner.template.beginText();
            owner.template.setTextMatrix(0, 0);

            // The writer's page number minus one is taken as the total, e.g. a reading of 4 writes
            // 3.
            String text = String.valueOf(writer.getPageNumber() - 1);
            Vector chunks = PdfTextFormatter.parseStyledChunks(text,
                    CachedFont.getInstance("Helvetica", 8, Font.NORMAL));
            BaseFont bf = ((Chunk)chunks.get(0)).getFont()
                            .getBaseFont();

            owner.template.setFontAndSize(bf, 8);

            owner.template.showText(text);
            owner.template.endText();
        }
    }

    @Override
    public void onParagraph(PdfWriter writer, Document document,
        float paragraphPosition) {
        // nothing to do here
    }

    @Override
    public void onParagraphEnd(PdfWriter writer, Document document,
        float paragraphPosition) {
        // nothing to do here
    }

    @Override
    public void onChapter(PdfWriter writer, Document document,
        float paragraphPosition, Paragraph title) {
        // nothing to do here
    }

    @Override
    public void onChapterEnd(PdfWriter writer, Document document,
        float paragraphPosition) {
        // nothing to do here
    }

    @Override
    public void onSection(PdfWriter writer, Document document,
        float paragraphPosition, int depth, Paragraph title) {
        // nothing to do here
    }

    @Override
    public void onSectionEnd(PdfWriter writer, Document document,
        float paragraphPosition) {
        // nothing to do here
    }

    @Override
    public void onGenericTag(PdfWriter writer, Document document,
        Rectangle rect, String text) {
        if (AbstractPaperCreator.logger.isDebugEnabled()) {
            AbstractPaperCreator.logger.debug("left: " + PdfTextFormatter.pointsToCm(rect.getLeft()) +
                "; bottom: " +
                PdfTextFormatter.pointsToCm(rect.getBottom()) +
                "; rect.width() = " +
                PdfTextFormatter.pointsToCm(rect.getWidth()) +
                "; rect.height() = " +
                PdfTextFormatter.pointsToCm(rect.getHeight()) + "; text = " + text);
        }

        // Tags are split on underscores into header, numeric type and name. Fewer than three parts
        // make items[1] or items[2] throw, and a non-numeric type fails parseInt below. A tag such
        // as Intro_-3_text marks a free-text field and gets a border.
        String[] items = text.split("_");

        // check for text fields of type -3
        if ((String.valueOf(-3)).equals(items[1]) && "text".equals(items[2])) {
            PdfContentByte cb = writer.getDirectContent();
            // The box grows downward by 15% of its height, e.g. a 40-point field gets its bottom
            // lowered by 6 points. The enlarged rect is also what gets recorded as coordinates at
            // the end.
            cb.setRGBColorStroke(0, 0, 0);

            // rand um freitext box
            float rHeight = rect.getHeight();

            // wir wollen noch etwas Platz unten haben und vergrößern daher die box unten etwas
            rect = new Rectangle(rect.getLeft(),
                                 rect.getBottom() - (rHeight * 0.15f),
                                 rect.getRight(), rect.getTop());
            rect.setBorderColor(Color.darkGray);
            // Border value 15 combines the top, bottom, left and right side flags of Rectangle.
            rect.setBorder(15);
            rect.setBorderWidth(0.75f);
            cb.rectangle(rect);
            cb.stroke();
        }

        // A new NamedItem starts when entries is empty, when the header differs from the last
        // item's description, or when the header matches but the name differs. Consecutive tags
        // with the same header and name share one item, and the coordinates always go to the last
        // item.
        String header = items[0];

        // track rubriken
        if (entries.isEmpty()) {
            entries.add(new NamedItem(owner, items[2], header));
        }
        else {
            NamedItem last = (NamedItem) entries.lastElement();
            if (!last.description.equals(header)) {
                // neue rubrik
                entries.add(new NamedItem(owner, items[2], header));
            }
            else if (last.description.equals(header)) {
                // neuer schritt innerhalb gleicher rubrik
                if (!last.name.equals(items[2])) {
                    entries.add(new NamedItem(owner, items[2], header));
                }
            }
        }

        // Koordinaten
        ((NamedItem) entries.lastElement()).items.add(new CellMetrics(owner,
                Integer.parseInt(items[1]), rect.getLeft(), rect.getBottom(),
                rect.getWidth(), rect.getHeight(), writer.getPageNumber()));
    }
}
