/*
 * Keeps the owner page's evaluation selector in step with its subject combo box by passing the
 * selected subject on each action.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectListener implements ActionListener {

	private OrderEvaluationPage owner;

	ComboSelectListener(OrderEvaluationPage orderEvaluationPage) {
		this.owner = orderEvaluationPage;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		final Object object = this.owner.subjectSelector.getSelectedItem();
		// With nothing selected, the evaluation selector keeps its previous subject.
		if (object != null) {
			this.owner.evaluationSelector.setSubject((Subject) object);
		}
	}

}
