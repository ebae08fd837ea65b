/*
 * A settings view for the portal: its title and URL, a navigation toggle under certain feature
 * flags, and, when Initializer.isQuestorPro() is true, an external start page URL and the imprint
 * text. Each editor is bound to a DefaultProperty of the default Subject. onReset loads the
 * imprint from the "ImpressumPage" WebBox, creating an empty one first if none exists. onRefresh
 * applies all editors and saves the imprint. Both rely on fields set in createContent, so that
 * method must run first.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public final class PortalSettingsPanel extends AbstractView {

	////////////////////////////////////////////////////////////////////////
	// Methoden
	
	public static String getPortalUrl() {		
		// Ensures a trailing slash so callers can append paths directly. For example, "abc"
		// becomes "abc/", and "abc/" is returned unchanged.
		String portalUrl = DefaultProperty.getProperty(
				"portal.url", Subject.getDefault()).getValue();
		if (!portalUrl.endsWith("/")) {
			return portalUrl + "/";
		}
		return portalUrl;
	}
	
	////////////////////////////////////////////////////////////////////////	
	// Mitglieder
	
	private TextFieldEditor titleField;
	
	private TextFieldEditor urlField;
	
	private TextFieldEditor redirectField;
	
	private TextFieldEditor navigationField;
	
	private JTextArea imprintArea;
		
	////////////////////////////////////////////////////////////////////////
	// Abstrakte Methoden

	@Override
	protected final String getTitle() {
		return "Einstellungen des Portals";
	}

	@Override
	protected final JComponent createContent() {
		
    	// wrapAfter(2) starts a new row after every two components, so each label and its editor
    	// share one row.
    	final JPanel panel = new JPanel(new MigLayout(new LC().wrapAfter(2)));
		this.titleField = new TextFieldEditor(
				DefaultProperty.getProperty(
						"portal.title", Subject.getDefault()),
				"Titel des Portals");		
				
		this.urlField = new TextFieldEditor(
				DefaultProperty.getProperty(
						"portal.url", Subject.getDefault()),
				"Link zum Portal");	
		
		this.redirectField = new TextFieldEditor(
				DefaultProperty.getProperty(
						"portal.home.redirect.url", Subject.getDefault()),
				"Url der externen Startseite");	
		
		// The yes/no panel is stored in a TextFieldEditor field, so it is used through the same
		// label, component and apply calls as the text editors.
		this.navigationField = new YesNoOptionPanel(
				DefaultProperty.getProperty(
						"portal.show.navigation", Subject.getDefault()),
				"Navigationselemente einblenden");	
		
    	panel.add(this.titleField.getLabel());
    	panel.add(this.titleField.getComponent());

    	panel.add(this.urlField.getLabel());
    	panel.add(this.urlField.getComponent());

    	// The navigation row appears only if either feature flag is enabled. The editor is still
    	// created above and applied in onRefresh either way.
    	if (Initializer.isFeatureEnabled(FeatureFlag.TC_MANAGER)
    			|| Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
	    	panel.add(this.navigationField.getLabel());
	    	panel.add(this.navigationField.getComponent());
    	}
    	
    	// The text area is created in every case, even when it is not added, because onReset and
    	// onRefresh always read and write it.
    	this.imprintArea = new JTextArea(7, 40);
    	if (Initializer.isQuestorPro()) {
	    	panel.add(this.redirectField.getLabel());
	    	panel.add(this.redirectField.getComponent());    	
	    	
			this.imprintArea.setWrapStyleWord(true);
			this.imprintArea.setLineWrap(true);
			final JScrollPane scrollPane = new JScrollPane(this.imprintArea);
			scrollPane.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// wrap puts the "Impressum" label on its own row. On the next row, split(2) places the
			// scroll pane and the help button side by side, and growX, spanX and pushX give the
			// text area the spare width.
			panel.add(new JLabel("Impressum"), new CC().wrap());
			panel.add(scrollPane, new CC().growX().spanX().pushX().split(2));		
			panel.add(UiFactory.createButton("Formatierungsmöglichkeiten",
				PageHelpTexts.getHelpText("ImpressumPage")));
    	}
    	return panel;		
	}	
	
	@Override
	public final String getViewName() {
		return "Portaloptionen";
	}

	@Override
	public final String getSubtitle() {
		return "Globale Einstellungen am Portal vornehmen";
	}
	
	@Override
	public final void onReset() {
		// Creates an empty imprint box when the page has none, so the findByPage call below has a
		// box to return.
		if (!WebBox.existsInPage("ImpressumPage", 
				Subject.getDefault())) {
			
			WebBox imprint = WebBox.fromData(
					new ValueEntry("Impressum", ""));
			WebBox.addToPage("ImpressumPage", 
					Subject.getDefault(), imprint, true);
		}
		WebBox webBox = WebBox.findByPage("ImpressumPage", 
				Subject.getDefault());
		this.imprintArea.setText(webBox.getContent());		
	}
	
	@Override
	public final void onRefresh() {
		// All four editors are applied, including the redirect and navigation editors when they
		// are not shown.
		this.titleField.apply();
		this.urlField.apply();
    	this.navigationField.apply();
    	this.redirectField.apply();
		
		final WebBox webBox = WebBox.findByPage("ImpressumPage", 
				Subject.getDefault());
		webBox.setContent(this.imprintArea.getText());
		webBox.finish();
	}	
	
	@Override
	public final String getHelpText() {			
		return "verwalten";
	}
}
