/*
 * Orders EvalType objects alphabetically by name; the report argument is ignored.
 */
package app.survey;

import java.util.Comparator;

final class ByNameComparator implements Comparator {
	ByNameComparator(ChoiceQuestionReport report) {
	}

	@Override
	public final int compare(Object a, Object b) {
		EvalType c1 = (EvalType) a;
		EvalType c2 = (EvalType) b;
		return c1.getName().compareTo(c2.getName());
	}
}
