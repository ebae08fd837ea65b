package app.survey;

import java.util.List;

/**
 * Base class for the scoring schemes of multiple choice questions. Equality is based on the id.
 */
public abstract class Choice {
	
	public abstract boolean awardsHalfPoints();
	public abstract boolean supportsKprim();
	public abstract int getId();
	public abstract String getDisplayName();
	public abstract String getHelpText();
	public abstract int resolve(List input, List selection, List tags, int sourceTag);
	
	
	/**
	 * return true if o is an instance of Choice and has the same id as this.
	 */
	@Override
	public boolean equals(final Object o){
		if(o == null){
			return false;
		}else if(!(o instanceof Choice)){
			return false;
		}else{
			Choice r = (Choice)o;
			if(getId() == r.getId()){
				return true;
			}else{
				return false;
			}
		}
	}

	public boolean requiresOnePointPerAnswer() {
		return false;
	}
	
}
