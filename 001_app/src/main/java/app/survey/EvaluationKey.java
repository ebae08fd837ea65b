/*
 * Holds a course entry's title, code, evaluation, lecturer, block kind and sort order, with
 * equality and hashing based on id alone.
 */
package app.survey;

import java.io.Serializable;

/**
 * Key of a course entry, compared by id.
 */
public final class EvaluationKey implements Serializable {
	Integer id;
	String title;
	String code;
	Evaluation2 course;
	String lecturer;
	StoredQuestionBlock kind;
	int sortOrder;

	EvaluationKey() {
	}

	public EvaluationKey(String name, Evaluation2 col, String caption, String oid, StoredQuestionBlock blockKind, int order) {
		title = name;
		course = col;
		lecturer = caption;
		code = oid;
		kind = blockKind;
		sortOrder = order;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof EvaluationKey)) {
			return false;
		}
		EvaluationKey cast = (EvaluationKey) other;
		// Neither constructor sets id; while it is null the key equals only itself, and hashCode
		// returns 0.
		if (id == null) {
			return false;
		}
		if (!id.equals(cast.id)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		return result;
	}

}
