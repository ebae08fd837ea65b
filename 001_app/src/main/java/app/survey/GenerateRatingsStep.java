package app.survey;

import javax.swing.JComponent;

/**
 * Dialog zum Ausfüllen der Bewertungen (Testdatencreator).
 */
public final class GenerateRatingsStep extends ActionDialogBase
{
	public GenerateRatingsStep ()
	{
		super ("Bewertungen generieren"); //$NON-NLS-1$
		// Runs only after the super constructor has set the dialog title.
		buildDialog ();
	}

	@Override
	protected final String getCommand ()
	{
		return null;
	}

	@Override
	public final ProgressTask getAction ()
	{
		// Evaluierung besorgen
		Evaluation c;
		// value must hold an Evaluation, or this cast throws ClassCastException.
		c = (Evaluation) value;

		// Task bauen
		AutoFillTask vtap;
		// The count is read from the spinner when the action is built, not when the dialog is
		// opened.
		vtap = new AutoFillTask (c, countField.getIntValue ());

		return vtap;
	}

	@Override
	public final String getName ()
	{
		return "Bewertungen füllen"; //$NON-NLS-1$
	}

	@Override
	public final String getDescription ()
	{
		return null;
	}

	/**
	 * Liefert den Inhalt des Hauptteils des Dialogs.
	 * 
	 * @return Der Inhalt des Hauptteils des Dialogs.
	 */
	@Override
	protected final JComponent createMainPanel ()
	{
		// Panel
		GridFormPanel p;
		p = new GridFormPanel (1, 1);

		// Spinner bauen
		p.add (UiFactory.createLabel ("Bewertungen")); //$NON-NLS-1$
		p.add (countField.getSpinner ());

		return p;
	}

	@Override
	protected final void prepare ()
	{
		// Nicht benutzt
	}

	@Override
	public final String getLabel (Object target)
	{
		return null;
	}

	/**
	 * Dient der Eingabe der Anzahl der zu generierenden Bewertungen.
	 */
	private SpinnerField countField = UiFactory.createSpinnerField (20, 1, 300, null);
}
