/*
 * List over a CatalogListModel that draws every entry with a ListCellLabel instead of the default
 * list renderer.
 */
package app.survey;

import javax.swing.ListCellRenderer;

/**
 * List that renders its entries with a ListCellLabel.
 */
final class ListRenderingModel extends TooltipList
{
    ListRenderingModel(final QuestionCatalogPanel outer,
                               final CatalogListModel listModel)
    {
        super(listModel);
    }

    @Override
    public final ListCellRenderer getCellRenderer()
    {
        // A new renderer instance is built on each call, so no renderer state carries over between
        // calls.
        return new ListCellLabel();
    }
}
