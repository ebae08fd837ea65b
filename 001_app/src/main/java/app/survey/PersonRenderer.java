/*
 * Formats a person by its toString and appends " (archiviert)" for archived persons. Any other
 * object is logged as an error and shown as "Keine Person".
 */
package app.survey;

final class PersonRenderer implements ValueFormatter {
    
    public final String format(final Object aObject) {
        String lResult;
        if(aObject instanceof Person) {
            Person lLecturer = (Person) aObject;
            lResult = lLecturer.toString() + (lLecturer.isArchived().booleanValue() ? " (archiviert)" : "");
        }
        else {
            PanelFactory.LOG.error("No person: " + aObject + "; " + aObject.getClass());
            lResult = "Keine Person";
        }
        return lResult;
    }
}
