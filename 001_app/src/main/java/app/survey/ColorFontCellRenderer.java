package app.survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * ColorFontCellRenderer allows renderer used in tables to be able to modify
 * both the Font and Foreground Color of the cell being rendered. Different Font
 * and Foreground values can be set with each ColorFontCellRenderer.
 */

public class ColorFontCellRenderer extends DefaultTableCellRenderer {

    private static final Logger logger = Logger.getLogger(ColorFontCellRenderer.class);


	private Font font;

	private Color foreground;

	private Color background;

	// Constructor for setting a foreground and a font
	public ColorFontCellRenderer(Color forecolor, Font newFont) {
		// The background is passed as null, so unselected cells use the table background.
		this(forecolor,null,newFont);
	}

	// The background colour is ignored; unselected cells use the table's background
	private ColorFontCellRenderer(Color forecolor, Color backColor, Font newFont) {
		foreground = forecolor;
		background = null;
		font = newFont;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// First find out who the base renderer is
		Component thisComponent = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		// Set the font (if not null)
		if (font != null)
			thisComponent.setFont(font);

		// Set foreground and background
		if (isSelected) {
			// Selected cells always take the table's selection colours, which overrides the
			// configured foreground.
			thisComponent.setForeground(table.getSelectionForeground());
			thisComponent.setBackground(table.getSelectionBackground());
		} else {
			// If no foreground was configured, the table's own foreground is used.
			thisComponent.setForeground(foreground != null ? foreground : table
					.getForeground());
			thisComponent.setBackground(background != null ? background : table
					.getBackground());
		}

		return thisComponent;
	}
}
