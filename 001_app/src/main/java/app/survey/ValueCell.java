/*
 * Report column cell for PDF output that shows one person's sorted value at a fixed position,
 * headed by an optional label plus the one-based position.
 */
package app.survey;

import de.talvano.common.Stuff;

import org.apache.log4j.Logger;

public class ValueCell extends PdfCellFormatter {

	private static Logger logger = Logger.getLogger(ValueCell.class);
	
	private int index;
	private String label;
	
	public ValueCell(String label, int index) {
		super();
		this.label = label;
		this.index = index;
	}
	
	@Override
	final float getWidth() {
		return 2f;
	}
	
	@Override
	final String getHeader() {
		// Example: label "Q" and index 0 give "Q1"; a null label gives just "1".
		return ((label == null) ? "" : label) + (index+1);
	}
	
	@Override
	final boolean isEmphasized() {
		return true;
	}
	
	@Override
	final String cellText(PersonRating p) {
		// A missing value yields an empty cell, NaN yields "n/a", and other values are formatted.
		String text = "";
		Double val = p.getSortedValue(index);
		if (val != null) {
			if (val.isNaN()) {
				text = "n/a";
			} else {
				text = Stuff.formatDouble(val.doubleValue());
			}
		}
		// In expert mode the event id is appended, written as "null" when there is no event at
		// that index.
		if (MainFrame.isExpertModeActive()) {
	    	Integer evId = null;
	    	Evaluation eval = p.getEvent(index);
	    	if (eval != null) evId = eval.getId();
			text = text + " (dbId: " + evId + ")";
		}
		return text;
	}
	
	@Override
	final int getHorizontalAlignment() {
		return 2;
	}

	@Override
	final String getText(Object object) {
		// Objects that are not PersonRating make this cast fail.
		return cellText((PersonRating)object);
	}
}
