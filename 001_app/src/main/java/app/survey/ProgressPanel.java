/*
 * Shows a progress bar that fills over a fixed pause, plus a license note with a link when the
 * license limits are valid. run() steps the bar every half second until the total time has passed,
 * then sets it to full. An interrupt ends the wait early and jumps the bar to full.
 */
package app.survey;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

/**
 * Teilpanel zur Anzeige eines Progressbalkens und des Mehrlizenzenlinks.
 */
public class ProgressPanel extends JPanel implements Runnable {

    /** Log4j instance */
    private static Logger logger=Logger.getLogger(ProgressPanel.class);

    /** Anzuzeigender Balken */
    private JProgressBar progressBar=new JProgressBar();

    /**
     * @param millisToGo Gesamtpause in Millisekunden
     */
    public ProgressPanel(long millisToGo) {
        total=millisToGo;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        progressBar.setValue(0);
        progressBar.setStringPainted(false);
        add(progressBar);

        if (LicenseLimits.isValid()) {
            String licenseText="<html>Lizenz: "+LicenseLimits.getLevel()+" B\u00f6gen pro Stunde, "+LicenseLimits.getCount()+" pro Durchlauf. <u>Jetzt online aufstocken</u></html>";
            JLabel licenseLabel = new JLabel(licenseText);
            licenseLabel.addMouseListener(new LinkCursorListener(this));
            add(UiFactory.createColumn(new Component[]{licenseLabel}));
        }
    }

    /** Ermittelte Gesamtpause */
    private long total;

    /** Pausenintervall in Millisekunden */
    private static final long delta=500;

    @Override
    public void run() {
        long sleep=0;

        while (sleep<total) {
            // Percentage of elapsed time; e.g. sleep 1500 of total 6000 gives 25.
            int value=(int)((double)sleep/total*100);
            progressBar.setValue(value);
            synchronized(this) {
                try {
                    wait(delta);
                }
                catch (InterruptedException exc) {
                    // An interrupt sets the elapsed time to total so the loop ends after this
                    // pass; the increment that follows only pushes it past total.
                    sleep=total;
                }
                sleep+=delta;
            }
        }

        progressBar.setValue(100);
    }

}
