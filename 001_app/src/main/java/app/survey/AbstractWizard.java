/*
 * Abstract WizardDialog subclass that only passes its title on to the superclass.
 */
package app.survey;

public abstract class AbstractWizard extends WizardDialog {

	public AbstractWizard(String title) {
		super(title);
	}	 
}
