/*
 * Forwards every change event from the slider to its owning percent slider item, which then
 * refreshes its labels.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeHandler implements ChangeListener {

	private PercentSliderItem owner;

	ChangeHandler(PercentSliderItem owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(final ChangeEvent e) {
		this.owner.updateLabels();
	}
}
