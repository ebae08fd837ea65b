package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Renders the score curve of a person history into a PDF image, optionally with each point's rank
 * as a second value.
 */
final class FeverChartImages {

    private FeverChartImages() {
    }

    /**
     * labels are the x-axis texts, scores the charted values and ranks the second values, shown
     * with rankPrefix when showRank is set. The chart is laid out at width * scale and shrunk back.
     */
    static Image renderFeverChart(final List labels, final List scores, final List ranks,
            final boolean showRank, final String rankPrefix, final PdfContentByte cb,
            final float width, final float height, final double scale, final boolean showNumbers,
            final boolean autoScale, final boolean showGrid) throws BadElementException {
        final ProfileSettings settings = new ProfileSettings();
        settings.setValue(ReportSetting.NUMBER_FORMATTER, new DecimalFormat("0.00"));
        settings.setValue(ReportSetting.NUMBER_FORMATTER_2, new DecimalFormat("0"));
        settings.setBoolean(ReportSetting.HORIZONTAL_FEVER_SHOW_GRID, showGrid);
        settings.setBoolean(ReportSetting.HORIZONTAL_FEVER_PRINT_VALUES, showNumbers);
        settings.setBoolean(ReportSetting.HORIZONTAL_FEVER_AUTO_SCALE, autoScale);
        settings.setBoolean(ReportSetting.HORIZONTAL_FEVER_SHOW_WEIGHT_AS_SECOND_VALUE, showRank);
        settings.setValue(ReportSetting.HORIZONTAL_FEVER_SECOND_VALUE_PREFIX, rankPrefix == null ? "" : rankPrefix);
        settings.setBoolean(ReportSetting.HORIZONTAL_FEVER_0_0_IN_UPPER_LEFT, RankingSettings.isScaleInverted());
        if (!autoScale) {
            settings.setValue(ReportSetting.HORIZONTAL_FEVER_MIN_VAL_Y, Double.valueOf(RankingSettings.getWorstValue()));
            settings.setValue(ReportSetting.HORIZONTAL_FEVER_MAX_VAL_Y, Double.valueOf(RankingSettings.getBestValue()));
        }

        final HorizontalFeverRenderer renderer = new HorizontalFeverRenderer(settings);
        renderer.setFontFamily("SansSerif", 14);

        final PdfTemplate tp = cb.createTemplate(width, height);
        final Graphics2D g = tp.createGraphics(width, height);
        g.scale(1 / scale, 1 / scale);
        // Without ranks to show, no weights are given, so all points share one y scale.
        final ChoiceStatistics dataset = new ChoiceStatistics(labels, scores, showRank ? ranks : null);
        renderer.drawChart(g, new Dimension((int) (width * scale), (int) (height * scale)), dataset, null, null, null, null, null);
        g.dispose();

        return Image.getInstance(tp);
    }
}
