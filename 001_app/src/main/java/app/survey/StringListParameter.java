package app.survey;

/**
 * Tabelle zur Auflistung von Parameterwerten zu einer Evaluation.
 */
public final class StringListParameter extends PageBoxTableModel {

    /**
     * The table rows come from the given keys for this evaluation.
     */
    public StringListParameter(String []keys, Evaluation2 evaluation) {
        setPageNames(keys, evaluation);
    }

    @Override
    final boolean showExtraColumn() {
        return false;
    }
}
