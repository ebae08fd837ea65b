/*
 * Singleton SelectionFilter whose accepts method returns true for every Evaluation2, including
 * null. Use ACCEPT_ALL.
 */
package app.survey;

public final class AcceptAllFilter
    implements SelectionFilter {

    public static AcceptAllFilter ACCEPT_ALL = new AcceptAllFilter();
    
    private AcceptAllFilter() {
    	
    }
    
    @Override
    public final boolean accepts(Evaluation2 object) {
        return true;
    }
    
}
