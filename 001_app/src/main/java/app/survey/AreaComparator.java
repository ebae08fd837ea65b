/*
 * Orders QuadPoints by ascending area, height times width, so after sorting the largest area comes
 * last.
 */
package app.survey;

import java.util.Comparator;

final class AreaComparator implements Comparator
{

	AreaComparator (PageRecognizer recognizer)
	{
	}

	public final int compare (Object o1, Object o2)
	{
		QuadPoints areaA = (QuadPoints) o1;
		QuadPoints areaB = (QuadPoints) o2;

		return areaA.getHeight () * areaA.getWidth () - areaB.getHeight () * areaB.getWidth ();
	}
}
