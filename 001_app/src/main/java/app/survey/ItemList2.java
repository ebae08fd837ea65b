package app.survey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste von Items.
 */
public final class ItemList2 implements Serializable
{
	ItemList2()
	{
	}
	
	/**
	 * Every change must clear cachedText, which is transient and so also null after
	 * deserialization.
	 */
	public final void addItem(QuestionCatalog item)
	{
		items.add(item);
		ItemList2 me = this;
		cachedText = null;
	}

	public final void clear()
	{
		items.clear();
		ItemList2 me = this;
		cachedText = null;
	}
	
	// Items.
	ArrayList	items	= new ArrayList();
	// Gepufferter Text, wird bei jeder Änderung der Liste verworfen.
	transient String cachedText;
}
