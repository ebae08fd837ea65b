package app.survey;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable record linking a question, a name, a person, an evaluation and a file. The id is
 * not set by either constructor.
 */
public final class SavedQuestionnaire implements Serializable {

	/**
	 * Parameterloser Konstruktor.
	 */
	SavedQuestionnaire() {
	}

	/**
	 * The path argument is stored as name.
	 */
	public SavedQuestionnaire(Question q, String path, Person person, Evaluation doz, File n) {
		this.question = q;
		this.name = path;
		this.person = person;
		this.evaluation = doz;
		this.file = n;
	}

	Question question;
	
	File file;
	
	Integer id;
	
	String name;
	
	Evaluation evaluation;
	
	Person person;
}
