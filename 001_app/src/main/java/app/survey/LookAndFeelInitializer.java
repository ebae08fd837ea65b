/*
 * Chooses and installs the Swing look and feel: on Linux Metal when it is installed and the system
 * look otherwise, elsewhere Metal only when preferMetal is set and Metal is installed. A failure
 * while installing is logged and the method goes on, so the context-menu event queue and the
 * Windows table borders are still set up. In a headless environment it returns before any of this.
 */
package app.survey;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Initialise the look and feel for this application.
 */
public class LookAndFeelInitializer
{
    private static final Logger LOG = Logger
        .getLogger(LookAndFeelInitializer.class);

    /**
     * Initialisiert das Look and Feel.
     * 
     * @param preferMetal
     *            use metal LnF, even if system LnF is available. Ignored on
     *            Linux.
     */
    public static void initLookAndFeel(boolean preferMetal)
    {
        //
        // Headless environment
        //
        if (GraphicsEnvironment.isHeadless())
        {
            return;
        }

        try
        {
            //
            // Check whether Metal LnF is installed
            //
            final UIManager.LookAndFeelInfo[] lookAndFeels = UIManager
                .getInstalledLookAndFeels();

            boolean isMetalLnfAvailable = false;

            for (int i = 0; i < lookAndFeels.length; i++)
            {
                final UIManager.LookAndFeelInfo info = lookAndFeels[i];
                // Every installed look and feel is logged, and the flag is OR-ed across the whole
                // list so Metal is found at any position.
                LOG.debug("#" + i + ": " + info);

                isMetalLnfAvailable |= info.getClassName().equals(
                    "javax.swing.plaf.metal.MetalLookAndFeel");
            }

            //
            // Set look and feel
            //
            if (SystemPaths.isLinux())
            {
                if (isMetalLnfAvailable)
                {
                    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                }
                else
                {
                    LOG.error("Metal LnF not available. Switching to system LnF.");
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }

            }

            else if (preferMetal && isMetalLnfAvailable)
            {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
            else
            {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }

            LOG.debug("Installed LnF: " + UIManager.getLookAndFeel());
        }
        catch (Exception e)
        {
            LOG.error("Could not initialize Look and Feel" + e.toString());
        }

        EventQueue eventQueue = Toolkit.getDefaultToolkit().
                                getSystemEventQueue();
        // Pushed after the look and feel is set, so ContextMenuEventQueue takes over the events of
        // the system queue from here on.
        eventQueue.push(new ContextMenuEventQueue());

        // The border colour is read from Table.selectionForeground of the look and feel just
        // installed, so these puts must come after setLookAndFeel; both the focused and the
        // selected cell highlight get a one-pixel line.
        if (SystemPaths.isWindows())
        {
            // add a visible border
            UIManager.put("Table.focusSelectedCellHighlightBorder",
                BorderFactory
                .createLineBorder(UIManager
                                  .getColor("Table.selectionForeground"), 1));
            UIManager.put("Table.SelectedCellHighlightBorder",
                BorderFactory
                .createLineBorder(UIManager
                                  .getColor("Table.selectionForeground"), 1));
        }

    }
}
