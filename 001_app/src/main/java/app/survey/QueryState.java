/*
 * Package-visible field holder implementing ImportModel without any methods; dirty starts false.
 */
package app.survey;

import java.util.HashMap;
import java.util.Vector;

final class QueryState implements ImportModel {
	Evaluation2 query;
	Subject catalog;
	boolean dirty = false;
	Vector filters;
	Vector selected;
	HashMap cache;
	Vector items;
}
