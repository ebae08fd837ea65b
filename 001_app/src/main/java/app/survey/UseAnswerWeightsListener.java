package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the weights and the scale choice while "use answer weights" is ticked.
 */
final class UseAnswerWeightsListener implements ItemListener {

	private AnswerWeightsPanel panel;

	UseAnswerWeightsListener(AnswerWeightsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		boolean selected = panel.useWeightsBox.isSelected();
		panel.weightsModel.setEditable(selected);
		panel.scaleCombo.setEnabled(selected);
	}
}
