/*
 * When the tombola panel's enabled box changes, stores "ja" or "nein" as the useTombo web
 * parameter of the open evaluation. It then enables or disables the panel's controls to match.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TomboToggleListener implements ItemListener {
	private TombolaPanel checkBox;
	TomboToggleListener(TombolaPanel tombolaPanel3) {
		this.checkBox = tombolaPanel3;
	}
	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Reads the box itself rather than the event's state change.
		boolean selected = checkBox.enabledBox.isSelected();
		ResultParam p;
		p = ResultParam.of("useTombo", 
                           MainFrame.requireOpenEvaluation(), 
                           EvaluationType.WEB);
		String value = selected ? "ja" : "nein";
		p.setValue(value);
		p.finish();
		checkBox.setControlsEnabled(selected);
	}
}
