/*
 * Serializable record of one course as stored in table veranstaltung, filled through the
 * constructor and read field by field when the insert is built. Equality and hashing rest on the
 * database id alone.
 */
package app.survey;

import java.io.Serializable;

public final class ExamData implements Serializable {
	/**
	 * Neither constructor sets it; it stays null until assigned, and equality depends on it.
	 */
	public Integer id;

	public String kvvId;

	public Boolean privateFlag;

	public String name;

	public Evaluation2 evaluation;

	public Person lecturer;

	public Category category;

	EvalType evalType;

	public PortalStatus runStatus;

	public WebBox webBox;

	public int participants;

	String free1;

	String free2;

	String free3;

	public ExamData(final Evaluation2 evaluation, final String kvvId, final String name, final Person lecturer2, final Category category2, final EvalType evalType2, final PortalStatus portalStatus, final int participants, final Boolean _private, final WebBox webBox, final String free1, final String free2, final String free3) {
		this.kvvId = kvvId;
		this.privateFlag = _private;
		this.name = name;
		this.evaluation = evaluation;
		lecturer = lecturer2;
		if (portalStatus != null) {
			runStatus = portalStatus;
		} else {
			// A null portal status becomes PortalStatus.GET_FROM_EVAL, so this constructor never
			// leaves runStatus null.
			runStatus = PortalStatus.GET_FROM_EVAL;
		}
		category = category2;
		evalType = evalType2;
		this.webBox = webBox;
		this.participants = participants;
		this.free1 = free1;
		this.free2 = free2;
		this.free3 = free3;
	}

	/**
	 * Leaves every field null or zero, including runStatus.
	 */
	ExamData() {
	}

	public final CatalogKey getEvalDetails() {
		if (evalType == null) { return null; }
		return evalType.getCatalogKey();
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) { return true; }
		if (!(o instanceof ExamData)) { return false; }
		// A record without an id equals only itself (checked above), even if every other field
		// matches.
		if (id == null) { return false; }
		final ExamData data = (ExamData) o;
		if (!id.equals(data.id)) { return false; }
		return true;
	}

	@Override
	public final int hashCode() {
		if (id != null) { return id.hashCode(); }
		// Every record without an id hashes to 0, consistent with equals.
		return 0;
	}
}
