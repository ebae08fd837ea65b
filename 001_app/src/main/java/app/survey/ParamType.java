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
