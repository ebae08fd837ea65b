/*
 * Base for chart renderers that draw six ScoreStatistics results into a given size. Subclasses
 * implement drawChart and share the two fonts, the dataset settings and the drawMeanLine, scale
 * and maxOf helpers. setFontFamily replaces both fonts together, and setDataset swaps the settings
 * used by later draws.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class ChartRenderer {

    private static final Logger logger =Logger.getLogger(ChartRenderer.class);

  protected ProfileSettings dataset;

  protected Font plainFont = new Font("SansSerif", Font.PLAIN, 12);
  protected Font boldFont = new Font("SansSerif", Font.BOLD, 12);


  static {
    new Dimension(350, 150);
  }


  public abstract void drawChart(Graphics2D graphicsGroup,
      Dimension size, ScoreStatistics results1,
      ScoreStatistics results2, ScoreStatistics results3,
      ScoreStatistics results4, ScoreStatistics results5,
      ScoreStatistics results6);

  boolean isVisible(Object metadata) {
    return false;
  }


  protected ChartRenderer(ProfileSettings settings) {
    this.dataset = settings;
  }


  public final void setFontFamily(String fontFamily, int fontSize) {
    this.plainFont = new Font(fontFamily, Font.PLAIN, fontSize);
    this.boldFont = new Font(fontFamily, Font.BOLD, fontSize);
  }


  public final void setDataset(ProfileSettings settings) {
    this.dataset = settings;
  }


  /**
   * Draws one marker between left and left+width, mapping values from min..max: a vertical line at
   * dev[0], optional error bars, and optionally the mean text and a spread label. Nothing is drawn
   * when dev[0] is 0.
   */
  protected final void drawMeanLine(
      Graphics g, Color color1, Color color2,
      int left, int top, int width, int bottomRounding,
      int min,int max, double[] dev, boolean paintValues,
      int boundRight,double mean,double sd,
      boolean paintError) {
    double median = dev[0];
    double deviationMin;
    double deviationMax;
    String base;


   // More than two entries means a quartile band: dev[1] and dev[2] are its bounds, sd is replaced
   // by their distance, and the label is QR. Otherwise dev[1] is a half-width around dev[0], so
   // 3.0 and 0.5 give 2.5 to 3.5, and the given sd is labelled s.
   if (dev.length>2) {
      deviationMin = dev[1];
      deviationMax = dev[2];
      sd=deviationMax-deviationMin;
      base = "QR";
   } else {
      deviationMin = dev[0]-dev[1];
      deviationMax = dev[0]+dev[1];
      base = "s";
   }

    if (median == 0) {
      return;
    }

    FontMetrics fm = g.getFontMetrics();
    g.setColor(color1);
    int height;
    if (paintValues) {
      height = 25 - fm.getHeight()+2;
    } else {
      height = 25;
    }

    int right = left + width;

    int posMean = (int) scale(left, right, median, min, max);
    int posLeft = (int) scale(left, right, deviationMin,  min, max);
    if (logger.isDebugEnabled()) logger.debug("Mist mean X:"+posMean);
    int posRight = (int) scale(left, right, deviationMax,  min, max);

    g.drawLine(posMean, top, posMean, top + height);

    // Zeichne die Fehlerbalken
    if (paintError) {
      // Ticks are half the marker height and centred on it. With height 25, h is 12, the ticks run
      // from top+6 to top+18, and the bar sits at top+12.
      int h = height / 2;
      g.drawLine(posLeft, top + (height - h) / 2, posLeft, top + (height - h) /
                 2 + h);
      g.drawLine(posRight, top + (height - h) / 2, posRight, top + (height - h) /
                 2 + h);
      g.drawLine(posLeft, top + height / 2, posRight, top + height / 2);
    }

    if (!paintValues) {
      return;
    }

    g.setColor(color2);
    DecimalFormat meanFormat = new DecimalFormat("#0.0#");
    String meanValue = meanFormat.format(mean);

    int textW = fm.stringWidth(meanValue);
    int x = posMean - textW / 2;
    int y = top + height + fm.getAscent() + 3;

    g.drawString(meanValue, x, y);

    if (!paintError) {
      return;
    }

    DecimalFormat devFormat = new DecimalFormat(base+" = #0.0#");
    String devValue = devFormat.format(sd);
    int devWidth = fm.stringWidth(devValue);
    int remainingSpace = (posRight - posMean) - devWidth;

    // The spread label tries four places in order. First, centred between the mean line and the
    // right bar, if half the spare gap exceeds half the mean text. Next, right of the right bar,
    // if it ends by boundRight. Then left of the left bar, if it starts at or after left.
    // Otherwise it goes below the mean text.
    if (remainingSpace/2>textW/2) {
      g.drawString(devValue,
                   posMean + remainingSpace / 2, y - height / 2);
      return;
    }

    if (posRight + 3 + devWidth <= boundRight) {
      g.drawString(devValue,
                   posRight + 3, top + height / 2 + fm.getAscent() / 2);
      return;
    }

    if (posLeft - 3 - devWidth >= left) {
      g.drawString(devValue,
                   posLeft - 3 - devWidth, top + height / 2 + fm.getAscent() / 2);
      return;
    }
    g.drawString(devValue,posMean-devWidth/2,y+3+fm.getAscent());
  }


  /**
   * Maps x linearly from min..max onto left..width, where width is really a right edge. With left
   * 10, right 110, x 3, min 1 and max 5, the result is 10 + 100 * 0.5 = 60. Expects max to differ
   * from min.
   */
  protected static double scale(int left, int width, double x,
                                int min, int max) {
    return left + (width - left) * ((x-min) / (max - min));
  }

   /**
    * Returns the largest element by Stuff.NUMBER_COMPARATOR; Collections.max throws
    * NoSuchElementException on an empty list.
    */
   protected static Number maxOf(List x) {

      return (Number) Collections.max(
         x,Stuff.NUMBER_COMPARATOR);

   }
}
