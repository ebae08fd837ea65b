/*
 * Renders a horizontal fever chart of the given values, labels and colours into a PDF template and
 * wraps that template as an iText Image. Chart options come from the boolean arguments and from
 * RankingSettings. The chart is drawn on an area of width and height times scale, through a
 * graphics scaled by 1/scale, so it fills the template at its given size.
 */
package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;

import org.apache.log4j.Logger;

public class RankFeverChartImages {
	private final static Logger LOG      = Logger.getLogger (RankFeverChartImages.class);
	
	static Image renderToImage (
            final List values,
            final List labels,
			final List colors,
            final PdfContentByte cb,
            final float width,
            final float height,
            final double scale,
            final boolean showNumbers,
            final boolean showGrid,
            final boolean onlyMinMax) throws BadElementException {
	    

        final ProfileSettings settings = new ProfileSettings();

        settings.setValue (ReportSetting.NUMBER_FORMATTER, Stuff.getNumberFormatter());
        
        settings.setBoolean (ReportSetting.HORIZONTAL_FEVER_SHOW_GRID, showGrid);
        settings.setBoolean (ReportSetting.HORIZONTAL_FEVER_PRINT_VALUES, showNumbers);
        settings.setBoolean (ReportSetting.HORIZONTAL_FEVER_AUTO_SCALE, onlyMinMax);        
        settings.setBoolean (ReportSetting.HORIZONTAL_FEVER_SHOW_WEIGHT_AS_SECOND_VALUE, false);
        
        final boolean scaleInverted = RankingSettings.isScaleInverted();
        
        // An inverted ranking scale puts the 0/0 corner at the upper left.
        settings.setBoolean (ReportSetting.HORIZONTAL_FEVER_0_0_IN_UPPER_LEFT, scaleInverted);

        // With auto-scaling off, the Y range is fixed from the ranking's worst to best value; with
        // it on, no limits are set here.
        if (!onlyMinMax) {
            settings.setValue (ReportSetting.HORIZONTAL_FEVER_MIN_VAL_Y, Double.valueOf(RankingSettings.getWorstValue()));
            settings.setValue (ReportSetting.HORIZONTAL_FEVER_MAX_VAL_Y, Double.valueOf(RankingSettings.getBestValue()));
        }
 
        final HorizontalFeverRenderer hfr = new HorizontalFeverRenderer (settings);
        
        hfr.setFontFamily ("SansSerif", 14);
        
        final PdfTemplate tp       = cb.createTemplate (width, height);
        final Graphics2D   g       = tp.createGraphics (width, height);
        
        // Example: scale 2 and width 300 draw on a 600-wide area that the 0.5 scale maps back onto
        // the 300-point template.
        g.scale (1/scale, 1/scale);
        
        final ChoiceStatistics dataset = new ChoiceStatistics(values, labels, colors);
        
        hfr.drawChart (g, new Dimension ((int)(width*scale), (int)(height*scale)), dataset, null, null, null, null, null);
        
        g.dispose();
        
        return Image.getInstance (tp);
	}

}
