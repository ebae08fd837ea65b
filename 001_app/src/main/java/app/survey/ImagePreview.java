/*
 * Fixed-size Swing component that previews an image file. The file is either set directly or
 * followed from a JFileChooser's selection through property-change events. A new file is stored
 * and the cached scaled icon is dropped. rescale loads the image, fits it into the preferred size
 * less a 10-pixel margin and caches the result. paintComponent centres that icon, rescaling lazily
 * whenever the cache is empty. The image's original pixel size is kept for the millimetre
 * conversions.
 */
package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class ImagePreview extends JComponent
                    implements PropertyChangeListener {
    
    private static final Logger logger = Logger.getLogger(ImagePreview.class);

    private ImageIcon scaledIcon;
    private File file;
    private boolean paintBackground;
    private boolean keepAspect;
    private int imageHeight;
    private int imageWidth;

    public ImagePreview(Dimension layoutSize) {
        this(layoutSize, true, false);
    }

    /**
     * Preferred, minimum and maximum sizes are all set to layoutSize so the component stays fixed.
     * rescale fits images into this preferred size.
     */
    public ImagePreview(Dimension layoutSize, boolean keepAspectRatio, boolean paintPageSize) {
        super();
        setPreferredSize(layoutSize);
        setMinimumSize(layoutSize);
        setMaximumSize(layoutSize);
        this.keepAspect = keepAspectRatio;
        this.paintBackground = paintPageSize;
    }

    /**
     * Erzeugt ein ImagePreview auf eine JFileChooser-Control.
     * @param chooser
     */
    public ImagePreview(JFileChooser chooser) {
        this(new Dimension(100, 50), true, false);
        //Listen for changes to the directory or the file selection
        //so that the preview can be updated with the contents of 
        //the current file.
        chooser.addPropertyChangeListener(this);
    }

    public final void setImageFile(File newFile) {
        if (logger.isDebugEnabled()) {		
            logger.debug("Setting image file:" + newFile);
        }
        //Nicht auf null prüfen, dass erlaubt explizites Löschen der Datei
        if(newFile != null && !MimeTypes.isImageFile(newFile)) {
            // A rejected file leaves the previous file and preview unchanged.
            logger.error("No such mimetype allowed:" + newFile.getAbsolutePath());
        
        } else {
            file = newFile;
            rescale();
            repaint();
        }
    }

    public final File getImageFile() {
        return file;
    }

    private void rescale() {
        if (file != null) {
            ImageIcon icon = new ImageIcon(file.getPath());
            Dimension size = getPreferredSize();
            // A 10-pixel margin leaves 5 pixels on each side. The default 100x50 size gives a
            // 90x40 fitting box.
            double fitW = size.getWidth()-10;
            double fitH = size.getHeight()-10;
            imageWidth = icon.getIconWidth();
            double scaleW = fitW / imageWidth;
            imageHeight = icon.getIconHeight();
            double scaleH = fitH / imageHeight;
            
            // The tighter dimension is fixed and -1 is passed for the other, which
            // getScaledInstance treats as "keep aspect ratio". In a 90x40 box, a 300x100 image
            // scales to 90x30 (0.3 < 0.4), and a 100x200 image to 20x40.
            if (scaleW > scaleH) {
                scaleW = -1;
                scaleH = fitH;
            } else {
                scaleW = fitW;
                scaleH = -1;
            }
            // Without aspect keeping, the image is stretched to exactly fill the box.
            if (!keepAspect) {
                scaleW = fitW;
                scaleH = fitH;
            }

            Image image = icon.getImage();
            Image newimg = image.getScaledInstance((int)scaleW, (int)scaleH, Image.SCALE_SMOOTH);
            scaledIcon = new ImageIcon(newimg);
        } else {
            scaledIcon = null;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {

        boolean update = false;
        // Only directory and selected-file changes act here; other chooser properties leave the
        // preview untouched.
        String prop = e.getPropertyName();
        
        //If the directory changed, don't show an image.
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)
              ) {
            file = null;
            update = true;
        
        //If a file became selected, find out which one.
        //Multiple selection is not handled
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
            // If the new value is null, rescale leaves the preview empty.
            file = (File) e.getNewValue();
            update = true;
        }

        //Update the preview accordingly.
        if (update) {
            // The cache is cleared even when the component is hidden, so the next paint rescales
            // from the new file.
            scaledIcon = null;
            if (isShowing()) {
                rescale();
                repaint();
            }
        }       
    }

    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (paintBackground) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // With no file, rescale keeps scaledIcon null and nothing is drawn below.
        if (scaledIcon == null) {
            rescale();
        } 
        if (scaledIcon != null) {
            int w = getWidth() - scaledIcon.getIconWidth();
            int x = w/2;
            int y = (getHeight() - scaledIcon.getIconHeight())/2;
            // Offsets are clamped to a 5-pixel inset, so an icon as large as or larger than the
            // component starts at the margin instead of off the edge.
            if(y<5) {
                y = 5;
            }
            if(x<5) {
                x = 5;
            }
            scaledIcon.paintIcon(this, g, x, y);
        }
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getHeightMillimeters() {
        // convert pixels at 72 dpi to inches, then to millimetres
        float f = (imageHeight / 72f);
        // Pixels at 72 dpi become inches, times 2.54 gives centimetres. For example, 144 px is 2
        // in, which is 5.08 cm.
        float heightMillimeter = (float) (f * 2.54);
        // Times 10 gives millimetres, truncated by the int cast: 50.8 becomes 50.
        return (int) (heightMillimeter*10);
    }

    public final int getWidthMillimeters() {
        // Same conversion as for height, applied to the original pixel width.
        float f = (imageWidth / 72f);
        float heightMillimeter = (float) (f * 2.54);
        return (int) (heightMillimeter*10);
    }
}
