package app.survey;

final class ReloadAction extends EmptyListenerAdapter {

	private PersonAdminPage owner;

	ReloadAction(PersonAdminPage owner) {
		this.owner = owner;
	}

	/**
	 * A change of persons reloads the owner page's view.
	 */
	@Override
	public final void personsChanged() {
		owner.reloadTable();
	}

}
