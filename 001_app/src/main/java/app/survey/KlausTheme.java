package app.survey;

import javax.swing.ImageIcon;

/**
 * Window look of the exam program: the common theme with the exam logo.
 */
final class KlausTheme extends DemoTheme {

    @Override
    public final ImageIcon getIconSmall() {
        return ImageLoader.loadIcon("klaus_logo.png");
    }
}
