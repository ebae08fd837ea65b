package app.survey;

import javax.swing.ImageIcon;

/**
 * Logo-Icon fuer die Uni Zensus Applikation.
 */
public final class AboutInfo extends DemoTheme {

	public AboutInfo() {

	}

	/**
	 * This supplies the about-box icon from the named image resource.
	 */
	@Override
	public final ImageIcon getIconSmall() {
		return ImageLoader.loadIcon("unizensus_about.png");
	}

}
