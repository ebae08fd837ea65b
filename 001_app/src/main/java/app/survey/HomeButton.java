/*
 * An icon-only button that returns to the main screen. Its normal, rollover and pressed images are
 * loaded from a common name prefix, and it shows a tooltip only while enabled.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class HomeButton extends JButton {
    public HomeButton(String aInPrefix) {
        // Not focusable, so clicking it leaves keyboard focus where it was.
        setFocusable(false);
        setOpaque(true);
        setToolTipText("zur\u00fcck zum Hauptbildschirm");

        // The prefix gets three suffixes; for example, "home" loads home_normal.png,
        // home_rollover.png and home_clicked.png.
        ImageIcon ic = ImageLoader.loadIcon(aInPrefix + "_normal.png");

        setIcon(ic);

        setRolloverEnabled(true);
        ic = ImageLoader.loadIcon(aInPrefix + "_rollover.png");

        setRolloverIcon(ic);

        ic = ImageLoader.loadIcon(aInPrefix + "_clicked.png");

        setPressedIcon(ic);
        setBorder(null);
    }

    @Override
    public final void setEnabled(boolean aInEnable) {
        super.setEnabled(aInEnable);

        // The tooltip is restored on enable and removed on disable, so a disabled button shows no
        // hint.
        if (aInEnable) {
            setToolTipText("zur\u00fcck zum Hauptbildschirm");
        } else {
            setToolTipText(null);
        }
    }

}
