/*
 * Reacts to a refresh notification by reloading the SecretariatManager's table.
 */
package app.survey;

final class SecretariatReloadListener extends EmptyListenerAdapter {

	private SecretariatManager form;

	SecretariatReloadListener(SecretariatManager form) {
		this.form = form;
	}

	@Override
	public final void refresh() {
		form.reloadTable();
	}

}
