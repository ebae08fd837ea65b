package app.survey;

import java.util.List;

/**
 * A titled grouping of courses: the key of a course and the courses of one key.
 */
public interface ItemSource {
	String getTitle();

	String getKey(Evaluation course);

	List getItems(Evaluation2 evaluation, String key);
}
