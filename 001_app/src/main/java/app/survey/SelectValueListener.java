package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** listener that selects a given value in the editor. */
final class SelectValueListener implements ActionListener {
	/** the editor this selection listener handles. */
	private ValueEditor selector;
	
	/** the item to select when the listener is invoked. */
	private Object value;

	/**
	 * The value is fixed when the listener is built, so every click sets that same value.
	 */
	SelectValueListener(final ActionMenuItem origin_, final ValueEditor selector_, final Object value_) {
		super();
		this.selector = selector_;
		this.value = value_;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		selector.setValue(value);
	}
}
