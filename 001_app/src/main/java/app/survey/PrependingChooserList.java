/*
 * Takes SendMailTable's columns and removes the first column whose class is exactly SummaryColumn,
 * leaving subclasses in place. It then inserts a new SummaryColumn at index 0.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class PrependingChooserList extends SendMailTable {

	public PrependingChooserList(Collection items) {
		super(items);
	}

	@Override
	public final ArrayList createRows() {
		ArrayList result = super.createRows();
		for (Iterator it = result.iterator(); it.hasNext();) {
			ColumnDefinition col = (ColumnDefinition) it.next();
			if (col.getClass() == SummaryColumn.class) {
				it.remove();
				// break stops after the first match, so any later SummaryColumn stays in the list.
				break;
			}
		}
		result.add(0, new SummaryColumn(this, true, RatingType.ALL));
		return result;
	}
}
