/*
 * Draws each row of the correction list as a label. Selected or focused rows get a translucent
 * grey background, and rows whose question still needs correction are drawn in the error colour.
 */
package app.survey;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer für die Korrekturliste. Die Zeilen mit Fehlern werden hervorgehoben.
 *
 */
final class CorrectableListRenderer implements ListCellRenderer {

	private RecognitionReviewPanel panel;

	CorrectableListRenderer(RecognitionReviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index,
	        boolean isSelected, boolean cellHasFocus) {

		JLabel label = new JLabel();
		label.setForeground(Color.BLACK);
		// The text comes from the list model at index, not from the value argument.
		label.setText((list.getModel().getElementAt(index)).toString());
		label.setFont(GuiConstants.plainFont);
		if (isSelected || cellHasFocus) {
			label.setBackground(new Color(180, 180, 180, 100));
			label.setOpaque(true);
		} else {
			label.setOpaque(false);
		}
		// A non-null result from needsCorrection marks the row as faulty.
		if (panel.result.needsCorrection(panel.result.correctableQuestionAt(index)) != null) {
			label.setForeground(RecognitionReviewPanel.errorColor);
		}
		return label;
	}

}
