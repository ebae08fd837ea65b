/*
 * Dialog for correcting one number recognized on a scanned sheet, identified by key in a
 * RecognizedData object. It shows a hint built from the value's format or its min/max bounds. It
 * checks the input before submitting, and getEnteredText then returns the trimmed text, or null
 * for empty.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.dialogs.ZensusDialog;
import de.talvano.zensus.paper.NeedsCorrectionReason;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class NumberCorrectionDialog extends ZensusDialog {

	private static final Logger logger = Logger.getLogger(NumberCorrectionDialog.class);

	private RecognizedData recognizedData;
	private String key;
	private Point location;
	private Rectangle bounds;
	private String format;
	private Integer[] range;

	private ValidatingTextField input;
	private JLabel hintLabel;

	public NumberCorrectionDialog() {
		super("Zahl korrigieren");
		buildDialog();
	}

	/**
	 * Must be called before the dialog is shown, since prepareShow and canSubmit read these
	 * fields. The format and bounds are looked up once here.
	 */
	public final void setCorrectionData(RecognizedData recognizedData, String key, Point location, Rectangle bounds) {
		this.recognizedData = recognizedData;
		this.key = key;
		this.location = location;
		this.bounds = bounds;
		format = recognizedData.getNumQFormat(key);
		range = recognizedData.getNumQBounds(key);
	}

	@Override
	public final Point getDefaultLocation() {
		return location;
	}

	@Override
	public final Rectangle getDefaultBounds() {
		return bounds;
	}

	@Override
	protected final void prepareShow() {
		input.setText(recognizedData.getStringValue(key));
		hintLabel.setVisible(true);
		// A format takes precedence over bounds; with neither, the hint label is hidden.
		if (format != null) {
			hintLabel.setText("Format: " + Stuff.describeFormat(format));
		} else if (range != null) {
			// range[0] is the minimum and range[1] the maximum, and either may be null. For min 1
			// and max 5 the hint is "Min: 1, Max: 5"; for only max 5 it is "Max: 5".
			Integer min = range[0];
			Integer max = range[1];
			String message = "";
			if (min != null) {
				message += "Min: " + min;
				if (max != null) {
					message += ", Max: " + max;
				}
			} else if (max != null) {
				message += "Max: " + max;
			}
			hintLabel.setText(message);
		} else {
			hintLabel.setText(null);
			hintLabel.setVisible(false);
		}
	}

	@Override
	public String getName() {
		return "Zahl korrigieren";
	}

	@Override
	public final String getDialogTitle() {
		return "Zahl korrigieren";
	}

	/**
	 * Empty input is accepted and means no value. Input that fails the format is rejected. Input
	 * that does not parse to an integer is accepted unchanged. A parsed integer is rejected when
	 * RecognizedData reports a bounds reason, which is shown to the user.
	 */
	@Override
	protected final boolean canSubmit() {
		String text = input.getText().trim();
		if (text.isEmpty()) {
			return true;
		}
		if (format != null && Stuff.matchesFormat(text, format) == false) {
			MessageHub.reportError("Die Eingabe passt nicht auf das vorgegebene Format (" + format + ").");
			return false;
		}
		Integer i = Stuff.parseFormattedInteger(text, format);
		if (i == null) {
			return true;
		}
		NeedsCorrectionReason reason = recognizedData.getNotInBoundsReason(key, i);
		if (reason != null) {
			MessageHub.reportError(reason.getReason());
			return false;
		}
		return true;
	}

	public final String getEnteredText() {
		String s = input.getText().trim();
		return s.isEmpty() ? null : s;
	}

	public final String getKey() {
		return key;
	}

	@Override
	protected final JComponent createMainPanel() {
		input = UiFactory.createValidatingTextField(10);
		hintLabel = UiFactory.createSpacerLabel();
		JPanel main = new JPanel(new MigLayout());
		main.add(UiFactory.createLabel("Wert eintragen:"), new CC().wrap());
		// With hideMode 3 the hidden hint takes no space in the layout.
		main.add(hintLabel, new CC().hideMode(3).wrap());
		main.add(input);
		return main;
	}

}
