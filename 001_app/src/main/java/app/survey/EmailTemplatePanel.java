/*
 * Edits one e-mail template through a name field, a subject field and a scrollable body area.
 * createControls builds the widgets, and createComponents lays them out as label/control pairs
 * with help buttons. setTemplate fills the fields from a ParticipantRecord, and getTemplate builds
 * a new record from their text together with the value from MainFrame.requireOpenFach. A template
 * whose name MailTemplate already knows is treated as a standard template: its name field is
 * locked and validation refuses any rename until clear resets that state.
 */
package app.survey;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Dialog zum Anlegen einer E-Mail-Vorlage
 */
public final class EmailTemplatePanel extends AbstractModelEditor {
	/**
	 * Hilfetext zu den Spezialvariablen fuer Tokens in E-Mails.
	 */
	public static final String	helpText		= "Sie können im E-Mail-Text Spezialvariablen angeben, um Tokens in E-Mails zu versenden. Benutzen Sie <i>" //$NON-NLS-1$
														+ MailSenderBase.TOKEN
														+ "</i> um nur den Text des Tokens " //$NON-NLS-1$
														+ "einzufügen und <i>" //$NON-NLS-1$
														+ MailSenderBase.TOKEN_LINK
														+ "</i> um einen Link zum Portal zu generieren, " //$NON-NLS-1$
														+ "mit dem man automatisch eingeloggt wird.<br>" //$NON-NLS-1$
														+ "Pro E-Mail wird nur ein Token erzeugt; wenn die Spezialvariablen mehrfach " //$NON-NLS-1$
														+ "vorkommen, werden Sie pro E-Mail durch dasselbe Token ersetzt.<br>" //$NON-NLS-1$
														+ "Damit die Links korrekt erzeugt werden können, müssen Sie in den Einstellungen " //$NON-NLS-1$
														+ "die richtige URL für das Portal eingestellt haben.<br><br>"; //$NON-NLS-1$
	/**
	 * Name of the loaded standard template, or null when the template may be renamed; setTemplate
	 * sets it, clear resets it, and getValidationError reads it.
	 */
	private String				standardName;
	private ValidatingTextField	nameField;
	private ValidatingTextField	subjectField;
	private UndoableTextArea	contentField;
	private JScrollPane			contentScroll;

	/**
	 * @see app.survey.AbstractModelEditor#clear()
	 */
	@Override
	public final void clear() {
		this.subjectField.setText(null);
		this.contentField.setText(null);
		this.nameField.setText(null);
		// Dropping the standard name and re-enabling the name field lets a cleared panel accept
		// any new name.
		this.standardName = null;
		this.nameField.setEnabled(true);
	}

	/**
	 * @see app.survey.AbstractModelEditor#createComponents()
	 */
	@Override
	protected final List createComponents() {
		// Entries alternate label and control, giving three pairs: name, subject with help button,
		// and body with help button. The fields must already exist from createControls.
		final Vector components = new Vector();
		components.addElement(UiFactory.createLabel("Name")); //$NON-NLS-1$
		components.addElement(this.nameField);

		components.addElement(UiFactory.createLabel("Betreff")); //$NON-NLS-1$
		// The subject help lists only the course and participant placeholders; the token variables
		// from helpText are offered only in the body help below.
		final JButton helpButtonSubj = UiFactory.createButton("Hilfe zum E-Mail-Text", UiFactory //$NON-NLS-1$
				.buildDescriptionHtml(
						"Sie können im Betreff Spezialvariablen angeben, um E-Mails persönlicher zu gestalten. " //$NON-NLS-1$
						+ "Diese werden allerdings nur dann ersetzt, wenn die E-Mail eindeutig " //$NON-NLS-1$
						+ "einer Veranstaltung oder einer Person zugeordnet werden kann, was z.B. " //$NON-NLS-1$
						+ "beim Versand von evaluationsweit gültigen Tokens nicht der Fall ist", null, //$NON-NLS-1$
						PlaceholderUtil.describeKeys(PlaceholderUtil
								.getCourseAndParticipantKeys())));

		components.addElement(UiFactory.createColumn(this.subjectField, helpButtonSubj));
		components.addElement(UiFactory.createLabel("Inhalt")); //$NON-NLS-1$

		final JButton helpButton = UiFactory.createButton("Hilfe zum E-Mail-Text", UiFactory //$NON-NLS-1$
				.buildDescriptionHtml(
						EmailTemplatePanel.helpText
								+ " Außerdem können Sie im Text Spezialvariablen angeben, um E-Mails persönlicher zu gestalten. " //$NON-NLS-1$
								+ "Diese werden allerdings nur dann ersetzt, wenn die E-Mail eindeutig " //$NON-NLS-1$
								+ "einer Veranstaltung oder einer Person zugeordnet werden kann, was z.B. " //$NON-NLS-1$
								+ "beim Versand von evaluationsweit gültigen Tokens nicht der Fall ist", null,
						PlaceholderUtil.describeKeys(PlaceholderUtil.getCourseAndParticipantKeys())));

		components.addElement(UiFactory.createColumn(this.contentScroll, helpButton));

		return components;
	}

	/**
	 * @see app.survey.AbstractModelEditor#createControls()
	 */
	@Override
	public final void createControls() {
		// Must run before createComponents, which places the widgets built here and would
		// otherwise add null entries.
		this.contentField = UiFactory.createUndoableTextArea(this);
		this.subjectField = UiFactory.createValidatingTextField(30, this);
		this.nameField = UiFactory.createValidatingTextField(30, 100, this);

		this.contentScroll = UiFactory.createScrollPane(this.contentField, 20, 30);
		final Dimension d = new Dimension(500, 300);
		this.contentScroll.setPreferredSize(d);
		// Capping the maximum at the preferred 500 by 300 keeps layouts that honour maximum sizes
		// from stretching the body area.
		this.contentScroll.setMaximumSize(this.contentScroll.getPreferredSize());
	}

	public final ParticipantRecord getTemplate() {
		// Builds a new record on every call from the current field text, passing name, subject and
		// body in that order.
		return new ParticipantRecord(this.nameField.getText(), this.subjectField.getText(), this.contentField.getText(),
				MainFrame.requireOpenFach());
	}

	public final void setTemplate(final ParticipantRecord t) {
		setEnabled(false);
		// The record's details.name, id and surname fill the name, subject and body fields
		// respectively.
		this.nameField.setText(t.details.name);
		this.subjectField.setText(t.id);
		this.contentField.setText(t.surname);
		this.contentScroll.validate();
		this.contentScroll.doLayout();
		// A name MailTemplate already knows marks a standard template: the name is remembered and
		// its field locked; otherwise any earlier lock is released.
		if (MailTemplate.nameExists(t.details.name)) {
			this.standardName = t.details.name;
			this.nameField.setEnabled(false);
		} else {
			this.standardName = null;
			this.nameField.setEnabled(true);
		}
		setEnabled(true);
	}

	/**
	 * @see app.survey.AbstractModelEditor#getTitle()
	 */
	@Override
	public final String getTitle() {
		return "E-Mail-Vorlage"; //$NON-NLS-1$
	}

	/**
	 * @return eine Fehlermeldung
	 * @see app.survey.AbstractModelEditor#getValidationError()
	 */
	@Override
	public final String getValidationError() {
		// The empty-name message is computed first, but the rename error below takes precedence.
		// For example, a standard name Erinnerung edited to X returns the rename message, while an
		// unchanged name returns whatever checkNotEmpty reported.
		final String ne = checkNotEmpty(this.nameField.getText(), "Name"); //$NON-NLS-1$
		if (this.standardName != null && !this.nameField.getText().equals(this.standardName)) return "Diese Vorlage kann nicht umbenannt werden, da es sich um eine Standardvorlage handelt."; //$NON-NLS-1$
		return ne;
	}

	@Override
	public final JComponent getFocusComponent() {
		return this.nameField;
	}

}
