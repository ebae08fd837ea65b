package app.survey;

import javax.swing.JLabel;

/**
 * A label that shows as a link and offers tooltips with the License information.
 */
final class LicenseLinkLabel extends JLabel {

    public LicenseLinkLabel(ExternalLibsPanel owner, String license, Module module) {
        super(Messages.getMessage("aboutdiaexternallib.bt.license")); // This is a link.

        // The licence text is shown only as the tooltip; the label itself shows the link caption.
        setToolTipText(license);
        setForeground(ExternalLibsPanel.linkColor);

        // With a message hint listener.
        addMouseListener(new MessageHintListener(this, owner, module));
    }
}
