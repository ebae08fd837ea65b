package app.survey;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Renders the recent files of the start dialog on its transparent list: only the selected entry
 * is painted, in the list's selection colours and framed by a line of the given width and colour.
 */
final class BackupRenderer extends DefaultListCellRenderer {

	private Border selectedBorder;

	private Border plainBorder;

	BackupRenderer(StartupDialog owner, int thickness, Color frameColor) {
		selectedBorder = BorderFactory.createLineBorder(frameColor, thickness);
		plainBorder = BorderFactory.createEmptyBorder(thickness, thickness, thickness, thickness);
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		label.setOpaque(isSelected);
		label.setBorder(isSelected ? selectedBorder : plainBorder);
		return label;
	}
}
