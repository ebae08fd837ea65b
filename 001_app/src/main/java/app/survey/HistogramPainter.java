/*
 * Base for painters of frequency charts, with helpers for labels. paintLabels places the x-axis
 * labels in staggered rows, and computeRows picks 1 to 4 rows so that labels in one row don't
 * overlap. computeSpan gives each label's horizontal extent, centred on its position and clamped
 * at both ends. drawRightAligned writes strings leftwards from a right edge. createSummaryLabels
 * builds the N and Nz texts, depending on the report settings.
 */
package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base class for a family of chart painters that represent frequency
 * data.
 * 
 */
public abstract class HistogramPainter extends ChartRenderer
{
  private static final Color LABEL_COLOR = Color.black;
  
  protected HistogramPainter(ProfileSettings dataset) 
  { 
    super(dataset); 
  }
  
  /**
   * Paint x-axis labels under histogram.
   */
  protected final void paintLabels(Graphics2D g2d, Dimension envelope, ScoreStatistics dataStats, List labels, Vector positions, int labelHeight)
  {
    FontMetrics fm = g2d.getFontMetrics();
    // Right bound for the last label, which is moved left so that it ends 5 pixels before the
    // envelope width.
    int distance = envelope.width - 5;
    int rows = computeRows(positions, fm, labels, envelope.width);

    for (int j = 0; j < rows; j++)
    {
      // Row j sits j line heights (ascent plus descent) below the first row, which starts at
      // labelHeight plus the maximum ascent and a third of the ascent.
      int y = labelHeight + j * (fm.getAscent() + fm.getDescent()) + fm.getMaxAscent() + fm.getAscent()/3;
      
      // Labels are dealt out in turn: with 2 rows, indexes 0, 2 and 4 go to row 0 and indexes 1, 3
      // and 5 go to row 1.
      for (int i = j; i < labels.size(); i += rows)
      {
        if (i < labels.size())
        {
          int x = ((Integer) positions.elementAt(i)).intValue();
          Object label = labels.get(i);

          int[] limits = computeSpan(x, i, labels, fm, 5, distance);
          x = limits[0];

          // change label color
          g2d.setColor(LABEL_COLOR);

          // mark last value (answer, average etc)
          if ((label.equals(dataStats.getValue())) || isVisible(label))
          {
            // print stats values bold
            g2d.setFont(boldFont);
            // A label equal to the statistics value, or one that isVisible accepts, is drawn bold,
            // and the font is then set back to plain.
            g2d.drawString(label.toString(), x, y);
            g2d.setFont(plainFont);
          }
          else
          {
            g2d.drawString(label.toString(), x, y);
          }
        }
      }
    }
  }

  /**
   * Layout labels into 1 to 4 rows.
   */
  protected final int computeRows(Vector positions, FontMetrics fm, List labels, int width)
  {
    final int MINIMAL_DISTANCE = 5;

    // Tries 1, 2 and 3 rows in that order and returns the first count that fits; 4 is the fallback
    // when none of them fit.
    for (int rows = 1; rows < 4; rows++)
    {
      int distance = width - MINIMAL_DISTANCE;
      int[] columns = new int[rows];
      boolean fitInRows = true;

      for (int j = 0; j < rows; j++)
      {
        // columns[j] holds the right edge of the last label placed in row j and starts at the left
        // margin.
        columns[j] = MINIMAL_DISTANCE;

        for (int i = j; i < labels.size(); i += rows)
        {
          if (i < labels.size())
          {
            int x = ((Integer) positions.elementAt(i)).intValue();
            int[] limits = computeSpan(x, i, labels, fm, MINIMAL_DISTANCE, distance);

            // A label fails when its left edge lies left of the previous right edge in its row,
            // for example when the previous label ends at 40 and the next starts at 38. Index 0 is
            // exempt because computeSpan already clamps it to the margin.
            if (i > 0 && limits[0] < columns[j])
            {
              // do not fit in required rows
              fitInRows = false;
              break;
            }
            
            columns[j] = limits[1];
          }
        }
        
        if (! fitInRows)
        {
          break;
        }
      }
      
      if (fitInRows)
      {
        // label rows fit into component
        return rows;
      }
    }
    
    return 4;
  }

  /**
   * Computes min and max value of horizontal range for a label
   * 
   * @return limits as array with first touch left coordinate and second touch
   *         right coordinate
   */
  private static int[] computeSpan(int labelCenterPosX, int index, List labels, FontMetrics fm, int minDistance, int maxDistance)
  {
    int labelWidth = fm.stringWidth(labels.get(index).toString());
    // A label 30 pixels wide centred at x=50 gives start 35 and end 65.
    int startX = labelCenterPosX - (int) (labelWidth / 2.0);
    int endX;

    // Only the first label is pushed right to the minimum margin, and only the last is pulled left
    // so that it ends at maxDistance.
    if ((index == 0) && (startX < minDistance))
    {
      startX = minDistance;
    }

    if ((index == labels.size() - 1) && ((startX + labelWidth) > maxDistance))
    {
      startX = maxDistance - labelWidth;
    }

    endX = startX + labelWidth;

    return new int[] { startX, endX };
  }
  
  protected static void drawRightAligned(Graphics2D g2d, FontMetrics fm, List strings, int height, int rightCoordinate)
  {
    int endX = rightCoordinate;
    
    for (Iterator iterator = strings.iterator(); iterator.hasNext();)
    {
      String label = (String) iterator.next();
      // Each string ends one dot-width left of the current edge, and the next edge is one "o"
      // width further left, so later list entries appear further left.
      int startX = endX - fm.stringWidth(label);
      startX -= fm.stringWidth(".");
      g2d.drawString(label, startX, height);
      endX = startX - fm.stringWidth("o");
    }
  }

  /**
   * Put out some summary data about this distribution
   * 
   * @param stats question statistics
   */
  protected final List createSummaryLabels(ScoreStatistics stats)
  {
    List labels = new ArrayList();

    if ((dataset.getBoolean(ReportSetting.HISTO_PRINT_N)))
    {
      // count
      int n = stats.getTotalCount();
      
      // The count is skipped when it equals the NO_VALUE sentinel.
      if (n != ScoreStatistics.NO_VALUE.intValue())
      {
        labels.add("N=" + n);
      }
    }
    
    // The Nz line, showing getOffset, appears only when the statistics report missing values and
    // the setting is on.
    if ((stats.isMissing() && dataset.getBoolean(ReportSetting.HISTO_PRINT_NZ)))
    {
      labels.add("Nz=" + stats.getOffset());
    }
    return labels;
  }
}
