package app.survey;

import javax.swing.JFrame;

/**
 * Hält einen Frame als Elternteil für Dialoge.
 */
public final class FrameHolder {
    /**
     * Frame.
     */
    public static JFrame frame;

    /**
     * Hole Frame; wenn kein Frame konfiguriert, wird ein Dummy-Frame geliefert.
     * @return Liefert das Ergebnis zurück.
     */
    public static JFrame getFrame() {
        if (frame == null) {
            return new JFrame();
        } else {
            return frame;
        }
    }
}
