package app.survey;

/** Type of column parameters */
public class ParamType
{
    /**
     * constant for string columns
     */
    public static final ParamType STRING = new ParamType(0);

    /**
     * constant for integer columns
     */
    public static final ParamType INT = new ParamType(1);

    /**
     * The boolean type, with localized yes/no labels.
     */
    public static final ParamType BOOL = new I18nChoices(3, new String[ ] {
            "ja", "nein" },
            new String[ ] {
            Messages.getMessage("paramtype.bool.true"),
            Messages.getMessage("paramtype.bool.false") });

    /**
     * The DOUBLE column type.
     */
    public static final ParamType DOUBLE = new ParamType(4);

    /**
     * constant for columns of type DATE
     */
    public static final ParamType DATE = new ParamType(6);

    /**
     * constant for columns of type {@link java.sql.Time}
     */
    public static final ParamType TIME = new ParamType(5);

    /**
     * constant for columns of type BLOB
     */
    public static final ParamType BLOB = new ParamType(7);

    /*
     * Types of the report parameters, by the code of the field that ParamEditor shows for them:
     * 0 text line, 1 text area, 3 yes/no box, 4 count, 5 colour, 6 whole number, 7 decimal.
     */
    public static final ParamType TEXT = STRING;
    public static final ParamType LINE = STRING;
    public static final ParamType DEFAULT = STRING;
    public static final ParamType MULTILINE_TEXT = new ParamType(1);
    public static final ParamType LONG_TEXT = MULTILINE_TEXT;
    public static final ParamType TEXT_AREA = MULTILINE_TEXT;
    public static final ParamType MULTILINE = MULTILINE_TEXT;
    public static final ParamType YES_NO = BOOL;
    public static final ParamType BOOLEAN = BOOL;
    public static final ParamType FLAG = BOOL;
    public static final ParamType NUMBER = new ParamType(4);
    public static final ParamType COLOR = new ParamType(5);
    public static final ParamType INTEGER = new ParamType(6);
    public static final ParamType SCALE = INTEGER;
    public static final ParamType DECIMAL = new ParamType(7);


    /**
     * Numeric code of the type. The codes are fixed per constant (TIME is 5, DATE is 6), so
     * compare by code, not by declaration order. The BOOL labels are resolved once, when the class
     * loads.
     */
    private int value;

    /**
     * Package-private, so only this package can add types.
     */
    ParamType(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

}
