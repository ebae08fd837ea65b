/*
 * Print option that puts a logo checkbox and a logo chooser, with its preview panel and choose
 * button, into an edit panel. Both widgets use the klausur.user.logo key. The option's value is
 * the text of the chooser's logo label.
 */
package app.survey;

import javax.swing.JPanel;

import net.miginfocom.layout.CC;

final class LogoPanel extends PrintOption {

    private LogoChooser logoEditor;

    private LogoCheckbox logoChooser;

    LogoPanel() {
        logoEditor = new LogoChooser("klausur.user.logo");

        logoChooser = new LogoCheckbox(Messages.getMessage("printexam.place.logo"),
        	"klausur.user.logo", "quest.use.logo", false);
    }

    @Override
    public void addTo(JPanel editPanel) {
        editPanel.add(logoChooser.checkBox);
        editPanel.add(logoEditor.getLogoPanel(), new CC().spanY(2));
        editPanel.add(logoEditor.getChooseButton(), new CC().alignY("top"));
    }

    @Override
    public void init() {
        logoChooser.refresh();
        logoEditor.refresh();
    }

    @Override
    public void reset() {
        // Only the checkbox state is saved here; the chooser is not touched.
        logoChooser.save();
    }

    @Override
    public void setActive(boolean active) {
        logoEditor.getChooseButton().setEnabled(active);
        logoChooser.checkBox.setEnabled(active);
    }

    @Override
    public Object getValue() {
        // Returns the label text, not an image.
        return logoEditor.getLogoLabel().getText();
    }
}
