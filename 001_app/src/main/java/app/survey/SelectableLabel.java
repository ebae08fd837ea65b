package app.survey;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Ein auswählbares Label mit Icon und Tooltip.
 */
public final class SelectableLabel extends JLabel {

    /**
     * Kept in step with the component's enabled flag through setAvailable.
     */
    public boolean enabledState = true;

    public boolean selected;

    /**
     * Standard-Konstruktor.
     *
     * @param icon
     *            das Icon, das das Label haben soll.
     * @param description
     *            der Tooltip-Text.
     */
    public SelectableLabel(ImageIcon icon, String description) {
        super(icon);
        setBackground(Color.WHITE);
        // A JLabel paints no background unless it is opaque, so the white background needs this.
        setOpaque(true);
        setFocusable(false);
        setToolTipText(description);
        // The 2-pixel empty border matches the 2-pixel line border set by select, so selecting
        // does not change the label's size.
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        addMouseListener(new BorderHighlightMouseListener(this));
    }

    /**
     * Hebt die Auswahl auf: setzt Hintergrund und Rand zurück, setzt "selected" auf false und macht das Label wieder
     * verfügbar.
     */
    public final void reset() {
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        selected = false;
        setAvailable(true);
        validate();
    }

    /**
     * Zeigt an, dass dieses Element selektiert ist.<br>
     */
    public final void select() {
        setBorder(BorderFactory.createLineBorder(GuiConstants.blueColor, 2));
        selected = true;
    }

    /**
     * Setzt die Verfügbarkeit dieses Labels.
     *
     * @param isAvailable
     *            true = Label ist verfügbar und aktiviert.
     */
    public final void setAvailable(boolean isAvailable) {
        enabledState = isAvailable;
        setEnabled(isAvailable);
    }

}
