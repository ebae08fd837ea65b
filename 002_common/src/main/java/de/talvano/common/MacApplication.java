/*
 * Wires the macOS application menu's About, Preferences and Quit events to dialogs or actions
 * registered at run time, and converts images to scaled PNG files through QuickTime. A static
 * initializer removes the About and Preferences items and installs one listener. The listener
 * reads the static fields that initAbout, initPrefs and initQuit set, so events arriving before
 * those calls do nothing. The converter opens a QuickTime session on first use, and appExit closes
 * it.
 */
package de.talvano.common;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.dialogs.ActionDialog;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.qd.QDColor;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;
import quicktime.util.QTUtils;

/**
 * some mac specific stuff
 */
public class MacApplication {

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(MacApplication.class);

    private static Application application;

    static {
        // Runs once at class load, so the About and Preferences items stay hidden until initAbout
        // or initPrefs adds them back.
        application = Application.getApplication();
        application.removeAboutMenuItem();
        application.removePreferencesMenuItem();

        application.addApplicationListener(new ApplicationListener() {
            public void handleAbout(ApplicationEvent applicationEvent) {
                // A null check keeps an About event that arrives before initAbout from failing,
                // and the event is still marked handled.
                if (aboutDia != null) {
                    ActionRunner.execute(aboutDia);
                }
                applicationEvent.setHandled(true);
            }

            public void handleOpenApplication(ApplicationEvent applicationEvent) {
            }

            public void handleOpenFile(ApplicationEvent applicationEvent) {
            }

            public void handlePreferences(ApplicationEvent applicationEvent) {
                if (prefsDia != null) {
                    ActionRunner.execute(prefsDia);
                }
                applicationEvent.setHandled(true);
            }

            public void handlePrintFile(ApplicationEvent applicationEvent) {
            }

            public void handleQuit(ApplicationEvent applicationEvent) {
                if (quitAction != null) {
                    ActionRunner.execute(quitAction);
                }
            }

            public void handleReOpenApplication(ApplicationEvent applicationEvent) {
            }
        });
    }
    /**
     * These are declared after the static block but read only inside the listener's methods at
     * event time, so the order is legal.
     */
    private static AbstractDialog aboutDia;
    private static ActionDialog quitAction;
    private static AbstractDialog prefsDia;

    /**
     * Inits the about.
     *
     * @param aboutDialog Shown when the about menu item is chosen; nothing is shown if null.
     */
    public static void initAbout(AbstractDialog aboutDialog) {
        // Re-adds the item that the static initializer removed; the dialog it runs is stored just
        // after.
        application.addAboutMenuItem();
        aboutDia = aboutDialog;
    }

    /**
     * Inits the quit.
     *
     * @param action Will be called on quit
     */
    public static void initQuit(ActionDialog action) {
        quitAction = action;
    }

    /**
     * Enables and re-adds the Preferences item removed at class load; prefsDialog is run when the
     * item is chosen.
     */
    public static void initPrefs(AbstractDialog prefsDialog) {
        application.setEnabledPreferencesMenu(true);
        application.addPreferencesMenuItem();
        prefsDia = prefsDialog;
    }
    
    /**
     * Tracks whether QTSession.open has succeeded, so the session is opened only once and appExit
     * closes it only if it was opened.
     */
    private static boolean qtsessionOpenend =false;

    /**
     * Lets you scale pictures to pngs using an internal QuickTime feature.
     *
     * @return false if it fails
     */
    public static boolean convertToPngWithQuickTime(String srcFile, String destFile, float scale, boolean rotate, boolean invert) {



        try {
            if (!qtsessionOpenend) {
                QTSession.open();
                qtsessionOpenend = true;
            }

            // Negating both axis scales turns the image by 180 degrees, for example a scale of 0.5
            // with rotate set becomes -0.5 on x and y.
            if (rotate) {
                scale *= -1;//instead of split the rotation
            }
            LOG.debug("converting File " + srcFile + " to " + destFile + "s=" + scale + "r: " + rotate);


            GraphicsImporter src = null;
            try {
                QTFile qtf = new QTFile(srcFile);
                src = new GraphicsImporter(qtf);
            } catch (Exception e) {
                LOG.error("Trouble loading source Image " + srcFile, e);
                return false;
            }
            // A new Matrix is taken as the identity, so with Sx and Sy of 1 and a scale of 0.5
            // both become 0.5.
            Matrix scaleMatrix = new Matrix(); 
            float scaleX = scaleMatrix.getSx();
            scaleMatrix.setSx(scaleX * scale);
            scaleMatrix.setSy(scaleMatrix.getSy() * scale);

            src.setMatrix(scaleMatrix);
            
            if (invert) {
                // graphics mode 70 with black draws the image inverted
                src.setGraphicsMode(new GraphicsMode(70, QDColor.black));
            }


            try {
                LOG.debug("Exporting to " + destFile);
                // The exporter takes the configured importer as input, so the matrix and graphics
                // mode set above are applied to the written PNG.
                GraphicsExporter exporter = new GraphicsExporter(QTUtils.toOSType("PNGf"));
                exporter.setInputGraphicsImporter(src);
                QTFile outputFile = new QTFile(destFile);
                exporter.setOutputFile(outputFile);
                exporter.doExport();
            } catch (Exception e) {
                LOG.error("Trouble exporting " + srcFile + " to " + destFile + "(" + scale + " " + rotate + ")", e);
                return false;
            }
            return true;
        } catch (QTException e) {
            LOG.error("", e);
            return false;
        }
    }
    
    /**
     * Closes the QuickTime session only if convertToPngWithQuickTime opened one.
     */
    public static void appExit(){

        if (qtsessionOpenend) {
            QTSession.close();
        }
    }

    /**
     * Converts one sample file with debug logging and prints the result and the elapsed
     * milliseconds. Its negative scale becomes 0.3134… once rotate flips the sign.
     */
    public static void main(String[] args) {
        BasicConfigurator.configure();
        LOG.setLevel(Level.DEBUG);
        
        long cur = System.currentTimeMillis();
        boolean succ  = convertToPngWithQuickTime("/Users/sampleuser/sample-scans/scans-bw/Unbenannt-Scannen-01.tiff", "/tmp/out.png", -0.31347963f, true, true);
        long after = System.currentTimeMillis();
        System.out.println("success: "+succ+"; time = "+(after - cur));
    }
}
