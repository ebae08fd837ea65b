/*
 * Extends the portal sorting settings with editor rows for the portal link, the logo URL, login
 * validity and token weight, plus two yes/no choices. The rows are appended in a fixed order to
 * the vector from the superclass, and some are added only when their feature flags are on.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

public final class SettingsList extends PortalSortingSettings {

	@Override
	final Vector getSettings() {
		Subject fach = MainFrame.requireOpenFach();
		Vector vector = super.getSettings();
		// The portal link is read from the default subject, while the other rows use the open
		// subject.
		TextFieldEditor t1 = new TextFieldEditor(DefaultProperty.getProperty("portal.url", Subject.getDefault()), "Link zum Portal");
		vector.add(t1);
		// the portal title is PortalSortingSettings' row: a second editor of it would write its old value back
		t1 = new TextFieldEditor(DefaultProperty.getProperty("portal.iconurl", fach), "Url zum Portallogo");
		vector.add(t1);
		// Added only when the HOME_LINK_TO_LEFT_LOGO_URL feature is enabled.
		if (Initializer.isFeatureEnabled(FeatureFlag.HOME_LINK_TO_LEFT_LOGO_URL)) {
			ChoiceSetting ct = new ChoiceSetting("home_link_to_logo_url", "Homelink führt zur URL hinter dem Logo", fach, ChoiceSetting.BOOLEAN_CHOICES, ChoiceSetting.YES_NO_CHOICES);
			vector.add(new OptionSelectorRow(ct));
		}
		// Either login feature adds both the session timeout row and the token weight row.
		if (Initializer.isFeatureEnabled(FeatureFlag.HAGEN_URZ_TOKEN) || Initializer.isFeatureEnabled(FeatureFlag.IMU_LOGIN)) {
			t1 = new TextFieldEditor(DefaultProperty.getProperty("hagen.session.timeout", fach), "Login-Gültigkeit in Stunden");
			vector.add(t1);
			t1 = new TextFieldEditor(DefaultProperty.getProperty("token.wertikgeit.urz.hagen", fach), "Tokenwertigkeit externe Authentifizierung");
			vector.add(t1);
		}
		// This choice is always added, as the last row.
		ChoiceSetting ct = new ChoiceSetting("reset_sesson_on_home_link", "Homelink beendet Sitzung", fach, ChoiceSetting.BOOLEAN_CHOICES, ChoiceSetting.YES_NO_CHOICES);
		vector.add(new OptionSelectorRow(ct));
		return vector;
	}
}
