package app.survey;

/**
 * 
 * Tabellenspalte für die Kategorie eines Eintrags.
 *
 */
public final class CategoryColumn extends ColumnDefinition
{
    private ListTableModel2 model;

    private ConfirmLinkedModel category;

    /**
     * Erzeugt ein neues Objekt vom Typ CategoryColumn.
     * 
     * @param rowmodel
     */
    public CategoryColumn(ListTableModel2 rowmodel)
    {
        model = rowmodel;
    }

    CategoryColumn(ConfirmLinkedModel category)
    {
        super();
        this.category = category;
    }

    /**
     * getTitle.
     * 
     * @return Category
     */
    @Override
    public final String getTitle()
    {
        return "Kategorie";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Class getColumnClass()
    {
        // Category must match the type getValue returns and setValue casts to.
        return Category.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getPreferredWidth()
    {
        // The preferred width is 100 pixels.
        return 100;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void applyValue(Object category, int row)
    {
        // A value that is not a Category makes this cast throw ClassCastException.
        if (this.category != null)
        {
            this.category.getParticipant(row).setCategory((Category) category);
            return;
        }
        model.getEntry(row).setCategory((Category) category);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getValue(int row)
    {
        // With a ConfirmLinkedModel, row is the participant's position in the category model.
        if (category != null)
        {
            return category.getParticipant(row).getCategory();
        }
        return model.getEntry(row).getCategory();
    }
}
