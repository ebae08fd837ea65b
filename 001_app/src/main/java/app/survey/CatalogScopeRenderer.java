/*
 * Formats a question catalog as its name followed by its scope in parentheses. Any object that is
 * not a catalog is logged as an error and shown as "Kein Fragenkatalog".
 */
package app.survey;

final class CatalogScopeRenderer implements ValueFormatter {
    
    public final String format(final Object aObject) {
        final String lResult;
        if(aObject instanceof QuestionCatalog) {
            final QuestionCatalog lCatalog = (QuestionCatalog) aObject;
            final Subject lFach = lCatalog.getEvalType().getFaculty();
            
            final String lScope;
            // The scope comes from the faculty of the catalog's evaluation type. A catalog named
            // "X" whose faculty equals the default subject renders as "X (hochschulweit)".
            if(lFach.equals(Subject.getDefault())) {
                lScope = "hochschulweit";
            }
            else {
                lScope = lFach.getDisplayName();
            }
            
            lResult = lCatalog.getName() + " (" + lScope + ")";
        }
        else {
            PanelFactory.LOG.error("No questioncatalog: " + aObject + "; " + aObject.getClass());
            lResult = "Kein Fragenkatalog";
        }
        return lResult;
    }
}
