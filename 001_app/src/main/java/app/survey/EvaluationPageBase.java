/*
 * Table view base for question catalogs. Subclasses supply the content mode, getTableModel builds
 * the table model on first use and prepares a reload, and a single CatalogEditor is created on
 * demand and reused to show each selected item.
 */
package app.survey;

/**
 * Abstrakte Basisklasse für alle Fragenkatalog-Tabellenansichten.
 * 
 * Sie enthält nur Fragenkatalog-Objekte und keine Elemente anderer Entitäten.
 */
public abstract class EvaluationPageBase extends TableViewPanel
{
	private CatalogEditor detailsCache;

	protected FragenKatalogTableModel model;

	@Override
	public AbstractModelEditor createDetailProvider()
	{
		if (detailsCache == null)
			detailsCache = new CatalogEditor();

		return detailsCache;
	}

	@Override
	public final void loadItem(Object item)
	{
		// detailsCache is only set by createDetailProvider, so that must have run first; an item
		// that is not a QuestionCatalog makes the cast throw.
		detailsCache.populate((QuestionCatalog) item);
	}

	@Override
	public final void storeItem(Object item)
	{
	}

	@Override
	public final BaseTableModel getTableModel()
	{
		if (model == null)
		{
			model = new FragenKatalogTableModel( createContentModel(), getDefaultSortMode());

			prepareReload();
		}

		return model;
	}
	
	protected EvalVisibility getDefaultSortMode()
	{
		return EvalVisibility.BY_EVAL;
	}

	protected abstract CatalogTableMode createContentModel();

	@Override
	protected final DataChangeListener getActionModel()
	{
		return new EvaluationPageReloadListener(this);
	}
	
}
