/*
 * Describes one filter condition on a multiple-choice question: the chosen choice keys, a match
 * mode and a connective. Four label-only constants stand for states without a question. Their
 * toString shows the label. canFilter checks whether a question and a mode fit together.
 * createFilter reloads the question from the database and turns the state into a SessionData
 * filter.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Der <code>FilterState</code> beschreibt einen Filterzustand,
 * der für einen Frageblock oder einen Fragebogen benutzt werden
 * kann.
 *
 */
public class FilterState {

	private static final Logger LOG = Logger.getLogger(FilterState.class);
	
	/**
	 * These constants have no question or choices, so only instances made with the public
	 * constructor can be passed to createFilter.
	 */
	public static final FilterState MULTIPLE_FILTERS = new FilterState("<Mehrere Filterfragen>");
	
    public static final FilterState NO_FILTER = new FilterState("<Keine Filterfrage>");

    public static final FilterState UNFILTERABLE = new FilterState("Frageblock kann nicht gefiltert werden.");

    public static final FilterState NO_PREVIOUS_FILTER = new FilterState("Keine vorhergehende Filterfrage gewählt.");
    
    private MultipleChoiceQuestion question;
    
    private List choices;
    
    private MatchMode filterMode;
    
    private FilterConnective block;
    
    private String label;
    
    private FilterState(String label) {
    	this.label = label;
    }
    
	public FilterState(MultipleChoiceQuestion question, List choices, MatchMode filterMode, FilterConnective block) {
		super();
		this.question = question;
		this.choices = choices;
		this.filterMode = filterMode;
		this.block = block;
	}
	
	public final List getChoices() {
		return choices;
	}
	
	public final MatchMode getFilterMode() {
		return filterMode;
	}
	
	public final MultipleChoiceQuestion getQuestion() {
		return question;
	}
	
	public final FilterConnective getBlock() {
		return block;
	}
	
	@Override
	public boolean equals(Object other) {
		if(this == other) return true;
		if (other == null || getClass() != other.getClass()) { return false; }
		final FilterState that = (FilterState) other;
		// List.equals is order-sensitive, so the same choices in another order make two states
		// unequal.
		if (choices == null ? that.choices != null  : !choices.equals(that.choices)) { return false; }
		// Mode and connective are compared by identity rather than by equals.
		if (filterMode != that.filterMode) { return false; }
		if (block != that.block) { return false; }		
		if (question == null ? that.question != null  : !question.equals(that.question)) { return false; }
		if (!Messages.equalsLocalized(this.label, that.label)) { return false; }
		return true;
	}
    @Override
    public String toString() {
    	if(question != null)
    		return question.toString();
    	else
    		return label;
    }
	
	/** Wenn nur eine Auswahl möglich ist, dann muss der MatchMode auf ANY gesetzt sein. */
	public static boolean canFilter(MultipleChoiceQuestion question2, MatchMode mode) {
		// A single-choice question with mode ALL gives false. With mode ANY it gives true. A
		// question that allows multiple answers passes with every mode.
		if(!question2.isAllowMultiple() && mode != MatchMode.ANY) {
			return false;
		}
		return true;
	}
	
	public final SessionData createFilter() {
		// The question is reloaded by its database id, so the filter uses the stored question
		// rather than the in-memory one.
		Question question2 = Question.loadFromDatabase(this.question.getDbId());
		SessionData filter = new SessionData(question2, 
                                             filterMode, 
                                             block);
		// Every choice must be a String; each one is added to the filter as a note.
		for(Iterator keys = choices.iterator(); keys.hasNext();) {
			String key = (String) keys.next();
			filter.addNote(key);
		}
		return filter;
	}
}
