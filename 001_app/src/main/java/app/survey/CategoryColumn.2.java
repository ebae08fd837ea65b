package app.survey;

final class CategoryColumn extends ColumnDefinition {

    private ConfirmLinkedModel category;

    CategoryColumn(ConfirmLinkedModel category) {
        super();
        this.category = category;
    }

    @Override
    public final String getTitle() {
        return "Kategorie";
    }

    @Override
    protected final Class getColumnClass() {
        return Category.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 100;
    }

    /**
     * index is the participant's position in the category model.
     */
    @Override
    public final Object getValue(int index) {
        return category.getParticipant(index).getCategory();
    }
}
