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
		// Auto width is off during the rebuild so the width is fitted once at the end.
		setAutoWidth(false);
		removeAllItems();
		if (artikel != null) {
			hasItems = !artikel.isEmpty();
			// An empty list shows NICHT_VERWENDBAR and a null list NICHTS_IN_AUSWAHL. Both are
			// selected through super, because the override ignores calls while hasItems is false.
			if (hasItems) {
				if (showOptionalIfPresent) {
					addItem(FilterState.ANY_VALUE);
				}
				for (Iterator comboIterator = artikel.iterator(); comboIterator.hasNext();) {
					olistItem = comboIterator.next();
					addItem(olistItem);
				}
				if (showMultiAnswer) {
					addItem(FilterState.VARIANTE_MIT_MEHREREN_ANTWORTEN);
				}
			} else {
				addItem(FilterState.NICHT_VERWENDBAR);
				super.setSelectedItem(FilterState.NICHT_VERWENDBAR);
			}
		} else {
			hasItems = false;
			addItem(FilterState.NICHTS_IN_AUSWAHL);
			super.setSelectedItem(FilterState.NICHTS_IN_AUSWAHL);
		}
		fitWidth();
		setAutoWidth(true);
	}

	@Override
	public void setSelectedItem(Object anObject) {
        // Without real items, outside selections are ignored so the placeholder stays. null is
        // mapped to ANY_VALUE.
        if (!hasItems) {
            return;
        }
        if (anObject == null) {
            super.setSelectedItem(FilterState.ANY_VALUE);
        } else {
            super.setSelectedItem(anObject);
        }
    }

	public final MultipleChoiceQuestion getSelectedEntry() {
		Object selected = super.getSelectedItem();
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
		// Stays disabled while there are no items, whatever b is.
		super.setEnabled(hasItems && b);
	}


}
