/*
 * Adds a new event type through a lazily created CourseTypeEditor. The form is validated and then
 * creates the type, and the new key is looked up as an EvalType to either report success or return
 * an error text.
 */
package app.survey;

/**
 * Action zum Anlegen eines neuen Veranstaltungstyps.
 */

public final class CreateEventTypeAction extends AbstractAddPanel {

    private CourseTypeEditor form;

    @Override
    final AbstractModelEditor getEditor() {
        // The editor is created on first request and reused afterwards, so getEnteredText reads
        // the same form that was shown.
        if (form == null) {
            form = new CourseTypeEditor();
        }
        return form;
    }

    @Override
    final String getButtonLabel() {
        return "Veranstaltungstyp anlegen";
    }

    @Override
    protected final String getTitle() {
        return "Veranstaltungstyp anlegen";
    }

    @Override
    protected final String getEnteredText() {
        // Returns null on success and a message otherwise. The form field is only set in
        // getEditor, so getEditor must have run before this.
        String error;
        if ((error = form.getValidationError()) != null) {
            return error;
        }
        CatalogKey key = form.createCourseType();
        EvalType typ = EvalType.byKey(key);
        // A failed lookup of the freshly created key is treated as failed creation.
        if (typ != null) {
            MessageHub.reportInfo("Neuer Veranstaltungstyp " + typ.getName() + " wurde hinzugefügt.");
            setTitle(typ.getName());
        } else {
            return "Konnte Veranstaltungstyp nicht anlegen";
        }
        return null;
    }

    @Override
    public final String getViewName() {
        return "Veranstaltungstyp";
    }

    @Override
    public final String getSubtitle() {
        return "Veranstaltungstyp anlegen";
    }

}
