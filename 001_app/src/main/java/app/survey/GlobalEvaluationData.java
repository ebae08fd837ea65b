/*
 * A serializable holder for one global evaluation, with public fields. Equality and hash code
 * depend only on id.
 */
package app.survey;

import java.io.Serializable;
import java.sql.Date;

/**
 * Data of one row of table "globalevaluation".
 */
public class GlobalEvaluationData implements Serializable {
	public Integer id;

	public String name;

	public String description;

	public Date fromDate;

	public Date toDate;

	public boolean locked;

	public boolean preset;

	/**
	 * Package-private, so the fields can be filled one by one after creation.
	 */
	GlobalEvaluationData() {
	}

	/**
	 * id is not set here and stays null until assigned. Until then, equals matches only the same
	 * instance.
	 */
	public GlobalEvaluationData(String name, String description, Date fromDate, Date toDate, boolean locked, boolean preset) {
		this.name = name;
		this.description = description;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.locked = locked;
		this.preset = preset;
	}

	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) { return true; }
		if (!(o instanceof GlobalEvaluationData)) { return false; }
		// Without an id, data equals only itself.
		if (id == null) { return false; }
		return id.equals(((GlobalEvaluationData) o).id);
	}

	@Override
	public final int hashCode() {
		// Instances without an id all hash to 0, which agrees with equals.
		return id != null ? id.hashCode() : 0;
	}
}
