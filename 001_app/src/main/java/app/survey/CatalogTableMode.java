package app.survey;

/**
 * Which columns the catalog table shows.
 */
public enum CatalogTableMode {
    /** Publisher, name, question count and usage. */
    STANDARD,
    /** Publisher or maintainer, name and question count. */
    GENERIC,
    /** Publication status, name and question count. */
    PUBLISHED,
    /** Name and question count only. */
    NAMEZAHL
}
