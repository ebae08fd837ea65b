/*
 * Base page whose target subject is loaded from the database using the subclass's type id.
 */
package app.survey;

public abstract class NotesSection extends SurveyPage {
	public static String notesTitle = "Hinweise";

	abstract public Integer getTypeId();

	@Override
	public final Subject getTarget() {
		return Subject.loadFromDatabase( getTypeId() );
	}
}
