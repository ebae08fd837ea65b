package app.survey;

import java.util.Collection;

/**
 * Liefert eine Fehlermeldung, wenn kein oder mehr als ein Element gewählt ist
 * oder das gewählte Element den Elementtyp nicht aufnehmen kann; sonst null.
 */
final class ElementToolbarEnabler implements CollectionFormatter
{
	private QuestionBlockType elementTypeEnabled;
	private QuestionnaireStructureView elementSource;
	
	public ElementToolbarEnabler(QuestionnaireStructureView elementSource, QuestionBlockType enabledType)
	{
		this.elementSource = elementSource;
		this.elementTypeEnabled = enabledType;
	}
	
	/**
	 * Checks run in this order, and the first message wins: no element selected, more than one
	 * bean, invalid element state, then a type the element cannot take. beans is used only for its
	 * size.
	 */
	@Override
	public final String format(Collection beans)
	{
		AbstractQuestionBlock parent;
		String message;
		
		if((parent = this.elementSource.getSelectedElement()) == null)
			return Messages.getMessage("toolbaritemenabler.er.noelement");
		
		if(beans.size() > 1)
			return Messages.getMessage("toolbaritemenabler.er.morethanoneelementselected");
		
		if((message = parent.validateState()) != null)
			return message;
		
		if((message = parent.validateInsertType(elementTypeEnabled)) != null)
			return message;
		
		return null;
	}
}
