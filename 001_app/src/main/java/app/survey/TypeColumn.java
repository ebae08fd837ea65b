/*
 * Table column titled Typ, 100 wide, showing each row's participant type from the linked model,
 * declared as EvalType.
 */
package app.survey;

final class TypeColumn extends ColumnDefinition {
    private ConfirmLinkedModel source;

    TypeColumn(ConfirmLinkedModel model) {
        source = model;
    }

    @Override
    protected final Class getColumnClass() {
        return EvalType.class;
    }

    @Override
    public final String getTitle() {
        return "Typ";
    }

    @Override
    public final int getPreferredWidth() {
        return 100;
    }

    @Override
    public final Object getValue(int row) {
        return source.getParticipant(row).getType();
    }
}
