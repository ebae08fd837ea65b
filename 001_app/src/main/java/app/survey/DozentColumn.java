/*
 * Table column that shows the lecturer of the participant at each row index of the
 * ConfirmLinkedModel. Values are typed as Person, and the preferred width is 150.
 */
package app.survey;

final class DozentColumn extends ColumnDefinition {
    private ConfirmLinkedModel source;

    @Override
    public final String getTitle() {
        return "DozentIn";
    }

    @Override
    protected final Class getColumnClass() {
        return Person.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 150;
    }

    DozentColumn(ConfirmLinkedModel model) {
        this.source = model;
    }

    @Override
    public final Object getValue(int index) {
        return this.source.getParticipant(index).getLecturer();
    }
}
