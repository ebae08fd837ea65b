/*
 * A map key made of a label and an owning Subject. Two keys are equal when both fields are equal
 * or both are null, and hashCode uses the same two fields, so equal keys hash alike.
 */
package app.survey;

public final class CacheKey {

	String label;
	
	Subject owner;
	
	////////////////////////////////////////////////////////////////////////
	// Konstruktoren
	
	public CacheKey(final String s, Subject o) {
		
		label = s;
		owner = o;
	}
	
	////////////////////////////////////////////////////////////////////////
	// Standardmethoden
	
	@Override
	public final boolean equals(final Object obj) {		
		
		if (this == obj) return true;
		if ((obj == null) || (getClass() != obj.getClass())) return false;

		CacheKey key = (CacheKey)obj;

		if (owner != null ? !owner.equals(key.owner) : key.owner != null) return false;
		if (label != null ? !label.equals(key.label) : key.label != null) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		int m = 29;
		int n = label != null ? label.hashCode() : 0;
		int o = owner != null ? owner.hashCode() : 0;
		// For example, a label hash of 3 and an owner hash of 5 give 3 * 29 + 5 = 92; a null field
		// contributes 0.
		return n * m + o;
	}	
}
