/*
 * Defines a wizard step that creates a new category from the values in a category editor. The
 * editor is built lazily by getEditor. getEnteredText reads that editor, so getEditor must have
 * run first. getEnteredText returns a German error message, or null once the category exists.
 */
package app.survey;

public final class CategoryCreationStep extends AbstractAddPanel {
	@Override
	protected final String getEnteredText() {
		// Checks run in order and the first failure returns its message. Example: a name of "  "
		// trims to empty and stops at the first check, before any lookup.
		String enteredName;
		ReportKey newCategory = this.categoryItem.createReportKey();
		if ((enteredName = newCategory.name.trim()).length() == 0) {
			return "Die Kategorie braucht einen Namen.";
		}

		// The duplicate check covers only the evaluation found by the id of the key's evaluation
		// data, not every category.
		if (Category.existsByName(enteredName, Evaluation2.findById(
				newCategory.evaluation.getData().id))) {
			return "Es gibt bereits eine Kategorie diesen Namens.";
		}

		Category newItem;
		// A null result from fromRecord is reported as a failure. On success an info message is
		// posted and the panel title becomes the new name.
		if ((newItem = Category.fromRecord(newCategory)) == null) {
			return "Konnte Kategorie nicht anlegen";
		} else {
			MessageHub.reportInfo("Neue Kategorie " + newItem.getName() + " wurde hinzugefügt.");
			setTitle(newItem.getName());
			return null;
		}
	}

	@Override
	public final String getSubtitle() {
		return "Kategorien anlegen";
	}

	/**
	 * Editor for the properties of the new category.
	 */
	private CategoryEditor categoryItem;

	/**
	 * Create the category editor on first use and return it.
	 * 
	 * @return the editor
	 */
	@Override
	final AbstractModelEditor getEditor() {
		if (categoryItem == null) {
			categoryItem = new CategoryEditor(1);
		}

		return this.categoryItem;
	}

	@Override
	protected final String getTitle() {
		return "Kategorien hinzufügen";
	}

	@Override
	final String getButtonLabel() {
		return "Kategorie anlegen";
	}

	@Override
	public final String getViewName() {
		return "Kategorien";
	}
}
