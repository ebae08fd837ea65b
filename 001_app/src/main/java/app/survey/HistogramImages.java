/*
 * Draws a histogram of a list of values into a PDF template and wraps the template as an image for
 * placement in the document. The chart renderer is set up with fixed settings plus the caller's
 * threshold and below-threshold colour.
 */
package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Erzeugt Histogramm-Bilder für die PDF-Ausgabe.
 *
 */
public class HistogramImages
{
  static 
  {
    Logger.getLogger(HistogramImages.class);
  }
  
  static Image createHistogramImage(List values, Double threshold, Color below, PdfContentByte cb, float width, float height, double dpiFactor) throws BadElementException
  {
    ProfileSettings renderSettings = new ProfileSettings();
    renderSettings.setValue(ReportSetting.DRAW_PRIMARY_FORK, Boolean.FALSE);
    renderSettings.setValue(ReportSetting.DRAW_SECONDARY_FORK, Boolean.FALSE);
    renderSettings.setValue(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER, Boolean.TRUE);
    renderSettings.setValue(ReportSetting.HISTO_THRESHOLD, threshold);
    renderSettings.setValue(ReportSetting.HISTO_COLOR_BELOW_THRESHOLD, below);
    renderSettings.setValue(ReportSetting.NUMBER_FORMATTER, Stuff.getNumberFormatter());
    
    HistogramRenderer chartGenerator2d = new HistogramRenderer(renderSettings);
    chartGenerator2d.setFontFamily("SansSerif", 14);
    
    PdfTemplate template = cb.createTemplate(width, height);
    Graphics2D graphics = template.createGraphics(width, height);
    // Drawing happens at dpiFactor times the size and is then scaled back: width 200 with
    // dpiFactor 2 gives the renderer 400 pixels, and the 0.5 scale maps them onto 200 template
    // units. Fractional pixel sizes are truncated by the int casts.
    graphics.scale(1.0D / dpiFactor, 1.0D / dpiFactor);
    chartGenerator2d.drawChart(graphics, new Dimension((int)(width * dpiFactor),
      (int)(height * dpiFactor)), new IndexedSeries(values), null, null, null, null, null);
    
    graphics.dispose();
    return Image.getInstance(template);
  }
}
