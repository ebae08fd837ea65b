/*
 * Represents one answer scale of a survey: a database row with min and max labels, a step count,
 * an optimum, and a map of alternative answer texts keyed by ScaleAnswer. Instances come from
 * findById, which reads through a shared cache built over the writer, or from getOrCreate.
 * getOrCreate first searches the database for a row whose fields and alternatives all match, and
 * inserts a new row only when none does. Loading fills the ResultKey through populate, with the
 * alternative texts supplied by the loader child; the getters other than getId call ensureLoaded
 * before reading it. Deletion is delegated to a DeleteTransaction wrapping a deleter bound to this
 * instance.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Map;
import java.util.Set;

public final class AnswerRange extends DatabaseObject implements Deletable
{
    /**
     * Writer used by getOrCreate to insert new rows; the cache is built on top of it in the static
     * block.
     */
    private static AbstractEntityDao factory;
    /**
     * Supplies the prepared statements used in findExistingId, which hands each one back in its
     * finally block.
     */
    static ConnectionPool initializer;
    private static ValueSource cache;

    ResultKey data;

    private AnswerRangeLoader handler;
    private LazyLoadable[] handlers;
    private DeleteTransaction deleteTransaction;

    static {
        // Order matters here: cache is created from factory, so factory must be assigned before
        // ViewFactory.create runs.
        initializer = Initializer.getDataModel();
        factory = new AnswerRangeWriter();
        cache = ViewFactory.create(factory);
    }

    AnswerRange()
    {
        // Starts with an empty ResultKey; the single loader is also the only child returned by
        // getChildren, and it later provides the alternative texts in populate.
        data = new ResultKey();
        handler = new AnswerRangeLoader(this);
        handlers = new LazyLoadable[]{
                handler
        };
        deleteTransaction = new DeleteTransaction(new AnswerRangeDeleter(this));
    }

    @Override
	final LazyLoadable[] getChildren()
    {
        return handlers;
    }


    public static AnswerRange findById(int id) {
        // Reads through the static cache; the cast expects the cache to hold an AnswerRange for
        // this id.
        return (AnswerRange)cache.lookup(id);
    }

    /**
     * Sucht eine AnswerRange mit den gegebenen Parametern. Schaut direkt in der Datenbank nach.
     * Ist keine gefunden worden, wird eine neue erzeugt und zurückgegeben.<br>
     *
     * @return eine AnswerRange
     */
	public static AnswerRange getOrCreate(String min, String max, Integer steps, AnswerRangeOptimum optimum, Map alternatives) {
        // The key takes min, max, steps and optimum in that order; findExistingId and populate use
        // them as label, description, sortOrder and status.
        ResultKey data = new ResultKey(min, max, steps, optimum, alternatives);

        ResultKey dataFinal = data;
        // Only a key without a primary key triggers the database search; a key that already
        // carries an id goes straight to the cache.
        if (data.primaryKey == null) {
			int existingId = findExistingId(dataFinal);
            if (existingId > 0) {
                return AnswerRange.findById(existingId);
            } else {// wir brauchen diese Kombination neu in der DB
                // Reached when findExistingId returned -1; the new id is looked up through the
                // cache so the caller gets the cached instance, and listeners are told the set of
                // answer ranges changed.
                int id = factory.insert(dataFinal);
				AnswerRange newAnswerRange = AnswerRange.findById(id);
                DataChangeDispatcher.dispatch(new AnswerRangesChangedVisitor());
                return newAnswerRange;
            }
        } else { // lookup
            return AnswerRange.findById(dataFinal.primaryKey.intValue());
        }
    }

    /**
     * Findet die existierende ID.
     *
     * @return die ID oder -1, wenn keine existiert
     */
	private static int findExistingId(ResultKey initData) {

        // Each candidate row is matched in two passes. First, every expected alternative must
        // exist under its type with exactly the expected text. Then every stored alternative must
        // have a type present in the map with the same text, so the two maps must agree both ways.
        // The first candidate passing both passes wins. Steps and the alternatives map must be
        // non-null, since sortOrder is unboxed and answers is iterated.
        DbStatement s = null;
        DbStatement s_alts = null;
        DbStatement s_several_alts = null;
        try {

            // Candidates share min, max, steps and optimum; optimum is compared by its index, the
            // value populate turns back into an enum with fromIndex.
            s = initializer.getPreparedStatement("SELECT id FROM antwortrange WHERE \"min\"=? AND \"max\"=? AND steps=? AND optimum=?");

            s.setString(1, initData.label);
            s.setString(2, initData.description);
            s.setInt(3, initData.sortOrder.intValue());
            s.setInt(4, initData.status.getIndex());
			ResultReader rs = s.executeQuery();

            int existingId = -1;
            s_alts = initializer.getPreparedStatement("SELECT text FROM antwortalt WHERE antwortrangeid=? AND type=?");
            s_several_alts = initializer.getPreparedStatement("SELECT text, type FROM antwortalt WHERE antwortrangeid=?");
            while (rs.next()) {
				int tmpId = rs.getInt("id");

                // s_alts is reused for every candidate: only the id is set here, and the type
                // parameter is set for each expected answer below.
                s_alts.setInt(1, tmpId);

                boolean equalsAll = true;// alles ok.

                for (ScaleAnswer as : (Set<ScaleAnswer>)initData.answers.keySet())
                {
                    s_alts.setInt(2, as.getValue());
					ResultReader rs_alts = s_alts.executeQuery();
                    // No row for an expected type means this candidate lacks that alternative, so
                    // it is rejected at once.
                    if (rs_alts.next())
                    {
                        // jede gefundene Zeile muss den erwarteten Text haben
                        do
                        {
                            String rs_text = rs_alts.getString(1);
                            Object sim_text = initData.answers.get(as);

                            if (!rs_text.equals(sim_text))
                            {
                                equalsAll = false;// ungleich
                                break;
                            }
                        } while (rs_alts.next());

                        if (!equalsAll)
                        {
                            break;
                        }
                    } else
                    {
                        equalsAll = false; // ungleich
                        break;
                    }
                } // for: scale answers

				if (equalsAll) {

                    // antworten mit gleichem text
                    // suchen, die überflüssig vorhanden sind

                    s_several_alts.setInt(1, tmpId);
					// Example: expected {REFUSE: T}, and the candidate stores REFUSE with T plus
					// another type with text U. The first pass accepts it. Here the other type is
					// missing from the map, so equalsAll turns false and the next candidate is
					// tried.
					ResultReader rs_several = s_several_alts.executeQuery();

                    while (rs_several.next()) {
                        String text = rs_several.getString("text");
						int antworttype = rs_several.getInt("type");

						if (!initData.answers.containsKey(ScaleAnswer.fromValue(antworttype))) {
                            equalsAll = false;
                            break;
                        } else {
							if (!((String)initData.answers.get(ScaleAnswer.fromValue(antworttype)))
									.equals(text)) {
                                equalsAll = false;
                                break;
                            }
                        }
                    }
				} // equals all: several alts

                if (equalsAll) {
                    existingId = tmpId;
                    break;
                }
            } // while result

            // Stays -1 when no row had the four base values or none passed both checks.
            return existingId;
        } finally {
            // Also runs when a query throws, so all three statements are handed back in every
            // case.
            initializer.returnPreparedStatement(s);
            initializer.returnPreparedStatement(s_alts);
            initializer.returnPreparedStatement(s_several_alts);
        }
    }

    // ------------------------ custom load -----

    @Override
	final DbStatement createUpdate() {
        // Rows are not written through this object; new ones are inserted by the writer in
        // getOrCreate.
        throw new UnsupportedOperationException();
    }

    @Override
	final String getTableName() {
        return "AntwortRange";
    }

    @Override
	final void releaseResult()
    {
        // Clears only the primary key; the other fields of data keep their values.
        data.primaryKey = null;
    }

    @Override
	final void populate(ResultReader rs)
    {
        // Maps the columns min, max, steps and optimum onto the key and takes the alternatives
        // from the loader set up in the constructor.
        data.label = rs.getString("min");
        data.description = rs.getString("max");
        data.sortOrder = rs.getInt("steps");
        data.status = AnswerRangeOptimum.fromIndex(rs.getInt("optimum"));

        data.answers = handler.getTexts();
    }

    // ------------------------ end custom load -----

	public final Integer getId() {
        // Reads the key without ensureLoaded, so the id is available before the other fields are
        // loaded.
        return data.primaryKey;
    }

	public final String getMin() {
		ensureLoaded();
        return data.label;
    }

	public final String getMax() {
		ensureLoaded();
        return data.description;
    }

	public final Integer getSteps() {
		ensureLoaded();;
        return data.sortOrder;
    }

	public final AnswerRangeOptimum getOptimum() {
		ensureLoaded();;
        return data.status;
    }

	public final Map getAlternatives() {
		ensureLoaded();
        return data.answers;
    }

	public final String getRefuseText() {
         // Returns the alternative stored under ScaleAnswer.REFUSE, or null when the map has no
         // such entry.
         String result =
                 (String)getAlternatives().get(ScaleAnswer.REFUSE);
        return result;
    }

    @Override
	public final String toString() {

        // Example: min A, 5 steps, max B, an optimum labelled C and 3 alternatives give "A | 5
        // Stufen | B | C ist Optimum | AA: 3"; a null alternatives map counts as 0.
        StringBuilder sb = new StringBuilder();
        sb.append(getMin());
        sb.append(" | ");
        sb.append(getSteps());
        sb.append(" Stufen | ");
        sb.append(getMax());
        sb.append(" | ");
        sb.append(getOptimum().getLabel());
        sb.append(" ist Optimum | AA: ");
        Map answers = getAlternatives();
        sb.append(answers!=null?answers.size():0);

        return sb.toString();
    }

    @Override
	public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }

        if (!(other instanceof AnswerRange)) {
            return false;
        }
        AnswerRange compare = (AnswerRange)other;

        // Equality and hashCode both rest only on data, so they agree for the same content.
        if (data != null ? !data.equals(compare.data) : compare.data != null) {
            return false;
        }

        return true;
    }

    @Override
	public final int hashCode()
    {
        int hc = 0;

        if (data != null) {
            hc += data.hashCode();
        }

        return hc;
    }

    @Override
	public final boolean canDelete() {
        // Returns the transaction's tryDelete result, while delete runs the transaction itself;
        // both use the deleter created in the constructor.
        return deleteTransaction.tryDelete();
    }

    @Override
	public final void delete() {
        deleteTransaction.run();
    }

    public final ResultKey getData()
    {
		ensureLoaded();

        return data;
    }

    @Override
	public final Object createMainPanel() {
        // Returns the raw primary key without loading, the same value as getId.
        return data.primaryKey;
    }
}
