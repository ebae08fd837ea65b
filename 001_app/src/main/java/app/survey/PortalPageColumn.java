/*
 * String column that shows each portal page of a PageBoxTableModel by its title when one is known.
 */
package app.survey;

/**
 * Spalte mit den Seiten im Portal
 */
public final class PortalPageColumn extends ColumnDefinition {
    private PageBoxTableModel source;

    protected PortalPageColumn(PageBoxTableModel repository) {
        this.source = repository;
    }

    @Override
    public final String getTitle() {
        return "Seite im Portal";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int num) {
        final int row = num;
        final PortalPageColumn columnDefinition = this;
        String pagePath = columnDefinition.source.names[row];
        // Help pages share the title of their page: "start_help" is looked up as "start". When no
        // title is known, the stripped path itself is shown.
        if (pagePath.endsWith("_help")) {
            pagePath = pagePath.substring(0, pagePath.length() - "_help".length());
        }
        final String pageTitle = (String) PageHelpTexts.pageTitles.get(pagePath);
        if (pageTitle != null) {
            return pageTitle;
        }
        return pagePath;
    }
}
