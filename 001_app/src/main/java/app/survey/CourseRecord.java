package app.survey;

import java.io.Serializable;

/**
 * Data of one row of table "person". The field names differ from the columns: email is kept in
 * salutation, sekretariat in evaluation, zusatz in comment, resultspublic in active, archived in
 * hidden, fachid in category, title in nickname, free1 to free3 in answers and extid in note.
 */
public final class CourseRecord implements Serializable {
	public Integer key;

	public String salutation;

	public String lastName;

	public String firstName;

	public Secretariat evaluation;

	public String comment;

	public Boolean active;

	public Boolean hidden;

	public Subject category;

	public String nickname;

	public String[] answers;

	public String note;

	CourseRecord() {
	}

	public CourseRecord(String email, String lastName, String firstName, Secretariat secretariat, String comment,
			Boolean resultsPublic, Boolean archived, Subject subject, String title, String[] freeFields) {
		this(email, lastName, firstName, secretariat, comment, resultsPublic, archived, subject, title, freeFields, null);
	}

	public CourseRecord(String email, String lastName, String firstName, Secretariat secretariat, String comment,
			Boolean resultsPublic, Boolean archived, Subject subject, String title, String[] freeFields, String extid) {
		this.salutation = email;
		this.lastName = lastName;
		this.firstName = firstName;
		this.evaluation = secretariat;
		this.comment = comment;
		this.active = resultsPublic;
		this.hidden = archived;
		this.category = subject;
		this.nickname = title;
		this.answers = freeFields;
		this.note = extid;
	}

	/**
	 * The data of the secretariat.
	 */
	public final NamedEntry getCourse() {
		return evaluation.getData();
	}

	/**
	 * @param ix 1-based index of the free field; null outside the range
	 */
	public final String getAnswer(int ix) {
		if (answers == null || ix < 1 || ix > answers.length) {
			return null;
		}
		return answers[ix - 1];
	}

	/**
	 * "Lastname, Firstname", or the last name alone when there is no first name.
	 */
	public final String getDisplayName() {
		if (firstName == null || firstName.trim().length() == 0) {
			return lastName;
		}
		return lastName + ", " + firstName;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) { return true; }
		if (!(o instanceof CourseRecord)) { return false; }
		// Without a key, data equals only itself.
		if (key == null) { return false; }
		return key.equals(((CourseRecord) o).key);
	}

	@Override
	public final int hashCode() {
		return key != null ? key.hashCode() : 0;
	}
}
