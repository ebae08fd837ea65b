/*
 * Handles a colour button. It opens a chooser seeded with initialColor, paints the swatch with the
 * choice, and stores it as a string property under key for settings. When key plus "Zart" appears
 * in PageHelpTexts.zartKeys, it also stores a lighter variant built through owner.adjustChannel.
 * It finishes with BaseStyleSource.refresh.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

final class ColorPickerListener implements ActionListener {
	private GridFormPanel parent;

	private Color initialColor;

	private JPanel swatch;

	private Subject settings;

	private String key;
	private BaseStyleSource owner;

	ColorPickerListener(final BaseStyleSource owner1, GridFormPanel parent, Color initialColor, JPanel swatch, Subject settings,
			String key) {
		this.owner = owner1;
		this.parent = parent;
		this.initialColor = initialColor;
		this.swatch = swatch;
		this.settings = settings;
		this.key = key;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Color newColor = JColorChooser.showDialog(parent, "Neue Farbe wählen", initialColor);

		// The chooser returns null on cancel; nothing is painted or stored then.
		if (newColor == null) {
			return;
		}

		swatch.setBackground(newColor);

		String cs = Stuff.colorToString(newColor, true);
		saveSetting(settings, key, cs);

		final String zartKey = key + "Zart";
		// only keys that have a light variant get one derived from the new colour
		boolean sub = false;
		for (String zart : PageHelpTexts.zartKeys) {
			if (zart.equals(zartKey)) {
				sub = true;
				break;
			}
		}
		if (sub) {
			int lowVal = newColor.getRed();
			if (newColor.getGreen() < lowVal) {
				lowVal = newColor.getGreen();
			}
			if (newColor.getBlue() < lowVal) {
				lowVal = newColor.getBlue();
			}

			// The lightening amount lifts the darkest channel to 230; for (200, 100, 50) the
			// lowest channel is 50, so diff is 180, and if every channel is at least 230, diff is
			// 0.
			int diff = lowVal < 230 ? (230 - lowVal) : 0;
			String cs2 = "#" + owner.adjustChannel(diff, newColor.getRed()) + owner.adjustChannel(diff, newColor.getGreen())
					+ owner.adjustChannel(diff, newColor.getBlue());
			saveSetting(settings, zartKey, cs2);
		}

		BaseStyleSource.refresh();
	}

	/**
	 * Updates and finishes an existing property for this owner and key, or creates one when none
	 * exists.
	 */
	private static void saveSetting(Subject owner, String key, String cs) {
		if (DefaultProperty.existsForOwner(key, owner)) {
			DefaultProperty setting = DefaultProperty.getProperty(key, owner);
			setting.setValue(cs);
			setting.finish();
		} else {
			DefaultProperty.create(key, owner, cs);
		}
	}
}
