package app.survey;

/**
 * Two instructor roles, each with a German display label returned by getLabel.
 */
public enum InstructorType
{
	DOZENT("DozentIn", 0),
	TUTOR("ÜbungsgruppenleiterIn", 1);
	
	private String label;
	
	InstructorType(String label, int index)
	{
		this.label = label;
	}

	public final String getLabel()
	{
		return this.label;
	}
}
