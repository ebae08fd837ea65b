package app.survey;

/**
 * Subclasses act on value, set through setValue; name and description both come from getActionName.
 */
public abstract class ObjectBoundAction extends ProgressTask implements ValueBound {

	public Object value;

	public String getDescription() {
		return getActionName();
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	public abstract String getLabel();

	public String getName() {
		return getActionName();
	}

	public String getDisplayName() {
		return getName();
	}

	public String getButtonText() {
		return getDescription();
	}

	public String getNotApplicableMessage() {
		return Messages.getMessage("actions.in.not.applicable.for.nothing", new Object[0]);
	}
}
