/*
 * Holds the widgets for choosing a logo image: a label, a preview panel, a choose button, and a
 * file chooser limited to image files with its own preview accessory. The logo is a StoredDocument
 * under the given key. refresh loads it for the open subject, or otherwise for the default
 * subject, and shows it in the preview. Choosing a file is handled by a LogoChooseListener that
 * receives this instance.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

public final class LogoChooser {

    JLabel logoLabel;
    ImagePreview logoPanel;
    StoredDocument logo;
    private RolloverButton chooseButton;
    String logoKey;
    /**
     * Preview size used by the one-argument constructor, which also shows the file name.
     */
    private static Dimension defaultSize = new Dimension(150, 80);
    JFileChooser fileChooser;

    public LogoChooser(String key) {
        this(key, defaultSize, true);
    }

    public LogoChooser(String key, Dimension dimension, boolean showFilename) {
        logoKey = key;
        logoLabel = new JLabel();

        String text = Messages.getMessage("logochooser.bt.choose.other.logo", new Object[0]);

        chooseButton = UiFactory.createButton(text);
        chooseButton.addActionListener(new LogoChooseListener(this));

        logoPanel = new ImagePreview(dimension, showFilename, false);
        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(MimeTypes.getImageFileFilter());
        ImagePreview accessory = new ImagePreview(fileChooser);
        fileChooser.setAccessory(accessory);
        refresh();
    }

    public final void refresh() {
        // The open subject's logo wins over the default subject's. When neither exists, logo and
        // preview keep whatever they held before.
        if (StoredDocument.existsFor(logoKey, MainFrame.requireOpenFach())) {
            logo = StoredDocument.load(logoKey, MainFrame.requireOpenFach());
            logoPanel.setImageFile(logo.getValue());
        } else if (StoredDocument.existsFor(logoKey, Subject.getDefault())) {
            logo = StoredDocument.load(logoKey, Subject.getDefault());
            logoPanel.setImageFile(logo.getValue());
        }
    }

    public final JLabel getLogoLabel() {
        return logoLabel;
    }

    public final ImagePreview getLogoPanel() {
        return logoPanel;
    }

    public final RolloverButton getChooseButton() {
        return chooseButton;
    }
}
