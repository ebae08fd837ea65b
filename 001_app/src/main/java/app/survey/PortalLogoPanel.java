package app.survey;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Settings of a logo on the portal pages of the open subject: the picture, the link behind it and
 * its alternative text. Subclasses name the stored picture and the two properties.
 */
public abstract class PortalLogoPanel extends AbstractView {

	private LogoChooser logoChooser;

	private TextFieldEditor urlField;

	private TextFieldEditor descriptionField;

	/** Property holding the alternative text of the logo. */
	abstract String getDescriptionKey();

	/** Name under which the picture is stored. */
	public abstract String getLogoPath();

	/** Property holding the link behind the logo. */
	public abstract String getUrlKey();

	@Override
	protected final String getTitle() {
		return getViewName();
	}

	@Override
	protected final JComponent createContent() {
		JPanel panel = new JPanel(new MigLayout(new LC().wrapAfter(2)));
		logoChooser = new LogoChooser(getLogoPath());
		urlField = new TextFieldEditor(DefaultProperty.getProperty(getUrlKey(), MainFrame.requireOpenFach()),
				"Link hinter dem Logo");
		descriptionField = new TextFieldEditor(DefaultProperty.getProperty(getDescriptionKey(),
				MainFrame.requireOpenFach()), "Alternativtext");
		panel.add(logoChooser.getLogoPanel(), new CC().spanY(2));
		panel.add(logoChooser.getChooseButton(), new CC().alignY("top"));
		panel.add(logoChooser.getLogoLabel());
		panel.add(urlField.getLabel());
		panel.add(urlField.getComponent());
		panel.add(descriptionField.getLabel());
		panel.add(descriptionField.getComponent());
		return panel;
	}

	@Override
	public final String getHelpText() {
		return null;
	}

	@Override
	public final String getSubtitle() {
		return "Logo im Portal festlegen";
	}

	@Override
	public final void onReset() {
		logoChooser.refresh();
		urlField.refresh();
		descriptionField.refresh();
	}

	@Override
	public final void onRefresh() {
		urlField.apply();
		descriptionField.apply();
	}
}
