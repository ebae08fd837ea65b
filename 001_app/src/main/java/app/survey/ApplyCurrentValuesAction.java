/*
 * Takes the names in the bound list and copies each one's current result value into a default
 * property of the open Fach, creating the property if it is absent. The owner view is refreshed
 * once, after the loop.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

/**
 * Dient dem Übernehmen der aktuellen Werte aus einer Evaluation.
 *
 */
public final class ApplyCurrentValuesAction extends ObjectBoundAction {

	/**
	 * ApplyCurrentValuesAction Konstruktor.
	 * @param defaults Gibt die Evaluation an.
	 */
	protected ApplyCurrentValuesAction(EvaluationDefaults2 defaults) {
	    this.owner = defaults;
	}
	
	@Override
	public final String getActionName() { return "Aktuelle Werte übernehmen"; }

	@Override
	public final int getPriority() { return 0; }

	@Override
	public final String getLabel(Object source) { return null; }

	@Override
	public final String getLabel() { return null; }

	@Override
	public final void execute() {
	    // The bound value must be a List of String names; any other element type throws
	    // ClassCastException at the cast below.
	    Iterator iter = ((List) this.value).iterator();
	    String name;
	    String val;
	    String key;
	    ResultParam param;
	    while(iter.hasNext()) {
			   name = (String) iter.next();
			   key = MessageBundle.toParamKey(name);
			   param = ResultParam.of(name, MainFrame.requireOpenEvaluation(), this.owner.model.getType());
			   val = param.getValue();
			   // A new property is created with the value directly; an existing one is updated and
			   // then finish() is called on it.
			   if(!DefaultProperty.existsForOwner(key, MainFrame.requireOpenFach())) {
			       DefaultProperty.create(key, MainFrame.requireOpenFach(), val);
			   } else {
			       DefaultProperty prop = DefaultProperty.getProperty(key, MainFrame.requireOpenFach());
			       prop.setValue(val);
			       prop.finish();
			   }
		}
	    // Runs after all names are written, so the owner shows every copied value together.
	    this.owner.refreshCurrent();
	}
	
	/**
	 * Dient dem Zugriff auf den übergeordneten Container.
	 */
	private EvaluationDefaults2 owner;
	
}
