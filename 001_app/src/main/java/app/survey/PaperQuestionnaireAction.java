/*
 * Base for dialogs that create paper questionnaires. Subclasses supply a SheetSettingsPanel
 * through createPanel; createMainPanel, getLabel, getCommand and prepare each create it if it is
 * still null, so it is built once, whichever runs first. Validation goes to the panel: getLabel
 * uses checkTarget and getCommand uses validate.
 */
package app.survey;

import javax.swing.JComponent;

/**
 * Abstrakte Superklasse für Dialoge zum Erstellen von Papierfragebögen
 * <p>
 * Das Panel wird bei der ersten Verwendung durch createPanel erzeugt.
 */


public abstract class PaperQuestionnaireAction extends ActionDialogBase
{


	protected ImportMode type;

	protected SheetSettingsPanel panel;

	private PaperQuestionnaireAction (ImportMode type, String title)
	{
		super (title);
		this.type = type;
	}

	protected PaperQuestionnaireAction (ImportMode type)
	{
		// PREVIEW selects the sample questionnaire title; every other mode gets the paper
		// questionnaire title. The no-argument and name constructors use CHOICE.
		this (type, type == ImportMode.PREVIEW ? "Musterfragebogen erzeugen" : "Papierfragebogen erzeugen");
	}

	protected PaperQuestionnaireAction ()
	{
		this (ImportMode.CHOICE);
	}

	protected PaperQuestionnaireAction (String name)
	{
		this (ImportMode.CHOICE, name);
	}

	public final JComponent createMainPanel ()
	{
		PaperQuestionnaireAction _this = this;

		if (_this.panel == null)
		{
			_this.panel = _this.createPanel ();
		}

		return _this.panel.buildPanel ();
	}

	protected abstract SheetSettingsPanel createPanel ();

	public String getLabel (Object option)
	{
		PaperQuestionnaireAction _this = this;
		if (_this.panel == null)
		{
			_this.panel = _this.createPanel ();
		}
		String label;
		label = _this.panel.checkTarget (option);

		return label;
	}

	public final String getTooltip ()
	{
		return this.getDescription ();
	}

	public final String getCommand ()
	{
		PaperQuestionnaireAction _this = this;
		if (_this.panel == null)
		{
			_this.panel = _this.createPanel ();
		}
		String command;
		command = _this.panel.validate ();

		return command;
	}


	public String getName ()
	{
		return this.getDescription ();
	}

	public final void prepare ()
	{
		PaperQuestionnaireAction _this = this;
		if (_this.panel == null)
		{
			_this.panel = _this.createPanel ();
		}

		// The dialog's current value is handed over as target before refresh and loadSettings run.
		_this.panel.setTarget (_this.value);
		_this.panel.refresh ();
		_this.panel.loadSettings ();
	}
}
