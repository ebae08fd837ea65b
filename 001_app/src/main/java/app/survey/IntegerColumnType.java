/*
 * Table column for a participant's id number. It reads each row's Evaluation numeric KVV id as an
 * Integer and writes edits back through setKvvId as the value's string form. It is sortable, and
 * only positive integers pass acceptsValue.
 */
package app.survey;

final class IntegerColumnType extends ValueAccessor {
    private ParticipantTableModel model;

    private IntegerColumnType(ParticipantTableModel table, byte b) {
        model = table;
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("participantstable.tc.idnumber", new Object[0]);
    }

    @Override
    public final boolean isSortable() {
        return true;
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public final void setValue(Object o, Object value) {
        // A null value is stored as "0" rather than cleared.
        if (value == null) {
            value = 0;
        }
        ((Evaluation) o).setKvvId(value.toString());
    }

    @Override
    public final boolean acceptsValue(Object value) {
        // The cast assumes an Integer; zero and negative values are rejected, e.g. -5 and 0 fail
        // and 1 passes.
        if (value == null || ((Integer) value).intValue() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Object getValue() {
        // The default for a new value is 0, which acceptsValue itself rejects.
        return 0;
    }

    @Override
    public final void applyValue(Object value, int row) {
        setValue(model.getRow(row), (Integer) value);
    }

    @Override
    public final Object getValue(int row) {
        return new Integer(model.getRow(row).getNumericKvvId());
    }

    IntegerColumnType(ParticipantTableModel table) {
        this(table, (byte) 0);
    }
}
