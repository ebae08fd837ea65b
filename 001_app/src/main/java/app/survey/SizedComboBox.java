/*
 * Items come from getItems. refill replaces them while keeping the selection and, when asked,
 * sizes the box to the longest item text. Constructors chain to one that fills the box once and
 * registers it with DataChangeDispatcher. getItems therefore runs during construction, before
 * subclass field initializers. reload refills without resizing.
 */
package app.survey;

import java.util.Collection;
import java.util.Iterator;

/**
 * Combo box filled from getItems and registered for data-change notification. The data change
 * callbacks do nothing.
 */
public abstract class SizedComboBox extends AutoWidthComboBox implements DataChangeListener {

	protected abstract Collection getItems();

	protected SizedComboBox() {
		this(null);
	}

	protected SizedComboBox(ChangeNotifier notify) {
		this(notify, false);
	}

	protected SizedComboBox(ChangeNotifier notify, final boolean resize) {
		// Twenty-three m characters serve as the default prototype width.
		this(notify, "mmmmmmmmmmmmmmmmmmmmmmm", resize);
	}

	private SizedComboBox(ChangeNotifier notify, final String prototypeValue, final boolean resize) {
		super(notify, prototypeValue);
		
		// Without resizing, the width is fixed by the default prototype.
		if (!resize) {
			setPrototypeDisplayValue("mmmmmmmmmmmmmmmmmmmmmmm");
		}
		refill(resize);
		DataChangeDispatcher.register(this);
	}

	protected final void reload() {
		refill(false);
	}
	
	@SuppressWarnings("unchecked")
	protected final void refill(final boolean resize) {
		// Auto width is off while items are replaced and turned back on at the end.
		this.setAutoWidth(false);
		final Object selectedObj = getSelectedItem();
		removeAllItems();

		int width = 0;
		String text;
		String widestText = "";
		for (Iterator iterator2 = getItems().iterator(); iterator2
				.hasNext();) {

			final Object obj = iterator2.next();
			addItem(obj);

			int length;
			// Tracks the longest toString of the items, which only matters when resizing.
			if (resize && ((length = (text = obj.toString()).length()) > width)) {
				width = length;
				widestText = text;
			}
		}
		if (resize) {
			// The prototype is never narrower than the default. A 10-character longest item gives
			// the default, and a 38-character one becomes the prototype.
			if (width < "mmmmmmmmmmmmmmmmmmmmmmm".length()) {
				widestText = "mmmmmmmmmmmmmmmmmmmmmmm";
			}
			this.setPrototypeText(widestText);
		}
		// The previous selection is restored only if one existed.
		if (selectedObj != null) {
			this.setSelectedItem(selectedObj);
		}
		this.setAutoWidth(true);
	}

	public Object getSelectedValue() {
		return getSelectedItem();
	}

	@Override
	public final void reset() {
		// nop
	}

	@Override
	public void refresh() {
		// nop
	}

	@Override
	public void coursesChanged() {
		// nop
	}

	@Override
	public final void save() {
		// nop
	}

	@Override
	public final void load() {
		// nop
	}

	@Override
	public void personsChanged() {
		// nop
	}

	@Override
	public void subjectsChanged() {
		// nop
	}

	@Override
	public final void evaluationsChanged() {
		// nop
	}

	@Override
	public void categoriesChanged() {
		// nop
	}

	@Override
	public void courseTypesChanged() {
		// nop
	}

	@Override
	public final void usersChanged() {
		// nop
	}

	@Override
	public void mailTemplatesChanged() {
		// nop
	}

	@Override
	public final void documentsChanged() {
		// nop
	}

	@Override
	public final void moveUp() {
		// nop
	}

	@Override
	public void globalEvaluationsChanged() {
		// nop
	}

	@Override
	public final void open() {
		// nop
	}

	@Override
	public final void display() {
		// nop
	}

	@Override
	public final void evaluationLinksChanged() {
		// nop
	}

	@Override
	public final String getLabel() {
		// Returns an identity string, class name plus hex hash code.
		return getClass().getName() + "@" + Integer.toHexString(hashCode());
	}

}
