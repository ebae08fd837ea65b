package app.survey;

import java.awt.Component;

import javax.swing.Box;

/**
 * Prompts the user to enter a palindrome of at least three characters.
 */
public final class PalindromeValidator extends CaptchaChallenge {

    private ValidatingTextField inputField;

    /**
     * Checks that the user input is a palindrome of at least three characters.
     * @return null if the input equals the bypass answer or is a palindrome;
     * an error message otherwise
     */
    @Override
    public final String validateInput() {
        String userInput;
        // Input equal to the bypass answer, ignoring case, passes before the length check. Length
        // counts spaces.
        if ((userInput = this.inputField.getText()).equalsIgnoreCase(this.bypassAnswer)) {
            return null;
        } else if (userInput.length() < 3) {
            return "Das Palindrom muss mindestens 3 Zeichen lang sein";
        } else {
            boolean palindrome;
            String noSpace = userInput;
            // Input made only of whitespace is never a palindrome.
            if (userInput != null && noSpace.trim().length() != 0) {
                // Lowercased, so "Otto" passes. Spaces are compared like letters. Only the first
                // half is checked against its mirror, e.g. "abcba" compares 0 with 4 and 1 with 3,
                // leaving the middle unchecked.
                int i = (noSpace = noSpace.toLowerCase()).length() / 2;
                int j = 0;

                while (true) {
                    if (j >= i) {
                        palindrome = true;
                        break;
                    }

                    if (noSpace.charAt(j) != noSpace.charAt(noSpace.length() - j - 1)) {
                        palindrome = false;
                        break;
                    }
                    ++j;
                }
            } else {
                palindrome = false;
            }

            if (palindrome) {
                return null;
            } else {
                return userInput + " ist kein Palindrom. Bitte korrigieren Sie Ihre Eingabe.";
            }
        }
    }

    @Override
    final Component createInput() {
        Box result;
        (result = Box.createVerticalBox()).add(Box.createVerticalStrut(this.gap));
        result.add(UiFactory.createLabel("Bitte geben Sie ein Palindrom ein", GuiConstants.largeBoldFont));
        result.add(Box.createVerticalStrut(10));
        result.add(UiFactory.createLabel("z.B. \"Otto\", mindestens 3 Zeichen lang "));
        result.add(Box.createVerticalStrut(10));
        this.inputField = UiFactory.createValidatingTextField(30);
        result.add(this.inputField);
        return result;
    }

    @Override
    public final void refresh() {
        // Needs createInput to have run first, or inputField is null.
        this.inputField.setText((String)null);
    }

    @Override
    public final String getCardName() {
        return "palindrom";
    }
}
