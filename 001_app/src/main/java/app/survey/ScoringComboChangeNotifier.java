package app.survey;

/**
 * Takes the grade chosen in the combo box as the widget's selection and reports the change.
 * Changes made while the widget fills the box are ignored.
 */
final class ScoringComboChangeNotifier implements ChangeNotifier {

    private ScoringWidget widget;

    ScoringComboChangeNotifier(ScoringWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onChange() {
        if (!widget.listenersEnabled || widget.comboBox == null) {
            return;
        }
        widget.setSelectedIndex(widget.comboBox.getSelectedIndex());
        ScoringWidget.notifyListeners(widget, "select");
    }
}
