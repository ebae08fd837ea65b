package app.survey;

import java.util.Iterator;
import java.util.Vector;

public final class ReportTypes {
	/**
	 * Lazy cache of all scoring schemes.
	 */
	private static Vector cache;

	/**
	 * Available scoring schemes
	 */
	public static final Choice singleChoiceScheme = new SingleChoiceScoring();
	public static final Choice allOrNothingScheme = new AllOrNothingScoring();
	private static Choice halfPointsIfOneWrongScheme = new HalfPointsIfOneWrongScheme();
	private static Choice halfPointsScheme = new HalfPointsScoringScheme();
	private static Choice onePointPerCorrectScheme = new OnePointPerCorrectScheme();
	
	/**
	 * @return all scoring scheme constant instances
	 */
	public static Vector getAll() {
		// Built on the first call. singleChoiceScheme is not in the list, so findById never returns it.
		if (cache == null) {
			cache = new Vector();
			cache.add(allOrNothingScheme);
			cache.add(halfPointsIfOneWrongScheme);
			cache.add(halfPointsScheme);
			cache.add(onePointPerCorrectScheme);
		}
		return cache;
	}
	
	/**
	 * @param id
	 * @return scoring scheme for specified id or null
	 */
	public static Choice findById(final int id) {
		final Vector all = getAll();
		for (final Iterator iter = all.iterator(); iter.hasNext();) {
			final Choice form = (Choice)iter.next();
			// The first scheme with a matching id wins.
			if (form.getId() == id) {
				return form;
			}
		}
		return null;
	}
}
