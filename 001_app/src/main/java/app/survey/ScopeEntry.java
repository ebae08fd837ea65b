/*
 * Groups the evaluations belonging to an Evaluation2 by one comparison scope and yields one
 * ScopeEntry per distinct group value. Each entry carries a representative evaluation, a display
 * label and the value. forScope builds the entries, and listItems later expands a single entry
 * back into all evaluations that share its value, using the representative's own fields. Except
 * for custom scopes, the representative for each value is the first matching evaluation in vas
 * order.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * A small tuple consisting of title-value-string for subject group display.
 */
public final class ScopeEntry {
	ComparisonScope scope;
	public Evaluation item;
	public String label;
	public String value;

	private ScopeEntry(ComparisonScope scope, Evaluation source, String label, String value) {
		this.scope = scope;
		this.item = source;
		this.label = label;
		this.value = value;
	}

	/**
	 * Search the set of applicable subject groups of an evaluation.
	 */
	public static List forScope(Evaluation2 item, ComparisonScope scope) {
		Evaluation entry;
		List result;
		List vas;
		
		result = new ArrayList();
		vas = Evaluation.findIdsByEvaluation(item);
		// Every case appends to the same result list. Any scope without a case here, including
		// NONE, throws an IllegalArgumentException.
		switch (scope) {
			case CUSTOM3:
			case CUSTOM2:
			case CUSTOM1: collectCustom(result, vas, scope); break;
			case CATEGORY: {
				// For each category that has events, the first evaluation in vas with that
				// category becomes the entry. A category with no match adds nothing; e.g.
				// categories A and B, where only B occurs in vas, give a single entry.
				for (Category category: (Vector<Category>) Category.findIdsWithEvents(item)) {
					for (Evaluation candidate: (List<Evaluation>) vas) {
						if ((entry = candidate).getCategory().equals(category)) {
							result.add(new ScopeEntry(scope, entry, "Kategorie", category.getName()));
							break;
						}
					}
				}
			} break;
			case FREE3: collectFree(item, result, vas, 3, scope); break;
			case FREE2: collectFree(item, result, vas, 2, scope); break;
			case FREE1: collectFree(item, result, vas, 1, scope); break;
			case TYPE: {	
				for (EvalType type: (Vector<EvalType>) EvalType.listFor(item)) {					
					for (Evaluation candidate: (List<Evaluation>) vas) {
						if ((entry = candidate).getType().equals(type)) {
							result.add(new ScopeEntry(scope, entry, "Veranstaltungstyp", type.getName()));
							break;
						}
					}
				}				
			} break;
			// A single entry built from the first evaluation. An empty vas yields no entry.
			case EVAL: if (!vas.isEmpty()) result.add(new ScopeEntry(scope, (Evaluation) vas.get(0), 
					"Evaluation", GeneralEvalSettings.getEvalName(item))); break;
			default: throw new IllegalArgumentException("unknown scope " 
				+ scope + " for VaSet");
		}
		return result;
	}

	/**
	 * Distinct values of free field index become entries labelled with the event name for that
	 * index. getFreeField(index) must not be null for any evaluation that is checked, or equals
	 * throws.
	 */
	private static void collectFree(Evaluation2 item, List bits, List evaluations, int index, ComparisonScope scope) {
		Evaluation entry;
		String label;
		label = Initializer.getEventName(index);
		for (String value: (List<String>) Evaluation.findDistinctFreeField(item, index)) {					 
			for (Evaluation candidate: (List<Evaluation>) evaluations) {
				if ((entry = candidate).getFreeField(index).equals(value)) {
					bits.add(new ScopeEntry(scope, entry, label, value));
					break;
				}
			}
		}
	}
	
	/**
	 * Sammelt die Einträge eines benutzerdefinierten Bereichs.
	 */
	private static void collectCustom(List bits, List evaluations, ComparisonScope scope) {
		String key;
		ItemSource source;
		HashSet values;
		String label;
		
		// A HashSet drops duplicate keys and null keys are skipped, so each key yields exactly one
		// entry, but the order of entries follows hash iteration rather than vas order.
		source = scope.getItemSource();
		values = new HashSet();
		for (Object evaluation: evaluations) {
			if ((key = source.getKey((Evaluation) evaluation)) != null) {
				values.add(key);
			}
		}

		label = source.getTitle();
		for (String value1: (HashSet<String>) values) {
			for (Evaluation candidate: (List<Evaluation>) evaluations) {
				// equals is called on the set element, so a candidate whose key is null simply
				// does not match.
				if (value1.equals(source.getKey(candidate))) {
					bits.add(new ScopeEntry(scope, candidate, label, value1));
					break;
				}
			}
		}				
	}

   /**
    * Liste der VA's liefern.
    * @return liste von vaitems
    */
	public final List listItems() {
		List result;
		ItemSource source;
		
		switch (scope) {
			// Each case queries by the representative's own field for the scope; e.g. a FREE2
			// entry lists all evaluations of the same evaluation whose free field 2 equals the
			// representative's.
			case TYPE: result = Evaluation.findIdsByType(item.getEvaluation(), item.getType()); break;
			case FREE1: result = Evaluation.findIdsByFreeField(item.getEvaluation(), 1, 
				item.getFreeField(1)); break;
			case FREE2: result = Evaluation.findIdsByFreeField(item.getEvaluation(), 2, 
				item.getFreeField(2)); break;
			case FREE3: result = Evaluation.findIdsByFreeField(item.getEvaluation(), 3, 
				item.getFreeField(3)); break;
			case EVAL: result = Evaluation.findIdsByEvaluation(item.getEvaluation()); break;
			case CATEGORY: result = Evaluation.findIdsByCategory(item.getEvaluation(), 
				item.getCategory()); break;
			case CUSTOM1:
			case CUSTOM2:
			case CUSTOM3: {
				source = scope.getItemSource();
				// Custom scopes query by the stored value string and do not use the
				// representative's field.
				result = source.getItems(item.getEvaluation(), value);
			} break;
			// NONE yields an empty list, whereas forScope throws for it.
			case NONE: result = new LinkedList(); break;
			default: throw new IllegalArgumentException("unknown scope " 
				+ scope + " for evalwide details");
		}	
		return result;
	}
}
