package app.survey;

/**
 * Abstract wizard dialog that only passes its title on.
 */
public abstract class NamedItem3 extends WizardDialog {

	public NamedItem3(String title) {
		super(title);
	}	 
}
