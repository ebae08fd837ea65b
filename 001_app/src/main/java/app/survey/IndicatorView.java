package app.survey;

public class IndicatorView {
    IndicatorView(CatalogSelectionPanel panel) {
    }
}
