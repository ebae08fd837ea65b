/*
 * Contract for objects that can hand out their contents as an ArrayList.
 */
package app.survey;

import java.util.ArrayList;

public interface Listable {

	/** Liste zurueckgeben */
	public ArrayList list();
}
