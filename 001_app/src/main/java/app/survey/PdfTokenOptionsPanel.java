/*
 * Tab panel that edits the title, subtitle and footer texts of a paper token type for the open
 * evaluation. The constructor fills the three fields with the stored texts, createPanel lays them
 * out with placeholder help buttons and a reset button, setDefaults reloads the standard texts of
 * the type, and getTask writes the field texts into the export settings and onto the token type,
 * returning no task.
 */
package app.survey;

import java.awt.Component;

public final class PdfTokenOptionsPanel extends TabPanel
{
	/** Standard texts of a token coupon. */
	static final String defaultTitle = "Ihr Token f\u00fcr die Evaluation";
	static final String defaultSubtitle = "$$veranstaltung$$";
	static final String defaultFooter = "Bitte geben Sie das Token im Evaluationsportal ein.";

	ValidatingTextField titleField;
	ValidatingTextField subtitleField;
	ValidatingTextField footerField;

    private PaperTokenType tokenType;

	public PdfTokenOptionsPanel(PaperTokenType tokenType)
	{
		this.tokenType = tokenType;
		titleField = UiFactory.createValidatingTextField(30, 80);
		subtitleField = UiFactory.createValidatingTextField(30, 80);
		footerField = UiFactory.createValidatingTextField(30, 80);
		// Passing false loads the evaluation's own text, falling back to the type's standard text
		// when none is stored.
		titleField.setText(loadTitle(false));
		subtitleField.setText(loadSubtitle(false));
		footerField.setText(loadFooter(false));
	}

	@Override
	public Component createPanel()
	{
		RolloverButton reset = UiFactory.createButton("Standardwerte setzen");
		reset.addActionListener(new PdfTokenTextsResetListener(this));
		GridFormPanel panel = new GridFormPanel(10, 20, 5);
		panel.setAnchor(1, 13);
		panel.setAnchor(2, 17);
		panel.setAnchor(3, 17);
		panel.add(UiFactory.createLabel("Titel:"));
		panel.add(titleField);
		panel.add(UiFactory.createPlaceholderHelpButton("Titel auf dem Coupon", tokenType));
		panel.add(UiFactory.createLabel("Untertitel:"));
		panel.add(subtitleField);
		panel.add(UiFactory.createPlaceholderHelpButton("Untertitel auf dem Coupon", tokenType));
		panel.add(UiFactory.createLabel("Fußzeile:"));
		panel.add(footerField);
		panel.add(UiFactory.createPlaceholderHelpButton("Fußzeile auf dem Coupon", tokenType));
		// Each row above holds three cells; the reset button is followed by two empty labels to
		// keep that pattern.
		panel.add(reset);
		panel.addLabel();
		panel.addLabel();
		return panel;
	}

	/** Puts the standard texts back into the fields. */
	void setDefaults()
	{
		titleField.setText(loadTitle(true));
		subtitleField.setText(loadSubtitle(true));
		footerField.setText(loadFooter(true));
	}

	String loadTitle(boolean resetToDefault)
	{
		String title = tokenType.getTitleFor(MainFrame.requireOpenEvaluation());
		// A true flag skips the evaluation's stored text, and a missing one (null) also falls back
		// to the type's title.
		if (title == null || resetToDefault) title = tokenType.getTitle();
		// A longer text is cut to its first 80 characters, so an 85-character title loads as 80.
		if (title.length() > 80) return title.substring(0, 80);
		else return title;
	}

	String loadSubtitle(boolean resetToDefault)
	{
		String subtitle = tokenType.getSubtitleFor(MainFrame.requireOpenEvaluation());
		// Same fallback and 80-character cut as loadTitle.
		if (subtitle == null || resetToDefault) subtitle = tokenType.getSubtitle();
		if (subtitle.length() > 80) return subtitle.substring(0, 80);
		else return subtitle;
	}

	String loadFooter(boolean resetToDefault)
	{
		String footer = tokenType.getFooterFor(MainFrame.requireOpenEvaluation());
		if (footer == null || resetToDefault) footer = tokenType.getFooter();
		if (footer.length() > 80) return footer.substring(0, 80);
		else return footer;
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public ProgressTask getTask()
	{
		((ExportSettings) settings).keywords = titleField.getText();
		((ExportSettings) settings).title = subtitleField.getText();
		((ExportSettings) settings).sheetName = footerField.getText();
		// Besides the settings fields, the three texts go to the token type together with the open
		// evaluation.
		tokenType.setTexts(MainFrame.requireOpenEvaluation(),
			titleField.getText(), subtitleField.getText(), footerField.getText());
		return null;
	}

    @Override
    public String getName()
    {
        return "Optionen für PDF-Tokens festlegen";
    }
}
