/*
 * Keeps the combo box tooltip in step with its selection, but only for boxes that have an explicit
 * size set.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboActionListener implements ActionListener
{
	private AutoWidthComboBox comboBox;

	ComboActionListener(AutoWidthComboBox comboBox)
	{
		this.comboBox = comboBox;
	}


	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (comboBox.explicitSize != null)
		{
			// String.valueOf turns a null selection into the text "null", not an empty tooltip.
			comboBox.setToolTipText(String.valueOf(comboBox.getSelectedItem()));
		}
	}
}
