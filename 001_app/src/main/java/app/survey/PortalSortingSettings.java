package app.survey;

import java.util.Vector;

public class PortalSortingSettings extends GlobalSettings
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see app.survey.GlobalSettings#getSettings()
	 */
	Vector getSettings()
	{
		// All editors read and store their values for the open Fach.
		Subject fach = MainFrame.requireOpenFach();

		Vector v = new Vector();
		v.add(new TextFieldEditor(DefaultProperty.getProperty(
				"portal.title", fach), "Titel des Portals"));

		ChoiceSetting comboChoice = new ChoiceSetting("portal_eval_sorting", "Reihenfolge der Evaluationen im Portal", fach, ChoiceSetting.SORT_ORDERS, ChoiceSetting.SORT_ORDERS);
		v.add(new OptionSelectorRow(comboChoice));
		// The sender of the mail jobs (MailEditorPanel.getSenderAddress, getSenderName).
		v.add(new TextFieldEditor(DefaultProperty.getProperty("vaabo.from", fach), "Absenderadresse der E-Mails"));
		v.add(new TextFieldEditor(DefaultProperty.getProperty("vaabo.fromname", fach), "Absendername der E-Mails"));
		
		return v;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.survey.GlobalSettings#getHiddenSettings()
	 */
	final Vector getHiddenSettings()
	{
		// Returns null rather than an empty Vector, so callers must handle null.
		return null;
	}
}
