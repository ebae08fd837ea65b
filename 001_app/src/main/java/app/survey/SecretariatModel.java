/*
 * Makes the secretariat column of the person table editable. Each row reads its person's current
 * secretariat, editing offers a combo box built anew, and the chosen Secretariat is written back
 * to that row's person.
 */
package app.survey;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * The secretariat column of the person table; chosen from the secretariats of the open fach.
 */
final class SecretariatModel extends ColumnDefinition {

    private PersonTableModel dataSource;

    SecretariatModel(PersonTableModel dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final String getTitle() {
        return "Sekretariat";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    protected final Class getColumnClass() {
        return Secretariat.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 100;
    }

    /** A list of the secretariats of the open fach, "none" first. */
    @Override
    public final TableCellEditor getEditor(int row) {
        // The list is loaded again on every edit, so secretariats stored since the last edit
        // appear. requireOpenFach supplies the fach whose secretariats are listed.
        Vector secretariats = Secretariat.listBySubject(MainFrame.requireOpenFach());
        // NULL_INSTANCE at index 0 lets the user choose "no secretariat" instead of a real one.
        secretariats.insertElementAt(Secretariat.NULL_INSTANCE, 0);
        return new DefaultCellEditor(new JComboBox(secretariats));
    }

    @Override
    public final void applyValue(Object value, int row) {
        // The cast relies on every combo item being a Secretariat, with NULL_INSTANCE standing for
        // none.
        dataSource.getPerson(row).setSekretariat((Secretariat) value);
    }

    @Override
    public final Object getValue(int row) {
        return dataSource.getPerson(row).getSekretariat();
    }
}
