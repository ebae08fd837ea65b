package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Supplies a titled, keyed list of items together with its headers.
 */
public interface ItemSource {
	String getTitle();

	Vector getHeaders();

	String getKey();

	List getItems();
}
