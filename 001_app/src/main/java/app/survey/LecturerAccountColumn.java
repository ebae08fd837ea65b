/*
 * Table column showing "ja" when the person in a row of the PersonTableModel has attributes and
 * "nein" otherwise, as a string column with preferred width 45.
 */
package app.survey;

final class LecturerAccountColumn extends ColumnDefinition {

    private PersonTableModel model;

    // the byte parameter only sets this constructor apart from the package-private one
    private LecturerAccountColumn(PersonTableModel m, byte marker) {
        model = m;
    }

    LecturerAccountColumn(PersonTableModel m) {
        this(m, (byte) 0);
    }


    @Override
    public final String getTitle() {
        return "Dozenten-Konto";
    }


    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 45;
    }

    @Override
    public final Object getValue(int row) {
        // The row index goes straight to the model, so it must be a valid row there.
        if (model.getPerson(row).hasAttributes()) {
            return "ja";
        }
        else {
            return "nein";
        }
    }
}
