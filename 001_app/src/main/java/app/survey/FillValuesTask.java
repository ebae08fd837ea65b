/*
 * Writes one value into the same free field of every Person in a list and reports progress while
 * doing so; initialize must be called before execute.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.List;

public final class FillValuesTask extends ProgressTask {

	public List values;
	
	public int column;
	
	public String fillValue;

	/**
	 * Sets the persons, their free field and the value to fill in; returns this task.
	 */
	public final FillValuesTask initialize(List values, int column, String fillValue) {
		this.values = values;
		this.column = column;
		this.fillValue = fillValue;
		return this;
	}

	@Override
	public final void execute() {
		int size = values.size();
		String name = Initializer.getPersonName(column);
		// Lists under 10 get one fixed 65% report, larger ones get reports in the loop; a list of
		// exactly 10 gets no report at all.
		if(size < 10) {
			setProgressPercent(65, name, "Füllen");
		}
		
		for(int i=0; i<size; i++) {
			Person cur = (Person) values.get(i);
			cur.setFreeField(column, fillValue);
			
			// For 25 persons this reports at i = 0, 10 and 20.
			if(size > 10 && i % 10 == 0) {
				reportProgress(i, size, name, "Wird gefüllt mit " + fillValue);
			}
		}
	}

	@Override
	public final String getActionName() {
		return "Werte füllen";
	}
	
	@Override
	public final int getPriority() {
		return 1;
	}
	
}
