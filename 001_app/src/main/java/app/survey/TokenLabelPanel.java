/*
 * Settings tab for the three texts printed on paper tokens: title, subtitle and footer.
 * createPanel builds the fields and fills them from the stored TokenSettings, falling back to the
 * open evaluation's texts and then to the token type defaults. A reset button hands the panel to
 * TokenLabelResetListener. getTask writes the edited texts back into the settings and returns no
 * task.
 */
package app.survey;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;

public final class TokenLabelPanel extends TabPanel {

    /**
     * Package-visible; the fields exist only after createPanel runs.
     */
    ValidatingTextField titleField, subtitleField, footerField;

    @Override
    public final String getName() {
        return "Beschriftung der Tokens";
    }

    @Override
    public final Component createPanel() {
        titleField = UiFactory.createValidatingTextField(30, 80);
        subtitleField = UiFactory.createValidatingTextField(30, 80);
        footerField = UiFactory.createValidatingTextField(30, 80);

        final RolloverButton button = UiFactory.createButton("Beschriftungen auf Standardwerte zurücksetzen");
        button.addActionListener(new TokenLabelResetListener(this));

        // Pinning the maximum to the preferred size keeps the vertical box from stretching the
        // fields across the row.
        titleField.setMaximumSize(titleField.getPreferredSize());
        subtitleField.setMaximumSize(subtitleField.getPreferredSize());
        footerField.setMaximumSize(footerField.getPreferredSize());

        Box top = Box.createVerticalBox();
        top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        top.add(UiFactory.createSpacedColumn(new Component[] {
                UiFactory.createLabel("<html>Beachten Sie bitte folgendes: jede Dozentin/jeder Dozent erhält pro Veranstaltung Tokens,<br>die jeweils nur für diese Veranstaltung gültig sind.</p></html>")
        }, 2));

        top.add(Box.createVerticalStrut(7));

        top.add(UiFactory.createColumn(new Component[] {
                UiFactory.createLabel("Beschriftung der Tokens", GuiConstants.headingFont)
        }));

        top.add(UiFactory.createSpacedColumn(new Component[] {
                UiFactory.createLabel("Titel (auf dem Coupon)"),
                Box.createHorizontalGlue(),
                titleField,
                UiFactory.createPlaceholderHelpButton("Titel auf dem Coupon", PaperTokenType.SINGLE_VL)
        }, 4));

        top.add(Box.createVerticalStrut(3));

        top.add(UiFactory.createSpacedColumn(new Component[] {
                UiFactory.createLabel("Untertitel (auf dem Coupon)"),
                Box.createHorizontalGlue(),
                subtitleField,
                UiFactory.createPlaceholderHelpButton("Untertitel auf dem Coupon", PaperTokenType.SINGLE_VL)
        }, 4));

        top.add(Box.createVerticalStrut(3));

        top.add(UiFactory.createSpacedColumn(new Component[] {
                UiFactory.createLabel("Fußzeile (auf dem Coupon)"),
                Box.createHorizontalGlue(),
                footerField,
                UiFactory.createPlaceholderHelpButton("Fußzeile auf dem Coupon", PaperTokenType.SINGLE_VL)
        }, 4));

        top.add(Box.createVerticalStrut(3));

        top.add(UiFactory.createSpacedColumn(new Component[] {
                button
        }, 2));

        // Filled last, with useStandard false, so stored or evaluation texts win over defaults.
        titleField.setText(loadTitle(false));
        subtitleField.setText(loadSubtitle(false));
        footerField.setText(loadFooter(false));

        return top;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    /**
     * Takes the stored title, else the evaluation-specific one, and falls back to the type's
     * default when that is null or useStandard is true; the earlier lookups still run in that
     * case. Texts over 80 characters are cut to their first 79: an 85-character title becomes 79,
     * while an 80-character one stays.
     */
    String loadTitle(boolean useStandard) {
        String tmpTitle;
        if (settings != null && ((TokenSettings) settings).titleText != null)
            tmpTitle = ((TokenSettings) settings).titleText;
        else
            tmpTitle = PaperTokenType.SINGLE_VL.getTitleFor(MainFrame.requireOpenEvaluation());
        if (tmpTitle == null || useStandard) {
            tmpTitle = PaperTokenType.SINGLE_VL.getTitle();
        }

        if(tmpTitle.length() > 80) {
            tmpTitle = tmpTitle.substring(0, 79);
        }
        return tmpTitle;
    }

    /**
     * Same order and length cap as loadTitle, applied to the subtitle.
     */
    String loadSubtitle(boolean useStandard) {
        String tmpSubtitle;
        if (settings != null && ((TokenSettings) settings).subtitleText != null)
            tmpSubtitle = ((TokenSettings) settings).subtitleText;
        else
            tmpSubtitle = PaperTokenType.SINGLE_VL.getSubtitleFor(MainFrame.requireOpenEvaluation());
        if (tmpSubtitle == null || useStandard) {
            tmpSubtitle = PaperTokenType.SINGLE_VL.getSubtitle();
        }

        if(tmpSubtitle.length() > 80) {
            tmpSubtitle = tmpSubtitle.substring(0, 79);
        }

        return tmpSubtitle;
    }

    /**
     * Same order and length cap as loadTitle, applied to the footer.
     */
    String loadFooter(boolean useStandard) {
        String tmpFooter;
        if (settings != null && ((TokenSettings) settings).footerText != null)
            tmpFooter = ((TokenSettings) settings).footerText;
        else
            tmpFooter = PaperTokenType.SINGLE_VL.getFooterFor(MainFrame.requireOpenEvaluation());
        if (tmpFooter == null || useStandard) {
            tmpFooter = PaperTokenType.SINGLE_VL.getFooter();
        }

        if(tmpFooter.length() > 80) {
            tmpFooter = tmpFooter.substring(0, 79);
        }
        return tmpFooter;
    }

    /**
     * Copies the field texts into the settings as they are, with no length cap here. It needs
     * createPanel to have run and settings to be set, and it returns no task.
     */
    @Override
    public final ProgressTask getTask() {
        ((TokenSettings) settings).titleText = titleField.getText();
        ((TokenSettings) settings).subtitleText = subtitleField.getText();
        ((TokenSettings) settings).footerText = footerField.getText();
        return null;
    }
}
