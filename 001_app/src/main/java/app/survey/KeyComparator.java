package app.survey;

import java.util.Comparator;

/**
 * Orders the courses with too few ratings as they are listed: by course name, then by person name.
 */
final class KeyComparator implements Comparator {

    KeyComparator(IndicatorTableReportWriter writer) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        NumericValue a = (NumericValue) o1;
        NumericValue b = (NumericValue) o2;
        int result = Messages.getCollator().compare(a.getScale().getDisplayName(), b.getScale().getDisplayName());
        if (result == 0) {
            result = Messages.getCollator().compare(a.getUnit().getDisplayName(), b.getUnit().getDisplayName());
        }
        return result;
    }
}
