/*
 * Key for evaluation properties: the property name plus its evaluation. EvalProperty.get looks up
 * its cache with a new key on each call, so two keys must be equal when both name and evaluation
 * are equal.
 */
package app.survey;

/**
 * Key of an evaluation property: the property name and the evaluation it belongs to.
 */
public final class EvalPropertyKey {

	String label;

	Evaluation2 owner;

	public EvalPropertyKey(final String s, Evaluation2 o) {
		label = s;
		owner = o;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) return true;
		if ((obj == null) || (getClass() != obj.getClass())) return false;

		EvalPropertyKey key = (EvalPropertyKey) obj;

		if (owner != null ? !owner.equals(key.owner) : key.owner != null) return false;
		if (label != null ? !label.equals(key.label) : key.label != null) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		int n = label != null ? label.hashCode() : 0;
		int o = owner != null ? owner.hashCode() : 0;
		// Example: a label hash of 10 and an owner hash of 3 give 10 * 29 + 3 = 293. A null part
		// counts as 0, and overflow wraps.
		return n * 29 + o;
	}
}
