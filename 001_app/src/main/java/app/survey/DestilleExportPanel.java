/*
 * Selection panel for the data-distillery export, offering a single group that holds one
 * DestilleExportPage and no extra groups. Its button icon combines the np_bg background with the
 * sp_destille icon.
 */
package app.survey;

/**
 * Hauptpanel der Daten-Destille.
 */
public final class DestilleExportPanel extends AbstractSelectionPanel
{
	@Override
	protected final AbstractView[][] getItemGroups()
	{
		return new AbstractView[][]{{new DestilleExportPage()}};
	}
	@Override
	protected final AbstractView[][] getExtraItemGroups()
	{
		// An empty outer array means no extra item groups are shown.
		return new AbstractView[0][];
	}
	@Override
	public final String getLabel()
	{
		return "Destille";
	}
	@Override
	public final String getDescription()
	{
		return "Daten für die Daten-Destille freigeben und exportieren";
	}
	@Override
	public final String getTooltip()
	{
		return "Daten-Destille Export";
	}
	
	@Override
	public final ImageButtonIcons getDefinition()
	{
		final String buttonBackground = "np_bg", buttonIcon = "sp_destille";
		
		return ImageButtonIcons.create(buttonIcon, buttonBackground, null);
	}

}
