package app.survey;

/**
 * Forwards every refresh to the form's refreshView.
 */
final class RefreshAction3 extends EmptyListenerAdapter {

	private SecretariatManager form;

	RefreshAction3(SecretariatManager form) {
		this.form = form;
	}

	@Override
	public final void refresh() {
		form.reloadTable();
	}

}
