/*
 * Undecorated startup window that shows the logo image and a progress bar. The version line is
 * painted onto a copy of the logo at construction time. As a SelectionListener, it takes each
 * StatusMessage's text and level into the progress bar.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

public final class SplashFrame extends JFrame implements SelectionListener {
    private JProgressBar progressBar;
    private String imagePath;

    public SplashFrame(final String imagePath) {
        progressBar = new JProgressBar();
        this.imagePath = imagePath;

        final JPanel topPane = new JPanel(new BorderLayout(0, 0));

        final JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));

        // The bar starts at 0 with the localised start-up text. Its string is painted so that
        // status texts are visible.
        progressBar.setValue(0);
        progressBar.setString(Messages.getMessage("main.pr.starting"));
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);

        final Image logo = ImageLoader.loadImage(this.imagePath);

        // An ABGR buffer the size of the logo keeps the logo's transparency, and it gives a
        // surface the version text can be drawn on.
        final BufferedImage bufferedImage = new BufferedImage(logo.getWidth(null),
                logo.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);

        final Graphics2D graphics2D = bufferedImage.createGraphics();
        graphics2D.drawImage(logo, 0, 0, logo.getWidth(this), logo.getHeight(this), this);

        graphics2D.setColor(Color.BLACK);
        graphics2D.setFont(GuiConstants.headingFont);

        // The licensee is appended only for a valid licence, and the demo label only for an
        // invalid one. An unlicensed build shows the release version alone.
        String version = Initializer.getReleaseVersion();
        if (Initializer.isLicenced()) {
            if (!Initializer.isLicenceInvalid()) {
                final LicenseKey licence = Initializer.getLicence();
                version += ", " + licence.getLicensee();
            } else {
                version += ", " + Messages.getMessage("main.demoversion");
            }
        }

        // Drawn 25 px from the left and 15 px above the image's bottom edge.
        graphics2D.drawString(Messages.getMessage("main.in.version", new Object[]{version}), 25, bufferedImage.getHeight(this) - 15);
        // The graphics are disposed before the buffer is wrapped in an icon, so nothing more is
        // drawn onto it.
        graphics2D.dispose();
        
        final ImageIcon backgroundIcon = new ImageIcon(bufferedImage);

        final JLabel backgroundLabel = new JLabel(backgroundIcon);
        topPane.add(backgroundLabel, BorderLayout.CENTER);
        topPane.add(progressBar, BorderLayout.SOUTH);

        this.getContentPane().add(topPane);

        setSize(GuiConstants.compactSize);
        // Called while the frame is not yet displayable, which JFrame requires for setUndecorated.
        setUndecorated(true);
        setResizable(false);

        topPane.setBorder(new LineBorder(Color.GRAY, 1, false));
        setIconImage(ImageLoader.loadImage("blubblogo_blau.gif"));
        setTitle(GuiConstants.appTitle);
    }

    @Override
    public final void onSelected(final StatusMessage statusMessage) {
        // The text and level are copied as given, so the level must fit the bar's range.
        progressBar.setString(statusMessage.text);
        progressBar.setValue(statusMessage.level);
    }
}
