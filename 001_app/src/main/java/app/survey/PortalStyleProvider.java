/*
 * Supplies BaseStyleSource with the portal's default colour keys, labels and values, taken from
 * PageHelpTexts.
 */
package app.survey;

public final class PortalStyleProvider extends BaseStyleSource {

    @Override
    final String[] getColorValues() {
        return PageHelpTexts.getColorValues();
    }

    @Override
    final String[] getColorLabels() {
        return PageHelpTexts.getColorLabels();
    }

    @Override
    final String[] getColorKeys() {
        return PageHelpTexts.getColorKeys();
    }
}
