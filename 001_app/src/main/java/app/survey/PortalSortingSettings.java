/*
 * Extends the general settings list with a portal title text field and an evaluation sort-order
 * choice, both stored per open subject; getHiddenSettings returns null.
 */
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
		Subject fach = MainFrame.requireOpenFach();

		Vector v = super.getSettings();
		v.add(new TextFieldEditor(DefaultProperty.getProperty(
				"portal.title", fach), "Titel des Portals"));

		// SORT_ORDERS is passed for both list arguments.
		ChoiceSetting comboChoice = new ChoiceSetting("portal_eval_sorting", "Reihenfolge der Evaluationen im Portal", fach, ChoiceSetting.SORT_ORDERS, ChoiceSetting.SORT_ORDERS);
		v.add(new OptionSelectorRow(comboChoice));
		
		return v;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.survey.GlobalSettings#getHiddenSettings()
	 */
	final Vector getHiddenSettings()
	{
		return null;
	}
}
