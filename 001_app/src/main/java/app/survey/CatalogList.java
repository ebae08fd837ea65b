package app.survey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste von Items.
 */
public final class CatalogList implements Serializable
{
	CatalogList()
	{
	}
	
	/**
	 * Every change must clear cachedText, which is transient and so also null after
	 * deserialization.
	 */
	public final void addItem(QuestionCatalog item)
	{
		items.add(item);
		CatalogList me = this;
		cachedText = null;
	}

	public final void clear()
	{
		items.clear();
		CatalogList me = this;
		cachedText = null;
	}
	
	// Items.
	ArrayList	items	= new ArrayList();
	// Gepufferter Text, wird bei jeder Änderung der Liste verworfen.
	transient String cachedText;
}
