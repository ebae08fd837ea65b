package app.survey;

/**
 * Key that pairs an Evaluation (agent) with a Person (event). equals and hashCode accept null in
 * either field. Keys sort by person first, then by evaluation name. toString puts German
 * placeholder text in place of a missing field.
 */
public final class ReportRowKey implements Comparable {

	/**
	 * Konstruktor
	 *  @param agent Veranstaltung
	 *  @param event Dozentin/Dozent
	 */
	public ReportRowKey(Evaluation agent, Person event) {
		this.agent = agent;
		this.event = event;
	}

	public Evaluation agent;

	public Person event;

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}

		final ReportRowKey fdef = (ReportRowKey) obj;

		// Fields are compared one by one, and a null field equals only a null field.
		if (event != null ? !event.equals(fdef.event) : fdef.event != null) {
			return false;
		}

		if (agent != null ? !agent.equals(fdef.agent) : fdef.agent != null) {
			return false;
		}

		return true;
	}

	public final int hashCode() {
		int result;

		result = ((agent != null) ? agent.hashCode() : 0);
		// Combines the two hashes as 29 times the agent hash plus the event hash, with null
		// counting as 0. Agent hash 2 and event hash 3 give 61.
		result = (29 * result) + ((event != null) ? event.hashCode() : 0);

		return result;
	}

	public final String toString() {
		if (event != null) {
			String result;

			result = event.getDisplayName() + ": ";

			if (agent != null) {
				return result + agent.getDisplayName();
			} else {
				return result + " keine Veranstaltung";
			} 
		} else {
			if (agent != null) {
				return  "Keine Dozentin/ kein Dozent: " + agent.getDisplayName();
			} else {
				return "Keine Dozentin/ kein Dozent: keine Veranstaltung";
			}
		}
	}

	public final int compareTo(Object obj) {
		ReportRowKey key = (ReportRowKey) obj;
		ReportRowKey thisKey = this;

		// A null argument throws. The code below also dereferences this key's event and agent, so
		// compareTo needs both fields non-null even though equals accepts nulls.
		if (key == null) {
			throw new NullPointerException();
		}

		// These locals shadow the fields and hold the other key's values.
		Evaluation agent = key.agent;
		Person event = key.event;

		int t;

		t = thisKey.event.compareTo(event);

		if (t != 0) {
			return t;
		}

		// Keys with the same person are ordered by evaluation name through compareByName.
		return thisKey.agent.compareByName(agent);
	}
}
