/*
 * Editable table column that shows and sets each secretariat's location string through the
 * SecretariatTableModel, with a 50-character limit on new values.
 */
package app.survey;

final class SecretariatNameColumn extends ColumnDefinition {

    private SecretariatTableModel owner;

    // the byte parameter only sets this constructor apart from the package-private one
    private SecretariatNameColumn(SecretariatTableModel owner, byte marker) {
        this.owner = owner;
    }

    SecretariatNameColumn(SecretariatTableModel owner) {
        this(owner, (byte) 0);
    }

    @Override
    public final void applyValue(Object object, int row) {
        // A non-String value makes this cast throw ClassCastException.
        String aString = (String) object;
        Secretariat secretariat = owner.getRow(row);

        // Rejected input puts the unchanged secretariat back into its row. The length test uses
        // the untrimmed text: "   " is rejected as blank, and 50 characters pass while 51 fail,
        // spaces included.
        if (aString.trim().length() == 0 || aString.length() > 50) {
            owner.setRow(row, secretariat);
            return;
        }

        secretariat.setOrt(aString);
    }
    
   

    @Override
    public final int getMaxWidth() {
        return 50;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 300;
    }

    @Override
    public final int getMaxHeight() {
        return 2000;
    }
    
    @Override
    public final String getTitle() {
        return "Name und Ort des Sekretariats";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final Object getValue(int row) {
        return owner.getRow(row).getOrt();
    }


}
