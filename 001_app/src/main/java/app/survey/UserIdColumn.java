/*
 * Table column over a UserIdTableModel that shows each user's indicator description, writes edits
 * through setDescription, limits input to 32 characters and grays out hidden users.
 */
package app.survey;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

final class UserIdColumn extends ColumnDefinition {

    private UserIdTableModel users;

    /**
     * Constructs new instance of the column.
     */
    private UserIdColumn(UserIdTableModel users, byte skipLast) {
        this.users = users;
    }

    @Override
    public final int getPreferredWidth() {
        return 40;
    }

    @Override
    public final boolean isEditable() {
        // Editable state follows the table model's readOnly flag.
        return this.users.readOnly;
    }

    @Override
    public final String getTitle() {
        return "User-ID";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final TableCellEditor getEditor(final int row) {
        return super.getEditor(row);

    }

    /**
     * Renders inactive rows in gray.
     */
    @Override
    public final TableCellRenderer getRenderer(final int row) {
        // Hidden users get the shared gray renderer, and all others use the default renderer.
        if (this.users.getUser(row).isHidden()) {
            return BaseTableModel.grayStyle;
        }
        return super.getRenderer(row);
    }

    @Override
    public final String formatValue(int row, Object value) {
        // Returns a message for text longer than 32 characters and null when the text is valid, so
        // a value of exactly 32 characters passes.
        String user = (String) value;
        if (user.length() > 32) {
            return "Die User-ID darf maximal 32 Zeichen haben.";
        }
        return null;
    }

    @Override
    public final void applyValue(Object value, int row) {
        String user = (String) value;
        this.users.getUser(row).setDescription(user);
    }

    @Override
    public final Object getValue(final int row) {
        return this.users.getUser(row).getIndicatorDescription();
    }

    UserIdColumn(UserIdTableModel users) {
        // Package-visible entry point; the byte argument of the private constructor is not read.
        this(users, (byte) 0);
    }

}
