/*
 * Editable string column that shows and sets a person's name, preferring 80 pixels and never
 * exceeding 100 pixels.
 */
package app.survey;

/**
 * Name column model for the person table.
 */
final class PersonLastNameColumn extends ColumnDefinition {

    private PersonTableModel table;

    PersonLastNameColumn(PersonTableModel table) {
        this.table = table;
    }

    @Override
    public String getTitle() {
        return "Name";
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    protected Class getColumnClass() {
        return String.class;
    }

    @Override
    public int getPreferredWidth() {
        return 80;
    }

    @Override
    public int getMaxWidth() {
        return 100;
    }

    @Override
    public void applyValue(Object value, int row) {
        String str = (String)value;
        Person person = table.getPerson(row);
        // Accepts only non-blank text of at most 100 characters. For example, "   " or a
        // 101-character name is rejected: the name is left unchanged, and the same person is put
        // back into its row so the cell shows the stored name again.
        if (str.trim().length() != 0 && str.length() <= 100) {
            person.setName(str);
        }
        else {
            table.setPerson(row, person); // force refresh
        }
    }

    @Override
    public Object getValue(int row) {
        return table.getPerson(row).getName();
    }
}
