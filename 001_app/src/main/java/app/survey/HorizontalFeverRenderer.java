/*
 * Draws answer counts as a connected line chart with one point per answer, using settings read
 * once in the constructor. drawChart works in one of two modes. With no weights, or with weights
 * shown as a second label, it fits a rounded value axis with ticks; otherwise each count is scaled
 * against its own weight and a reference line marks 1.0. scaleY maps values to pixel rows in both
 * modes, and drawValueLabel draws the point marker and its text. minY and maxY are fields that
 * drawChart rewrites, so each call leaves its rounded bounds for scaleY and for later calls.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class HorizontalFeverRenderer extends ChartRenderer {

	private static final Logger LOG;

	static {
		LOG = Logger.getLogger(HorizontalFeverRenderer.class);
	}

	/**
	 * Width reserved left of the plot for y-axis labels; set in drawChart and used by
	 * drawValueLabel to clamp text.
	 */
	private int labelWidth;
	private boolean showGrid;
	private boolean printValues;
	private boolean autoScale;
	/**
	 * When true, the value axis is flipped so larger counts are drawn lower.
	 */
	private boolean zeroInUpperLeft;
	private String secondValuePrefix;
	private boolean showWeightAsSecond;
	private double minY;
	private double maxY;
	private DecimalFormat valueFormat;
	private DecimalFormat secondValueFormat;

	public HorizontalFeverRenderer(ProfileSettings profileSettings) {
		super(profileSettings);
		printValues = profileSettings.getBoolean(ReportSetting.HORIZONTAL_FEVER_PRINT_VALUES);
		showGrid = profileSettings.getBoolean(ReportSetting.HORIZONTAL_FEVER_SHOW_GRID);
		autoScale = profileSettings.getBoolean(ReportSetting.HORIZONTAL_FEVER_AUTO_SCALE);
		zeroInUpperLeft = profileSettings.getBoolean(ReportSetting.HORIZONTAL_FEVER_0_0_IN_UPPER_LEFT);
		valueFormat = profileSettings.getDecimalFormat(ReportSetting.NUMBER_FORMATTER);
		secondValueFormat = profileSettings.getDecimalFormat(ReportSetting.NUMBER_FORMATTER_2);
		showWeightAsSecond = profileSettings.getBoolean(ReportSetting.HORIZONTAL_FEVER_SHOW_WEIGHT_AS_SECOND_VALUE);
		ReportSetting prefixSetting = ReportSetting.HORIZONTAL_FEVER_SECOND_VALUE_PREFIX;
		// Fails fast if the prefix setting's value type is not String, before the cast below.
		if (!String.class.isAssignableFrom(prefixSetting.getValueType())) {
			throw new IllegalArgumentException("Not a string: " + prefixSetting);
		}
		secondValuePrefix = (String) profileSettings.getValue(prefixSetting);
		minY = profileSettings.getDouble(ReportSetting.HORIZONTAL_FEVER_MIN_VAL_Y);
		maxY = profileSettings.getDouble(ReportSetting.HORIZONTAL_FEVER_MAX_VAL_Y);
		valueFormat = profileSettings.getDecimalFormat(ReportSetting.NUMBER_FORMATTER);
		return;
	}

	@Override
	public final void drawChart(Graphics2D graphics, Dimension dimension, ScoreStatistics scoreStatistics,
			ScoreStatistics scoreStatistics2, ScoreStatistics scoreStatistics3, ScoreStatistics scoreStatistics4,
			ScoreStatistics scoreStatistics5, ScoreStatistics scoreStatistics6) {
		FontMetrics fontMetrics = graphics.getFontMetrics();
		graphics.setRenderingHints(GuiConstants.getRenderingHints());
		List answers = scoreStatistics.getAnswers();
		List weights = scoreStatistics.getWeights();
		int columnCount = answers.size();
		List counts = scoreStatistics.getCounts();
		Number minCount = (Number) Collections.min(counts, Stuff.NUMBER_COMPARATOR);
		Number maxCount = (Number) Collections.max(counts, Stuff.NUMBER_COMPARATOR);
		double minIncidence = minCount.doubleValue();
		double maxIncidence = maxCount.doubleValue();
		if (LOG.isDebugEnabled()) {
			LOG.debug("minInci: " + minIncidence);
			LOG.debug("maxInci: " + maxIncidence);
			LOG.debug("autoScale: " + autoScale);
		}
		// Bounds come from the data when auto scaling is on, or when the configured bounds are
		// equal and so give no range.
		if ((autoScale) || (minY == maxY)) {
			double symmetricBound = 0.0;
			// Without auto scale, data that spans zero gets a symmetric range: counts −3 to 5 give
			// a bound of 5, so minY is −5 and maxY is 5. Data that does not span zero leaves the
			// bound at 0, so the axis starts at 0.
			if ((!autoScale) && (minIncidence < 0.0) && (maxIncidence >= 0.0)) {
				symmetricBound = Math.max(Math.abs(minIncidence), Math.abs(maxIncidence));
			}
			if (!zeroInUpperLeft) {
				minY = autoScale ? minIncidence : (-symmetricBound);
				maxY = maxIncidence;
			} else {
				// Flipped axis: the largest count goes into minY, drawn at the bottom, and the
				// other end into maxY, drawn at the top.
				minY = maxIncidence;
				maxY = autoScale ? minIncidence : symmetricBound;
			}
		}
		int width = dimension.width;
		// At least 40 pixels, or the width of the formatted upper bound plus 13.
		labelWidth = Math.max(40, fontMetrics.stringWidth(valueFormat.format(maxY)) + 13);
		// Margins are 10 pixels left and right, 40 pixels below for axis labels and 20 above.
		int plotWidth = width - 10 - 10 - labelWidth;
		int plotHeight = dimension.height - 40 - 20;
		double valueScale = 0.0;
		double step = 1.0;
		if ((weights == null) || (showWeightAsSecond)) {
			double diff = Math.abs(maxY - minY);
			if (LOG.isDebugEnabled()) {
				LOG.debug("minValY: " + minY);
				LOG.debug("maxValY: " + maxY);
				LOG.debug("diff: " + diff);
			}
			if (diff > 0.0) {
				// Multiplies the step by ten until the range is at most five steps; a range of 37
				// gives step 10.
				while (diff / step > 5.0) {
					step *= 10.0;
				}
				// refine the tick step until the range spans more than five steps
				while (diff / step <= 5.0) {
					// Halves the step if that still gives at least three steps, otherwise divides
					// it by ten, and stops once there are more than five steps. For 37, step 10
					// becomes 5 (7.4 steps); for a range of 1, step 1 becomes 0.1.
					double halfStep = step / 2.0;
					if (diff / halfStep < 3.0) {
						step /= 10.0;
						continue;
					}
					step = halfStep;
				}
			}
			double range;
			if (!zeroInUpperLeft) {
				// Rounds the bounds outward to whole steps: 0 to 37 with step 5 becomes 0 to 40, a
				// range of 40.
				minY = (Math.floor(minY / step) * step);
				maxY = (Math.ceil(maxY / step) * step);
				range = maxY - minY;
			} else {
				// On the flipped axis minY is the upper value, so it is rounded up and maxY is
				// rounded down.
				minY = (Math.ceil(minY / step) * step);
				maxY = (Math.floor(maxY / step) * step);
				range = minY - maxY;
			}
			// Pixels per value unit: a range of 40 over 200 pixels gives 5.
			valueScale = plotHeight / range;
			// Adds one cell so the first point sits one cell right of the y axis instead of on it.
			columnCount += 1;
		}
		int cellWidth = (int) ((double) plotWidth / columnCount);
		int pointX = labelWidth;
		if ((weights == null) || (showWeightAsSecond)) {
			pointX += cellWidth;
		}
		int currentY = 0;
		int takenXSpace = labelWidth - 10;
		// Right end of horizontal lines, which works out to width − 10.
		int ordinate = takenXSpace + plotWidth + 10 + 10;
		// The x axis lies 40 pixels above the bottom, the same row scaleY gives the lowest value
		// (20 + plotHeight).
		int xAxisY = dimension.height - 40;
		int tickX = labelWidth;
		int textHeight = fontMetrics.getHeight();
		Color oldColor = graphics.getColor();
		if ((weights == null) || (showWeightAsSecond)) {
			graphics.drawLine(tickX, xAxisY + 10, tickX, 10);
			int tickLeft = tickX - 3;
			int tickRight = tickX + 3;
			double currValue = minY;
			if (LOG.isDebugEnabled()) {
				LOG.debug("curr val: " + currValue);
			}
			// Ticks run from minY up to maxY, and drawYAxisTick returns the next value each time.
			if (!zeroInUpperLeft) {
				while (currValue <= maxY) {
					currValue = drawYAxisTick(currValue, valueScale, plotHeight, graphics, tickLeft, tickRight, ordinate,
							oldColor, fontMetrics, step);
				}
			} else {
				// On the flipped axis minY is the larger bound, so the ticks count down.
				double negativeStep = 0 - step;
				while (currValue >= maxY) {
					currValue = drawYAxisTick(currValue, valueScale, plotHeight, graphics, tickLeft, tickRight, ordinate,
							oldColor, fontMetrics, negativeStep);
				}
			}
			// Answer ticks start one cell right of the y axis, lining up with the shifted first
			// point.
			tickX += cellWidth;
		} else {
			// Weight mode has no value axis; a grey reference line is drawn where 1.0 lands when
			// scaled against the first weight.
			currentY = scaleY(Double.valueOf(1.0), valueScale, weights, 0, plotHeight);
			graphics.setColor(Color.GRAY);
			graphics.drawLine(takenXSpace, currentY, ordinate, currentY);
			graphics.setColor(oldColor);
			String oneLabel = valueFormat.format(1.0);
			graphics.drawString(oneLabel, takenXSpace - fontMetrics.stringWidth(oneLabel) - 5, currentY);
		}
		graphics.drawLine(takenXSpace, xAxisY, ordinate, xAxisY);
		int arrayLen = 2;
		int[] labelRows = new int[arrayLen];
		// Two label rows below the axis; answer labels alternate between them so neighbouring
		// labels do not overlap.
		labelRows[0] = (xAxisY + textHeight + 2);
		labelRows[1] = (xAxisY + 2 * (textHeight + 2));
		int tickTop = xAxisY - 3;
		int tickBottom = xAxisY + 3;
		int labelIndex = 0;
		for (Object curr : answers) {
			graphics.drawLine(tickX, tickTop, tickX, tickBottom);
			// Vertical grid lines are drawn only in value-axis mode.
			if ((showGrid) && ((weights == null) || (showWeightAsSecond))) {
				graphics.setColor(Color.GRAY);
				graphics.drawLine(tickX, tickTop, tickX, 10);
				graphics.setColor(oldColor);
			}
			String labelToUse = curr.toString();
			graphics.drawString(labelToUse, tickX - (fontMetrics.stringWidth(labelToUse) / 2),
					labelRows[(labelIndex++ % 2)]);
			tickX += cellWidth;
		}
		boolean isFirst = true;
		for (int index = 0; index < counts.size(); index++) {
			Number count = (Number) counts.get(index);
			String label = valueFormat.format(count);
			String secondLabel = null;
			// The second label shows the weight with its prefix, but only when weights are shown
			// that way and this answer has one.
			if ((showWeightAsSecond) && (weights != null)) {
				Number weight = (Number) weights.get(index);
				if (weight != null) {
					secondLabel = secondValuePrefix + secondValueFormat.format(weight);
				}
			}
			int previousY = currentY;
			currentY = scaleY(count, valueScale, weights, index, plotHeight);
			// The first point has no predecessor, so only its label is drawn. Later points connect
			// to the previous one, whose row is also passed so the label goes on the side away
			// from the incoming line.
			if (isFirst) {
				isFirst = false;
				drawValueLabel(graphics, fontMetrics, label, secondLabel, pointX, currentY, currentY, width,
						dimension.height);
			} else {
				int previousX = pointX;
				pointX += cellWidth;
				if (LOG.isDebugEnabled()) {
					LOG.debug("Drawing line from (" + previousX + "," + previousY + ") to (" + pointX + "," + currentY
							+ ")");
				}
				graphics.drawLine(previousX, previousY, pointX, currentY);
				drawValueLabel(graphics, fontMetrics, label, secondLabel, pointX, currentY, previousY, width,
						dimension.height);
			}
		}
	}

	/**
	 * Draws one tick, an optional grid line and a label at currValue, then returns currValue plus
	 * the last argument, the signed step.
	 */
	private double drawYAxisTick(double currValue, double valueScale, int height, Graphics2D graphics, int min, int max,
			int maxOrdinate, Color oldColor, FontMetrics fontMetrics, double minValue) {
		int y = scaleY(Double.valueOf(currValue), valueScale, null, 0, height);
		graphics.drawLine(min, y, max, y);
		if (showGrid) {
			graphics.setColor(Color.GRAY);
			graphics.drawLine(max, y, maxOrdinate, y);
			graphics.setColor(oldColor);
		}
		String label = valueFormat.format(currValue);
		graphics.drawString(label, min - fontMetrics.stringWidth(label) - 5, y);
		currValue += minValue;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Drawing y-axis value for " + label + " at y-value " + y);
		}
		return currValue;
	}

	private int scaleY(Number incidence, double valueScale, List weights, int i, int height) {
		// Weight mode recomputes the scale for each column, so a count equal to that column's
		// weight spans the full plot height.
		if ((weights != null) && (!showWeightAsSecond)) {
			Number weight = (Number) weights.get(i);
			valueScale = height / (weight.doubleValue() - minY);
		}
		int scaled = (int) ((incidence.doubleValue() - minY) * valueScale);
		// Value mode flips the row so larger values appear higher on screen, or lower when
		// zeroInUpperLeft is set.
		if ((weights == null) || (showWeightAsSecond)) {
			if (zeroInUpperLeft) {
				scaled = (0 - scaled);
			}
			scaled = height - scaled;
		}
		// Adds the 20-pixel top margin; in value mode a value at minY lands at 20 + height, on the
		// x axis.
		return 10 + scaled + 10;
	}

	private void drawValueLabel(Graphics2D graphics, FontMetrics fontMetrics, String value, String secondValue,
			int x, int y, int previousY, int panelWidth, int panelHeight) {
		// When printValues is off, nothing is drawn, not even the point marker.
		if ((!printValues) || (value == null)) {
			return;
		}
		boolean hasSecondValue = secondValue != null;
		int textHeight = fontMetrics.getHeight();
		int secondLineOffset = hasSecondValue ? textHeight : 0;
		int yOffset;
		// One line: the text sits half a line above the point, or 1.5 lines below when the
		// previous point was higher on screen. With height 12, y 100 and previous 80, the text
		// goes at 118.
		if (!hasSecondValue) {
			yOffset = textHeight / 2;
			if (previousY < y) {
				yOffset = -3 * yOffset;
			}
		} else {
			// Two lines: the first line sits 1.5 lines above the point, or one line below it when
			// the line comes from above.
			yOffset = 3 * textHeight / 2;
			if (previousY < y) {
				yOffset -= 5 * textHeight / 2;
			}
		}
		int lineHeight = textHeight + 2;
		int valueWidth = fontMetrics.stringWidth(value);
		int halfValueWidth = valueWidth / 2;
		valueWidth += 2;
		int secondWidth = 0;
		if (hasSecondValue) {
			secondWidth = fontMetrics.stringWidth(secondValue);
		}
		int halfSecondWidth = secondWidth / 2;
		secondWidth += 2;
		int secondX = x - halfSecondWidth;
		secondX = Math.max(labelWidth, secondX);
		// Keeps each label between the y-axis label area and 20 pixels short of the right edge.
		secondX = Math.min(secondX, panelWidth - 20 - secondWidth);
		int textY = y - yOffset;
		// Vertical clamp: the first line stays at least 20 + lineHeight from the top, and the last
		// line no lower than 45 pixels above the bottom. The second-line offset is added and
		// removed around the bottom clamp for this.
		textY = Math.max(20 + lineHeight, textY);
		textY += secondLineOffset;
		textY = Math.min(textY, panelHeight - 40 - 5);
		textY -= secondLineOffset;
		int valueX = x - halfValueWidth;
		valueX = Math.max(labelWidth, valueX);
		valueX = Math.min(valueX, panelWidth - 20 - valueWidth);
		// A 6-pixel square centred on the point marks it.
		graphics.drawRect(x - 3, y - 3, 6, 6);
		graphics.drawString(value, valueX, textY);
		if (hasSecondValue) {
			graphics.drawString(secondValue, secondX, textY + secondLineOffset);
		}
		return;
	}

	@Override
	public String toString() {
		return "Horizontale Fieberkurve";
	}
}
