package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Provides access to the answer options.
 */
final class AnswerOptionStore extends LazyLoadable {

    private Question question;

    /**
     * addOption, removeOption, clearType and clearAll reset this to null so that getSortedOptions rebuilds
     * it.
     */
    private ContentType cachedOptions;

    // Option types map to the lists of their options.
    private HashMap optionsByType = new HashMap();

    // The weights of each option.
    private HashMap weights = new HashMap();

    // External ids of the options; values may be null.
    private HashMap externalIds = new HashMap();

    /**
     * Allocate a new {@link AnswerOptionStore}.
     *
     * @param question the {@link Question} of which the options are stored.
     */
    public AnswerOptionStore(Question question) {
        this.question = question;
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean doSave() {
        DbStatement statement = null;
        try {

            // Saving rewrites the stored rows. The old rows are deleted first, then the current
            // options are inserted. A failed step returns false, and the finally block closes the
            // open statement.
            statement = context.prepare("DELETE FROM istmoeglich WHERE frageid=?");
            statement.setInt(1, question.getId().intValue());
            statement.executeUpdate();
            if (statement.hasError()) {
                return false;
            }
            // The first statement is closed here because the variable is reused. The finally block
            // only closes the last one.
            context.returnPreparedStatement(statement);

            statement = context.prepare("INSERT INTO istmoeglich "
                    + "(frageid,antwort,reihenfolge,gewicht,externalid,type) VALUES (?,?,?,?,?,?)");
            statement.setInt(1, question.getId().intValue());

            // One counter runs across all types, so the stored order is global. For example, two
            // normal options and one refuse option get 0, 1 and 2, and doLoad reads them back in
            // that order.
            int counter = 0;

            // For number questions, only the refuse options are written. Options of other types
            // are not stored.
            ScaleAnswer[] values = (question.isNumber()
                    ? new ScaleAnswer[]{ScaleAnswer.REFUSE} : ScaleAnswer.values());
            for (ScaleAnswer type : values) {
                List options = (List) optionsByType.get(type);
                // Types without a list, including those cleared by clearType, write no rows.
                if (options == null) {
                    continue;
                }

                for (Iterator iterator = options.iterator(); iterator.hasNext();) {
                    String option = (String) iterator.next();
                    statement.setString(2, option);
                    statement.setInt(3, counter++);

                    // propagate weight, too.
                    if (weights.containsKey(option) && weights.get(option) != null) {
                        statement.setInt(4, ((Integer)(weights.get(option))).intValue());
                    } else {
                        statement.setNull(4, Types.INTEGER);
                    }

                    // And external ID space.
                    if (!externalIds.containsKey(option)) {
                        statement.setNull(5, Types.VARCHAR);
                    } else {
                        String externalId = (String) externalIds.get(option);
                        // External ids that are empty or only whitespace are stored as NULL.
                        if (externalId == null || externalId.trim().length() <= 0) {
                            statement.setNull(5, Types.VARCHAR);
                        } else {
                            statement.setString(5, externalId);
                        }
                    }

                    // The type is stored as its numeric value and mapped back with fromValue on
                    // load.
                    statement.setInt(6, type.getValue());
                    statement.executeUpdate();

                    if (statement.hasError()) {
                        return false;
                    }
                }
            }
            return true;
        } finally {
            context.returnPreparedStatement(statement);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean doLoad() {
        DbStatement prepare = null;

        // The maps are cleared first so that a reload does not append duplicates.
        weights.clear();
        optionsByType.clear();
        externalIds.clear();

        try {
            prepare = context.prepare("SELECT antwort,gewicht,externalid,type FROM istmoeglich WHERE frageid=? ORDER BY reihenfolge");
            prepare.setInt(1, question.getId().intValue());
            ResultReader reader = prepare.executeQuery();

            if (prepare.hasError()) {
                return false;
            }

            while (reader.next()) {
                String option = reader.getString(1);
                // A missing weight defaults to 0.
                Integer weight = reader.getInt(2);
                if (weight != null) {
                    weights.put(option, weight);
                } else {
                    weights.put(option, new Integer(0));
                }

                String externalId = reader.getString(3);
                if (externalId != null) {
                    externalIds.put(option, externalId);
                }

                // Appending in reihenfolge order keeps each type's list in its saved order.
                getOptionList(ScaleAnswer.fromValue(reader.getInt(4))).add(option);
            }
        } finally {
            context.returnPreparedStatement(prepare);
        }
        // Returns true even when the question has no rows.
        return true;
    }

    private List getOptionList(ScaleAnswer type) {
        List options = (List) optionsByType.get(type);
        if (options == null) {
            options = new ArrayList();
            optionsByType.put(type, options);
        }
        return options;
    }

    /**
     * @return the "normal" options for this question.
     */
    final List getNormalOptions() {
        load();
        List answers = (List) optionsByType.get(ScaleAnswer.NORMAL);
        if (answers != null) {
            return Collections.unmodifiableList(answers);
        } else {
            // With no normal options, this returns a new modifiable list. Changes to that list are
            // not kept.
            return new LinkedList();
        }
    }

    /**
     * Add a new option.
     *
     * @param option the option to add.
     * @param weight the weight.
     * @param type the type of the option.
     */
    public final void addOption(String option, int weight, ScaleAnswer type) {
        load();
        // Adding an existing text appends it again and overwrites its shared weight. The external
        // id is not changed.
        getOptionList(type).add(option);
        weights.put(option, weight);
        markModified();
        cachedOptions = null;
    }

    /**
     * Delete an option.
     *
     * @param option the option to delete.
     */
    public final void removeOption(String option) {
        load();
        // Removes only the first matching normal option. Its weight and external id stay in the
        // maps.
        getOptionList(ScaleAnswer.NORMAL).remove(option);
        markModified();
        cachedOptions = null;
    }

    /**
     * @param option the option of which the weight should be retrieved.
     * @return the weight of that option, or null.
     */
    public final Integer getWeight(String option) {
        load();
        return (Integer) weights.get(option);
    }

    /**
     * Remove all options of the given type.
     */
    public final void clearType(ScaleAnswer type) {
        load();
        // Stores null instead of removing the key, so getOptionsOf returns null for this type
        // afterwards.
        optionsByType.put(type, null);
        markModified();
        cachedOptions = null;
    }

    /**
     * Delete all options.
     */
    public final void clearAll() {
        load();
        optionsByType.clear();
        markModified();
        cachedOptions = null;
    }

    /**
     * Set the weight of an option.
     */
    public final void setWeight(String option, Integer weight) {
        load();
        weights.put(option, weight);
        markModified();
    }

    /**
     * Bind a given external ID code to the option.
     *
     * @param option the display of the answer choice.
     * @param externalId paired export code. Pass null to clear it.
     */
    public final void setExternalId(String option, String externalId) {
        load();
        externalIds.put(option, externalId);
        markModified();
    }

    /**
     * Returns the external ID of an option.
     *
     * @see #setExternalId(String, String)
     */
    public final String getExternalId(String option) {
        load();
        return (String) externalIds.get(option);
    }

    public final int indexOfOption(String o) {
        load();
        return getOptionList(ScaleAnswer.NORMAL).indexOf(o);
    }

    /**
     * @param type
     * @return list of String, or null.
     */
    public final List getOptionsOf(ScaleAnswer type) {
        load();
        // Returns the stored list itself, not a copy. It is null for types without options.
        return (List) optionsByType.get(type);
    }

    /**
     * Get the weights of the normal options, in their order.
     */
    final Vector getWeightsList() {
        load();
        Vector result = new Vector();

        List list = getOptionList(ScaleAnswer.NORMAL);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            String option = (String) iterator.next();

            // Options without a weight contribute a null element.
            result.add(weights.get(option));
        }
        return result;
    }

    /**
     * @return the options of all types, classified; cached until the options change.
     */
    public final ContentType getSortedOptions() {
        load();
        if (cachedOptions == null) {
            ArrayList options = new ArrayList();

            // The combined list follows the declaration order of ScaleAnswer.
            ScaleAnswer[] types = ScaleAnswer.values();
            for (int index = 0; index < types.length; index++) {
                ScaleAnswer type = types[index];
                List list = (List) optionsByType.get(type);
                if (list != null) {
                    options.addAll(list);
                }
            }
            cachedOptions = ContentType.classify(options);
        }

        return cachedOptions;
    }

    /** @see app.survey.LazyLoadable#bindConnection(java.sql.Connection) */
    @Override
    protected final void bindConnection(Connection connection) throws SQLException {
        // Deletes all stored options of this question through the given connection.
        PreparedStatement statement = connection.prepareStatement("DELETE FROM istmoeglich where frageid=?");
        try {
            statement.setInt(1, question.getId().intValue());
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }
}
