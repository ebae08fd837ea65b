/*
 * Lists text alignments, each with a stored string value, a numeric code and a label that is read
 * from Messages when the enum is initialized. toString shows the label.
 */
package app.survey;

import org.apache.log4j.Logger;

public enum TextAlignment {
    /**
     * Codes do not follow declaration order: CENTER is 1 and RIGHT is 2, so ordinal() cannot stand
     * in for getCode().
     */
    LEFT("left", 0, Messages.getMessage("textalignment.left"))
    ,RIGHT("right", 2, Messages.getMessage("textalignment.right"))
    ,CENTER("center", 1, Messages.getMessage("textaligment.centered"))
    ,JUSTIFIED("justified", 3, Messages.getMessage("textalignment.justify"));

    private String value;
    private int code;
    private String label;

    static {
        Logger.getLogger(TextAlignment.class);
    }

    TextAlignment(String value, int code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

	public final String getValue() {
        return value;
    }

	public final int getCode() {
		return code;
	}

    /**
     * Matching is exact and case-sensitive; null or unknown values give JUSTIFIED.
     */
    public static TextAlignment fromValue(String value) {
        for(TextAlignment align : values()) {
            if (align.value.equals(value)) {
                return align;
            }
        }
        return JUSTIFIED;
    }

    @Override
    public final String toString() {
        return label;
    }
}
