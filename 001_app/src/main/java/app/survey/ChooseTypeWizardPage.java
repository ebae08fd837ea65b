/*
 * Wizard page that asks the user to pick one of CatalogWizard.choices, with localized title and
 * question.
 */
package app.survey;

final class ChooseTypeWizardPage extends SingleChoicePanel {

	public ChooseTypeWizardPage(CatalogWizard catalogWizard) {
		super(
			Messages.getMessage("catalogwizard.choosetype.ti"),
			Messages.getMessage("catalogwizard.choosetype.qu"),
			CatalogWizard.choices,
			1
		);
	}
}
