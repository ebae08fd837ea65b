package app.survey;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * A component that is enabled or disabled depending on a validator for a
 * collection.
 * 
 */
public abstract class ValidatedComponent {

	/**
	 * One shared instance.
	 */
	public static final ValidatedComponent EMPTY = new EmptyPreviewProvider();

	/**
	 * Returns the component to be validated
	 */
	public abstract JComponent getComponent();

	private CollectionFormatter validator;

	private String toolTip;

	/**
	 * Sets the tooltip that is shown on the component while the validator
	 * accepts the collection.
	 * 
	 * @param toolTip
	 *            a short information telling the user about how the
	 *            corresponding button works.
	 */
	public final void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	/**
	 * Enables the component if no validator is installed or the validator
	 * accepts the collection; otherwise disables it and shows the validator's
	 * message as tooltip.
	 */
	public final void validate(Collection collect) {
		// Does nothing until a component exists, so it is safe to call before one is assigned.
		if (getComponent() == null) {
			// component has not been assigned yet
			return;
		}
		if (validator == null) {
			setComponentEnabled(true);
			// make sure component is enabled if no validator has been installed
			return;
		}
		// A null result means the collection is accepted. Any other string disables the component
		// and becomes its tooltip.
		String info = validator.format(collect);
		boolean componentAvailable = info == null;
		setComponentEnabled(componentAvailable);
		if (componentAvailable) {
			// The configured tooltip replaces an earlier validator message once the collection is
			// accepted again.
			getComponent().setToolTipText(toolTip);
			return;
		}
		getComponent().setToolTipText(info);

	}

	/**
	 * Installs a CollectionFormatter, that is used to determine whether the
	 * dependent component has to be enabled.
	 */
	public final void setValidator(CollectionFormatter validator) {
		this.validator = validator;
	}

	/**
	 * Enables or disables the component.
	 */
	public final void setComponentEnabled(boolean enabled) {
		// Without a component this does nothing.
		if (getComponent() != null) {
			getComponent().setEnabled(enabled);
		}
	}

}
