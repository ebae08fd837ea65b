/*
 * Turns lightly marked-up text into iText PDF elements, and also copies, repeats and merges PDF
 * files. The document and cell entry points pass through parseTextElements, which splits the text
 * into lines and reads a line prefix for centering, indenting, bold headings, bullets or hanging
 * keywords. parseFormattedText then swaps any entry of the static ruleSets for a small image, and
 * parseStyledChunks turns [b]/[i] tags into bold or italic chunks. The ruleSets list and the
 * imageNames and imageSizes arrays are parallel and indexed together, and the shared fonts are
 * built once in the static block. The PDF helpers use PdfCopy to import whole pages: appendPdf,
 * repeatPdfPages with optional blank padding pages, and mergePdfFiles, which deletes each input
 * after copying it.
 */
package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.ListItem;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BadPdfFormatException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Creates paragraphs with text + formatting codes for styles etc
 */
public class PdfTextFormatter {

    private static final Logger log = Logger.getLogger(PdfTextFormatter.class);

    /**
     * Converts PDF points to centimetres via 72 points per inch and 2.54 cm per inch, so 72 pt
     * gives 2.54 cm.
     */
    public static float pointsToCm(float points){
         return (float) (points / 72.0 * 2.54);
    }

    /**
     * Inverse of pointsToCm, used for all image boxes and indents here; 1.5 cm gives 1.5 / 2.54 *
     * 72 ≈ 42.52 pt.
     */
    public static float cmToPoints(float cm){
        return (float) (cm / 2.54 * 72);
   } 
 
    /**
     * 1 inch gives 2.54 cm.
     */
    public static float inchToCm(float inch){
        return (float) (inch * 2.54);
    }
    
    public static float cmToMm(float cm){
        return (float) (cm * 25.4);
    }

    /**
     * Opening and closing tags alternate, so each opening tag sits at an even index with its
     * closing tag right after it. findMarkupTag steps by two and parseStyledChunks looks up the
     * partner at index ±1, so new tags must be added as such pairs.
     */
    private static final String[] markupTags = {"[b]", "[/b]", "[i]", "[/i]"};

    /**
     * Lists of reserved keywords
     */
    private static final List ruleSets = new ArrayList();

    /**
     * Index i here names the image drawn for ruleSets entry i and imageSizes entry i. The three
     * lists must keep the same order and length, since a match in ruleSets is turned into an image
     * only through this shared index.
     */
    private static final String[] imageNames = {
            "ausfuellen_korrektur.png", 
            "ausfuellen_markierung.png", 
            "attribut_tutor.png",
            "digits.png", 
            "digitcorr.png", 
            "smiley_print_1.png",
            "smiley_print_2.png",
            "smiley_print_3.png",
            "smiley_print_5.png",
            "smiley_print_4.png"
    };

    /**
     * Bounding box in points, width first, about 42.5 × 8.5 pt for 1.5 × 0.3 cm; createImageChunk
     * scales each image to fit inside its box, keeping its proportions.
     */
    private static final float[] defaultImageSize = {cmToPoints(1.5f), cmToPoints(0.3f)};
    /**
     * Entries 3 and 4 use their own boxes, 5.4 × 0.9 cm and 0.5 × 0.9 cm; all other entries share
     * the default box.
     */
    private static final float[][] imageSizes = {
            defaultImageSize,
            defaultImageSize,
            defaultImageSize,
            {cmToPoints(5.4f), cmToPoints(0.9f)},
            {cmToPoints(0.5f), cmToPoints(0.9f)},
            defaultImageSize,
            defaultImageSize,
            defaultImageSize,
            defaultImageSize,
            defaultImageSize
    };

    public final static String standardVariables = Messages.getMessage("pdfformatting.he.standard.variables");
    
    /**
     * Message filled with the condition keyword arguments given here; allVariables appends it to
     * standardVariables.
     */
    private static String conditions = Messages.getMessage("pdfformatting.he.conditions",
            "tns", "inranking", "rankthirds",
            "inranking", "rankscore", "rankthirds", "compscope"
    );

    public final static String allVariables = standardVariables + conditions;
    public final static String followingRulesNote = Messages.getMessage("pdfformatting.he.note.following.rules", standardVariables);

    public final static String filloutVariables = Messages.getMessage("pdfformat.he.fillout.vars",
            Messages.getPlainVariant("mark"),
            Messages.getPlainVariant("corr")
    );

    /**
     * These fields are public and not final, so they can be replaced from outside; the static
     * block sets them before any method of the class runs.
     */
    public static CachedFont fontText;
    public static CachedFont fontSmall;
    public static CachedFont fontLarge;
    public static CachedFont fontHeading;
    public static CachedFont fontSubheading;
    public static CachedFont fontTitle;


    static {
        /**
         * Reverse order of rules is important for overlapping rules
         * (the former ones are preferred)
         */
        float size = 7f;
        // Base size is 7 pt and the others scale it: heading 11.9, subheading about 10.0, title 14
        // and large 16.1 pt, all regular Helvetica.
        fontSmall = CachedFont.getInstance("Helvetica", size, Font.NORMAL);
        fontText = CachedFont.getInstance("Helvetica", size, Font.NORMAL);
        fontHeading = CachedFont.getInstance("Helvetica", size * 1.7f, Font.NORMAL);
        fontSubheading = CachedFont.getInstance("Helvetica", size * 1.43f, Font.NORMAL);
        fontTitle = CachedFont.getInstance("Helvetica", size * 2.0f, Font.NORMAL);
        fontLarge = CachedFont.getInstance("Helvetica", size * 2.3f, Font.NORMAL);

        // Added in the order that matches imageNames: indices 0 to 4 are the variant sets
        // collected by Messages, and 5 to 9 are the smileys below.
        ruleSets.add(Messages.collectVariants("corr", true));
        ruleSets.add(Messages.collectVariants("mark", true));
        ruleSets.add(Messages.collectVariants("tutor", true));
        ruleSets.add(Messages.collectVariants("digits", true));
        ruleSets.add(Messages.collectVariants("digitcorr", true));
        Set ruleSet;

        // Each smiley gets its own set so it maps to its own image. ":-))" is added before ":-)"
        // and ":-((" before ":-(" because findRuleMatch keeps the earlier set on a tie: in ":-))"
        // both match at position 0, and index 5 wins over index 6.
        ruleSet = new HashSet(1);
        ruleSet.add(":-))");
        ruleSets.add(ruleSet);
        ruleSet = new HashSet(1);
        ruleSet.add(":-)");
        ruleSets.add(ruleSet);
        ruleSet = new HashSet(1);
        ruleSet.add(":-|");
        ruleSets.add(ruleSet);
        ruleSet = new HashSet(1);
        ruleSet.add(":-((");
        ruleSets.add(ruleSet);
        ruleSet = new HashSet(1);
        ruleSet.add(":-(");
        ruleSets.add(ruleSet);
    }

    /**
     * Creates a 2 column table with the texts in column a and b
     *
     * @return new table
     */
    public static PdfPTable createTwoColumnTable(String a, String b) {
        // Builds an unbordered two-cell row with a left-aligned label and a right-aligned value,
        // both in fontText; a null text leaves its cell empty because addTextToCellAligned returns
        // early.
        PdfPTable samplePageTable = new PdfPTable(2);
        PdfPCell cell = samplePageTable.getDefaultCell();
        cell.setPadding(3);
        samplePageTable.setTotalWidth(100);
        CachedFont etiketteFont = fontText;
        PdfPCell etiketteCell = new PdfPCell();
        addTextToCellAligned(etiketteCell, a, etiketteFont, Paragraph.ALIGN_LEFT);
        etiketteCell.setBorder(PdfPCell.NO_BORDER);
        etiketteCell.setBorderWidth(0);
        samplePageTable.addCell(etiketteCell);
        PdfPCell inhaltCell = new PdfPCell();
        addTextToCellAligned(inhaltCell, b, etiketteFont, Paragraph.ALIGN_RIGHT);
        inhaltCell.setBorder(PdfPCell.NO_BORDER);
        inhaltCell.setBorderWidth(0);
        samplePageTable.addCell(inhaltCell);
        return samplePageTable;
    }

    /**
     * Creates a 2 column table with the texts in column a and b and the given font
     *
     * @return new table
     */
    public static PdfPTable createTwoColumnTableWithFont(String a, String b, CachedFont font) {
        // Unlike createTwoColumnTable, both cells keep the default borders and are justified in
        // the caller's font.
        PdfPTable samplePageTable = new PdfPTable(2);
        PdfPCell cell = samplePageTable.getDefaultCell();
        cell.setPadding(3);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        PdfPCell cellA = new PdfPCell();
        addTextToCellAligned(cellA, a, font, Paragraph.ALIGN_JUSTIFIED);
        samplePageTable.addCell(cellA);
        PdfPCell cellB = new PdfPCell();
        addTextToCellAligned(cellB, b, font, Paragraph.ALIGN_JUSTIFIED);
        samplePageTable.addCell(cellB);

        return samplePageTable;
    }



    /**
     * Fügt einen aus unterschiedlich formatierten Teiltexten bestehenden Text zu den Elementen hinzu
     */
    public static void addText(Document document, String text, CachedFont defaultFont) {
        int alignment = Paragraph.ALIGN_JUSTIFIED;
        // Always justified with no indent.
        addTextElements(document, text, defaultFont, 0, Paragraph.ALIGN_JUSTIFIED);
    }

    /**
     * Fügt einen aus unterschiedlich formatierten Teiltexten bestehenden Text zu den Elementen hinzu
     */
    public static void addTextWithIndent(Document document, String text, CachedFont font, float indentLeft) {
        // parseTextElements applies this value as the right indentation of each paragraph and list
        // it builds.
        addTextElements(document, text, font, indentLeft, Paragraph.ALIGN_JUSTIFIED);
    }

    /**
     * Füge Text der Document hinzu
     */
    @SneakyThrows
    private static void addTextElements(Document document, String text, CachedFont font, float indentLeft, int alignment) {
        Vector elements;
        Element element;
        // Elements are added to the document in line order; @SneakyThrows lets a DocumentException
        // from document.add escape without a throws clause.
        elements = parseTextElements(text, font, indentLeft, alignment);
        for (Iterator elIter = elements.iterator(); elIter.hasNext();) {
            element = (Element) elIter.next();
            document.add(element);
        }
    }

    /**
     * Füge Text zur Zelle hinzu
     */
    public static void addTextToCell(PdfPCell cell, String text, CachedFont font) {
        addTextToCellAligned(cell, text, font, Paragraph.ALIGN_JUSTIFIED);
    }

    /**
     * Füge Text zur Zelle hinzu
     */
    public static void addTextToCellAligned(PdfPCell cell, String text, CachedFont font, int alignment) {
        Vector elements;
        Element element;
        // A null text adds nothing to the cell.
        if (text == null) {
            return;
        }
        // Cell content gets no indent; the alignment is applied to each paragraph.
        elements = parseTextElements(text, font, 0, alignment);
        for (Iterator elIter = elements.iterator(); elIter.hasNext();) {
            element = (Element) elIter.next();
            cell.addElement(element);
        }
    }

    /**
     * Parst unterschiedlich formatierte Texte zu Elementen
     */
    private static Vector parseTextElements(String text, CachedFont font, float indentRight, int alignment) {
        String lineText;
        boolean emptyLine = false;
        Element element;
        Paragraph paragraph;
        Vector elements = new Vector();
        // Splits the text into lines, with the newline delimiters returned as their own tokens,
        // and produces one Paragraph or List per line. The first newline after a text line only
        // ends that line, and each further consecutive newline yields an empty paragraph: "a\n\nb"
        // gives tokens "a", "\n", "\n", "b" and elements a, blank, b. A leading newline is skipped
        // too, because emptyLine starts false.
        StringTokenizer lineTok = new StringTokenizer(text, "\n", true);
        while (lineTok.hasMoreTokens()) {
            lineText = lineTok.nextToken();
            if (lineText.equals("\n")) {
                // the first line break after a line is skipped, further ones produce empty lines
                if (!emptyLine) {
                    emptyLine = true;
                    continue;
                }
            } else {
                emptyLine = false;
            }
            // Only newline tokens end with "\n" here. Stripping leaves an empty string, which
            // parseFormattedText turns into a single space so the blank paragraph keeps its line
            // height.
            if (lineText.endsWith("\n")) {
                lineText = lineText.substring(0, lineText.length() - 1);
            }
            paragraph = new Paragraph();
            paragraph.setIndentationRight(indentRight);
            // Leading is 1.2 × the font size, which is 8.4 pt for the 7 pt text font.
            paragraph.setLeading(font.getSize() * 1.2f);
            paragraph.setAlignment(alignment);
            // Every "--" in the line becomes an em dash before any prefix is examined.
            lineText = lineText.replaceAll("--", "\u2014");
            // A variant from the first three rule sets at the line start is replaced by its image
            // first, so the prefix checks below see the text after it.
            lineText = addLeadingSymbol(lineText, paragraph, font);
            // Only the first matching prefix applies, checked in this order. The prefix itself is
            // removed, and the rest still goes through rule and [b]/[i] parsing.
            if (lineText.startsWith("::")) {
                //Center
                String centeredText = lineText.substring("::".length());
                paragraph.setAlignment(Paragraph.ALIGN_CENTER);
                paragraph.addAll(parseFormattedText(centeredText, font));
                element = paragraph;
            } else if (lineText.startsWith(">>")) {
                //Indent
                String intentedText = lineText.substring(">>".length());
                // The indent is a run of spaces in the line's font, so its width depends on that
                // font and size.
                addTextToParagraph("                  ", font, paragraph);
                paragraph.addAll(parseFormattedText(intentedText, font));
                element = paragraph;
            } else if (lineText.startsWith("!!")) {
                //Bold
                paragraph.addAll(parseFormattedText(lineText.substring("!!".length()), font.getBold()));
                // Heading lines get 10 pt above and 5 pt below in addition to the leading.
                paragraph.setSpacingBefore(10f);
                paragraph.setSpacingAfter(5f);
                element = paragraph;
            } else if (lineText.startsWith("**")) {
                String lineText2 = lineText.substring("**".length());
                //List item, remove subsequent space if necessary
                if (lineText2.length() > 0 && Character.isWhitespace(lineText2.charAt(0))) {
                    lineText2 = lineText2.substring(1);
                }
                // Each "**" line becomes its own one-item List with a bullet and a 10 pt symbol
                // indent, so consecutive bullet lines form separate lists.
                com.lowagie.text.List list = new com.lowagie.text.List(false, 10f);
                list.setListSymbol(createBullet(font));
                list.add(createListItem(lineText2, font));
                list.setIndentationRight(indentRight);
                element = list;
            } else if (lineText.startsWith("##")) {
                float indentLeft;
                float indentFirstLine;
                String lineText2;
                String keyword;
                int split;

                lineText2 = lineText.substring("##".length());
                indentLeft = 0.7f;
                indentFirstLine = -0.5f;
                // 0.7 cm is about 19.8 pt and -0.5 cm about -14.2 pt, so the first line starts
                // about 5.7 pt from the left while wrapped lines hang further in.
                indentLeft = cmToPoints(indentLeft);
                indentFirstLine = cmToPoints(indentFirstLine);
                paragraph.setIndentationLeft(indentLeft);
                paragraph.setFirstLineIndent(indentFirstLine);
                // The first word, up to the first space, becomes the bold keyword followed by two
                // spaces, and the rest keeps its leading space. "##Note see below" gives bold
                // "Note  " and plain " see below"; with no space the whole text is the keyword and
                // the rest is empty.
                split = lineText2.indexOf(" ");
                keyword = split == -1 ? lineText2 : lineText2.substring(0, split);
                keyword += "  ";
                lineText2 = (split == -1) ? "" : lineText2.substring(split);
                addTextToParagraph(keyword, CachedFont.withStyle(font, Font.BOLD), paragraph);
                paragraph.addAll(parseFormattedText(lineText2, font));
                element = paragraph;
            } else {
                paragraph.addAll(parseFormattedText(lineText, font));
                element = paragraph;
            }
            elements.add(element);
        }
        return elements;
    }

    /**
     * Parses the text for rules and [b]/[i] tags and puts all resulting chunks into one ListItem
     * with leading 1.2 × the font size.
     */
    public static ListItem createListItem(String text, CachedFont defaultFont) {
        ListItem listItem;
        Vector elements;
        Element element;
        listItem = new ListItem();
        elements = parseFormattedText(text, defaultFont);
        for (Iterator elIter = elements.iterator(); elIter.hasNext();) {
            element = (Element) elIter.next();
            listItem.add(element);
        }
        listItem.setLeading(defaultFont.getSize() * 1.2f);

        return listItem;
    }

    @SneakyThrows
    private static String addLeadingSymbol(String lineText, Paragraph paragraph, CachedFont font) {
        // marker for corrective figure / markings in exercise sheets
        String subsString;
        // Matching runs on a lowercased copy, but on success the cut is made in the original line,
        // by the matched rule's length.
        String lowerLineText = Messages.toLowerLocal(lineText);
        // Only the first three rule sets, with the first three images, are checked at the line
        // start; the other sets are handled by parseFormattedText wherever they occur.
        for (int i = 0; i < 3; i++) {
            String correctionImageName = imageNames[i];
            float[] correctionImageSize = imageSizes[i];
            for (Iterator ruleIter = getRuleSet(i).iterator(); ruleIter.hasNext();) {
                subsString = (String) ruleIter.next();
                if (lowerLineText.startsWith(subsString)) {
                    try {
                        // The image is followed by one space chunk, and the first match ends the
                        // search. An image load failure is rethrown as DocumentException, which
                        // @SneakyThrows lets escape unchecked.
                        paragraph.add(createImageChunk(correctionImageName, correctionImageSize));
                        addTextToParagraph(" ", font, paragraph);
                    } catch (IOException e) {
                        throw new DocumentException(e);
                    }
                    lineText = lineText.substring(subsString.length());
                    return lineText;
                }
            }
        }
        return lineText;
    }


    /**
     * Casts the ruleSets entry to Set; i must lie within the size of ruleSets.
     */
    private static Set getRuleSet(int i) {
        return (Set) ruleSets.get(i);
    }

    /**
     * Parst Zeilentext um Formatierungszeichen Immer wenn eins gefunden wird, dann wird ein entsprechendes PDF-Item
     * erstellt. Zwischen den Items wir jeweils ein Leerzeichen erstellt.
     *
     * @return Zeilenelemente
     */
    @SneakyThrows
    public static Vector parseFormattedText(String lineText, CachedFont font) {
        Vector elements = new Vector();
        String correctionImageName;
        float[] correctionImageSize;
        int iPos;
        int position;
        String subsString;
        // Works left to right: for each earliest rule match, the text before it goes through
        // parseStyledChunks, then the image with space chunks around it is added, and the scan
        // resumes right after the match. For "ab :-) cd" the match is at 3 in set 6 with length 3.
        // "ab " is styled, no leading space is added since position is 0, then come the image and
        // " ", position becomes 6, and " cd" is styled after the loop.
        if (containsRule(lineText)) {
            position = 0;
            while (position < lineText.length() && containsRule(lineText.substring(position))) {
                // Positions come from a lowercased copy of the remaining text and are applied to
                // the original.
                int[] ruleMatch = findRuleMatch(lineText.substring(position));
                iPos = ruleMatch[0];
                correctionImageName = imageNames[ruleMatch[1]];
                correctionImageSize = imageSizes[ruleMatch[1]];
                int length = ruleMatch[2];
                if (iPos > 0) {
                    subsString = lineText.substring(position, position + iPos); 
                    elements.addAll(parseStyledChunks(subsString, font));
                }
                try {
                    // A space chunk goes before the image only when the match is not at the very
                    // start of the line.
                    if (position>0){
                        addChunks(font, " ", elements);
                    }
                    elements.add(createImageChunk(correctionImageName, correctionImageSize));
                    addChunks(font, " ", elements);
                    position += iPos + length;
                } catch (IOException e) {
                    throw new DocumentException(e);
                }
            }
            if (position < lineText.length()) {
                subsString = lineText.substring(position);
                elements.addAll(parseStyledChunks(subsString, font));
            }
        } else {
            // An empty line yields one space chunk so the paragraph is not empty.
            if (lineText.length() == 0) {
                lineText = " ";
            }
            elements.addAll(parseStyledChunks(lineText, font));
        }
        return elements;
    }

    /**
     * Splits text into chunks at [b]...[/b] and [i]...[/i], rendering the enclosed text in bold or
     * italic and everything else in the given font. Tags do not nest: text between an opening tag
     * and its next closing tag keeps any other tags as literal text.
     */
    public static Vector parseStyledChunks(String lineText, CachedFont font) {
        int opening;
        int position;
        Vector textElements = new Vector();
        position = 0;
        while (position < lineText.length()){
          opening = 1;
              int end;
              int start;
              int tagLength;
              CachedFont itemFont = null;
              String subsString;
              String relevantPart;
              String tagIn;
              String tagOut;

           // The earliest opening tag wins; only when no opening tag remains does the search look
           // for a stray closing tag.
           int[] boldTagStart = findMarkupTag(lineText.substring(position), true);

           if (boldTagStart[0] == -1) {
                // continue search for correspondings closing tag
                opening = 0;
                boldTagStart = findMarkupTag(lineText.substring(position), false);
            }
                // With no tags left, the rest is added in the plain font and the loop ends.
                if (boldTagStart[0] == -1) {
                    subsString = lineText.substring(position);
                    addChunks(font, subsString, textElements);
                    position = lineText.length();
                } else {
                    start = position;
                    tagLength = 0;
                    if (opening == 1) {
                        tagIn = markupTags[boldTagStart[1]];
                        start += boldTagStart[0];
                        tagLength = tagIn.length();
                        tagOut = markupTags[boldTagStart[1] + 1];
                        // Without a matching closing tag, indexOf gives -1, so end falls below
                        // start and is reset to the text end. The rest is styled, and position
                        // moves past the text length, ending the loop: "x[b]y" gives plain "x" and
                        // bold "y".
                        end = start + lineText.substring(start).indexOf(tagOut);
                    } else {
                        tagIn = markupTags[boldTagStart[1] - 1];
                        tagOut = markupTags[boldTagStart[1]];
                        // A stray closing tag styles everything from the current position up to
                        // it, as if an opening tag stood there: "a[/b] c" gives bold "a" and plain
                        // " c".
                        end = position + boldTagStart[0];
                    }
                    if (end < start) {
                        end = lineText.length();
                    }
                    relevantPart = lineText.substring(start + tagLength, end);
                    if (tagIn.equals(markupTags[0])) {
                        itemFont = CachedFont.withStyle(font, Font.BOLD);
                    } else if (tagIn.equals(markupTags[2])) {
                        itemFont = CachedFont.withStyle(font, Font.ITALIC);
                    }
                    if (opening == 1) {
                        subsString = lineText.substring(position, start);
                        if (subsString.length() > 0) {
                            addChunks(font, subsString, textElements);
                        }
                    }
                    addChunks(itemFont, relevantPart, textElements);
                    // Skips past the closing tag; in the unclosed case this moves beyond the text
                    // length and ends the loop.
                    position = end + tagOut.length();
                }
            }

        return textElements;
    }

    /**
     * The font's selector splits the string into Chunks, and each is appended in order. A
     * Paragraph can be the target because iText's Paragraph is itself a java.util.List of
     * elements.
     */
    private static void addChunks(CachedFont font, String subsString, List textElements) {
            List progressedChunks;
            Chunk chnk;
            progressedChunks = font.getFontSelector().process(subsString);
            for (Iterator chnkIter = progressedChunks.iterator(); chnkIter.hasNext();) {
                chnk = (Chunk) chnkIter.next();
                textElements.add(chnk);
            }

    }

    public static void addTextToParagraph(String lineText, CachedFont font, Paragraph paragraph) {
        // A null text adds nothing.
        if (lineText == null) {
            return;
        }
            addChunks(font, lineText, paragraph);
    }

    /**
     * Returns {position, index into markupTags} of the earliest opening (even index) or closing
     * (odd index) tag, with position -1 when none occurs. On a tie the lower index is kept, since
     * only a strictly smaller position replaces the result.
     */
    private static int[] findMarkupTag(String text, boolean opening) {
        int iPos;
        int minPos;
        String markupTag;
        int[] markupTagResult;
        markupTagResult = new int[2];
        minPos = text.length();
        markupTagResult[0] = -1;
        for (int i = opening ? 0 : 1; i < markupTags.length; i++, i++) {
            markupTag = markupTags[i];
            iPos = text.indexOf(markupTag);
            if (iPos >= 0 && iPos < minPos) {
                minPos = iPos;
                markupTagResult[0] = minPos;
                markupTagResult[1] = i;
            }
        }
        return markupTagResult;
    }

    private static Chunk createImageChunk(String correctionImageName, float[] correctionImageSize) throws IOException, BadElementException {
        // Loads the named image through ImageLoader and wraps it with no replacement colour for
        // transparent pixels and without forcing black and white. It then scales the image to fit
        // the box, keeping its proportions, and places it inline with no offset.
        Image image = Image.getInstance(ImageLoader.loadImage(correctionImageName), null, false);
        image.scaleToFit(correctionImageSize[0], correctionImageSize[1]);
        return new Chunk(image, 0, 0);
    }

    /**
     * Returns {position, rule set index, rule length} for the earliest rule in the lowercased
     * text; on equal positions the earlier set wins, and within a set the first rule iterated. The
     * result is all zeros when nothing matches, so callers check containsRule first.
     */
    private static int[] findRuleMatch(String text) {
        int iPos;
        int minPos;
        minPos = text.length();
        text = Messages.toLowerLocal(text);
        int[] ruleMatch = new int[3];
        for (int i = 0; i < ruleSets.size(); i++) {
            for (Iterator ruleIter = getRuleSet(i).iterator(); ruleIter.hasNext();) {
                String rule = (String) ruleIter.next();
                iPos = text.indexOf(rule);
                if (iPos >= 0 && iPos < minPos) {
                    minPos = iPos;
                    ruleMatch[0] = minPos;
                    ruleMatch[1] = i;
                    ruleMatch[2] = rule.length();
                }
            }
        }
        return ruleMatch;
    }

    /**
     * True when any rule of any set occurs in the lowercased text.
     */
    private static boolean containsRule(String text) {
        text = Messages.toLowerLocal(text);
        for (int i = 0; i < ruleSets.size(); i++) {
            for (Iterator ruleIter = getRuleSet(i).iterator(); ruleIter.hasNext();) {
                String rule = (String) ruleIter.next();
                if (text.contains(rule)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Chunk createBullet(CachedFont font) {

       // The bullet size is 1.5 × the text size cut to an integer, so 7 pt text gives a 10 pt
       // bullet.
       Font fnt = FontFactory.getFont("Helvetica", (int) (font.getSize() * 1.5));

        return new Chunk("\u2022", fnt);
    }

    public static void appendPdf(String pPathname, PdfCopy pWriter) throws IOException, BadPdfFormatException {
        int n;
        int p;
        int currentPage;
        PdfImportedPage readerPageImported;
        PdfReader reader;
        // Resolves named destinations before copying. Pages are numbered from 1, and freeReader is
        // called only after all pages are added, before the reader is closed.
        reader = new PdfReader(pPathname);
        reader.consolidateNamedDestinations();
        n = reader.getNumberOfPages();
        for (p = 1; p <= n; p++) {
            currentPage = p;
            readerPageImported = pWriter.getImportedPage(reader, currentPage);
            pWriter.addPage(readerPageImported);
        }
        pWriter.freeReader(reader);
        reader.close();
    } // appendPdf()

    @SneakyThrows
    public static void repeatPdfPages(String pPdfFilePath,
                                      int pNumOfRepetitions, String pResultFilePath, boolean pRepeatOnEvenPagesOnly,
                                      PdfProtection pEncryption) {
        int i;
        int pageCount;
        boolean doubleSided;
        boolean insertEmptyPage;
        int currentPage;
        int ixRepetition;
        PdfImportedPage readerPageImported = null;
        PdfReader reader = null;
        PdfCopy writer = null;
        Document document = null;
        Rectangle documentRect = null;
        try {
            reader = new PdfReader(pPdfFilePath);
            // The output page size is taken from the first page, including its rotation.
            documentRect = reader.getPageSizeWithRotation(1);
            document = new Document(documentRect);
            writer = new PdfCopy(document, new FileOutputStream(pResultFilePath));
            // Protection is applied before document.open(). Errors up to here are logged and
            // rethrown as ControlledFailureException with a localized reason.
            pEncryption.protect(writer, document);
        } catch (FileNotFoundException fnf) {
            log.error("Concatenation of pdf files failed", fnf);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + fnf.getMessage());
        } catch (DocumentException de) {
            log.error("Concatenation of pdf files failed", de);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + de.getMessage());
        } catch (IOException ioe) {
            log.error("Concatenation of pdf files failed", ioe);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + ioe.getMessage());
        }
        pageCount = reader.getNumberOfPages();
        doubleSided = pRepeatOnEvenPagesOnly;
        // For double-sided output, an odd page count gets a blank page after each copy so every
        // copy starts on a new sheet: 3 pages and 2 repetitions yield 3 + 1 + 3 + 1 = 8 pages.
        insertEmptyPage = doubleSided && (pageCount % 2 == 1);
        document.open();
        try {
            // iterate over repetitions
            for (ixRepetition = 0; ixRepetition < pNumOfRepetitions; ixRepetition++) {
                i = 0;
                while (i < pageCount) {
                    currentPage = i + 1;
                    readerPageImported = writer.getImportedPage(reader,
                            currentPage);
                    writer.addPage(readerPageImported);
                    i++;
                }
                if (insertEmptyPage) {
                    writer.addPage(createEmptyPage(documentRect));
                }
                // Between repetitions the reader is freed from the writer, closed and reopened, so
                // the next copy imports its pages from a fresh reader; the finally block closes
                // the last one.
                if (ixRepetition < pNumOfRepetitions - 1) {
                    writer.freeReader(reader);
                    reader.close();
                    reader = new PdfReader(pPdfFilePath);
                }
            }
        } catch (BadPdfFormatException bp) {
            log.error("Concatenation of pdf files failed", bp);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + bp.getMessage());
        } catch (IOException ioe) {
            log.error("Concatenation of pdf files failed", ioe);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + ioe.getMessage());
        } catch (DocumentException de) {
            log.error("Concatenation of pdf files failed", de);
            throw new ControlledFailureException(
                    Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason")
                            + de.getMessage());
        } finally {
            // Closing the document completes the output file; this runs whether the copy loop
            // succeeds or fails.
            if (document.isOpen()) {
                document.close();
            }
            reader.close();
        }
    }

    /**
     * Merges PDF files into a new document
     *
     * @param pInputFiles  Files to merge
     * @param pResultPath  Path of the merged PDF
     */
    @SneakyThrows
    public static void mergePdfFiles(File[] pInputFiles,
                                     String pResultPath, PdfProtection pEncryption) {
        // A4 is only the initial size; PdfCopy writes each imported page with its own size.
        Document document = new Document(PageSize.A4);
        PdfCopy writer = null;
        try {
            writer = new PdfCopy(document, new FileOutputStream(pResultPath));
            pEncryption.protect(writer, document);
        } catch (FileNotFoundException fnf) {
            log.error("Concatenation of pdf files failed", fnf);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + fnf.getMessage());
        } catch (DocumentException de) {
            log.error("Concatenation of pdf files failed", de);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + de.getMessage());
        } catch (IOException ioe) {
            log.error("Concatenation of pdf files failed", ioe);
            throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + ioe.getMessage());
        }

        document.open();

        try {
        // iterate over input files
        for (File file : pInputFiles) {
            try {
                if (log.isDebugEnabled()) {
                    log.debug("Inserting: " + file.getAbsolutePath());
                }
                appendPdf(file.getAbsolutePath(), writer);
                if (log.isDebugEnabled()) {
                    log.debug("Inserting: " + file.getAbsolutePath());
                }
                file.delete();
            } catch (BadPdfFormatException bp) {
                log.error("Concatenation of pdf files failed", bp);
                throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + bp.getMessage());
            } catch (IOException ioe) {
                log.error("Concatenation of pdf files failed", ioe);
                throw new ControlledFailureException(Messages.getMessage("genpdf.concatenation.of.pdf.files.failed.reason") + ioe.getMessage());
            }
        }
        } finally {
            if (document.isOpen()) {
                document.close();
            }
        }
    }

    /**
     * Erzeugt eine leere Seite
     */
    @SneakyThrows
    private static PdfImportedPage createEmptyPage(Rectangle documentRect) {
        // Produces a blank page of the given size. A one-page PDF is written to a temp file,
        // reopened, and its page 1 is imported through a PdfCopy on a second temp file, whose
        // document is then closed.
        Document document;
        Document tmpDocument;
        PdfWriter pdfWriter;
        PdfCopy writer;
        PdfImportedPage emptyPage;

        File emptyPageFile;
        File tmpFile;
        emptyPage = null;
        document = new Document(documentRect);

        tmpDocument = new Document(documentRect);
        emptyPageFile = Initializer.createTempFile("emptyPage",
                "pdf", true);
        tmpFile = Initializer.createTempFile("emptyPage", "pdf",
                true);
        try {
            PdfReader reader;
            pdfWriter = PdfWriter.getInstance(document,
                    new FileOutputStream(emptyPageFile));
            document.open();
            // A newline chunk plus setPageEmpty(false) keeps iText from dropping the page as
            // empty, so the file has exactly one page to import.
            document.add(Chunk.NEWLINE);
            pdfWriter.setPageEmpty(false);
            document.newPage();
            document.close();
            writer = new PdfCopy(tmpDocument, new FileOutputStream(tmpFile));
            reader = new PdfReader(emptyPageFile.getAbsolutePath());
            tmpDocument.open();
            emptyPage = writer.getImportedPage(reader, 1);
        } finally {
            if (document.isOpen()) {
                document.close();
            }
            if (tmpDocument.isOpen()) {
                // Errors on closing the throwaway copy are ignored.
                try {
                    tmpDocument.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return emptyPage;
    }


}
