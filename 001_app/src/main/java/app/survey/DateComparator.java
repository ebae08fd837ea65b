/*
 * Orders Evaluation2 objects by finish date, earliest first, placing those without a date after
 * all dated ones; two missing dates compare equal.
 */
package app.survey;

import java.util.Comparator;
import java.util.Date;

final class DateComparator implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		Evaluation2 evaluation = (Evaluation2) first;
		Evaluation2 evaluation2 = (Evaluation2) second;
		Date date1 = evaluation.getFinishDate();
		Date date2 = evaluation2.getFinishDate();
		if (date1 == null) {
			if (date2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (date2 == null) {
			return -1;
		} else {
			return date1.compareTo(date2);
		}
	}
}
