package app.survey;

/**
 * First name column of the person table.
 */
final class FirstNameColumn extends ColumnDefinition {

    private PersonTableModel table;

    FirstNameColumn(PersonTableModel table) {
        this.table = table;
    }

    @Override
    public String getTitle() {
        return "Vorname";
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

    /**
     * Names over 100 characters are refused; the row is written back so the old name shows again.
     */
    @Override
    public void applyValue(Object value, int row) {
        String str = (String) value;
        Person person = table.getPerson(row);
        if (str != null && str.length() <= 100) {
            person.setVorname(str);
        } else {
            table.setPerson(row, person);
        }
    }

    @Override
    public Object getValue(int row) {
        return table.getPerson(row).getVorname();
    }
}
