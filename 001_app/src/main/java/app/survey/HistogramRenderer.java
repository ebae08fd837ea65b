/*
 * Paints a bar histogram of answer counts into an area of the given size. drawChart lays out a
 * right-aligned summary line at the top, bars scaled to the largest count, and a baseline with
 * ticks and axis labels. It also draws up to two mean markers ("forks") in 28-pixel bands below
 * the baseline. A fresh ReportParts carries data between steps: axis labels with their x
 * positions, bar tops (entries) and tick positions (rows). drawBars and drawTicks must therefore
 * run before drawMeanLabel reads them. Switches, colours and number formats come from dataset
 * settings.
 */
package app.survey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class HistogramRenderer extends  HistogramPainter {
  private static final Logger logger = Logger.getLogger(HistogramRenderer.class);
  /**
   * One-pixel line, 2 pixels on and 2 off, used for the half-maximum line.
   */
  private static final Stroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {2.0f}, 0.0f);
  /**
   * Center x of every column, refilled on each drawChart through computeXAxis and drawTicks.
   */
  private Vector gridXPositions;

  public HistogramRenderer(ProfileSettings s) {
    super(s);
  }

  @Override
  public final void drawChart(Graphics2D graphics,
                      Dimension dim,
                      ScoreStatistics stats,
                      ScoreStatistics secondaryFork,
                      ScoreStatistics tertiaryFork,
                      ScoreStatistics quaternaryFork,
                      ScoreStatistics quinaryFork,
                      ScoreStatistics senaryFork) {
    ReportParts report = new ReportParts();
    graphics.setRenderingHints(GuiConstants.getRenderingHints());
    graphics.setFont(plainFont);
    FontMetrics fontMetrics = graphics.getFontMetrics();

    List summary = createSummaryLabels(stats);
    int summaryHeight = 0;
    // The summary takes one text line at the top, and summaryHeight becomes the upper limit of the
    // bar area.
    if (!summary.isEmpty())
      summaryHeight += fontMetrics.getHeight();

    if (!summary.isEmpty()) {
      // Three quarters of a line height, e.g. a height of 16 gives 8 + 4 = 12.
      int vertBase = fontMetrics.getHeight() / 2 + fontMetrics.getHeight() / 4;
      drawRightAligned(graphics, fontMetrics, summary, vertBase, dim.width);
    }

    // number of columns
    int cols = stats.getCounts().size();
    // With more than 12 columns, bars lose their outlines and an ascending scale shows only five
    // axis labels.
    boolean compressed = cols > 12;
    // E.g. a width of 600 and 5 answers give 120 px columns.
    double columnWidth = dim.getWidth() / cols;
    boolean shortenXAxis = (compressed && stats.isAscending());
    computeXAxis(stats, cols, columnWidth, shortenXAxis, report);
    int labelRowNumber = computeRows(report.notes, fontMetrics, report.labels, dim.width);
    // Each label row takes a line height plus 3 px, e.g. height 400 with two rows of 14 px lines
    // gives 400 - 34 = 366; each enabled fork band then takes 28 px more.
    int bottom = dim.height - labelRowNumber * (fontMetrics.getHeight() + 3);
    if (dataset.getBoolean(ReportSetting.DRAW_PRIMARY_FORK)) {
      bottom -= 28;
    }
    if (dataset.getBoolean(ReportSetting.DRAW_SECONDARY_FORK)) {
      bottom -= 28;
    }
    Number maxScore = maxOf(stats.getCounts());
    boolean drawStdDev = dataset.getBoolean(ReportSetting.DRAW_FORK_STDDEV);
    // Drawn before the bars; drawFork checks DRAW_SECONDARY_FORK itself.
    if (secondaryFork != null) {
      drawFork(graphics, secondaryFork, stats, bottom, columnWidth, fontMetrics.getAscent(), drawStdDev);
    }


    boolean maxScoreFits = false;
    // maxScoreFits is true when the largest count's text fits in a column less 4 px, and drawBars
    // prints values inside bars only then. When it is false and HISTO_PRINT_Y_AXIS_CENTER is on, a
    // dashed half-maximum line and its label are drawn instead.
    if (!(maxScoreFits = fontMetrics.stringWidth(maxScore + "") <= (columnWidth - 4.0)) &&
            dataset.getBoolean(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER))
      drawYAxis(graphics, maxScore, bottom, summaryHeight, dim);
    // draw bars and their labels
    drawBars(graphics, dim, stats.getCounts(), bottom, summaryHeight, maxScore, cols, columnWidth, compressed, maxScoreFits,
            dataset.getColor(ReportSetting.DETAIL_FILL_COLOR), report);
    // ticks
    drawTicks(graphics, dim, bottom, cols, columnWidth, report);
    paintLabels(graphics, dim, stats, report.labels, report.notes, bottom);

    // we print the fork on top
    if (dataset.getBoolean(ReportSetting.DRAW_PRIMARY_FORK)) {
      Color col = dataset.getColor(ReportSetting.PRIMARY_FORK_COLOR);
      double[] scores = stats.getHistogram();
      int absStart = toBarX(0, columnWidth);
      // absStart is the center of the first column and absEnd the center of the last.
      int absEnd = absStart + (int) (columnWidth * (cols - 1));
      // neighbors or minimum and maximum; graphical positions
      int[] geom = findBracket(scores[0], stats.getWeights(), absStart, absEnd, columnWidth);
      int right = geom[0];
      int left = geom[1];
      int leftBase = geom[2];
      int rightBase = geom[3];
      double mean = stats.getMean();
      // The marker band starts 6 px plus one ascent below the baseline and is 25 px high.
      drawMeanLine(graphics, col, col, leftBase, bottom + 6 + fontMetrics.getAscent(),
              rightBase - leftBase, 25, right, left, scores, true, absEnd, scores[0] / mean, scores[1] / mean, drawStdDev);
    }

    if (!maxScoreFits &&
            dataset.getBoolean(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER)) {
      // Drawn last so the label lies over the bars.
      drawMeanLabel(graphics, bottom, summaryHeight, maxScore, columnWidth, report);
    }
  }

  // collects the x axis labels and their positions; a shortened axis shows five labels only
  private void computeXAxis(ScoreStatistics stats, int cols, double columnWidth, boolean shortenXAxis,
                            ReportParts parts) {
    gridXPositions = new Vector();
    if (!shortenXAxis) {
      List labels = stats.getAnswers();
      for (Object label : labels) {
        parts.labels.add(label);
      }
      for (int i = 0; i < parts.labels.size(); i++) {
        // Each label's x is the center of its column.
        parts.notes.add(i, Integer.valueOf(toBarX(i, columnWidth)));
      }
    } else {
      int last = cols - 1;
      List labels = stats.getAnswers();
      // Quarter points of the axis, e.g. 21 columns give indices 0, 5, 10, 15 and 20.
      int[] picked = {0, (int) (last / 4.0), (int) (last / 2.0), (int) (last * 3 / 4.0), last};
      for (int index : picked) {
        parts.labels.add(labels.get(index));
        parts.notes.add(Integer.valueOf(toBarX(index, columnWidth)));
      }
    }
  }

  private void drawFork(Graphics2D graphics, ScoreStatistics fork, ScoreStatistics stats, int bottom,
                        double columnWidth, int ascent, boolean drawStdDev) {
    // Positions come from the main statistics' weights and column count, while the marker values
    // and mean come from the fork.
    if (dataset.getBoolean(ReportSetting.DRAW_SECONDARY_FORK)) {
      Color col = dataset.getColor(ReportSetting.SECONDARY_FORK_COLOR);
      double[] scores = fork.getHistogram();
      int absStart = toBarX(0, columnWidth);
      int absEnd = absStart + (int) (columnWidth * (stats.getCounts().size() - 1));
      int[] geom = findBracket(scores[0], stats.getWeights(), absStart, absEnd, columnWidth);
      int low = geom[0];
      int high = geom[1];
      int leftBase = geom[2];
      int rightBase = geom[3];
      double mean = fork.getMean();
      // This band lies 25 + 3 px below the primary marker band.
      drawMeanLine(graphics, col, col, leftBase, bottom + 6 + ascent + 25 + 3, rightBase - leftBase, 25, low, high,
              fork.getHistogram(), true, absEnd, scores[0] / mean, scores[1] / mean, drawStdDev);
    }
  }

  private void drawYAxis(Graphics2D graphics, Number maxScore, int bottom, int summaryHeight, Dimension dim) {
    // Stroke and colour are saved here and restored at the end, so later drawing is unchanged.
    Stroke stroke = graphics.getStroke();
    Color col = graphics.getColor();
    graphics.setColor(Color.DARK_GRAY);
    graphics.setStroke(dashedStroke);
    // dashed line at half of the maximum
    int center = 0;
    double maxValue;
    if ((maxValue = maxScore.doubleValue()) > 0.0) {
      // Uses the same scale as drawBars, so the line sits at the half-maximum bar height.
      // A maximum of 0 or less leaves it at y=0.
      center = bottom - (int) (maxValue / 2.0 * (bottom - summaryHeight) / maxValue);
    }
    graphics.drawLine(0, center, dim.width, center);
    graphics.setColor(col);
    graphics.setStroke(stroke);
  }

  /**
   * Returns {lower weight, upper weight, lower x, upper x} around the value. For unevenly spaced
   * weights with the value in [first, last), these are the two neighbouring weights and their
   * column centers. Otherwise they are the first and last weight with start and end. Fewer than
   * two weights never count as uneven.
   */
  private int[] findBracket(double mean, List weights, int start, int end,
                                   double colWidth) {
    int[] positions = new int[4];
    // the weights are discrete if consecutive values have different distances
    boolean isDiscrete = false;
    if (weights.size() >= 2) {
      // E.g. weights 1, 2, 3, 5 have gaps 1, 1 and 2, so the scale counts as discrete.
      int lastDiff = Math.abs(((Integer) weights.get(0)).intValue() - ((Integer) weights.get(1)).intValue());
      for (int i = 2; i < weights.size(); i++) {
        if (Math.abs(((Integer) weights.get(i)).intValue() - ((Integer) weights.get(i - 1)).intValue()) !=
                lastDiff) {
          isDiscrete = true;
          break;
        }
      }
    }
    boolean contained;
    if (contained = (isDiscrete && mean >= ((Integer) weights.get(0)).intValue())) {
      contained = mean < ((Integer) weights.get(weights.size() - 1)).intValue();
    }
    int left;
    int right;
    if (!contained) {
      left = ((Integer) weights.get(0)).intValue();
      right = ((Integer) weights.get(weights.size() - 1)).intValue();
      positions[2] = start;
      positions[3] = end;
    } else {
      int overi = 0;
      while (((Integer) weights.get(overi)).intValue() <= mean) overi++;
      left = ((Integer) weights.get(overi - 1)).intValue();
      right = ((Integer) weights.get(overi)).intValue();
      positions[2] = toBarX(overi - 1, colWidth);
      positions[3] = toBarX(overi, colWidth);
    }
    positions[0] = left;
    positions[1] = right;
    return positions;
  }

  /**
   * horizontalTop is the bar baseline, and each tick rises 3 px from it.
   */
  private void drawTicks(Graphics2D target, Dimension dim, int horizontalTop, int cols,
                                double columnWidth, ReportParts parts) {
    Color col = target.getColor();
    target.setColor(Color.BLACK);
    // black horizontal line, x axis
    target.drawLine(0, horizontalTop, dim.width, horizontalTop);
    // short ticks
    for (int i = 0; i < cols; i++) {
      int horizontal = toBarX(i, columnWidth);
      target.drawLine(horizontal, horizontalTop, horizontal, horizontalTop - 3);
      // rows keeps the tick x of every column, and drawMeanLabel centres its label on one of
      // these.
      parts.rows.add(horizontal);
      gridXPositions.add(horizontal);
    }
    target.setColor(col);
  }

  /**
   * maxScore is halved for both the label text and its height, matching drawYAxis.
   */
  private void drawMeanLabel(Graphics2D target, int beforeBase, int summaryHeight, Number maxScore, double columnWidth,
                                    ReportParts parts) {
    Color colorBuffered = target.getColor();
    FontMetrics fontMetrics = target.getFontMetrics();
    // number format
    DecimalFormat numberFormat = dataset.getDecimalFormat(ReportSetting.NUMBER_FORMATTER);
    double meanValue = maxScore.doubleValue();
    String meanLabel = numberFormat.format(meanValue / 2d);
    int meanLabelWidth = fontMetrics.stringWidth(meanLabel);
    int meanOnScreen = 0;
    // Same scaling as drawYAxis.
    if (meanValue > 0) {
      // scale height of mean
       meanOnScreen = beforeBase - (int) ((meanValue / 2d) * (beforeBase - summaryHeight) / meanValue);
    }

    // find space to print label
    int startLabel = -1;
    // From each start bar, walks right over bars whose tops stay at or below the line, adding
    // columnWidth to a width that starts at minus half the label. Once that width covers the
    // label, the label is centred on the tick of the last bar reached. A bar rising above the line
    // stops the walk, and the first fit is kept. E.g. a 30 px label with 20 px columns gives -15,
    // 5, 25, 45, so three low bars are needed.
    for (int label = 0; label < parts.entries.size(); label++) {
      int labWidth = -meanLabelWidth / 2;
      int pos;
      int i = label;
      while (startLabel < 0 && labWidth < meanLabelWidth && i < parts.entries.size()) {
        if (((pos = ((Integer) parts.entries.get(i)).intValue()) < meanOnScreen - 1)) break;
        labWidth = (int) (labWidth + columnWidth);
        if (labWidth >= meanLabelWidth) {
          startLabel = ((Integer) parts.rows.get(i)).intValue() - meanLabelWidth / 2;
          break;
        }
        i++;
      }

    }
    if (startLabel < 0) {
      // Without room, the label goes at x 5 in white, drawn over the bars.
      startLabel = 5;
      target.setColor(Color.WHITE);
    }
    // The label sits 2 px above the line.
    target.drawString(meanLabel, startLabel, meanOnScreen - 2);
    target.setColor(colorBuffered);
  }

  private void drawBars(Graphics2D target, Dimension dim, List values,
                               int beforeBase, int verticalTop, Number maxValue, int cols,
                               double columnWidth, boolean compressed, boolean maxValueFits,
                               Color fillColor, ReportParts parts) {
    // A gap of a tenth of the column is left on each side and dropped when under 3 px; e.g. 50 px
    // columns give a 5 px inset and 40 px bars.
    int quarterSpacing = (int) (columnWidth / 10);
    int threeQuarterSpacing;
    if (quarterSpacing < 3) quarterSpacing = threeQuarterSpacing = 0;
    else threeQuarterSpacing = quarterSpacing * 2;
    boolean isRelative = dataset.getBoolean(ReportSetting.HISTO_PRINT_PERCENT_PER_ANSWER);
    // current value to be printed, height of its bar
    Double value;
    int barHeight;
    double total = 0;
    if (isRelative) {
      // Sum over all columns, used for percentages. Each percentage is truncated, and a zero total
      // yields 0 through the cast of NaN.
      for (int it = 0; it < cols; it++) total += ((Number) values.get(it)).doubleValue();
    }
    int left;
    int top;
    int forkAreaWidth;
    boolean drawOutlines;
    Integer percentage;
    Color bufferedFill;
    Double threshold = dataset.getDouble(ReportSetting.HISTO_THRESHOLD);
    Color belowThreshold = dataset.getColor(ReportSetting.HISTO_COLOR_BELOW_THRESHOLD);
    for (int i = 0; i < cols; i++) {
      bufferedFill = fillColor;
      value = ((Number) values.get(i)).doubleValue();
      percentage = null;
      if (dataset.getBoolean(ReportSetting.HISTO_PRINT_PERCENT_PER_ANSWER)) {
        percentage = (int) ((value / total) * 100d);
      }
      barHeight = 0;
      if ((maxValue.doubleValue()) > 0) {
        // scale height
        barHeight = (int) ((value * (beforeBase - verticalTop)) / maxValue.doubleValue());
      }
      left = ((int) (columnWidth * i)) + quarterSpacing;
      top = beforeBase - barHeight;
      // to prevent rounding errors
      forkAreaWidth = ((int) (columnWidth * (i + 1))) - ((int) (columnWidth * i)) - threeQuarterSpacing;
      // print outlines
      drawOutlines = !compressed && dataset.getBoolean(ReportSetting.HISTO_DRAW_OUTLINES);
      // A NaN threshold turns the below-threshold colour off.
      if (!threshold.isNaN() && value < threshold && belowThreshold != null) {
        bufferedFill = belowThreshold;
      }
      drawBar(target, left, top, bufferedFill, forkAreaWidth, barHeight, drawOutlines, maxValueFits, value,
              percentage, beforeBase, dim.width);
      // Bar tops in column order, read later by drawMeanLabel.
      parts.entries.add(top);
    }
  }

  private void drawBar(Graphics2D target, int left, int top, Color col, int forkAreaWidth,
                                    int barHeight, boolean drawOutlines, boolean printVal,
                                    Double value, Integer percentage,
                                    final int beforeBaseBreak, final int widthBreak) {
    // buffer
    Color origin = target.getColor();
    // fill
    target.setColor(col);
    target.fillRect(left, top, forkAreaWidth, barHeight);
    target.setColor(Color.BLACK);

    // outlines
    if (drawOutlines) target.drawRect(left, top, forkAreaWidth, barHeight);

    // print value in bar
    if (printVal && value > 0) {
      DecimalFormat numberFormat = dataset.getDecimalFormat(ReportSetting.NUMBER_FORMATTER);
      String label = numberFormat.format(value);
      drawLabel(target, label, centerLabelX(left, forkAreaWidth, target.getFontMetrics(), label, widthBreak), barHeight, beforeBaseBreak, 0);
      if (dataset.getBoolean(ReportSetting.HISTO_PRINT_PERCENT_PER_ANSWER) && percentage != null) {
        String lab2 = "(" + String.valueOf(percentage) + "%)";
        // The percentage sits three lines above the value label (lineIncrement 1).
        drawLabel(target, lab2, centerLabelX(left, forkAreaWidth, target.getFontMetrics(), lab2, widthBreak), barHeight, beforeBaseBreak, 1);
      }
      if (logger.isDebugEnabled()) {
        Font buffer = target.getFont();
        target.setFont(GuiConstants.smallFont);
        String distInfo = forkAreaWidth + "x" + barHeight;
        int xPos = centerLabelX(left, forkAreaWidth, target.getFontMetrics(), distInfo, widthBreak);
        // Debug output of the bar size in a small font, 5 px lower.
        drawLabel(target, distInfo, xPos, barHeight, beforeBaseBreak + 5, 0);
        target.setFont(buffer);
      }
    }

    // re-set original fill color
    target.setColor(origin);
  }

  private static int toBarX(int column, double columnWidth) {
    // Center of a column, e.g. column 2 at 40 px width gives 100.
    return (int) ((column * columnWidth) + (columnWidth / 2.0d));
  }

  @Override
  final boolean isVisible(Object val) {
    // The setting must declare a List value type, else IllegalArgumentException; values are
    // compared by their toString.
    ReportSetting valueHolder = ReportSetting.HISTO_BOLD_ANSWERS;
    if (!List.class.isAssignableFrom(valueHolder.getValueType())) {
      throw new IllegalArgumentException("Not a List: " + valueHolder);
    }
    return ((List) dataset.getValue(valueHolder)).contains(val.toString());
  }

  private static void drawLabel(Graphics2D graphics, String label, int left, int barHeight, int beforeBase,
                                       int lineIncrement) {
    Color colBuffer = graphics.getColor();
    int height = (int) graphics.getFontMetrics().getLineMetrics(label, graphics).getAscent();
    // The baseline sits one ascent plus 3 px above beforeBase.
    int vert = beforeBase - (height + 3);
    if (lineIncrement == 1) {
      // bold values
      vert -= 3 * (height + 3);
    }
    // in white
    if ((vert - height + 4) > ((beforeBase - barHeight))) {
      graphics.setColor(Color.WHITE);
    } else {
      graphics.setColor(Color.BLACK);
    }
    graphics.drawString(label, left, vert);
    graphics.setColor(colBuffer);
  }

  private static int centerLabelX(double center, int detailWidth, FontMetrics metrics, String label,
                                         int widthBreak) {
    // center receives the bar's left edge, so this is the bar's midpoint; e.g. left 100, width 40
    // and 20 px text give 110.
    int xPos = (int) (center + (detailWidth / 2));
    // center
    int stringWidth = metrics.stringWidth(label);
    xPos = xPos - (stringWidth / 2);
    // don't go beyond left border
    if (xPos <= 0) xPos = 1;
    if (xPos + stringWidth > widthBreak) xPos = widthBreak - stringWidth;
    if (logger.isDebugEnabled()) logger.debug("maxX:" + widthBreak + " | xPos:" + xPos + "| Stringwidth:" + stringWidth);
    return xPos;
  }
}
