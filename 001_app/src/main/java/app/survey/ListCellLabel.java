/*
 * Renders list entries as one opaque label with a fixed height of 20 pixels. Question catalogs
 * show their display name, in small italic gray once finished; any other value shows its toString.
 * Selection swaps foreground and background, so a selected row is white on black, or white on gray
 * for a finished catalog.
 */
package app.survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class ListCellLabel extends JLabel implements ListCellRenderer {
    static {
        Logger.getLogger(ListCellLabel.class);
    }

    public ListCellLabel() {
        super();
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        Color bg = Color.WHITE;
        Color fg = Color.BLACK;

        // The font is reset on every call because the same label draws every cell, and a finished
        // catalog's italic font would otherwise carry over to the next row.
        setFont(GuiConstants.plainFont);

        if (value instanceof QuestionCatalogModel) {
            QuestionCatalogModel java = (QuestionCatalogModel) value;
            setText(java.getDisplayName());

            // show finished catalogs in gray
            if (java.isFinished()) {
                setFont(GuiConstants.smallItalicFont);
                fg = Color.GRAY;
            }
        } else {
            setText(value.toString());
        }
        setForeground(isSelected ? bg : fg);
        setBackground(isSelected ? fg : bg);

        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // The height is fixed at 20 whatever the font, while the width still comes from the text.
        d.height = 20;
        return d;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension d = super.getMaximumSize();
        d.height = 20;
        return d;
    }
}
