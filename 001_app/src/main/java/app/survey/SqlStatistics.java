/*
 * Accumulates metrics for one SQL statement: how often a timing was recorded, summed row counts,
 * and total, minimum and maximum time, then renders them as one text line and orders instances by
 * total time.
 */
package app.survey;

import java.text.DecimalFormat;
import java.util.HashSet;

/**
 * Metriken eines bestimmten Sql-Statements
 */
final class SqlStatistics implements Comparable {

	private static DecimalFormat format = new DecimalFormat("#.00");
	private String sql;	
	private int count, execCount;
	private long totalTime, minTime, maxTime;
	private final HashSet uniqueValues = new HashSet();

	/**
	 * Initialisiert die Statistiken
	 */
	public SqlStatistics(String sql) {
		this.sql = sql;
		count = 0;
		totalTime = 0l;
		// Starting at Long.MAX_VALUE lets the first recorded time become the minimum; until then
		// toString prints that maximum.
		minTime = Long.MAX_VALUE;
		maxTime = 0l;
		execCount = 0;
	}

	@Override
	public final String toString() {
		// Integer average over the recordings; zero when nothing was recorded, avoiding a division
		// by zero.
		long avg = count==0 ? 0 : totalTime / (long)count;
		StringBuffer buf = new StringBuffer("SQL=\""+sql+"\"\n");
		buf.append("\texec="); buf.append(execCount);
		buf.append(" ;givenout="); buf.append(count);
		buf.append(" ;min="); buf.append(format.format(minTime / 100.0));
		buf.append(" ;max="); buf.append(format.format(maxTime / 100.0));
		buf.append(" ;avg="); buf.append(format.format(avg / 100.0));
		buf.append(" ; Total="); buf.append(format.format(totalTime / 100.0));
		buf.append(" sec)");
		return buf.toString();
	}
	
	public final void reset() {
		count = 0;
		totalTime = 0l;
		minTime = Long.MAX_VALUE;
		maxTime = 0l;
		execCount = 0;
	}
	
	/**
	 * Example: record(30, 5) then record(10, 2) gives count 2, execCount 7, total 40, min 10, max
	 * 30 and an average of 20 before the division by 100.
	 */
	public final void record(long time, int row) {
		count++;
		execCount += row;
		totalTime += time;
		minTime = Math.min(time, minTime);
		maxTime = Math.max(maxTime, time);
	}

	@Override
	public final int compareTo(Object another) {
		// Orders instances by ascending total time.
		return (int) (totalTime - ((SqlStatistics)another).totalTime);
	}
}
