/*
 * Deletes question catalogs after a yes/no confirmation and builds the confirmation text listing
 * their codes. format gives the text and setValue does the deletion, both working on a List of
 * QuestionCatalogModel.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class DeleteCatalogAction extends ValueEditor {
	private QuestionCatalogPanel owner;

	DeleteCatalogAction(QuestionCatalogPanel panel) {
		owner = panel;
	}

	@Override
	public final String getName() {
		return "Kataloge löschen";
	}

	public final void confirmAndDelete(List catalogs2) {
		String msg;
		// The singular or plural wording depends on whether more than one catalog is selected.
		if (catalogs2.size() > 1) {
			msg = "Wollen Sie die gewählten Kataloge wirklich löschen?";
		} else {
			msg = "Wollen Sie den gewählten Katalog wirklich löschen?";
		}
		if (!UiFactory.confirm("Wirklich löschen?", msg)) {
			return;
		}
		// Catalogs are removed from the panel's list model between disableSelection and
		// enableSelection. A cancelled confirmation returns before either is called.
		owner.disableSelection();
		final Iterator iterator = catalogs2.iterator();
		QuestionCatalogModel catalog;
		while (iterator.hasNext()) {
			catalog = (QuestionCatalogModel) iterator.next();
			owner.listModel.removeCatalog(catalog);
		}
		owner.enableSelection();
	}

	/**
	 * A null or empty list gives the hint text. Otherwise the distinct non-null codes are listed
	 * in first-seen order, each wrapped at 80 characters on its own HTML line. If no catalog has a
	 * code, the result is null.
	 */
	public static String buildConfirmText(List catalogs) {
		if (catalogs == null || catalogs.size() < 1) {
			return "Mindestens ein Katalog muss ausgewählt sein.";
		}
		final Vector names = new Vector();
		QuestionCatalogModel cat;
		String catalogName;

		for (Iterator iterator = catalogs.iterator(); iterator
				.hasNext();) {
			if ((catalogName = (cat = (QuestionCatalogModel) iterator.next())
					.getCatalogCode()) != null) {
				if (!names.contains(catalogName)) {
					names.add(catalogName);
				}
			}
		}

		if (!names.isEmpty()) {
			final StringBuffer buffer = new StringBuffer("<html>");

			for (Iterator iterator2 = names.iterator(); iterator2
					.hasNext();) {
				buffer.append(Stuff.wrap((String) iterator2.next(),
						80, false));
				buffer.append("<br>");
			}
			buffer.append("</html>");
			return buffer.toString();
		}
		return null;
	}

	@Override
	public final String format(Object obj) {
		return buildConfirmText((List)obj);
	}

	@Override
	public final void setValue(Object obj) {
		confirmAndDelete((List)obj);
	}

}
