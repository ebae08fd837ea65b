package app.survey;

import java.awt.Component;

/**
 * One kind of security question of the SecurityQueryDialog. Its input component is built once;
 * refresh poses a new question.
 */
public abstract class CaptchaChallenge {

    /** Space between the parts of the input, in pixels. */
    protected int gap = 5;

    /** An answer that passes any question of this challenge; none unless set. */
    protected String bypassAnswer;

    private Component component;

    /** @return null when the input answers the question, else what is wrong. */
    public abstract String validateInput();

    abstract Component createInput();

    /** Poses a new question and clears the input. */
    public abstract void refresh();

    /** The challenge's key, distinct for every challenge. */
    public abstract String getCardName();

    public final Component getComponent() {
        if (component == null) {
            component = createInput();
        }
        return component;
    }

    static CaptchaChallenge[] createChallenges() {
        return new CaptchaChallenge[] { new MathCaptchaField(), new PalindromeValidator(), new TypingCaptchaPanel() };
    }

    static CaptchaChallenge pickRandom(CaptchaChallenge[] challenges) {
        return challenges[RandomUtil.randomInt(0, challenges.length)];
    }
}
