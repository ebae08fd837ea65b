package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionHandler implements ActionListener
{

	private ChangeNotifier host;
	private AutoWidthComboBox comboBox;


	SelectionHandler(AutoWidthComboBox combo, ChangeNotifier host)
	{
		this.comboBox = combo;
		this.host = host;
	}


	@Override
	public final void actionPerformed(ActionEvent event)
	{
		Object selectedItem = this.comboBox.getSelectedItem();
		// The host hears only real changes: auto width is on (it is off while items are set in
		// code), a previous selection is known, and the item now differs.
		if (comboBox.autoWidth && comboBox.selected != null)
			if (!comboBox.selected.equals(selectedItem))
				host.onChange();
		// Recorded every time, so the first selection sets the baseline without notifying.
		comboBox.selected = selectedItem;
	}
}
