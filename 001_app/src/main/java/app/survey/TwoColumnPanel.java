/*
 * Lays out a grid of rows on the left and a stacked column on the right inside one bordered
 * horizontal Box. The Box is exposed through the content field for the caller to add.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

public final class TwoColumnPanel {
    public Box content;

    public TwoColumnPanel(Component[][] left, Component[] right) {
        Box leftbox = Box.createVerticalBox();
        leftbox.add(Box.createVerticalGlue());
        leftbox.add(Box.createVerticalStrut(6));

        // Each row lines up its cells horizontally with 4 px between them, and trailing glue keeps
        // the row packed to the left. Rows are 6 px apart, and the glue at top and bottom centres
        // the stack vertically.
        for (int i = 0; i < left.length; i++) {
            Component[] row = left[i];
            Box rowbox = Box.createHorizontalBox();
            for (int j = 0; j < row.length; j++) {
                Component cell = row[j];
                rowbox.add(cell);
                if (j < row.length - 1) {
                    rowbox.add(Box.createHorizontalStrut(4));
                }
            }
            rowbox.add(Box.createHorizontalGlue());
            leftbox.add(rowbox);
            leftbox.add(Box.createVerticalStrut(6));
        }

        leftbox.add(Box.createVerticalGlue());

        Box rightbox = Box.createVerticalBox();
        rightbox.add(Box.createVerticalGlue());
        rightbox.add(Box.createVerticalStrut(6));
        for (Component component : right) {
            rightbox.add(UiFactory.createLeftAlignedRow(new Component[]{component}));
            rightbox.add(Box.createVerticalStrut(6));
        }

        content = Box.createHorizontalBox();
        content.add(Box.createHorizontalStrut(10));
        content.add(leftbox);
        content.add(Box.createHorizontalStrut(20));
        content.add(rightbox);
        content.add(Box.createHorizontalStrut(10));
        content.setBorder(UiFactory.createLineBorder(GuiConstants.greenColor));
        Dimension prefsize = content.getPreferredSize();
        // Example: a preferred size of 500 x 300 gives a maximum of 650 x 320; wider content keeps
        // its preferred width.
        content.setMaximumSize(new Dimension(Math.max(prefsize.width, 650), prefsize.height + 20));
    }
}
