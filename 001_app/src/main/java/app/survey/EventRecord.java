/*
 * Holds the data of one event entry: title, course block, sort order, visibility, iteration mode
 * and points.
 */
package app.survey;

import org.apache.log4j.Logger;

public class EventRecord
{
	private static final Logger LOG = Logger.getLogger(EventRecord.class);
	IterationMode type;

	Boolean visible;
	
	Integer points;
	
	Integer sortOrder;
	
	String title;

	StoredQuestionBlock course;

	public EventRecord(String title, StoredQuestionBlock course, Integer sortOrder, Boolean visible, IterationMode type)
	{
		super();
		this.title = title;
		this.course = course;
		this.sortOrder = sortOrder;
		this.visible = visible;
		this.type = type;
	}

	/**
	 * Defaults are hidden, sort order 1 and mode VERANSTALTUNG; neither constructor sets points,
	 * so getPoints returns null until it is assigned.
	 */
	public EventRecord()
	{
		this.visible = Boolean.FALSE;
		this.sortOrder = 1;
		this.type = IterationMode.VERANSTALTUNG;
	}
	
	public final Integer getPoints()
  {
    return points;
  }
}
