/*
 * Paints and edits a grading scale: a horizontal bar from 0 to maxValue, split by threshold
 * markers into named bands, with percent labels above and optional raw values. Band names sit
 * below, staggered over up to three rows. setData or setFromResult loads the lists and clears the
 * cached layout, and paintComponent rebuilds marker positions and hit rectangles whenever that
 * cache is empty or the width changed. The static helpers and mouse listeners read those
 * rectangles for hovering. Band names are renamed in place through an overlaid text field, ADD and
 * DEL modes show instructions, and changes go to ActionListeners and to a lazily created combo
 * box.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ScoringWidget extends JComponent
{
    static final Logger logger = Logger.getLogger(ScoringWidget.class);
    private static final Color redColor = new Color(0x990000);
    private static final Color lightRedColor = new Color(0xC56E6E);
    private static final Color greenColor = new Color(0x357554);
    private static final Color lightGreenColor = new Color(0xA6C974);
    public static final Color darkGreenColor = new Color(0x025229);
    /**
     * Overlay editor for a band name, hidden until startEdit places it over the clicked label.
     */
    private JTextField nameField = UiFactory.createValidatingTextField(5, 40);
    private static final StatusLineMessage duplicateNameTip;
    private static final StatusLineMessage emptyNameTip;
    /**
     * values holds one Integer threshold per marker in scale units; the layout reads
     * names.get(index) against positionsX.get(index - 1), so names is expected to hold one entry
     * more than values.
     */
    List values;
    List names;
    int maxValue;
    /**
     * selectedIndex is a band index into names; the bar is red before that band's start and green
     * from it on.
     */
    int selectedIndex;
    /**
     * Width the cached layout was computed for; the initial -1 forces a layout on the first paint.
     */
    int lastWidth;
    /**
     * positionsX, nameX, nameY and the three rectangle lists form a layout cache rebuilt in
     * paintComponent; clearing positionsX invalidates it.
     */
    ArrayList positionsX;
    private ArrayList nameX;
    private ArrayList nameY;
    ArrayList markerRects;
    ArrayList nameRects;
    ArrayList barRects;
    /**
     * hoverIndex picks a marker drawn in light green, unlike hoveredIndex, which picks a band with
     * its labels and is reset after every paint.
     */
    int hoverIndex;
    private int editIndex;
    private static final Font font;
    private static final int lineHeight;
    private static final int statusY;
    private static final int hintY;
    private static final int selectionY;
    static final int footerY;
    private static final int barY;
    private final int barTop;
    EditMode mode;
    private boolean showValues;
    private int valueY;
    int namesY;
    /**
     * pendingEditIndex asks the next paint to open the name editor for that band once the label
     * rectangles are current.
     */
    int pendingEditIndex;
    int hoveredIndex;
    boolean editable;
    AutoWidthComboBox comboBox;
    private List listeners;
    boolean listenersEnabled;
    /**
     * Counts of consecutive failed commits; the fifth failure shows a dialog instead of a
     * status-line tip and restarts its count.
     */
    private int addErrorCount;
    private int emptyErrorCount;
    int margin;
    /**
     * A scale value drawn once as a bold marker with labels, then reset to -1 by paintComponent.
     */
    int previewIndex;
    String statusText;
    String hintText;

    /**
     * Rows are stacked from the top in font-derived lines: for a 12 pt font lineHeight is 14,
     * giving statusY 19, hintY 33, selectionY 57, footerY 71 and barY 90.
     */
    static 
    {
        duplicateNameTip = new StatusLineMessage(MessageType.TOOLTIP, Messages.getMessage("scoringwidget.er.duplicatename", new Object[0]));
        emptyNameTip = new StatusLineMessage(MessageType.TOOLTIP, Messages.getMessage("scoringwidget.er.emptyname", new Object[0]));
        font = GuiConstants.plainFont;
        lineHeight = font.getSize() + 2;
        statusY = 5 + lineHeight;
        hintY = statusY + lineHeight;
        selectionY = hintY + lineHeight + 10;
        footerY = selectionY + lineHeight;
        barY = footerY + lineHeight + 5;
    }

    public ScoringWidget(int value)
    {
        lastWidth = -1;
        positionsX = new ArrayList();
        nameX = new ArrayList();
        nameY = new ArrayList();
        markerRects = new ArrayList();
        nameRects = new ArrayList();
        barRects = new ArrayList();
        hoverIndex = -1;
        editIndex = -1;
        // The bar starts 19 px below barY, below the 10 px marker triangles.
        barTop = barY + 10 + 9;
        mode = EditMode.NORMAL;
        pendingEditIndex = -1;
        hoveredIndex = -1;
        listeners = new ArrayList();
        listenersEnabled = true;
        margin = 20;
        previewIndex = -1;
        addMouseListener(new ScoringMouseListener(this));
        addMouseMotionListener(new BarMouseListener(this));
        // Without a layout manager the name field is positioned by absolute coordinates over the
        // painted labels.
        setLayout(null);
        add(nameField);
        nameField.setSize(new Dimension(50, 50));
        nameField.setLocation(10, 10);
        nameField.setVisible(false);
        // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Enter commits from the field and Escape
        // reaches the widget wherever focus is in its window.
        nameField.getInputMap(2).put(GuiConstants.enterKey, "ENTER");
        nameField.getActionMap().put("ENTER", new EnterKeyAction(this));
        getInputMap(2).put(GuiConstants.escapeKey, "ESCAPE");
        getActionMap().put("ESCAPE", new EscapeKeyAction(this));
        setMinimumSize(new Dimension(500, 3 * lineHeight));
    }

    public final AutoWidthComboBox getComboBox()
    {
        if(comboBox == null)
        {
            // The prototype text only sizes the box until updateComboBox replaces it with the
            // longest name.
            comboBox = UiFactory.createAutoWidthComboBox(new ScoringComboChangeNotifier(this), "MMMMMMMMMMM");
            updateComboBox();
        }
        return comboBox;
    }

    public final void setFromResult(GradingSchema result)
    {
        // Grading schemas use a 0 to 100 scale without raw value labels, and a fixed schema makes
        // the widget read-only.
        setData(100, result.getKeyNames(), result.getKeyValues(), result.getDefaultKeyIndex(), false, result.isFixed());
    }

    public final void setData(int maxValue, List names, List values, int selectedIndex, boolean showValues)
    {
        setData(maxValue, names, values, selectedIndex, showValues, true);
    }

    private void setData(int maxValue, List names, List values, int selectedIndex, boolean showValues, boolean editable)
    {
        // Events are suppressed while the data and the combo box selection change, so loading does
        // not report an edit.
        listenersEnabled = false;
        this.maxValue = maxValue;
        this.names = names;
        this.values = values;
        this.selectedIndex = selectedIndex;
        this.editable = editable;
        this.showValues = showValues;
        // For example, with barY 90, a 12 pt font and showValues false, valueY is 129 and namesY
        // 143.
        valueY = barY + 10 + 20 + 9 + (showValues ? font.getSize() + 2 : 0);
        namesY = valueY + font.getSize() + 2;
        setMinimumSize(new Dimension(500, namesY + 3 * lineHeight));
        mode = EditMode.NORMAL;
        // Clearing positionsX makes the next paint recompute the whole layout for the new lists.
        positionsX.clear();
        repaint();
        updateComboBox();
        if(comboBox != null)
        {
            comboBox.setSelectedIndex(selectedIndex);
            comboBox.setEnabled(editable);
        }
        listenersEnabled = true;
    }

    public final boolean cancelPendingEdit()
    {
        // An open name edit is cancelled first, and add or delete mode is checked only when no
        // edit was open; the result tells whether anything was cancelled.
        if(!cancelEdit() && !cancelAddDelete())
            return false;
        else
            return true;
    }

    public final void setSelectedIndex(int selectedIndex)
    {
        // Only repaints; unlike setData it neither updates the combo box nor notifies listeners.
        this.selectedIndex = selectedIndex;
        if(logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("Passed index: ").append(this.selectedIndex).toString());
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if(values == null)
            return;
        Dimension size = getSize();
        g.setFont(font);
        int usableWidth = size.width - 2 * margin;
        Integer selectionX;
        // Layout is recomputed only when the cache is empty or the width changed; hover tests
        // between paints use these results.
        if(positionsX.isEmpty() || size.width != lastWidth)
        {
            FontMetrics metrics = g.getFontMetrics(font);
            int usableWidth2 = usableWidth;
            ScoringWidget self = this;
            self.positionsX.clear();
            self.nameX.clear();
            self.nameY.clear();
            self.markerRects.clear();
            self.nameRects.clear();
            self.barRects.clear();
            Iterator iterator = self.values.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Integer value = (Integer)iterator.next();
                // Scales the value over maxValue + 1 steps of the usable width: with width 540 and
                // margin 20 the usable width is 500, and value 50 of 100 lands at 20 + 25000 / 101
                // = 267.
                int x = self.margin + (value.intValue() * usableWidth2) / (self.maxValue + 1);
                self.positionsX.add(Integer.valueOf(x));
                self.markerRects.add(new Rectangle(x, barY, 10, 20 + (self.showValues ? 2 : 1) * 10));
            } while(true);
            boolean addedDefault = false;
            // With no thresholds, a temporary right-edge position lets the single band be laid
            // out; it is removed after the loop, so no marker is drawn for it.
            if(self.positionsX.isEmpty())
            {
                self.positionsX.add(Integer.valueOf(self.margin + usableWidth2));
                addedDefault = true;
            }
            int barEndX = ((Integer)self.positionsX.get(0)).intValue();
            int firstLabelWidth = metrics.stringWidth((String)self.names.get(0));
            // labelEndX[row] is where the last label placed in that row ends, plus 5 px; only rows
            // 0 to 2 are used.
            int labelEndX[] = {
                -1, -1, -1, -1
            };
            labelEndX[0] = self.margin + firstLabelWidth + 5;
            self.nameX.add(Integer.valueOf(self.margin));
            int labelHeight = metrics.getAscent() + metrics.getDescent();
            int rowY = self.namesY - metrics.getAscent();
            self.nameY.add(Integer.valueOf(rowY + metrics.getAscent()));
            self.nameRects.add(new Rectangle(self.margin, rowY, firstLabelWidth, labelHeight));
            self.barRects.add(new Rectangle(self.margin, self.barTop, barEndX - self.margin, 20));
            for(int index = 1; index < self.names.size(); index++)
            {
                String schemaName = (String)self.names.get(index);
                int markerX = ((Integer)self.positionsX.get(index - 1)).intValue();
                // A band runs from its marker to the next one, and the last band runs to the right
                // end of the bar.
                int barEnd = ((index < self.names.size() - 1) ? ((Integer)self.positionsX.get(index)).intValue() : (self.margin + usableWidth2));
                int nameWidth = metrics.stringWidth(schemaName);
                // Labels are pulled left so they never pass the bar's right end.
                int nameX = Math.min(markerX, (self.margin + usableWidth2) - nameWidth);
                // pick the first of three rows where the label does not overlap the previous one
                int column = 0;
                do
                {
                    // For example, with row ends {75, 140, -1} a label at x 60 fits neither row 0
                    // nor row 1 and goes to row 2; when no row fits, it falls back to row 0 and
                    // may overlap.
                    if(nameX > labelEndX[column])
                        break;
                    column++;
                    if(column >= 3)
                    {
                        column = 0;
                        break;
                    }
                } while(true);
                labelEndX[column] = nameX + nameWidth + 5;
                self.nameX.add(Integer.valueOf(nameX));
                int nameRowY = rowY + lineHeight * column;
                self.nameY.add(Integer.valueOf(nameRowY + metrics.getAscent()));
                self.nameRects.add(new Rectangle(nameX, nameRowY, nameWidth, labelHeight));
                self.barRects.add(new Rectangle(markerX, self.barTop, barEnd - markerX, 20));
            }

            if(addedDefault)
                self.positionsX.clear();
            lastWidth = size.width;
        }
        // Band 0 starts at the left margin, and band i starts at marker positionsX[i - 1].
        if(selectedIndex > 0)
            selectionX = (Integer)positionsX.get(selectedIndex - 1);
        else
            selectionX = Integer.valueOf(margin);
        g.setColor(redColor);
        g.fillRect(margin, barTop, selectionX.intValue() - 5, 20);
        g.setColor(greenColor);
        g.fillRect(selectionX.intValue(), barTop, (lastWidth - selectionX.intValue()) - margin, 20);
        g.setColor(darkGreenColor);
        drawMarker(g, margin, true);
        FontMetrics fontMetrics = g.getFontMetrics();
        String zeroProzent = formatPercent(0.0D);
        // hoveredIndex 0 bolds the 0% label, the start of the first band.
        drawText(g, zeroProzent, margin, footerY + lineHeight, hoveredIndex == 0);
        String fullValue = String.valueOf(maxValue);
        // co2x is where the right-aligned maxValue text starts; value labels are kept to the left
        // of it.
        int co2x = lastWidth - margin - fontMetrics.stringWidth(fullValue);
        if(showValues)
        {
            drawText(g, "0", margin, valueY, hoveredIndex == 0);
            g.drawString(fullValue, co2x, valueY);
        }
        drawMarker(g, lastWidth - margin, false);
        int usedLabelIndex1 = -1;
        // usedEndX1 and usedLabelIndex1 track the last percent label on the lower line, starting
        // with the 0% label, which sits there.
        int usedEndX1 = margin + fontMetrics.stringWidth(zeroProzent) + 5;
        int startX = margin + 1;
        for(int barIndex = 0; barIndex < positionsX.size(); barIndex++)
        {
            int barEnd = ((Integer)positionsX.get(barIndex)).intValue();
            drawSelectionBar(barIndex, g, startX, barEnd);
            // Starting one pixel past each marker keeps the next band's hover fill off the marker
            // line.
            startX = barEnd + 1;
            if(barIndex == hoverIndex)
                g.setColor(lightGreenColor);
            else
                g.setColor(darkGreenColor);
            drawMarker(g, barEnd, true);
            if(values.isEmpty())
                continue;
            g.setColor(darkGreenColor);
            Integer value = (Integer)values.get(barIndex);
            String valuePercent = formatPercent((value.intValue() * 100D) / (double)maxValue);
            int percentWidth = fontMetrics.stringWidth(valuePercent);
            int labelX = Math.min(barEnd, (lastWidth - margin) - percentWidth - 2);
            // True puts the label on the lower line; it moves up to footerY only when it would
            // overlap a lower label from the directly preceding marker, so crowded labels
            // alternate rows.
            boolean needsTwoLines = labelX >= usedEndX1 || usedLabelIndex1 < barIndex - 1;
            if(needsTwoLines)
            {
                usedEndX1 = labelX + percentWidth + 2;
                usedLabelIndex1 = barIndex;
            }
            // Marker barIndex starts band barIndex + 1, so its labels are bolded when that band is
            // hovered.
            boolean hoverLabel = hoveredIndex == barIndex + 1;
            drawText(g, valuePercent, labelX, footerY + (needsTwoLines ? lineHeight : 0), hoverLabel);
            drawValueLabel(value, barEnd, fontMetrics, co2x, g, hoverLabel);
        }

        // The band after the last marker runs to the right end of the bar.
        drawSelectionBar(positionsX.size(), g, startX, lastWidth - margin);
        g.setColor(darkGreenColor);
        if(previewIndex != -1)
        {
            int previewX = margin + (previewIndex * usableWidth) / (maxValue + 1);
            drawMarker(g, previewX, true);
            String previewPercent = formatPercent((previewIndex * 100D) / (double)maxValue);
            int previewWidth = fontMetrics.stringWidth(previewPercent);
            int previewLabelX = Math.min(previewX, (lastWidth - margin) - previewWidth - 2);
            drawText(g, previewPercent, previewLabelX, selectionY, true);
            drawValueLabel(Integer.valueOf(previewIndex), previewX, fontMetrics, co2x, g, true);
            // Reset here, so a preview lasts only until the next repaint unless it is set again.
            previewIndex = -1;
        }
        String fullPercent = formatPercent(100D);
        int fullPercentX = (lastWidth - margin) - fontMetrics.stringWidth(fullPercent);
        // 100% stays on the lower line unless it would overlap a lower-line label that belongs to
        // the last marker.
        boolean useSecondLine = fullPercentX < usedEndX1 && usedLabelIndex1 >= positionsX.size() - 1 ? false : true;
        g.drawString(fullPercent, fullPercentX, footerY + (useSecondLine ? lineHeight : 0));
        for(int nameIndex = 0; nameIndex < names.size(); nameIndex++)
        {
            int nameBaseX = ((Integer)nameX.get(nameIndex)).intValue();
            int nameBaseY = ((Integer)nameY.get(nameIndex)).intValue();
            drawText(g, (String)names.get(nameIndex), nameBaseX, nameBaseY, hoveredIndex == nameIndex);
        }

        // Hints are set before the status lines are drawn, so they appear in this same paint.
        if(pendingEditIndex != -1)
            showEditHints();
        g.setColor(darkGreenColor);
        if(statusText != null)
            g.drawString(statusText, margin, statusY);
        if(hintText != null)
            g.drawString(hintText, margin, hintY);
        // The editor opens only after layout, so it uses the label rectangle just computed.
        if(pendingEditIndex != -1)
        {
            startEdit(pendingEditIndex, (Rectangle)nameRects.get(pendingEditIndex));
            pendingEditIndex = -1;
        }
        // A hover highlight lasts one paint; the hover handlers must set it again before each
        // repaint.
        hoveredIndex = -1;
    }

    private void drawValueLabel(Integer value, int x, FontMetrics metrics, int rightLimitX, Graphics g, boolean hover)
    {
        if(!showValues)
            return;
        String valueText = String.valueOf(value);
        // Shifts the value text so it ends 3 px left of the maxValue text.
        if(x + metrics.stringWidth(valueText) + 3 > rightLimitX)
            x = (rightLimitX - metrics.stringWidth(valueText)) - 3;
        drawText(g, valueText, x, valueY, hover);
    }

    private static void drawText(Graphics g, String text, int textX, int textY, boolean highlight)
    {
        Font normalFont = null;
        if(highlight)
        {
            normalFont = g.getFont();
            // The previous font is restored after drawing.
            g.setFont(normalFont.deriveFont(Font.BOLD));
        }
        g.drawString(text, textX, textY);
        if(highlight)
            g.setFont(normalFont);
    }

    private void drawSelectionBar(int index, Graphics g, int left, int right)
    {
        // Hovered bands before the selection are light red and the rest light green, matching the
        // bar's red and green split.
        if(hoveredIndex == index)
        {
            if(index < selectedIndex)
                g.setColor(lightRedColor);
            else
                g.setColor(lightGreenColor);
            g.fillRect(left, barTop, right - left, 20);
        }
    }

    private String formatPercent(double percent)
    {
        if(showValues)
            return (new StringBuilder()).append(Stuff.formatDetailed(percent)).append("%").toString();
        else
            return (new StringBuilder()).append(Stuff.formatSimple(percent)).append("%").toString();
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        // Height covers the names baseline plus three label rows; the width comes from the
        // superclass.
        dimension.height = namesY + 3 * lineHeight;
        return dimension;
    }

    private void drawMarker(Graphics g, int x, boolean rightFacing)
    {
        Polygon polygon = new Polygon();
        // This polygon goes down and back, so it only draws the vertical marker line from barY to
        // the bottom of the bar.
        polygon.addPoint(x, barY);
        polygon.addPoint(x, (barTop + 20) - 1);
        polygon.addPoint(x, barY);
        g.drawPolygon(polygon);
        polygon = new Polygon();
        polygon.addPoint(x, barY);
        // A filled 10 px triangle at the top, pointing right or left.
        polygon.addPoint(rightFacing ? x + 10 : x - 10, barY);
        polygon.addPoint(x, barY + 10);
        polygon.addPoint(x, barY);
        g.drawPolygon(polygon);
        g.fillPolygon(polygon);
    }

    final boolean cancelAddDelete()
    {
        // Only leaves ADD or DEL mode; false tells cancelPendingEdit that nothing was cancelled
        // here.
        if(mode != EditMode.ADD && mode != EditMode.DEL)
            return false;
        mode = EditMode.NORMAL;
        statusText = null;
        hintText = null;
        repaint();
        return true;
    }

    public final void beginAdd()
    {
        if(!editable)
            return;
        // An open name edit must commit first; if the name is empty or a duplicate, the widget
        // stays in edit mode.
        if(!commitEdit())
            return;
        mode = EditMode.ADD;
        statusText = "Bewegen Sie den Cursor \u00fcber den Balken, um eine Notenstufe einzuf\u00fcgen.";
        hintText = "Mit ESC verlassen Sie den Hinzuf\u00fcgen-Modus.";
        hoverIndex = -1;
        repaint();
    }

    public final void beginDelete()
    {
        if(!editable)
            return;
        if(!commitEdit())
            return;
        mode = EditMode.DEL;
        statusText = "Bewegen Sie den Cursor \u00fcber den Balken, um eine Notenstufe zu l\u00f6schen.";
        hintText = "Mit ESC verlassen Sie den L\u00f6schen-Modus.";
        hoverIndex = -1;
        repaint();
    }

    public final boolean commitEdit()
    {
        // With no name edit open there is nothing to check, so callers may proceed.
        if(mode != EditMode.EDIT)
            return true;
        String newName;
        if((newName = nameField.getText()) == null || newName.isEmpty())
        {
            // The first four empty commits in a row show a status-line tip; the fifth shows an
            // error dialog and restarts the count.
            if(emptyErrorCount < 4)
            {
                MessageHub.dispatch(emptyNameTip);
                emptyErrorCount++;
            } else
            {
                MessageHub.dispatch(StatusLineMessage.OFF);
                UiFactory.showErrorMessage(Messages.getMessage("scoringwidget.er.emptyname", new Object[0]));
                emptyErrorCount = 0;
            }
            nameField.requestFocusInWindow();
            return false;
        }
        emptyErrorCount = 0;
        // The old name is removed before the duplicate check, so an unchanged name is not
        // rejected; on a clash it is put back at the same index.
        String oldName = (String)names.remove(editIndex);
        if(names.contains(newName))
        {
            names.add(editIndex, oldName);
            if(addErrorCount < 4)
            {
                MessageHub.dispatch(duplicateNameTip);
                addErrorCount++;
            } else
            {
                MessageHub.dispatch(StatusLineMessage.OFF);
                UiFactory.showErrorMessage(Messages.getMessage("scoringwidget.er.duplicatename", new Object[0]));
                addErrorCount = 0;
            }
            nameField.requestFocusInWindow();
            return false;
        }
        MessageHub.dispatch(StatusLineMessage.OFF);
        addErrorCount = 0;
        names.add(editIndex, newName);
        // Name widths changed, so the layout cache is cleared; cancelEdit then hides the field and
        // clears the hints while mode is still EDIT.
        positionsX.clear();
        cancelEdit();
        mode = EditMode.EDIT;
        updateComboBox();
        mode = EditMode.NORMAL;
        repaint();
        // Listeners receive the command string "commitEdit: edit".
        fireActionEvent("commitEdit");
        return true;
    }

    private boolean cancelEdit()
    {
        if(mode != EditMode.EDIT)
            return false;
        mode = EditMode.NORMAL;
        nameField.setVisible(false);
        statusText = null;
        hintText = null;
        repaint();
        return true;
    }

    public final List getNames()
    {
        // An open edit is committed first so the list includes the typed name; if the commit
        // fails, the old name stays. The field itself is returned, not a copy.
        if(mode == EditMode.EDIT)
            commitEdit();
        return names;
    }

    public final List getValues()
    {
        if(mode == EditMode.EDIT)
            commitEdit();
        return values;
    }

    final void startEdit(int index, Rectangle rect)
    {
        nameField.setText((String)names.get(index));
        Dimension fieldSize = nameField.getPreferredSize();
        // The field is at least 55 px wide, or 20 px wider than the label, and sits 3 px up and
        // left of it, pulled left to end 5 px before the edge: a label at x 500 with width 540
        // gives x 480, not 497.
        int width = Math.max(55, (int)rect.getWidth() + 20);
        int left;
        int targetX = Math.min(left = (int)rect.getMinX() - 3, lastWidth - width - 5);
        nameField.setLocation(targetX, (int)rect.getMinY() - 3);
        nameField.setSize(new Dimension(width, (int)fieldSize.getHeight()));
        nameField.setVisible(true);
        nameField.selectAll();
        nameField.requestFocusInWindow();
        // commitEdit and cancelEdit read mode and editIndex.
        mode = EditMode.EDIT;
        editIndex = index;
    }

    final void showEditHints()
    {
        statusText = "Um das Bearbeiten abzuschlie\u00dfen, dr\u00fccken Sie ENTER.";
        hintText = "Mit ESC k\u00f6nnen Sie das Bearbeiten abbrechen.";
    }

    private void fireActionEvent(String message)
    {
        if(!listenersEnabled)
            return;
        // The command is the message followed by ": edit", delivered to listeners in registration
        // order.
        ActionEvent event = new ActionEvent(this, 0, (new StringBuilder()).append(message).append(": ").append("edit").toString());
        ActionListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.actionPerformed(event))
            listener = (ActionListener)iterator.next();

    }

    public final void addActionListener(ActionListener listener)
    {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public final int getMaxValue()
    {
        return maxValue;
    }

    final void updateComboBox()
    {
        if(comboBox == null || names == null)
            return;
        // The previous flag is restored rather than forced to true, so a rebuild inside setData
        // stays silent.
        boolean oldState = listenersEnabled;
        listenersEnabled = false;
        comboBox.removeAllItems();
        String longestRow = "";
        int lengthLongest = 0;
        for(Iterator iterator = names.iterator(); iterator.hasNext();)
        {
            String name = (String)iterator.next();
            int length;
            // Longest by character count, and the first name wins on ties; it becomes the combo
            // box's prototype text.
            if((length = name.length()) > lengthLongest)
            {
                longestRow = name;
                lengthLongest = length;
            }
            comboBox.addItem(name);
        }

        comboBox.setPrototypeText(longestRow);
        if(selectedIndex != -1)
            comboBox.setSelectedIndex(selectedIndex);
        listenersEnabled = oldState;
    }

    static void notifyListeners(ScoringWidget widget, String message)
    {
        widget.fireActionEvent(message);
    }

    // a bar hit wins over a name label hit
    static void updateHover(ScoringWidget widget, Point point)
    {
        for(int index = 0; index < widget.nameRects.size(); index++)
        {
            Rectangle rect = (Rectangle)widget.nameRects.get(index);
            if(rect.contains(point))
            {
                widget.hoveredIndex = index;
                break;
            }
        }

        for(int index = 0; index < widget.barRects.size(); index++)
        {
            Rectangle rect = (Rectangle)widget.barRects.get(index);
            if(rect.contains(point))
            {
                widget.hoveredIndex = index;
                return;
            }
        }
    }

    /**
     * The helpers reset a field and also return the reset value.
     */
    static int clearHover(ScoringWidget widget, int index)
    {
        widget.hoveredIndex = -1;
        return -1;
    }

    static String clearHint(ScoringWidget widget, String text)
    {
        widget.hintText = null;
        return null;
    }

    // converts an x coordinate into the nearest scale value
    static int valueAt(ScoringWidget widget, int x)
    {
        double step = (double)(widget.lastWidth - 2 * widget.margin) / (widget.maxValue + 1);
        // Inverse of the marker scaling, rounded: with usable width 500 and maxValue 100 the step
        // is 500 / 101 ≈ 4.95, so x 267 gives 247 / 4.95 + 0.5 ≈ 50.4, which is 50.
        return (int)((x - widget.margin) / step + 0.5);
    }

}
