/*
 * Lazily loads the catalogs linked to one evaluation, with their place numbers, from the
 * linkedcatalogs table, and writes changed places back. catalogs and places are parallel lists
 * that are filled together in place order, so entry i of places belongs to catalog i. getPlace and
 * setPlace use indexOfCatalog to map a catalog to its index in both lists.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * datamodel for the catalogs assigned to one evaluation.
 */
final class CatalogAssignmentModel extends LazyLoadable {
	private CatalogList catalogs = new CatalogList();
	
	/** the places of the catalogs. */
	private ArrayList places = new ArrayList();
	
	/** the current evaluation. */
	private ItemSelectionList evaluation;

	CatalogAssignmentModel(final ItemSelectionList evaluation_) {
		super();
		evaluation = evaluation_;
	}

	/** load the models data. */
	@Override
    protected final boolean doLoad() {
		DbStatement sqlGetCats = null;
		final int catalog = 1;
		final int place = 2;
		try {
			// Both lists are cleared together so that they stay the same length and aligned by
			// index.
			catalogs.clear();
			places.clear();
		
			// The join with fragenkatalog drops links whose catalog row does not exist, and ORDER
			// BY place makes list order match place order.
			sqlGetCats = context.createStatement("SELECT catalogid, linkedcatalogs.place "
					+ "FROM linkedcatalogs, fragenkatalog "
					+ "WHERE linkedcatalogs.evalid=? AND fragenkatalog.id=linkedcatalogs.catalogid "
					+ "ORDER BY linkedcatalogs.place");
			
			sqlGetCats.setInt(1, evaluation.source.getId().intValue());
			
			final ResultReader rs = sqlGetCats.executeQuery();
			// Returning false still releases the statement, because the finally block runs on
			// every exit.
			if (sqlGetCats.hasError()) {
				return false;
			}
			
			QuestionCatalog next = null;
			while (rs.next()) {
				next = QuestionCatalog.forId(rs.getInt(catalog));
				catalogs.addItem(next);
				places.add(rs.getInt(place));
			}

			return true;
		} finally {
			context.release(sqlGetCats);
		}
	}

	/** update the places of the assigned catalogs. */
	@Override
    protected final boolean doSave() {
        DbStatement sqlMovePage = null;
        try {
            sqlMovePage = context.createStatement("UPDATE linkedcatalogs "
                    + "SET place=?  "
                    + "WHERE catalogid=? AND evalid=?");
            // The evaluation id is bound once. Only the catalog id and the place change for each
            // row.
            sqlMovePage.setInt(3, evaluation.source.getId().intValue());
            for (final Iterator i = getCatalogs().items.iterator(); i.hasNext(); ) {
                final QuestionCatalog catalog = (QuestionCatalog) i.next();
                sqlMovePage.setInt(2, catalog.getId().intValue());
                final Integer place_ = getPlace(catalog);
                sqlMovePage.setInt(1, place_.intValue());
                sqlMovePage.executeUpdate();
                if (sqlMovePage.hasError()) {
						return false;
                }
            }
            return true;
        } finally {
            context.release(sqlMovePage);
        }
	}

	/** return the list of assigned catalogs. */
	final CatalogList getCatalogs() {
		load();
		
		return catalogs;
	}
	
	/** return the index of a catalog. */
	public final int indexOfCatalog(final QuestionCatalog catalog) {
		load();
		
		return catalogs.items.indexOf(catalog);
	}

	/** return the place of a catalog on an evaluation. */
	public final Integer getPlace(final QuestionCatalog catalog) {
		load();
		
		final int index = indexOfCatalog(catalog);
		// A catalog that is not assigned yields null instead of an index error.
		if ((index < 0) || (index >= places.size())) {
			return null;
		}
		return (Integer) places.get(index);
	}

	/** set the place of a catalog on an evaluation. */
	public final void setPlace(final QuestionCatalog catalog, final int place) {
		load();

		final int index = indexOfCatalog(catalog);

		// Catalogs that are not in the list are ignored silently, and nothing is marked modified.
		if ((index < 0) || (index >= places.size())) {
			return;
		}

		places.set(index, place);
		// Flags the model as modified after the place changes.
		markModified();
	}
}
