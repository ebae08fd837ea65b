/*
 * Orders evaluations for the result announcement by the configured identifier column: lecturer
 * title, numeric KVV id or page count. Ties are then broken by the lecturer's getName, the
 * lecturer's getVorname and the evaluation's getName2. Evaluations equal on every key are logged
 * and compare as -1.
 */
package app.survey;

import java.util.Comparator;

final class SortOrderComparator implements Comparator {
    private ResultAnnouncementPdf sortSettings;
    
    SortOrderComparator(ResultAnnouncementPdf aSettings) {
        sortSettings = aSettings;
    }
            
    public final int compare(final Object evaluationA, final Object evaluationB) {
        final Evaluation lCheckedA = (Evaluation) evaluationA;
        final Evaluation lCheckedB = (Evaluation) evaluationB;
        int lResult = 0;
        if(sortSettings.identifierColumn.equals(ResultAnnouncementPdf.ALIAS_HEADER)) {
            lResult = lCheckedA.getLecturer().getTitle().compareTo(lCheckedB.getLecturer().getTitle());
        }
        else if(sortSettings.identifierColumn.equals(ResultAnnouncementPdf.IDNUMBER_HEADER)) {
            // parseInt makes a non-numeric KVV id throw NumberFormatException. For example, ids
            // "12" and "7" give 5, so A sorts after B.
            lResult =  Integer.parseInt(lCheckedA.getKvvId())-Integer.parseInt(lCheckedB.getKvvId());
        }
        else if(sortSettings.identifierColumn.equals(ResultAnnouncementPdf.QUESTIONNAIRE_ID_HEADER)) {
            lResult =  lCheckedA.getPageCount().intValue()-lCheckedB.getPageCount().intValue();
        }

        // append secondary criteria
        if(lResult==0) {
            lResult = lCheckedA.getLecturer().getName().compareTo(lCheckedB.getLecturer().getName());
        }
        if(lResult==0) {
            lResult = lCheckedA.getLecturer().getVorname().compareTo(lCheckedB.getLecturer().getVorname());
        }
        if(lResult==0) {
            lResult = lCheckedA.getName2().compareTo(lCheckedB.getName2());
        }
        if(lResult==0) {
            ResultAnnouncementPdf.LOG.error("two equals");
            // A full tie never yields 0, so the first argument is placed before the second.
            lResult = -1; // both records are equal?
        }
        return lResult;
    }

}
