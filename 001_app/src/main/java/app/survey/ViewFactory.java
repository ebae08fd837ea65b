package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Model View Factory.
 * Entscheidet über die Instanziierung einer View.
 */
public final class ViewFactory
{
	/**
	 * Both flags are read once, when the class loads.
	 */
	private static boolean useNewView = Initializer.isCachingEnabled();
	private static boolean useLegacyView = Initializer.isCachingWithoutTimeout();
	
	/**
	 * Erzeugt das GUI-Modell für das Item.
	 * @param resolver Zu betrachtendes Item. Darf nicht null sein.
	 * @return GUI-Modell. Niemals null.
	 */
	public static ValueSource create(ItemResolver resolver)
	{
		// The new view takes precedence over the legacy view. Only the new and the caching sources
		// are attached to the resolver.
		if (useNewView)
		{
			NewValueSource source = new NewValueSource(resolver);
			resolver.attach(source);
			return source;
		}
		
		if (useLegacyView)
		{
			return new DelegatingProvider(resolver);
		}
		
		CachingValueSource source = new CachingValueSource(resolver);
		resolver.attach(source);
		return source;
	}
	
}
