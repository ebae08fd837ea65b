/*
 * Renders combo entries as text through the combo's formatter, or through String.valueOf when none
 * is set. The full text becomes the list tooltip only while the combo is marked truncated;
 * otherwise the tooltip is cleared.
 */
package app.survey;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

final class TooltipComboRenderer extends BasicComboBoxRenderer
{
	private AutoWidthComboBox combo;

	TooltipComboRenderer(AutoWidthComboBox model)
	{
		this.combo = model;
	}

	public final Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String text = null;
		if (this.combo.formatter != null)
			text = this.combo.formatter.format(value);
		else
			text = String.valueOf(value);
		String tooltipText = null;
		if (this.combo.truncated)
		{
			tooltipText = text;
		}
		list.setToolTipText(tooltipText);
		return super.getListCellRendererComponent(list, text, index,
				isSelected, cellHasFocus);
	}
}
