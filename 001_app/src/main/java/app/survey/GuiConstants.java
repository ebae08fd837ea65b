/*
 * Holds the program's look-and-feel values as static fields that windows and panels read directly,
 * without creating an instance. Most fields are final and fixed when the class loads. appTitle
 * alone is a mutable static that stays empty until it is set. Several names are aliases that refer
 * to the same object as another field, so either name can be used. screenAdjustedSize is measured
 * once, at class load, from the screen available then, and getRenderingHints builds its hints
 * afresh on each call.
 */
package app.survey;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Fonts, colors, sizes, cursors and keys shared by the windows and panels.
 */
public final class GuiConstants
{
    /** Title of the running program; set by Main at start. */
    public static String appTitle = "";

    public static final Font plainFont = new Font("SansSerif", Font.PLAIN, 12);
    /**
     * Same Font instance as plainFont, not a copy; fontMedium, fontHeadline, cursorWaiting and
     * cursorDefault are aliases in the same way.
     */
    public static final Font fontPlain = plainFont;
    public static final Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
    public static final Font mediumFont = new Font("SansSerif", Font.PLAIN, 14);
    public static final Font fontMedium = mediumFont;
    public static final Font largeFont = new Font("SansSerif", Font.PLAIN, 18);
    public static final Font italicFont = new Font("SansSerif", Font.ITALIC, 12);
    public static final Font smallItalicFont = new Font("SansSerif", Font.ITALIC, 10);
    public static final Font italicLargeFont = new Font("SansSerif", Font.ITALIC, 14);
    public static final Font smallBoldFont = new Font("SansSerif", Font.BOLD, 10);
    public static final Font mediumBoldFont = new Font("SansSerif", Font.BOLD, 14);
    public static final Font largeBoldFont = new Font("SansSerif", Font.BOLD, 18);
    public static final Font headingFont = new Font("SansSerif", Font.BOLD, 12);
    public static final Font fontHeadline = headingFont;
    public static final Font titleFont = new Font("SansSerif", Font.BOLD, 16);

    public static final Color primaryColor = new Color(0x1f4e8c);
    public static final Color blueColor = new Color(0x3366cc);
    public static final Color lightBlue = new Color(0x8fb3e0);
    public static final Color paleBlue = new Color(0xdce8f6);
    public static final Color softBlue = new Color(0xb8cfee);
    public static final Color highlightBlue = new Color(0x4a7fd0);
    public static final Color brightBlue = new Color(0x66a3ff);
    public static final Color greenColor = new Color(0x357554);
    public static final Color lightGreen = new Color(0xc8ecc8);
    public static final Color activeGreen = new Color(0x5cb85c);
    public static final Color selectedGreen = new Color(0x9fd89f);
    public static final Color oliveColor = new Color(0x808000);
    public static final Color redColor = new Color(0xcc0000);
    public static final Color orangeColor = new Color(0xe07000);
    public static final Color orangeAccent = new Color(0xff9933);
    public static final Color purpleColor = new Color(0x800080);
    /**
     * whiteColor and pureWhite are separate objects with the same RGB value, so they compare equal
     * with equals but not with ==.
     */
    public static final Color whiteColor = Color.WHITE;
    public static final Color pureWhite = new Color(0xffffff);
    public static final Color colorBright = new Color(0xf4f4f4);
    public static final Color lightGray = new Color(0xe8e8e8);
    public static final Color panelGray = new Color(0xdddddd);
    public static final Color grayColor = Color.GRAY;
    public static final Color dimGray = new Color(0x696969);
    public static final Color darkGray = Color.DARK_GRAY;
    public static final Color shadowColor = new Color(0x999999);
    public static final Color controlColor = new Color(0x404040);
    public static final Color textColor = new Color(0x333333);
    public static final Color darkText = new Color(0x202020);
    public static final Color statusLightColor = new Color(0xeaeaea);
    public static final Color totalRowColor = new Color(0xe6e6cc);
    public static final Color errorBackground = new Color(0xffc8c8);

    public static final Dimension smallSize = new Dimension(400, 300);
    public static final Dimension compactSize = new Dimension(450, 300);
    public static final Dimension buttonSize = new Dimension(200, 28);
    public static final Dimension narrowSize = new Dimension(250, 400);
    public static final Dimension dialogSize = new Dimension(400, 300);
    public static final Dimension wideSize = new Dimension(700, 400);
    public static final Dimension largeSize = new Dimension(800, 600);
    /**
     * Integer.MAX_VALUE in both directions sets no practical upper bound when used as a maximum
     * size.
     */
    public static final Dimension maxSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    /**
     * Evaluated during static initialisation by calling screenAdjusted, so the result does not
     * follow later changes of screen or resolution.
     */
    public static final Dimension screenAdjustedSize = screenAdjusted(1024, 768);

    public static final Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public static final Cursor cursorWaiting = waitCursor;
    public static final Cursor defaultCursor = Cursor.getDefaultCursor();
    public static final Cursor cursorDefault = defaultCursor;

    /**
     * Modifier value 0 means the bare key, with no Shift, Ctrl or Alt held.
     */
    public static final KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    public static final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    /**
     * Private so that the class serves only as a holder of static values and cannot be
     * instantiated from outside.
     */
    private GuiConstants()
    {
    }

    /** Hints for smooth text and shapes. */
    public static RenderingHints getRenderingHints()
    {
        // A new RenderingHints object on every call, so a caller that adds or changes hints does
        // not affect other callers.
        RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        return hints;
    }

    /** The given size, made smaller where the screen is smaller. */
    private static Dimension screenAdjusted(int width, int height)
    {
        try
        {
            // On a 1280x800 screen the target 1024x768 becomes 1024 by min(768, 760), which is
            // 1024x760; 40 pixels of height are always held back from the screen height.
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            return new Dimension(Math.min(width, screen.width), Math.min(height, screen.height - 40));
        }
        catch (java.awt.HeadlessException e)
        {
            // Without a display the Toolkit throws HeadlessException, and the requested size is
            // returned unchanged so class loading still succeeds.
            return new Dimension(width, height);
        }
    }
}
