/*
 * labels and values are parallel vectors filled together by addRow, so index i of each belongs to
 * the same row. createPanel stacks the heading, one row per field with the label left and the
 * spinner pushed right by glue, then the footer; getTitle and getValues both walk the fields in
 * row order.
 */
package app.survey;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JSpinner;

/**
 * A titled block of labelled number fields, each with its own range, and an explaining text below.
 */
public class ResultSection
{
    private String name;

    private String footer;

    private Vector<String> labels = new Vector<String>();

    /**
     * The fields, SpinnerField entries in the order of addRow.
     */
    final Vector values = new Vector();

    public ResultSection(String name)
    {
        this.name = name;
    }

    public final void addRow(String label, int min, int max, int value)
    {
        labels.add(label);
        // SpinnerField takes value, max, min in that order, the reverse of addRow's parameters.
        values.add(new SpinnerField(value, max, min, null));
    }

    public final void setFooter(String html)
    {
        footer = html;
    }

    public final Component createPanel()
    {
        Box panel = SwingUtil.createPaddedColumn();
        panel.add(UiFactory.createColumn(new Component[] { UiFactory.createLabel(name, GuiConstants.headingFont) }));
        for (int i = 0; i < values.size(); i++)
        {
            SpinnerField field = (SpinnerField) values.elementAt(i);
            panel.add(UiFactory.createSpacedColumn(new Component[] { UiFactory.createLabel(labels.elementAt(i)),
                    Box.createHorizontalGlue(), field.getSpinner() }, 4));
        }
        if (footer != null)
        {
            // The html tags let the JLabel render the footer's markup; without setFooter no label
            // is added.
            panel.add(UiFactory.createColumn(new Component[] { new JLabel("<html>" + footer + "</html>") }));
        }
        return panel;
    }

    /**
     * @return A message naming the first field whose typed text is no number of its range, or null
     */
    public final String getTitle()
    {
        for (int i = 0; i < values.size(); i++)
        {
            SpinnerField field = (SpinnerField) values.elementAt(i);
            // The cast assumes each spinner uses a JSpinner.DefaultEditor; isEditValid judges the
            // text as typed, so a field showing abc under the label Max yields Ungültiger Wert bei
            // "Max".
            if (!((JSpinner.DefaultEditor) field.getSpinner().getEditor()).getTextField().isEditValid())
            {
                return "Ung\u00fcltiger Wert bei \"" + labels.elementAt(i) + "\".";
            }
        }
        return null;
    }

    public final int[] getValues()
    {
        // One entry per addRow call; an empty section gives an empty array.
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((SpinnerField) values.elementAt(i)).getIntValue();
        }
        return result;
    }

    public final String getName()
    {
        return name;
    }
}
