/*
 * Toggle button built from a resource id: id_normal.png as the plain icon and id_focus.png for
 * both rollover and selected state, with 2-pixel margins and the given tooltip.
 */
package app.survey;

import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * angepasster Button
 */
public final class IconToggleButton extends JToggleButton {

	/**
	 * 
	 * @param id
	 *            Resource-ID
	 * @param tooltip
	 *            Tooltip-Text
	 */
	public IconToggleButton(final String id, final String tooltip) {
		super(ImageLoader.loadIcon(id + "_normal.png"));
		setRolloverIcon(ImageLoader.loadIcon(id + "_focus.png"));
		setSelectedIcon(ImageLoader.loadIcon(id + "_focus.png"));
		setMargin(new Insets(2, 2, 2, 2));
		setToolTipText(tooltip);
	}
	
}
