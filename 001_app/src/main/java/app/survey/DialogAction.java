package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

/**
 * Oeffnet einen Dialog
 */
public final class DialogAction extends ObjectBoundAction
{

	/**
	 * Name fuer diese Aktion
	 */
	private String title;

	/**
	 * Der Dialog, der geoeffnet werden soll
	 */
	private ZensusDialog dialog;

	/**
	 * Erstellt eine neue Aktion
	 * 
	 * @param param_listDialog
	 *            Der Dialog, der geoeffnet werden soll
	 * @param param_class
	 *            Der Objekttyp, fuer den die Aktion aktiviert werden soll
	 * @param param_title
	 *            Anzuzeigener Name fuer diese Aktion
	 */
	public DialogAction(ZensusDialog param_listDialog, Class param_class, String param_title)
	{
		dialog = param_listDialog;
		title = param_title;
	}

	/**
	 * Erstellt eine neue Aktion
	 * 
	 * @param param_listDialog
	 *            Der Dialog, der geoeffnet werden soll
	 * @param param_class
	 *            Der Objekttyp, zu dem diese Aktion erzeugt wird
	 */
	private DialogAction(ZensusDialog param_listDialog, Class param_class)
	{
		this(param_listDialog, param_class, "");
	}

	/**
	 * Erstellt eine neue Aktion
	 * 
	 * @param param_listDialog
	 *            Der Dialog, der geoeffnet werden soll
	 */
	public DialogAction(ZensusDialog param_listDialog)
	{
		// Goes through the private constructor with an empty title, so getDisplayName falls back
		// to the superclass value.
		this(param_listDialog, ZensusDialog.class);
	}

	/**
	 * Oeffnet den Dialog
	 */
	@Override
	public final void execute()
	{
		dialog.setVisible(true);
	}

	/**
	 * Liefert den Namen dieser Aktion
	 * 
	 * @return Der Titel des Dialogs
	 */
	@Override
	public final String getActionName()
	{
		// Name and description both follow the dialog's current title rather than the title field,
		// so retitling the dialog changes them too.
		return dialog.getTitle();
	}

	/**
	 * Liefert die Prioritaet dieser Aktion
	 * 
	 * @return 3
	 */
	@Override
	public final int getPriority()
	{
		return 3;
	}

	/**
	 * Liefert die Beschreibung der Aktion
	 * 
	 * @return Der Titel des Dialogs
	 */
	@Override
	public final String getLabel()
	{
		return dialog.getTitle();
	}

	/**
	 * Liefert den Grund, warum die Aktion fuer das Objekt nicht ausfuehrbar ist
	 * 
	 * @return <code>null</code>: Die Aktion ist immer ausfuehrbar
	 */
	@Override
	public final String getLabel(Object o)
	{
		// Never disabled: a null reason means the action can run for any object.
		return null;
	}

	/**
	 * Liefert den anzuzeigenden Namen fuer die Eigenschaft. Dient der Unterscheidung zwischen geerbten Aktionen
	 * 
	 * @return Der im Konstruktor uebergebene Name oder sonst der Wert der Oberklasse
	 */
	@Override
	public final String getDisplayName()
	{
		// The shorter constructors pass the same empty literal, so those actions show the
		// superclass name instead of their own.
		if (title != "") { return title; }
		return super.getDisplayName();
	}
}
