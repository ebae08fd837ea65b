/*
 * Plain data record for one imported entry, linking a name to an evaluation, a person, a question
 * and an optional position; the shorter constructors pass null for the omitted position.
 */
package app.survey;

/**
 * Data of one imported record.
 */
public final class ImportRecord {
	/**
	 * Package-visible and set by no constructor.
	 */
	Integer rowId;

	public String name;
	
	public Evaluation event;
	
	public Person location;
	
	public Question type;
	
	public Integer position;
	
	Boolean enabled;
	
	/**
	 * constructor
	 */
	ImportRecord() {
		super();
	}
	
	private ImportRecord(String name, Evaluation event, Person location, 
			Question type, Integer order, Boolean enabled) {
		super();
		this.name = name;
		this.event = event;
		this.location = location;
		this.type = type;
		this.position = order;
		this.enabled = null;
	}

	public ImportRecord(String name, Evaluation event, Person location, 
			Question type, Integer order) {
		this(name, event, location, type, order, null);
	}

	public ImportRecord(String name, Evaluation event, Person location, 
			Question type) {
		this(name, event, location, type, null);
	}

}
