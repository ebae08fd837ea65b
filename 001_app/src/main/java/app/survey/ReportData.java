/*
 * A plain holder of report fields. Its members are set and read directly within the package, and
 * it declares no behaviour.
 */
package app.survey;

import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * Klasse zwecks Datenaustausch.
 *
 */
final class ReportData implements ImportModel
{
	ReportData () {}
	
	Subject source;
	String title;
	Evaluation2 course;
	
	HashMap values;
	Vector columns;
	Vector rows;
	
	Vector groups;
	
	HashMap options;
	
	String label;
}
