/*
 * Builds the about box for a product by stacking rows top to bottom: logo, name and version, then
 * licence details, then a contact address and a panel of foreign components. Subclasses supply the
 * title, product name, logo, contact address and component list through the abstract getters.
 * `getDialogTitle` is called inside this constructor, which runs before any subclass field
 * initializers. Implementations should therefore return values that do not depend on their own
 * instance fields. The dialog has no cancel button, and submitting it is never refused.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AboutDialog extends ZensusDialog {
    protected AboutDialog() {
        this.buildDialog();
        this.setTitle( this.getDialogTitle() );
    }

    @Override
    protected final JComponent createMainPanel() {
        JPanel result = new JPanel();
        result.setLayout( new BoxLayout( result, BoxLayout.Y_AXIS ) );
        // The header row holds the logo, the product name in the large bold font, and a version
        // message. That message receives the release version from `Initializer` and the constant
        // 480 as its two arguments.
        result.add( SwingUtil.rightAlignedRow( new Component[]{new JLabel( this.getLogo() ), UiFactory.createGlueColumn( UiFactory.createLabel( this.getProductName(), GuiConstants.largeBoldFont ) ), UiFactory.createGlueColumn( UiFactory.createLabel( Messages.getMessage( "aboutdia.in.version", new Object[]{Initializer.getReleaseVersion(), Integer.valueOf( 480 )} ), GuiConstants.plainFont ) )} ) );
        result.add( Box.createVerticalStrut( 10 ) );
        LicenseKey licenceKey;
        // There are three licence cases. Without a licence, no rows are added. With a valid
        // licence, two rows show the product type with its major version and the licensee with its
        // expiry text. With an invalid licence, the window configuration's tooltip text is shown
        // as a heading between two struts.
        if( Initializer.isLicenced() ) {
            if( !Initializer.isLicenceInvalid() ) {
                licenceKey = Initializer.getLicence();
                result.add( SwingUtil.rightAlignedRow( new Component[]{UiFactory.createLabel( Messages.getMessage( "aboutdia.license.type", new Object[]{licenceKey.getProduct()} ), GuiConstants.plainFont ), UiFactory.createLabel( Messages.getMessage( "aboutdia.valid.for.version", new Object[]{Integer.valueOf( licenceKey.getMajorVersion() )} ), GuiConstants.plainFont )} ) );
                result.add( SwingUtil.rightAlignedRow( new Component[]{UiFactory.createLabel( Messages.getMessage( "aboutdia.licensed.for", new Object[]{licenceKey.getLicensee()} ), GuiConstants.plainFont ), UiFactory.createLabel( Messages.getMessage( "aboutdia.valid.until", new Object[]{licenceKey.getExpiryText()} ), GuiConstants.plainFont )} ) );
            } else {
                result.add( Box.createVerticalStrut( 10 ) );
                result.add( UiFactory.createRow( new Component[]{UiFactory.createLabel( MainFrame.getWindowConfig().getTooltip(), GuiConstants.headingFont )} ) );
                result.add( Box.createVerticalStrut( 10 ) );
            }
        }

        result.add( SwingUtil.rightAlignedRow( new Component[]{UiFactory.createLabel( Messages.getMessage( "aboutdia.send.questions.to", new Object[0] ), GuiConstants.plainFont )} ) );
        result.add( SwingUtil.rightAlignedRow( new Component[]{UiFactory.createLabel( this.getContactEmail(), GuiConstants.plainFont )} ) );
        result.add( Box.createVerticalStrut( 10 ) );
        result.add( SwingUtil.rightAlignedRow( new Component[]{UiFactory.createLabel( Messages.getMessage( "aboutdia.foreign.components", new Object[0] ), GuiConstants.plainFont )} ) );
        // Alignment 0 is `FlowLayout.LEFT`, so the libraries panel sits at the left at its
        // preferred size instead of being stretched by the vertical box.
        JPanel libsPanel = new JPanel( new FlowLayout( 0 ) );
        libsPanel.add( new ExternalLibsPanel( this.getForeignComponents() ).getComponent() );
        result.add( libsPanel );
        result.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        return result;
    }

    @Override
    protected final boolean canSubmit() {
        return true;
    }

    @Override
    public abstract String getDialogTitle();

    abstract String getProductName();

    abstract ImageIcon getLogo();

    abstract String getContactEmail();

    abstract Module[] getForeignComponents();

    @Override
    protected final void prepareShow() {
    }

    @Override
    public final boolean hasCancelButton() {
        return false;
    }
}
