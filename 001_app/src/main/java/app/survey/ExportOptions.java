package app.survey;

import java.util.Date;

/**
 * Settings of the report wizard for an area: area, period and report type, the target directory
 * in value, PDF in enabled and the summary in modified. The file name patterns are kept in the
 * properties of the open subject's publication.
 */
final class ExportOptions extends StoredSettings {
	/**
	 * "Gesamthistorie" or "Einzelhistorien".
	 */
	String type;
	String areaName;
	Date fromDate;
	Date toDate;

	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	protected final Evaluation2 getStore() {
		return MainFrame.requireOpenFach().getPublication();
	}

	@Override
	protected final String getKey() {
		return "groupingres.pdfpat.text";
	}

	@Override
	protected final String getSecondKey() {
		return "groupingres.pdfpat.graph";
	}

	@Override
	protected final String getThirdKey() {
		return "cph.filename.pattern";
	}

	final String summaryPattern() {
		return getValue();
	}

	final String resultPattern() {
		return getSecondValue();
	}

	final String filePattern() {
		return getThirdValue();
	}
}
