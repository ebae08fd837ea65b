/*
 * Checkbox that reports item changes to a ChangeNotifier. Every public constructor funnels into
 * the private one, which attaches the listener only for a non-null notifier.
 */
package app.survey;

import javax.swing.JCheckBox;

public final class ListenerCheckBox extends JCheckBox {

	public ListenerCheckBox(ChangeNotifier callMe)
	{
		this(callMe, false);
	}
	
	public ListenerCheckBox(String text, ChangeNotifier callMe) {
		this(text, callMe, false);
	}
	
	public ListenerCheckBox(ChangeNotifier callMe, boolean state) {
		this(null, callMe, state);
	}

	private ListenerCheckBox(String text, ChangeNotifier callMe, boolean state)
	{
		super();
		
		if (callMe != null) {
			addItemListener(new ItemChangeListener(this, callMe));
		}
		// The listener is attached before setSelected, so an initial state of true already fires a
		// change to the notifier.
		setSelected(state);
		super.setText(text);
	}

}
