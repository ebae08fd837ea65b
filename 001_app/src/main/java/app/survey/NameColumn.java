/*
 * An editable table column that shows each evaluation's label and writes edited text back as the
 * evaluation's name.
 */
package app.survey;

public final class NameColumn extends ColumnDefinition {

    private EvalsTableModel source;

    // Konstruktor
    protected NameColumn(EvalsTableModel source) {
        this.source = source;
    }

    @Override
    public final String getTitle() {
        return "Name";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    ////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean isEditable() {
        return true;
    }

    ////////////////////////////////////////////////////////////////////////

    @Override
    public final int getMaxWidth() { return 60; }

    @Override
    public final int getPreferredWidth() { return 150; }

    ////////////////////////////////////////////////////////////////////////

    @Override
    public final void applyValue(Object value, int row) {
        // The edited value must be a String; a null value fails at the length check below.
        String s = (String)value;

        Evaluation2 evaluation = source.getRow(row);

        // getMaxWidth (60) doubles as the name length limit. A 61-character name is discarded,
        // while a 60-character name is stored.
        if (s.length() > NameColumn.this.getMaxWidth()) {

            // Zu lange Namen werden verworfen, die Zeile wird zurückgeschrieben
            source.setRow(row, evaluation);
        } else {
            evaluation.setName(s);
        }
    }

    @Override
    public final Object getValue(int row) {
        return this.source.getRow(row).getLabel();
    }
}
