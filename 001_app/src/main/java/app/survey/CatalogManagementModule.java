/*
 * Declares the navigation module for managing question catalogs: its button icons, tooltip, label
 * and description, plus the groups of views it offers.
 */
package app.survey;

/**
 * Modul für die Bearbeitung von Fragenkatalogen.
 */
public final class CatalogManagementModule extends AbstractSelectionPanel
{
	@Override
	public final ImageButtonIcons getDefinition ()
	{
		return ImageButtonIcons.create (
				"np_katalogverwaltung", //$NON-NLS-1$
				"np_bg", //$NON-NLS-1$
				null);
	}

	@Override
	public final String getTooltip ()
	{
		return "Katalogverwaltung"; //$NON-NLS-1$
	}

	/**
	 * Each inner array is one group of views. Four single-view groups come back, in this order:
	 * current catalogs, university catalogs, subject catalog and published catalogs. Every call
	 * builds fresh view instances.
	 */
	@Override
	protected final AbstractView [][] getItemGroups ()
	{
		AbstractView[] v;
		v = new AbstractView[] {
			new CurrentCatalogsTab ()
		};

		AbstractView[] v2;
		v2 = new AbstractView[] {
			new UniversityCatalogsPage ()
		};

		AbstractView[] v3;
		v3 = new AbstractView[] {
			new SubjectCatalogPage ()
		};

		AbstractView[] v10;
		v10 = new AbstractView[] {
			new PublishedCatalogsAction ()
		};

		return new AbstractView[][] {
			v, v2, v3, v10
		};
	}

	@Override
	protected final AbstractView [][] getExtraItemGroups ()
	{
		// There are no extra groups, so the outer array is empty rather than null.
		return new AbstractView[][] {

		};
	}

	@Override
	public final String getDescription ()
	{
		return "Fragenkataloge verwalten und verknüpfen"; //$NON-NLS-1$
	}

	@Override
	public final String getLabel ()
	{
		return "Fragenkataloge verwalten"; //$NON-NLS-1$
	}
}
