package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A question with multiple choice options.
 * 
 * @see app.survey.FreetextQuestion
 * @see app.survey.ScaleQuestion
 */
public class MultipleChoiceQuestion extends AbstractQuestion
{
    /**
     * The list of available options, addressed by names.
     */
    private List options;

    /**
     * The values of the options, keyed by option name.
     */
    private HashMap optionValues;

    /**
     * Determines if multiple options can be chosen.
     */
    private boolean allowMultiple;

    /**
     * Determines if the question is a K-prim question, which provides a plus-minus view of the options.
     */
    private boolean showPlusMinus;

    /**
     * An extra option for the multiple-choice question.
     */
    private String extraOptionA;

    /**
     * Another extra option for the multiple-choice question.
     */
    private String extraOptionB;

    /**
     * The points per answer.
     */
    private int pointsPerAnswer = 1;

    /** The maximum number of answers. */
    private int maxAnswers = 1;

    /** How the multiple choice options are arranged on paper. */
    private AnswerLayout scoringRule;

    /** How the multiple choice options are shown on the web. */
    private DropDownType variant;

    /**
     * The group of the multiple choice question.
     */
    private String group;

    static
    {
        // The returned logger is not stored.
        Logger.getLogger(MultipleChoiceQuestion.class);
    }

    /**
     * Construct a new MC question.
     * 
     * @param questionID
     *            The question ID, not used
     * @param optionText
     *            The question text which is presented to the user
     * @param selectableOptions
     *            The options whose elements can be selected
     * @param selectableValues
     *            The values for the options
     * @param extraOptionA2
     *            an extra option for the multiple-choice question
     * @param extraOptionB2
     *            another extra option for the multiple-choice question
     * @param makeAnswerRequired
     *            Shows if the answer is required.
     * @param allowMultiLine
     *            Shows if the answer is multiline.
     * @param allowMultipleAnswers
     *            Determines whether multiple options can be chosen
     */
    public MultipleChoiceQuestion(final Integer questionID, final String optionText, final List selectableOptions,
            final HashMap selectableValues, final String extraOptionA2, final String extraOptionB2, final boolean makeAnswerRequired,
            final boolean allowMultiLine, final boolean allowMultipleAnswers, final boolean hasAnswerSheet,
            final String solutionText, final String sampleText)
    {
        // The ID argument is not passed on; super always receives null.
        super(null, optionText, makeAnswerRequired, allowMultiLine, hasAnswerSheet, solutionText, sampleText);
        // The option list is stored as given, but the values are copied. Later changes to the
        // caller's list therefore show up here.
        options = selectableOptions;
        optionValues = new HashMap(selectableValues);
        allowMultiple = allowMultipleAnswers;
        extraOptionA = extraOptionA2;
        extraOptionB = extraOptionB2;

        // A new question starts at one point.
        points = 1;
    }

    /**
     * Create a new MC question from a question.
     * 
     * @param sourceQuestion
     */
    public MultipleChoiceQuestion(final Question sourceQuestion)
    {
        super(sourceQuestion);

        // Holds the option names in answer order.
        options = new Vector(sourceQuestion.countAnswers());
        optionValues = new HashMap();
        showPlusMinus = sourceQuestion.isKprim();

        final List answers = sourceQuestion.getAnswers();

        /* With K prim, each option appears twice, as "+" and "-" answer. */
        if (showPlusMinus)
        {
            // K-prim answers come in pairs, so an odd count cannot be split and is rejected.
            final int length = answers.size();
            if ((length % 2) == 1)
            {
                throw new IllegalArgumentException("K-Prim answers list is inconsistent.");
            }
            for (int i = 0; i < length; i = i + 2)
            {
                // Only the first entry of each pair is read, and its leading sign character is
                // stripped. For example, ["+A","-A","+B","-B"] gives options [A, B], each valued
                // from "+A" and "+B". Each key must be at least one character long.
                final String key = (String) answers.get(i);
                final String option = key.substring(1);
                options.add(option);
                optionValues.put(option, sourceQuestion.getAnswerValue(key));
            }

        }
        else
        {
            for (Iterator iterator = answers.iterator(); iterator.hasNext();)
            {
                final String option = (String) iterator.next();

                options.add(option);
                optionValues.put(option, sourceQuestion.getAnswerValue(option));
            }
        }

        allowMultiple = sourceQuestion.allowsMultipleAnswers();
        extraOptionA = sourceQuestion.getEnterOtherText();
        extraOptionB = sourceQuestion.getRefuseText();
        pointsPerAnswer = sourceQuestion.getMultWeight();
        maxAnswers = sourceQuestion.getOptimumWeight();
        scoringRule = sourceQuestion.getMcPaperLayout();
        variant = sourceQuestion.getMcWebLayout();
        group = sourceQuestion.getQuestionNotePaper();
    }

    /**
     * Get the maximum number of answers.
     * 
     * @return the number of answers
     */
    public final int getMaxAnswers()
    {
        return maxAnswers;
    }

    /**
     * Set the maximum number of answers.
     * 
     * @param numberOfAnswers
     *            the number of answers
     */
    public final void setMaxAnswers(final int numberOfAnswers)
    {
        // Any int is accepted; the value is not checked against the option count.
        maxAnswers = numberOfAnswers;
        notifyChanged();
    }

    /**
     * Get the list of the selectable options. The list itself is returned, not a copy.
     * 
     * @return the list containing the options
     */
    public final List getOptions()
    {
        // Changes to the returned list bypass notifyChanged.
        return options;
    }

    /**
     * Get the selectable option on the given position.
     * 
     * @param position
     *            the position in the list of the selectable options
     * @return the option text
     */
    public final String getOption(final int position)
    {
        return (String) options.get(position);
    }

    /**
     * Set the options of this question to a list of selectable options.
     * 
     * @param selectableOptions
     *            the new options
     */
    public final void setOptions(final List selectableOptions)
    {
        // Values are not adjusted, so an option without a value reads as Question.DEFAULT_ID.
        options = selectableOptions;

        notifyChanged();
    }

    /**
     * If the given mode differs from whether any option has a positive value, the catalog rebuilds its questions.
     * 
     * @param needsCorrectAnswer
     */
    public final void updateAnswerMode(final boolean needsCorrectAnswer)
    {
        // Nothing happens unless the requested mode differs from whether an option currently has a
        // positive value. The question must belong to a catalog at that point.
        final boolean oldIsSupported = hasPositiveValue();
        if (needsCorrectAnswer != oldIsSupported)
        {
            final QuestionCatalogModel parent = getCatalog();
            if (!oldIsSupported)
            {

                removeFromBlocks(parent);
            }

            parent.rebuildOtherQuestions();
        }
    }

    /**
     * Check if the question is available for the given request flags.
     * 
     * @param requestFlags
     *            Determines which checks need to be performed on the question
     * @return true if the question is available
     */
    @Override
    public final boolean isAvailable(final int requestFlags)
    {
        /*
         * Flag 8 is accepted for questions without positive option values.
         */
        if (((8 & requestFlags) != 0) && (!hasPositiveValue()))
        {
            return true;
        }

        // Every other flag combination is decided by the superclass.
        return super.isAvailable(requestFlags);
    }

    /**
     * Set the option values from a hash map.
     * 
     * @param values
     *            The new values, keyed by option name
     */
    public final void setValues(final HashMap values)
    {
        // The old state must be captured before the map is replaced. For example, if all old
        // values are 0 (false) and a new value is 1, then hasPositiveValue becomes true, false
        // differs from true, and the catalog rebuilds.
        final boolean oldIsSupported = hasPositiveValue();

        // The map is copied, so later changes to the caller's map do not affect this question.
        optionValues = new HashMap(values);

        /*
         * Now do the replacement if necessary.
         */
        updateAnswerMode(oldIsSupported);

        notifyChanged();
    }

    /**
     * Shows if the question has to be treated like a K-prim question.
     * 
     * @return true, if the K prim mode is used
     */
    public final boolean isShowPlusMinus()
    {
        return showPlusMinus;
    }

    /**
     * Activate or deactivate the K-prim mode.
     * 
     * @param isKPrim
     *            True, if the K-prim mode is to be used
     */
    public final void setShowPlusMinus(final boolean isKPrim)
    {
        showPlusMinus = isKPrim;
        notifyChanged();
    }

    /**
     * Determine whether multiple options can be chosen.
     * 
     * @return True, if multiple options can be chosen
     */
    public final boolean isAllowMultiple()
    {
        return allowMultiple;
    }

    /**
     * Set the flag which defines whether multiple options can be chosen.
     * 
     * @param isNonexclusive
     *            True, if multiple options can be chosen
     */
    public final void setAllowMultiple(final boolean isNonexclusive)
    {
        allowMultiple = isNonexclusive;
        notifyChanged();
    }

    /**
     * Find the value of an option.
     * 
     * @param optionName
     *            The name of the option
     * @return the value of the option or Question.DEFAULT_ID
     */
    public final Integer getOptionValue(final String optionName)
    {
        // Never returns a missing map entry as null; an absent or null value falls back to
        // Question.DEFAULT_ID.
        Integer result = (Integer) optionValues.get(optionName);

        if (result == null)
        {
            result = Question.DEFAULT_ID;
        }

        return result;
    }

    /**
     * Rename an option.
     * 
     * @param oldOptionName
     *            The name to replace
     * @param newOptionName
     *            The name that will replace it
     */
    public final void renameOption(final String oldOptionName, final String newOptionName)
    {
        // Renaming to the same name returns early, before the remove and re-add.
        if (oldOptionName.equals(newOptionName))
        {
            return;
        }

        // The index is taken before removal, so the new name takes the old position. The old name
        // must be in the list, because List.add rejects index -1.
        final int index = options.indexOf(oldOptionName);

        /* get the value of the old name, set it later for the new name. */
        Integer value = (Integer) optionValues.get(oldOptionName);
        if (value == null)
        {
            // A missing value becomes 0 here, not Question.DEFAULT_ID.
            value = 0;
        }

        /* Set the new name in the list where the old name was. */
        options.remove(oldOptionName);
        optionValues.remove(oldOptionName);
        options.add(index, newOptionName);
        // If the new name was already an option, the list then holds it twice and both entries
        // share this single value.
        optionValues.put(newOptionName, value);

        notifyChanged();
    }

    /**
     * Get the kind, i.e. the number of selectable options.
     * 
     * @return the kind
     */
    @Override
    public final int getKind()
    {
        // This is the plain option count; K-prim pairs are not counted twice.
        return options.size();
    }

    /**
     * Set the value of an option.
     * 
     * @param optionName
     *            The option
     * @param value
     *            the new value of the option
     */
    public final void setOptionValue(final String optionName, final Integer value)
    {
        // The option does not have to be in the option list; the value is stored regardless.
        optionValues.put(optionName, value);
        notifyChanged();
    }

    /**
     * Set the points per answer.
     * 
     * @param points
     *            how many points are rewarded
     */
    public final void setPointsPerAnswer(final int points)
    {
        pointsPerAnswer = points;
        notifyChanged();
    }

    /**
     * Get the points per answer.
     * 
     * @return the number of points as an integer
     */
    public final int getPointsPerAnswer()
    {
        return pointsPerAnswer;
    }

    /**
     * Check if two multiple choice questions are the same.
     * 
     * @param item
     *            the item to check
     * @param compareSolutions
     *            passed to the superclass comparison
     * @return true if the fields with sameness semantics are equals and the other item is a multiple choice question.
     */
    @Override
    public final boolean sameAs(final Object item, final boolean compareSolutions)
    {
        if (this == item)
        {
            return true;
        }

        // The classes must match exactly, so subclasses never compare as the same.
        if (item == null || getClass() != item.getClass())
        {
            return false;
        }

        if (!super.sameAs(item, compareSolutions))
        {
            return false;
        }

        final MultipleChoiceQuestion other = (MultipleChoiceQuestion) item;

        if (pointsPerAnswer != other.pointsPerAnswer)
        {
            return false;
        }
        if (maxAnswers != other.maxAnswers)
        {
            return false;
        }
        if (allowMultiple != other.allowMultiple)
        {
            return false;
        }
        if (showPlusMinus != other.showPlusMinus)
        {
            return false;
        }
        // Option order matters, because List.equals compares element by element.
        if (options != null ? !options.equals(other.options) : other.options != null)
        {
            return false;
        }
        // Extra options and group are compared through Messages.equalsLocalized rather than
        // String.equals.
        if (!Messages.equalsLocalized(extraOptionB, other.extraOptionB))
        {
            return false;
        }
        if (!Messages.equalsLocalized(extraOptionA, other.extraOptionA))
        {
            return false;
        }
        if (!Messages.equalsLocalized(group, other.group))
        {
            return false;
        }
        if (scoringRule != null ? !scoringRule.equals(other.scoringRule) : other.scoringRule != null)
        {
            return false;
        }
        if (variant != null ? !variant.equals(other.variant) : other.variant != null)
        {
            return false;
        }
        return optionValues != null ? optionValues.equals(other.optionValues) : other.optionValues == null;

    }

    @Override
    public int hashCode()
    {
        // Standard 31-multiplier combination; changing the option order changes the hash.
        int result = options != null ? options.hashCode() : 0;
        result = 31 * result + (optionValues != null ? optionValues.hashCode() : 0);
        result = 31 * result + (allowMultiple ? 1 : 0);
        result = 31 * result + (extraOptionA != null ? extraOptionA.hashCode() : 0);
        result = 31 * result + (extraOptionB != null ? extraOptionB.hashCode() : 0);
        result = 31 * result + (group != null ? group.hashCode() : 0);
        result = 31 * result + pointsPerAnswer;
        result = 31 * result + maxAnswers;
        return result;
    }

    /**
     * Create a question from this one, with all settings and the answer set.
     * 
     * @param parent
     * @param theIndex
     * @return the new question
     */
    @Override
    public final Question findChild(final StoredQuestionBlock parent, final int theIndex)
    {
        // Both lists are built in the same order, so answer i has value i.
        final List poseableAnswers = new ArrayList(options.size());
        final Vector collectableAnswers = new Vector();

        /* K-prim makes a plus-minus answer pair out of each option. */
        if (!isShowPlusMinus())
        {
            for (Iterator iterator = options.iterator(); iterator.hasNext();)
            {
                final String option = (String) iterator.next();
                poseableAnswers.add(option);
                collectableAnswers.add(getOptionValue(option));
            }
        }
        else
        {
            for (Iterator iterator = options.iterator(); iterator.hasNext();)
            {
                final String option = (String) iterator.next();
                // Each option becomes a pair: "+opt" with value v and "-opt" with value 1 - v. For
                // example, value 1 gives +A=1, -A=0, and value 0 gives +A=0, -A=1.
                poseableAnswers.add("+" + option);
                poseableAnswers.add("-" + option);

                collectableAnswers.add(getOptionValue(option));
                collectableAnswers.add(1 - getOptionValue(option).intValue());
            }
        }

        // K-prim questions are always created with multiple selection enabled.
        final Question result =
                Question.createMultipleChoice(getQuestionText(), getPoints(), parent, theIndex, isMultiline(),
                        isRequired(), allowMultiple || showPlusMinus, poseableAnswers, collectableAnswers,
                        extraOptionB, extraOptionA);

        // The answers are already set by createMultipleChoice, so only the settings are copied
        // here.
        applyOptions(result, false);

        return result;
    }

    /**
     * Apply the settings of this question, including the answers, to the given question.
     * 
     * @param parent
     *            the question to update
     */
    @Override
    public final void attachChild(final Question parent)
    {
        // Unlike findChild, this also reconciles the existing answers of the target question.
        applyOptions(parent, true);
    }

    private void applyOptions(final Question result, final boolean recover)
    {
        // The superclass settings are applied before the answers are reconciled.
        super.attachChild(result);

        if (recover)
        {
            // Builds the same answer list and values as findChild, keyed by answer text.
            final List newAnswers = new ArrayList(options.size());
            final HashMap newAnswerValues = new HashMap(options.size());

            /* fill in the new answers. K prim options become plus and minus answers. */
            if (!isShowPlusMinus())
            {
                for (Iterator iterator = options.iterator(); iterator.hasNext();)
                {
                    final String optionText = (String) iterator.next();
                    newAnswers.add(optionText);
                    newAnswerValues.put(optionText, getOptionValue(optionText));
                }
            }
            else
            {
                for (Iterator iterator = options.iterator(); iterator.hasNext();)
                {
                    final String optionText = (String) iterator.next();

                    final String plus = "+" + optionText;
                    final String minus = "-" + optionText;
                    newAnswers.add(plus);
                    newAnswers.add(minus);
                    newAnswerValues.put(plus, getOptionValue(optionText));
                    newAnswerValues.put(minus, 1 - getOptionValue(optionText).intValue());
                }
            }

            List oldAnswers = result.getAnswers();

            /*
             * If not enabled, differing answers are swapped in place. Otherwise missing answers are added, misplaced
             * ones swapped and the remaining old ones removed.
             */
            if (!isEnabled())
            {
                // In this mode no answer is added or removed. The old list must have at least as
                // many entries as the new one, or get(i) fails.
                for (int i = 0; i < newAnswers.size(); i++)
                {
                    final String oldAnswer = (String) oldAnswers.get(i);
                    final String newAnswer = (String) newAnswers.get(i);
                    if (!oldAnswer.equals(newAnswer))
                    {
                        result.flipAnswers(oldAnswer, newAnswer);
                    }
                }
            }
            else
            {
                /* These answers are for deleting. */
                final List deletedAnswers = new ArrayList(oldAnswers);
                // Starts with every old answer. Entries already at their target position are
                // struck, and the rest are removed later if they are no longer wanted.
                final int oldSize = oldAnswers.size();
                final int newSize = newAnswers.size();
                for (int i = 0; i < newSize; i++)
                {
                    final String newAnswer = (String) newAnswers.get(i);

                    // Position i already holding the right answer needs no change.
                    int index = oldAnswers.indexOf(newAnswer);
                    if (index == i)
                    {
                        deletedAnswers.remove(newAnswer);
                    }
                    else
                    {
                        /* New answers need to be inserted. */
                        if (index == -1)
                        {
                            result.addAnswer(newAnswer, ((Integer) newAnswerValues.get(newAnswer)).intValue(),
                                    Question.DEFAULT_KIND);
                            // The list is reread after every change, because both add and flip
                            // alter it.
                            oldAnswers = result.getAnswers();

                            // When i is beyond the old answers, the added answer is left where it
                            // was added and nothing is swapped.
                            if (i >= oldSize)
                            {
                                continue;
                            }

                        }
                        result.flipAnswers((String) oldAnswers.get(i), newAnswer);

                        /*
                         * Renew the answer list since swapping has changed it.
                         */
                        oldAnswers = result.getAnswers();
                    }
                }
                /* Delete the answers which do not match. */
                for (Iterator iterator = deletedAnswers.iterator(); iterator.hasNext();)
                {
                    final String deletedAnswer = (String) iterator.next();
                    // Answers that were only moved appear in newAnswers and are kept.
                    if (!newAnswers.contains(deletedAnswer))
                    {
                        result.removeAnswer(deletedAnswer);
                    }
                }
            }

            // Values are written last, after all positions are settled, so swaps cannot leave a
            // value on the wrong answer.
            for (Iterator iterator = newAnswers.iterator(); iterator.hasNext();)
            {
                final String newAnswer = (String) iterator.next();
                result.setAnswerValue(newAnswer, (Integer) newAnswerValues.get(newAnswer));
            }
        }
        // Applied in both modes: K-prim always counts as allowing several selections.
        result.setMinValueFlag(allowMultiple || showPlusMinus);
        result.setMultWeight(pointsPerAnswer);
        result.setOptimumWeight(maxAnswers);
        result.setMcPaperLayout(scoringRule);
        result.setMcWebLayout(variant);
        result.setEnterOtherText(extraOptionA);
        result.setRefuseText(extraOptionB);
        result.setKprim(showPlusMinus);
        result.setQuestionNotePaper(group);
    }

    /**
     * Check whether the question is supported, i.e. some option has a positive value.
     * 
     * @return True, if the question is supported
     */
    @Override
    public final boolean isSupported()
    {
        return hasPositiveValue();
    }

    /**
     * Check if the mc question has a positive value for some of the options.
     * 
     * @return true if some values are positive
     */
    public final boolean hasPositiveValue()
    {
        for (Iterator iterator = options.iterator(); iterator.hasNext();)
        {
            final String optionText = (String) iterator.next();
            // Only values strictly above 0 count. With no options at all, the result is false.
            if (getOptionValue(optionText).intValue() > 0)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the descriptor of this question.
     * 
     * @return QuestionBlockType.MCHOICE
     */
    @Override
    public final QuestionBlockType getDescriptor()
    {
        return QuestionBlockType.MCHOICE;
    }

    /**
     * Get if special handling for the question has to be used.
     * 
     * @return always true
     */
    @Override
    public final boolean needsExtraHandling()
    {
        return true;
    }

    /**
     * Get the validation message. Filter questions get an error message.
     * 
     * @return the message of the validation
     */
    @Override
    public final String getCatalogCode()
    {
        // The filter-question message takes precedence over any superclass message.
        if (isFilterQuestion())
        {
            return Messages.getMessage("dmcquestion.er.isfilterquestion", new Object[0]);
        }

        return super.getCatalogCode();
    }

    /**
     * Shows whether an item is a filter question.
     * 
     * @return true if the question is a filter question
     */
    public final boolean isFilterQuestion()
    {
        return QuestionBlock.isUsedBy(this);
    }

    /**
     * Returns the extraOptionB.
     * 
     * @return the extra option B
     */
    public final String getExtraOptionB()
    {
        return extraOptionB;
    }

    /**
     * Returns the extraOptionA.
     * 
     * @return the extraOptionA.
     */
    public final String getExtraOptionA()
    {
        return extraOptionA;
    }

    /**
     * Sets the extraOptionB.
     * 
     * @param extraOptionB
     *            the extraOptionB to set
     */
    public final void setExtraOptionB(final String extraOptionB)
    {
        this.extraOptionB = extraOptionB;
        notifyChanged();
    }

    /**
     * Sets the extraOptionA.
     * 
     * @param extraOptionA
     *            the extraOptionA to set
     */
    public final void setExtraOptionA(final String extraOptionA)
    {
        this.extraOptionA = extraOptionA;
        notifyChanged();
    }

    /**
     * Get the submodel.
     * 
     * @return this question
     */
    @Override
    public final MultipleChoiceQuestion getSubModel()
    {
        return this;
    }

    /**
     * Check if this has a submodel.
     * 
     * @return always true
     */
    @Override
    public final boolean hasSubModel()
    {
        return true;
    }

    /**
     * Choose an answer layout for the options, including the non-blank extra options.
     * 
     * @param startsNewSection
     *            not used
     * @return the answer layout
     */
    public final AnswerLayout createItemSet(final boolean startsNewSection)
    {
        // A copy is made so the extra options are never appended to the stored list.
        final List optionTextList = new ArrayList(options);

        // Blank or null extra options are left out. A is added before B.
        if (extraOptionA != null && extraOptionA.trim().length() > 0)
        {
            optionTextList.add(extraOptionA);
        }
        if (extraOptionB != null && extraOptionB.trim().length() > 0)
        {
            optionTextList.add(extraOptionB);
        }

        final String optionText = getQuestionText();
        final ContentType conventionalContent = ContentType.classify(optionTextList);

        return AnswerLayout.chooseLayout(optionTextList, optionText, conventionalContent, showPlusMinus, false);

    }

    /**
     * Get the scoring rule.
     * 
     * @return the scoring rule
     */
    public final AnswerLayout getScoringRule()
    {
        return scoringRule;
    }

    /**
     * Sets the scoring rule.
     * 
     * @param scoringRule
     *            the scoring rule
     */
    public final void setScoringRule(final AnswerLayout scoringRule)
    {
        this.scoringRule = scoringRule;
        notifyChanged();
    }

    /**
     * Get the currently selected variant.
     * 
     * @return the variant
     */
    public final DropDownType getVariant()
    {
        return variant;
    }

    /**
     * Sets the variant.
     * 
     * @param variant
     *            the variant to set
     */
    public final void setVariant(final DropDownType variant)
    {
        this.variant = variant;
        notifyChanged();
    }

    /**
     * Attach to the given node and dispatch an edit.
     * 
     * @param child
     *            the node to attach to
     */
    @Override
    protected final void attachTo(final AbstractQuestionBlock child)
    {
        super.attachTo(child);
        // The edit is dispatched after super.attachTo, so it is reported with the node already
        // attached.
        AbstractPerspective.dispatchEdit(this, child);
    }

    /**
     * Get a group type for the question.
     * 
     * @return the group type
     */
    public final String getGroup()
    {
        return group;
    }

    /**
     * Set a group of the question.
     * 
     * @param newGroup
     *            a new group
     */
    public final void setGroup(String newGroup)
    {
        this.group = newGroup;
        notifyChanged();
    }

    /**
     * Create a copy which has the same content.
     * 
     * @param authorName
     *            passed to the text creation of the copy
     * @param parentNode
     *            the parent node
     * @return the cloned item
     */
    @Override
    public final CatalogItem createChild(final String authorName, final AbstractQuestionBlock parentNode)
    {
        final MultipleChoiceQuestion parent = this;
        // The options are copied into a new list, because the constructor stores the list it
        // receives without copying it.
        final Vector theOptions = new Vector(parent.options.size());
        for (Iterator optionIterator = parent.options.iterator(); optionIterator.hasNext();)
        {
            final String optionText = (String) optionIterator.next();
            theOptions.add(optionText);
        }
        final String text = Stuff.copyText(authorName, parent.getQuestionText(), 30000);

        // The values are copied again here; the constructor copies them once more.
        final HashMap theValues = new HashMap(parent.optionValues);
        final MultipleChoiceQuestion result =
                new MultipleChoiceQuestion(null, text, theOptions, theValues, parent.extraOptionA, parent.extraOptionB,
                        parent.isRequired(), parent.isMultiline(), parent.allowMultiple, parent.hasAnswerSheet,
                        parent.getSolutionText(), parent.getSampleText());
        result.setParentLink(parentNode);

        // Each setter also calls notifyChanged on the copy. showPlusMinus is assigned directly
        // instead.
        result.setMaxAnswers(parent.maxAnswers);
        result.setPointsPerAnswer(parent.pointsPerAnswer);
        result.setAnswerAreaSettings(parent.answerAreaSettings);
        result.showPlusMinus = parent.showPlusMinus;
        result.setPoints(parent.points);
        result.setScoringRule(parent.scoringRule);
        result.setVariant(parent.variant);
        result.setGroup(parent.group);

        return result;
    }
}
