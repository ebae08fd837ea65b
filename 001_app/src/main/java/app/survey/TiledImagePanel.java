package app.survey;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A panel that repeatedly paints an image horizontally on itself.
 */

public class TiledImagePanel extends JPanel
{
    /**
     * The image to be painted as a background.
     */
    private Image backgroundImage;

    static
    {
        Logger.getLogger(TiledImagePanel.class);
    }

    /**
     * Construct a new tiled image panel without background image.
     */
    public TiledImagePanel()
    {
        super();
    }

    /**
     * Construct a new Tiled image panel with background image.
     * 
     * @param theBackgroundImage
     *            a background image
     */
    public TiledImagePanel(final Image theBackgroundImage)
    {
        this();
        backgroundImage = theBackgroundImage;
    }

    /**
     * Set a new background image.
     * 
     * @param newBackgroundImage
     *            A newly loaded background image
     */
    public final void setImage(final Image newBackgroundImage)
    {
        backgroundImage = newBackgroundImage;
    }

    /**
     * Paint the background image across the width.
     * 
     * @param drawingContext
     *            A context to draw on
     */
    @Override
    public void paintComponent(final Graphics drawingContext)
    {
        if (backgroundImage == null)
        {
            // Without an image, normal panel painting is used.
            super.paintComponent(drawingContext);
        }
        else
        {
            final Dimension extraSize = getSize();
            // The panel is the image observer, so it is notified when a still-loading image
            // becomes available.
            final int panelWidth = backgroundImage.getWidth(this);

            /* The width is not positive while the image is not loaded yet. */
            for (int i = 0; panelWidth > 0 && i < extraSize.width; i += panelWidth)
            {
                // The image is drawn at its own height from the top edge. For example, an image
                // 100 wide on a 250-wide panel is drawn at x = 0, 100 and 200.
                drawingContext.drawImage(backgroundImage, i, 0, this);
            }
        }
    }

}
