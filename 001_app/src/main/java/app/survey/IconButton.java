package app.survey;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * a {@link ValidatedComponent} showing a {@link RolloverButton} with an {@link Icon}
 * 
 */
public class IconButton extends ValidatedComponent {
	private static Logger log = Logger.getLogger(IconButton.class);

	/**
	 * Konstruktor with generic {@link Icon} and tooltip
	 * 
	 * @param icon
	 *            icon of the child button
	 * @param tooltip
	 *            tooltip of the rollover button
	 */
	public IconButton(final Icon icon, final String tooltip) {
		super();

		// A null icon is rejected, because its width and height are read below.
		if (icon == null) {
			throw new IllegalArgumentException("Icon is null");
		}

		int height = icon.getIconHeight();
		button = new RolloverButton();
		button.setIcon(icon);
		button.setToolTipText(tooltip);
		int width = icon.getIconWidth();

		// Each side is at least 20 px. For example, a 16x16 icon gives a 20x20 button, and a 32x16
		// icon gives 32x20.
		width = Math.max(20, width);
		height = Math.max(20, height);

		Dimension dim = new Dimension(width, height);
		// Preferred, maximum and current size are all set, so layouts keep the button at exactly
		// this size.
		button.setPreferredSize(dim);
		button.setMaximumSize(dim);
		button.setSize(dim);

		setToolTip(tooltip);

		button.addMouseListener(new DisabledTooltipListener(button));
	}

	@Override
	public final JComponent getComponent() {
		return button;
	}

	/**
	 * the child button
	 * 
	 */
	private RolloverButton button;

	protected IconButton() {
		super();
	}

	/**
	 * add an action listener to the child button
	 * 
	 * @param listener
	 *            an {@link ActionListener}
	 */
	public final void addActionListener(final ActionListener listener) {
		button.addActionListener(listener);
	}
}
