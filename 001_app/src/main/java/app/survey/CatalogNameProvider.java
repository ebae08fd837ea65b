/*
 * Formats any collection as the name of the first catalog, ignoring the collection itself. Returns
 * null when getFirstCatalog finds none.
 */
package app.survey;

import java.util.Collection;

/**
 * provides the name of the first catalog.
 */
final class CatalogNameProvider implements CollectionFormatter {
	CatalogNameProvider(final ExamView editor_) {
		super();
	}

	@Override
	public final String format(Collection value) {
		final QuestionCatalogModel catalog = AbstractCatalogPanel.getFirstCatalog();
		if (catalog != null) {
			return catalog.getCatalogName();
		}
		return null;
	}
}
