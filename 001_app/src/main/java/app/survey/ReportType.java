package app.survey;

/**
 * How the web portal shows the results of a course: as a profile line or in detail. The number
 * stands in external links, the code in the page parameters.
 */
public enum ReportType {
    PROFIL(1, "p"),
    DETAIL(2, "d");

    private final int number;

    private final String code;

    private ReportType(int number, String code) {
        this.number = number;
        this.code = code;
    }

    public final int getNumber() {
        return number;
    }

    public final String getCode() {
        return code;
    }

    /** @return the type with this number, or null */
    public static ReportType fromNumber(int number) {
        for (ReportType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }

    /** @return the type with this code, or null */
    public static ReportType fromCode(String code) {
        for (ReportType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isValidCode(int number) {
        return fromNumber(number) != null;
    }
}
