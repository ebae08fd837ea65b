/*
 * Wizard page for composing the questionnaire e-mail. createPanel builds the panel once and
 * prefills the body from the global "mailwiz.content" left by an earlier run. When generic
 * questionnaires are enabled, it also adds a checkbox to attach them. getTask saves the body for
 * next time and hands the editor and checkbox state to the shared QuestionnaireMailSettings,
 * returning no task.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

final class MailWizardPage extends TabPanel {
	private MailEditorPanel content;
	private JDialog parentDialog;
	private JPanel panel;
	private ListenerCheckBox genericQuestionnaireBox;

	MailWizardPage(JDialog parent) {
		parentDialog = parent;
	}

	@Override
	public final Component createPanel() {
		if (panel == null) {
			// The editor is created only once; a panel rebuilt later would keep the same editor.
			if (content == null) {
				content = new MailEditorPanel(false, false, MailTemplate.questionnaireTemplate, true, true, null, parentDialog);
			}

			String last = (String) Main.getGlobal("mailwiz.content");
			if (last != null) {
				content.setBody(last);
			}

			panel = new JPanel(new MigLayout());
			panel.add(content, new CC().wrap());

			if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
				genericQuestionnaireBox = new ListenerCheckBox("Generische Fragebögen mitsenden", null);
				panel.add(
					UiFactory.createLabel(
						"<html>Wenn Deckblätter versendet werden, kann auch der dazugehörige<br>generische Fragebogen angehängt werden.</html>"), 
						new CC().wrap());
				panel.add(genericQuestionnaireBox, new CC().wrap());
			}
		}
		return panel;
	}

	@Override
	public final String getName() {
		return "E-Mail verfassen";
	}

	@Override
	public final String getTitle() {
		// content exists only after createPanel, so this method and getTask need createPanel to
		// have run.
		return content.validateInput();
	}

	@Override
	public final ProgressTask getTask() {
		Main.setGlobal("mailwiz.content", content.getBody());
		((QuestionnaireMailSettings) settings).user = content;
		((QuestionnaireMailSettings) settings).enabled = (genericQuestionnaireBox != null && genericQuestionnaireBox.isSelected());
		return null;
	}
}
