/*
 * Supplies the fixed description key, view name, logo path and URL key that configure the left
 * portal logo.
 */
package app.survey;

public final class LeftLogoSettings extends PortalLogoPanel {

	@Override
	final String getDescriptionKey() {
		return "portal.left.logo.alt";
	}

	@Override
	public final String getViewName() {
		return "Logo links";
	}

	@Override
	public final String getLogoPath() {
		return "fachlogo";
	}

	@Override
	public final String getUrlKey() {
		return "portal.iconurl";
	}
}
