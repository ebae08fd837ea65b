/*
 * Combo box for choosing a filter question. setItems fills it with the given entries plus optional
 * special FilterState entries, or with a single placeholder when the list is empty or null. The
 * hasItems flag links the methods: without real items it blocks outside selections and keeps the
 * box disabled. Readers get either the chosen question or the special state.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SelectionComboBox extends AutoWidthComboBox {

	private static Logger logger = Logger.getLogger(SelectionComboBox.class);

	private boolean hasItems;

	public SelectionComboBox(ChangeNotifier changeListener) {
		super(changeListener);
	}

	public final void setItems(List artikel, boolean showOptionalIfPresent, boolean showMultiAnswer) {
		Object olistItem;
		// Auto width is off during the rebuild so each addItem does not resize the box; fitWidth
		// sizes it once at the end.
		setAutoWidth(false);
		removeAllItems();
		if (artikel != null) {
			hasItems = !artikel.isEmpty();
			// An empty list shows UNFILTERABLE and a null list NO_PREVIOUS_FILTER. Both are
			// selected through super, because the override ignores calls while hasItems is false.
			if (hasItems) {
				if (showOptionalIfPresent) {
					// NO_FILTER comes first, then the entries, then MULTIPLE_FILTERS last, each
					// special entry only when its flag is set.
					addItem(FilterState.NO_FILTER);
				}
				for (Iterator comboIterator = artikel.iterator(); comboIterator.hasNext();) {
					olistItem = comboIterator.next();
					addItem(olistItem);
				}
				if (showMultiAnswer) {
					addItem(FilterState.MULTIPLE_FILTERS);
				}
			} else {
				addItem(FilterState.UNFILTERABLE);
				super.setSelectedItem(FilterState.UNFILTERABLE);
			}
		} else {
			hasItems = false;
			addItem(FilterState.NO_PREVIOUS_FILTER);
			super.setSelectedItem(FilterState.NO_PREVIOUS_FILTER);
		}
		fitWidth();
		setAutoWidth(true);
	}

	@Override
	public void setSelectedItem(Object anObject) {
        // Without real items, outside selections are ignored so the placeholder stays. null is
        // mapped to NO_FILTER.
        if (!hasItems) {
            return;
        }
        if (anObject == null) {
            super.setSelectedItem(FilterState.NO_FILTER);
        } else {
            super.setSelectedItem(anObject);
        }
    }

	public final MultipleChoiceQuestion getSelectedEntry() {
		Object selected = super.getSelectedItem();
		// Returns null when a special FilterState or anything else is selected.
		if (selected instanceof MultipleChoiceQuestion) {
			return (MultipleChoiceQuestion) selected;
		} else {
			return null;
		}
	}

	public final FilterState getSelectedSpecial() {
		Object selected;
		selected = super.getSelectedItem();
		if (selected instanceof FilterState) {
			return (FilterState) selected;
		} else {
			return null;
		}
	}

	@Override
	public void setEnabled(boolean b) {
		// With no real items the box stays disabled even when enabling is requested.
		super.setEnabled(hasItems && b);
	}


}
