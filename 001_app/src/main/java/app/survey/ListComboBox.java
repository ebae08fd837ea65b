package app.survey;

/**
 * Combo box of the groupings used by the evaluations of a subject. An editable box also takes a
 * new grouping typed in; the empty entry stands for no grouping.
 */
final class ListComboBox extends AutoWidthComboBox {

    ListComboBox(ChangeNotifier listener, boolean editable) {
        super(listener);
        setEditable(editable);
    }

    /**
     * Replaces the entries by the empty entry and the subject's groupings; the box keeps the
     * grouping selected before when it is still there. A dialog built before its subject is known
     * passes null and gets the empty entry alone.
     */
    final void setItems(Subject subject) {
        Object selected = getSelectedItem();
        clearItems();
        addItem("");
        if (subject != null) {
            addItems(subject.getGroupings(), true);
        }
        setSelectedItem(selected);
    }

    /**
     * The chosen or typed grouping, "" for none.
     */
    final String getSelectedText() {
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return item == null ? "" : item.toString().trim();
    }
}
