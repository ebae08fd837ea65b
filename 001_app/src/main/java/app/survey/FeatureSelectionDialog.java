/*
 * Dialog that shows a SpecEditorPanel over FeatureSettings as its main panel, with one close
 * button in place of the usual buttons; canSubmit always returns true.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.Box;
import javax.swing.JComponent;

public final class FeatureSelectionDialog extends ZensusDialog
{

	SpecEditorPanel content;

	public FeatureSelectionDialog()
	{
		super("Features auswählen");
		content = new SpecEditorPanel(FeatureSettings.getInstance());
		buildDialog();
	}

	protected JComponent createButtonPanel()
	{
		okButton = UiFactory.createButton("Fenster schließen");
		// The button is kept in the inherited okButton field and wired to
		// FeatureSelectionOkListener.
		okButton.addActionListener(new FeatureSelectionOkListener(this));
		Box box = Box.createHorizontalBox();
		// Glue on both sides centres the single button in the box.
		box.add(Box.createHorizontalGlue());
		box.add(okButton);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	public String getDialogTitle()
	{
		return "Features auswählen";
	}

	protected boolean canSubmit()
	{
		return true;
	}

	protected JComponent createMainPanel()
	{
		return content;
	}

	protected void prepareShow()
	{
	}
}
