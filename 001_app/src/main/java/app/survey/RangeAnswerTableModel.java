package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table model of the individually named answers of an answer range: one row per step, holding
 * the text of that step. Edits are reported to the range editor.
 */
public final class RangeAnswerTableModel extends ColumnTableModel {

    private final AnswerRangePanel host;

    private ColumnDefinition[] defaultColumns;

    /**
     * The text of each step; null for an unnamed step.
     */
    private final List texts = new ArrayList();

    /**
     * Set when the user changed a text since the last load.
     */
    private boolean modified;

    public RangeAnswerTableModel(AnswerRangePanel host) {
        super(false);
        this.host = host;
        rebuildColumns();
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (defaultColumns == null) {
            defaultColumns = new ColumnDefinition[] { new RowNumberColumn(this), new TextColumn(this) };
        }
        return defaultColumns;
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelRangeAnswers";
    }

    @Override
    protected final String getTableIdentifier() {
        return null;
    }

    /**
     * Column layout changes are not stored.
     */
    @Override
    protected final void saveColumns(String str) {
    }

    @Override
    public final int getRowCount() {
        return texts.size();
    }

    @Override
    public final Object getRowValue(int i) {
        return texts.get(i);
    }

    @Override
    protected final void onCellChanged(Object rowObject) {
        modified = true;
        host.onChange();
    }

    public final void clearModified(boolean value) {
        modified = value;
    }

    /**
     * Shows the step texts of the range; null clears the texts and keeps the rows.
     */
    public final void loadFromAnswers(EvalScheme range) {
        if (range == null) {
            resetRows(texts.size());
            return;
        }
        texts.clear();
        Map alternatives = range.getAlternatives();
        for (int i = 0; i < range.getSteps(); i++) {
            texts.add(alternatives == null ? null : alternatives.get(ScaleAnswer.fromScaleIndex(i)));
        }
        fireTableDataChanged();
    }

    /**
     * Empty rows for the given number of steps.
     */
    public final void resetRows(int count) {
        texts.clear();
        setRowCount(count);
    }

    /**
     * Adds empty rows or drops the last ones; the other texts stay.
     */
    public final void setRowCount(int count) {
        while (texts.size() < count) {
            texts.add(null);
        }
        while (texts.size() > count && count >= 0) {
            texts.remove(texts.size() - 1);
        }
        fireTableDataChanged();
    }

    public final void setAnswerText(int row, String text) {
        if (row >= texts.size()) {
            setRowCount(row + 1);
        }
        texts.set(row, text);
        fireTableRowsUpdated(row, row);
    }

    /**
     * The named steps, keyed by their scale answer.
     */
    public final Map getAnswersMap() {
        Map result = new HashMap();
        for (int i = 0; i < texts.size(); i++) {
            String text = (String) texts.get(i);
            if (text != null && text.trim().length() > 0) {
                result.put(ScaleAnswer.fromScaleIndex(i), text);
            }
        }
        return result;
    }

    /**
     * The editable text of a step.
     */
    private static final class TextColumn extends ColumnDefinition {

        private final RangeAnswerTableModel model;

        TextColumn(RangeAnswerTableModel model) {
            this.model = model;
        }

        @Override
        public final String getTitle() {
            return "Antwort";
        }

        @Override
        protected final Class getColumnClass() {
            return String.class;
        }

        @Override
        protected final int getPreferredWidth() {
            return 250;
        }

        @Override
        public final boolean isEditable() {
            return true;
        }

        @Override
        protected final Object getValue(int row) {
            return model.texts.get(row);
        }

        @Override
        protected final void applyValue(Object value, int row) {
            model.texts.set(row, value);
        }
    }
}
