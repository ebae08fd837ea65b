/*
 * Formats a question catalog as its bare name. Any other object is logged as an error and shown as
 * "Kein Fragenkatalog".
 */
package app.survey;

final class QuestionCatalogRenderer implements ValueFormatter {
    
    public final String format(final Object aObject) {
        String lResult;
        if(aObject instanceof QuestionCatalog) {
            lResult = ((QuestionCatalog) aObject).getName();
        }
        else {
            PanelFactory.LOG.error("No questioncatalog: " + aObject + "; " + aObject.getClass());
            lResult = "Kein Fragenkatalog";
        }
        return lResult;
    }
}
