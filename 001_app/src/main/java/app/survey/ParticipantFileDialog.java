package app.survey;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Einstellungs-Dialog für das Erzeugen von Fragebögen für TeilnehmerInnen.
 */
public final class ParticipantFileDialog extends SheetSettingsPanel
{
	/**
	 * Konstruktor.
	 */
	public ParticipantFileDialog (JDialog dialog, ImportMode mode, List participants, boolean fileChoosable)
	{
		super (dialog, mode, participants, fileChoosable);
	}

	/**
	 * Liefert die gewählte Fragebögen.
	 * 
	 * @return Die gewählte Fragebögen.
	 */
	@Override
	public final List getQuestionnaires ()
	{
		// The caller must have set target to a List.
		return (List) target;
	}

	/**
	 * Hängt den Auswahlbereich für die TeilnehmerInnen ein, für die erzeugt
	 * werden soll.
	 */
	@Override
	protected final void addLogoSection (JPanel panel)
	{
		// Gruppe
		allRadio = UiFactory.createRadioButton ("Alle", null, false);
		// The group keeps the three options mutually exclusive. "Not evaluated" starts selected.
		notCreatedRadio = UiFactory.createRadioButton ("Nur für die bisher " +
			    "nicht erzeugt wurde", null, false); //$NON-NLS-1$ //$NON-NLS-2$
		notEvaluatedRadio = UiFactory.createRadioButton ("Nur für die, die " +
				"bisher nicht bewertet haben", null, true); //$NON-NLS-1$ //$NON-NLS-2$

		ButtonGroup g;
		g = new ButtonGroup ();
		g.add (allRadio);
		g.add (notEvaluatedRadio);
		g.add (notCreatedRadio);

		// UI bauen
		SwingUtil.addHeading (panel, "Erzeugen für welche Teilnehmer/innen");

		// The panel order sets the display order, not the ButtonGroup order.
		panel.add (allRadio);
		panel.add (notCreatedRadio);
		panel.add (notEvaluatedRadio);
	}

	@Override
	protected final boolean isGeneric ()
	{
		return false;
	}

	@Override
	protected final String getFileNamePatternKey ()
	{
		return "cpq.participants.filename.pattern"; //$NON-NLS-1$
	}

	@Override
	protected final String getFileNameHelpText ()
	{
		return FileNamePattern.getSurveyHelpText ();
	}

	@Override
	protected final List getFileNameVariables ()
	{
		return PlaceholderUtil.getSurveyPseudonymKeys ();
	}

	@Override
	protected final void addInstructionSection (JPanel panel)
	{
		// Nicht benutzt
	}

	@Override
	protected final boolean hasParticipants ()
	{
		return false;
	}

	@Override
	protected final boolean supportsCopyCount ()
	{
		return false;
	}

	@Override
	protected final boolean isCoverSheetMode ()
	{
		return false;
	}

	@Override
	protected final void addExtendedOptions (JPanel panel)
	{
		// Nicht benutzt
	}

	@Override
	public final String checkTarget (Object target)
	{
		return null;
	}

	/**
	 * Auswahl: für alle TeilnehmerInnen.
	 */
	private JRadioButton allRadio;

	/**
	 * Auswahl: nur für die, für die bisher nicht erzeugt wurde.
	 */
	private JRadioButton notCreatedRadio;

	/**
	 * Auswahl: nur für die, die bisher nicht bewertet haben.
	 */
	private JRadioButton notEvaluatedRadio;

	/** Dateinamensmuster. */
	public final static String FILENAME_PATTERN;

	static
	{
		// Built as "Fragebogen_$$" + pseudonym key + "$$_$$" + survey key + "$$", with each
		// placeholder wrapped in $$.
		FILENAME_PATTERN = "Fragebogen_" + //$NON-NLS-1$
		"$$" + PlaceholderUtil.pseudonymKey + "$$_" + //$NON-NLS-1$ //$NON-NLS-2$
		"$$" + PlaceholderUtil.surveyKey + "$$"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
