/*
 * Builds one PDF table of the evaluation's indicators whose importance is AUSHANG. setContext,
 * setProfileSettings and the display flags configure the exporter. writeQuestionnaire then binds
 * the evaluation, person and renderers for one run. writeContent chooses the column layout,
 * gathers indicators with collectIndicators and fills the rows in addIndicatorRows. statsFor
 * caches each indicator's pair of statistics for the run, because each row also needs the
 * statistics of its neighbours.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import lombok.SneakyThrows;

/**
 * Renders the indicator profile as one PDF table: one row per indicator with a chart, plus an
 * optional value column and deviation thumbnail. The per-item hooks of the base renderer are
 * no-ops; the work happens in writeQuestionnaire and writeContent.
 */
public class IndicatorProfileExporter extends PdfElementRenderer {

    private static final transient Logger LOGGER = Logger.getLogger(IndicatorProfileExporter.class);

    private FeverCurveView renderer = null;

    private DeviationRenderer bandRenderer = null;

    /**
     * Drawing size of the chart: 480 by 50 scaled by 0.5 fills the 240 by 25 template created per
     * row.
     */
    private static Dimension chartSize = new Dimension(480, 50);

    /**
     * Drawing size of the thumbnail: 80 by 50 scaled by 0.5 fills the 40 by 25 thumbnail template.
     */
    private static Dimension thumbnailSize = new Dimension(80, 50);

    /**
     * Maps each StoredIndicator to its two StatValues, plain and weighted. It is cleared in
     * writeQuestionnaire so statistics never carry over between evaluations.
     */
    private Hashtable rendererCache = new Hashtable();

    private Evaluation evaluation;

    private ProfileSettings context;

    boolean showSecond = false;

    private boolean showValues = true;

    /**
     * Only takes effect when showValues is true; without the value column, no deviation column is
     * added either.
     */
    private boolean showDeviation = true;

    private Person settings;

    private ComparisonScope profileSettings;

    /**
     * Taken from GeneralEvalSettings.isCompExclude for the current evaluation and passed to the
     * weighted statistics.
     */
    private boolean reversed;

    @Override
    final boolean writeConditional(Document document, PdfContentByte cb,
            PdfWriter writer, SurveyItem item) {
        return true;
    }

    @Override
    final void writeItem(Document document, PdfContentByte cb,
            PdfWriter writer, SurveyItem item) {
        // noop
    }

    @Override
    final void writeTextBlock(Document document, PdfContentByte cb) {
        // noop
    }

    @Override
    final void prepareItem(SurveyItem item) {
        // noop
    }

    @Override
    final void writeHeading(Document document, SurveyItem item) {
        // noop
    }

    /**
     * Resets the per-evaluation state. This must run before writeContent, which uses the
     * evaluation, settings and renderers set here. Both renderers take the context, so setContext
     * has to be called first.
     */
    @Override
    final void writeQuestionnaire(Document document, PdfContentByte cb,
            Evaluation evaluation, Person settings, InstructorType instructorType) {
        this.rendererCache.clear();
        this.evaluation = evaluation;
        this.settings = settings;
        this.renderer = new FeverCurveView(this.context);
        this.bandRenderer = new SplitBarRenderer(this.context);
        this.reversed = GeneralEvalSettings.isCompExclude(this.evaluation
                .getEvaluation());
    }

    @Override
    final void writeContent(Document document, PdfContentByte cb) throws DocumentException {
        // The column widths must match the cells addIndicatorRows adds per row, which follow the
        // same two flags. With values and deviation there are four columns weighted 2:5:0.75:1,
        // with values only three, and otherwise two weighted 3:5.
        PdfPTable table;
        if (this.showValues) {
            if (this.showDeviation) {
                table = new PdfPTable(new float[] { 2.0f, 5.0f, 0.75f, 1.0f });
            } else {
                table = new PdfPTable(new float[] { 2.0f, 5.0f, 1.0f });
            }
        } else {
            table = new PdfPTable(new float[] { 3.0f, 5.0f });
        }

        PdfPCell defaultCell = table.getDefaultCell();
        table.getDefaultCell().setPadding(3.0f);
        table.setWidthPercentage(100);
        table.setSpacingBefore(10.0f);
        // Any failure in addIndicatorRows, including an empty indicator list, propagates before
        // the table is added to the document.
        Vector vector = collectIndicators();
        addIndicatorRows(cb, vector, table);

        document.add(table);
    }

    /**
     * The first value holds plain statistics for the evaluation and person; the second is weighted
     * by the comparison scope and the reversed flag. Caching matters because each row also asks
     * for its neighbours. With three indicators statsFor is called seven times (2 + 3 + 2) but
     * computes only three results.
     */
    private StatValue[] statsFor(StoredIndicator indicator) {
        if (this.rendererCache.containsKey(indicator)) {
            return (StatValue[]) this.rendererCache.get(indicator);
        }

        StatValue s1 = StatValue.of(indicator, this.evaluation, settings);
        StatValue s2 = StatValue.ofWeighted(indicator, this.evaluation,
                this.profileSettings, reversed);
        StatValue[] result = new StatValue[] { s1, s2 };
        this.rendererCache.put(indicator, result);

        return result;
    }

    private void addIndicatorRows(PdfContentByte cb, Vector items,
            PdfPTable table) {

        try {
            // With no indicators the report cannot be built, so a ReportException is raised. The
            // catch below rethrows it unchanged.
            if (items.isEmpty()) {
                throw new ReportException(
                        "Sie haben als Visualisierungsform das Indikatorprofil ausgewählt,\n"
                        + "es sind aber keine Indikatoren definiert.");
            }
            PdfPCell headerCell1Click = new PdfPCell();

            // Setting the table layout.
            CachedFont headerFont = CachedFont.withStyle(
                    PdfTextFormatter.fontSubheading, Font.BOLD);
            PdfTextFormatter.addTextToCell(headerCell1Click, "Indikator",
                    headerFont);
            headerCell1Click.setBorder(PdfPCell.BOTTOM);
            headerCell1Click.setBorderWidthBottom(1.0f);
            headerCell1Click.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            headerCell1Click.setPaddingRight(10.0f);
            headerCell1Click.setPaddingBottom(5.0f);
            table.addCell(headerCell1Click);

            // The scale labels come from the first indicator's range only. For example, min 1 and
            // max 5 give the labels "1", "3.0" and "5", since the middle is computed as a double.
            StoredIndicator first = (StoredIndicator) items.get(0);
            PdfPTable rangeTable = new PdfPTable(3);
            rangeTable.getDefaultCell().setPaddingBottom(3.0f);
            int min = first.getRangeMin();
            int max = first.getRangeMax();
            PdfPCell leftCell = new PdfPCell();
            PdfTextFormatter
                    .addTextToCell(leftCell, min + "", PdfTextFormatter.fontSubheading);
            leftCell.setBorder(PdfPCell.NO_BORDER);
            leftCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            rangeTable.addCell(leftCell);
            PdfPCell midCell = new PdfPCell();
            PdfTextFormatter.addTextToCell(midCell, ((min + max) / 2.0)
                    + "", PdfTextFormatter.fontSubheading);
            midCell.setBorder(PdfPCell.NO_BORDER);
            midCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            rangeTable.addCell(midCell);
            PdfPCell rightCell = new PdfPCell();
            PdfTextFormatter
                    .addTextToCell(rightCell, max + "", PdfTextFormatter.fontSubheading);
            rightCell.setBorder(PdfPCell.NO_BORDER);
            rightCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            rangeTable.addCell(rightCell);
            PdfPCell rangeCell = new PdfPCell(rangeTable);
            rangeCell.setBorder(PdfPCell.NO_BORDER);
            rangeCell.setPaddingRight(20.0f);
            rangeCell.setPaddingLeft(22.0f);
            rangeCell.setBorder(PdfPCell.NO_BORDER);
            rangeCell.setPaddingBottom(5.0f);
            table.addCell(rangeCell);

            if (showValues) {
                PdfPCell headerCell2Click = new PdfPCell();
                PdfTextFormatter.addTextToCell(headerCell2Click, "Wert",
                        headerFont);
                headerCell2Click.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerCell2Click.setBorder(PdfPCell.BOTTOM);
                headerCell2Click.setBorderWidthBottom(1.0f);
                if (showDeviation) {
                    // When the deviation column follows, the value header also gets a right border
                    // that separates the two columns.
                    headerCell2Click.setBorder(PdfPCell.RIGHT | PdfPCell.BOTTOM);
                    headerCell2Click.setBorderWidthRight(1.0f);
                } else {
                    headerCell2Click.setBorder(PdfPCell.BOTTOM);
                }
                headerCell2Click.setPaddingBottom(5.0f);
                table.addCell(headerCell2Click);
                if (showDeviation) {
                    PdfPCell headerCell2AllClicksDeviation = new PdfPCell();
                    PdfTextFormatter.addTextToCell(headerCell2AllClicksDeviation,
                            "Abweichung", headerFont);
                    headerCell2AllClicksDeviation.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    headerCell2AllClicksDeviation.setBorder(PdfPCell.BOTTOM);
                    headerCell2AllClicksDeviation.setBorderWidthBottom(1.0f);
                    headerCell2AllClicksDeviation.setPaddingBottom(5.0f);
                    table.addCell(headerCell2AllClicksDeviation);
                }
            }

            // The first row is the header, which iText repeats when the table runs onto a new
            // page.
            table.setHeaderRows(1);

            for (int i = 0; i < items.size(); i++) {
                StoredIndicator item = (StoredIndicator) items.elementAt(i);
                LOGGER.debug("Processing " + item);
                PdfPCell indicatorCell = new PdfPCell();
                PdfTextFormatter.addTextToCell(indicatorCell,
                        item.getName(), PdfTextFormatter.fontSubheading);
                indicatorCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                indicatorCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                indicatorCell.setPaddingRight(10.0f);
                indicatorCell.setBorder(PdfPCell.BOTTOM);
                indicatorCell.setBorderWidthBottom(0.4f);
                table.addCell(indicatorCell);

                StatValue[] indicatorResult = statsFor(item);
                
                // The neighbours' statistics are passed to the chart as secondary series. The
                // first row has no previous and the last row no next, so those arguments are null.
                StatValue[] previous = i > 0 ? statsFor((StoredIndicator)items.elementAt(i - 1)) : null;
                StatValue[] next = i < items.size() - 1 ? statsFor((StoredIndicator)items.elementAt(i + 1)) : null;

                StatValue secondary1 = previous != null ? previous[0] : null;
                StatValue secondaryDeviation1 = previous != null ? previous[1] :null;
                StatValue secondary2 = next != null ? next[0] : null;
                StatValue secondaryDeviation2 = next != null ? next[1] :null;

                // The value shown is the minimum of the plain statistics, and only a positive
                // value counts. A value of 0 leaves the value cell empty and suppresses the
                // thumbnail.
                double value = indicatorResult[0].getMinimum();
                boolean hasValue = false;
                String valueString = "";
                if (value > 0) {
                    valueString = Stuff.formatNumber(value);
                    hasValue = true;
                }

                // The template is 240 by 25, and chartSize at half scale fills it exactly.
                PdfTemplate cb1 = cb.createTemplate(240, 25);
                Graphics2D g2d = cb1.createGraphics(240, 25);

                // The chart is drawn at double size and scaled down into the template.
                g2d.scale(0.5, 0.5);
                renderer.drawIndicatorChart(g2d, chartSize,
                            indicatorResult[0],
                            indicatorResult[1],
                            secondary1, secondaryDeviation1,
                            secondary2, secondaryDeviation2);
                PdfPCell chartCell = new PdfPCell(Image.getInstance(cb1));
                chartCell.setBorder(PdfPCell.NO_BORDER);
                chartCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                g2d.dispose();
                table.addCell(chartCell);

                if (showValues) {
                    PdfPCell headerCell2Click = new PdfPCell();
                    PdfTextFormatter.addTextToCell(headerCell2Click, valueString,
                            PdfTextFormatter.fontSubheading);
                    headerCell2Click.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    if (showDeviation) {
                        headerCell2Click.setBorder(PdfPCell.RIGHT | PdfPCell.BOTTOM);
                        headerCell2Click.setBorderWidthRight(1.0f);
                    } else {
                        headerCell2Click.setBorder(PdfPCell.BOTTOM);
                    }
                    headerCell2Click.setBorderWidthBottom(0.4f);
                    headerCell2Click.setPaddingLeft(5.0f);
                    table.addCell(headerCell2Click);
                    if (showDeviation) {
                        // When there is no value an empty cell is still added, so every row keeps
                        // one cell per column.
                        PdfPCell deviation = null;
                        if (hasValue) {
                            deviation = createThumbnail(cb, indicatorResult,
                                    this.bandRenderer);

                        } else {
                            deviation = new PdfPCell();
                        }
                        deviation.setBorder(PdfPCell.BOTTOM);
                        deviation.setBorderWidthBottom(0.4f);
                        deviation.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        table.addCell(deviation);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Renders the deviation thumbnail of the given statistics into a cell.
     */
    @SneakyThrows
    public static PdfPCell createThumbnail(PdfContentByte cb,
            StatValue[] stats, DeviationRenderer renderer) {
        // The 40 by 25 template is filled by thumbnailSize (80 by 50) drawn at half scale. stats
        // must hold at least two entries: the plain and the weighted value.
        PdfTemplate pcb = cb.createTemplate(40, 25);
        Graphics2D g2d = pcb.createGraphics(40, 25);

        // The thumbnail is drawn at double size and scaled down into the template.
        g2d.scale(0.5, 0.5);
        renderer.drawIndicator(g2d, thumbnailSize, stats[0], stats[1]);
        PdfPCell result = new PdfPCell(Image.getInstance(pcb));
        g2d.dispose();
        return result;
    }

    private Vector collectIndicators() {
        Vector exported = new Vector();
        // Indicators are collected catalog by catalog in the evaluation's order, which sets the
        // row order and therefore each row's previous and next neighbours.
        for (Iterator it = this.evaluation.getAllCatalogs().iterator(); it.hasNext();) {
            QuestionCatalog catalog = (QuestionCatalog) it.next();
            Vector indicators = StoredIndicator.findForQuestionnaire(catalog);
            for (Iterator it2 = indicators.iterator(); it2.hasNext();) {
                StoredIndicator indicator = (StoredIndicator) it2.next();

                // Only indicators marked for the notice are exported.
                if (indicator.getImportance() == Importance.AUSHANG) {
                    exported.add(indicator);
                }
            }
        }
        return exported;
    }

    @Override
    final void writeGroup(Document document, PdfContentByte cb,
            PdfWriter writer, SurveyItem item) {
        // noop
    }

    /**
     * Must be set before writeQuestionnaire, because both renderers are created there with this
     * context.
     */
    public final void setContext(ProfileSettings context) {
        this.context = context;
    }

    @Override
    public final QuestionTypeHelper getDataSource() {
        // A new OwnerFilter bound to this exporter is created on each call.
        return new OwnerFilter(this);
    }

    public final void setProfileSettings(ComparisonScope settings) {
        this.profileSettings = settings;
    }

    @Override
    final void writeBreak(SurveyItem item) {
        // noop
    }

    /**
     * @param showValues
     *            the showValues to set
     */
    public final void setShowValues(boolean showValues) {
        this.showValues = showValues;
    }

    /**
     * The argument is stored as showDeviation unchanged, so passing true shows the deviation
     * column.
     */
    public final void hideDeviation(boolean showDeviation) {
        this.showDeviation = showDeviation;
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to the type parameter is unchecked, so the throwable is rethrown as is,
        // whatever its type. The method never returns; the RuntimeException return type only lets
        // callers write "throw sneakyThrow(t)".
        throw (T) t;
    }

}
