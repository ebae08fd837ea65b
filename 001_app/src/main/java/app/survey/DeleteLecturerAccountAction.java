package app.survey;

public final class DeleteLecturerAccountAction extends ObjectBoundAction {

    /**
     * Returns the name of this action.
     */
    @Override
    public final String getActionName() {
        return "Dozenten-Konto löschen";
    }

    @Override
    public final String getLabel() {
        return "Dieser Person einen Dozenten-Account einrichten";
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * The bound value is cast to Person. Its user is deleted if one is found, and nothing happens
     * if none is.
     */
    @Override
    public final void execute() {
        final User user;
        final Person person = (Person) value;
        if ((user = User.findByPerson(person)) != null) {
            user.delete();
        }
    }

    /**
     * Returns why this action is not available for the given person, or null if it is.
     */
    @Override
    public final String getLabel(Object value) {
        // value must be a Person: another type throws ClassCastException, and null fails at
        // hasAttributes.
        final Person person = (Person) value;

        if (!person.hasAttributes()) {
            return "Diese Person hat kein Konto.";
        }
        else {
            return null;
        }
    }

}
