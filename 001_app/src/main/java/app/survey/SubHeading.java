/*
 * Represents a catalog subheading: heading text plus tutor and fixed-in-permutation flags, which
 * move to and from stored Question objects. The Question constructor copies all three values from
 * a question. findChild builds a new subheading question at a position in a stored block, and
 * attachChild writes the three values onto an existing question. The setters mark the item
 * modified.
 */
package app.survey;

import de.talvano.common.Stuff;

import org.apache.log4j.Logger;

public class SubHeading extends CatalogItem {

	private static final Logger LOG = Logger.getLogger(SubHeading.class);
	private String heading;
	private boolean tutor;
	private boolean fixedInPermutation;

	public SubHeading(Integer otId, final String text, final boolean tutor) {
		super(otId);
		this.heading = text;
		this.tutor = tutor;
	}

	/**
	 * The flag is assigned directly rather than through the setter, so building from a question
	 * does not call setModified.
	 */
	public SubHeading(Question q) {
		this(q.getId(), q.getText(), q.isTutor());
		this.fixedInPermutation = q.isFixedInPermutation();
	}

	public final String getHeading() {
		return this.heading;
	}

	@Override
	public final String getTitle() {
		return Stuff.orDefault(this.heading, Messages.getMessage("dheading.de"));
	}

	public final void setHeading(String heading) {
		this.heading = heading;
		this.setModified();
	}

	public final boolean isFixedInPermutation() {
		return this.fixedInPermutation;
	}

	public final void setFixedInPermutation(boolean fixedInPermutation) {
		this.fixedInPermutation = fixedInPermutation;
		this.setModified();
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public String toString() {
		return this.heading;
	}

	@Override
	public final Question findChild(StoredQuestionBlock parent, int position) {
		Question n;
		(n = Question.createSubHeading(this.heading, parent, position, false)).setFixedInPermutation(this.fixedInPermutation);
		n.setTutor(this.tutor);
		return n;
	}

	@Override
	public final void attachChild(Question q) {
		q.setText(this.heading);
		q.setTutor(this.tutor);
		q.setFixedInPermutation(this.fixedInPermutation);
	}

	/**
	 * Deletes the stored question only when it has an id and a question with that id still exists.
	 */
	@Override
	public final void refresh() {
		if (this.getDbId() != null && Question.existsById(this.getDbId())) {
			Question.loadFromDatabase(this.getDbId()).delete();
		}

	}

	@Override
	public final QuestionBlockType getDescriptor() {
		return QuestionBlockType.SUB_HEADING;
	}

	public final boolean isTutor() {
		return this.tutor;
	}

	public final void setTutor(final boolean tutor) {
		this.tutor = tutor;
		this.setModified();
	}

	/**
	 * True only when the survey type has bit value 8 clear, the reverse of Indicator.
	 */
	@Override
	public final boolean isAvailable(int currentSurveyType) {
		return (currentSurveyType & 8) == 0;
	}

	@Override
	public final SubHeading getFilter() {
		return this;
	}

	/**
	 * The copy gets the prefixed heading (limit 30000 via applyPrefix), no id, the same tutor flag
	 * and the given parent. Its fixed flag goes through the setter, so the copy is marked
	 * modified.
	 */
	@Override
	public final CatalogItem createChild(String namePrefix, AbstractQuestionBlock parent) {
		SubHeading child = new SubHeading((Integer)null, Stuff.applyPrefix(namePrefix, this.heading, 30000), this.tutor);
		child.setParentLink(parent);
		child.setFixedInPermutation(this.fixedInPermutation);
		return child;
	}
}
