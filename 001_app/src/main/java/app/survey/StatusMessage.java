package app.survey;

import javax.swing.JComponent;

/**
 * One progress report: a level from 0 to 100, a text and an optional title and component. The
 * type is 0 for a level of 0, 2 for 100 and above and 1 in between.
 */
public final class StatusMessage {
    public int level;
    public int type;
    public String title;
    public String text;
    public JComponent component;

    public static StatusMessage create(int level, String text) {
        StatusMessage msg = new StatusMessage();
        msg.level = level;
        msg.text = text;
        msg.type = level <= 0 ? 0 : (level >= 100 ? 2 : 1);
        return msg;
    }

    public static StatusMessage createDone() {
        return create(100, "");
    }

    public static StatusMessage createText(String text) {
        return create(0, text);
    }
}
