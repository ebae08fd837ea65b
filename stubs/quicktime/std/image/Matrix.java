/*
 * Stand-in for Matrix of Apple's QuickTime for Java, written from its caller (MacApplication):
 * the scale part of a transformation matrix, identity when new.
 */
package quicktime.std.image;

public class Matrix {

    private float sx = 1f;
    private float sy = 1f;

    public float getSx() {
        return sx;
    }

    public void setSx(float sx) {
        this.sx = sx;
    }

    public float getSy() {
        return sy;
    }

    public void setSy(float sy) {
        this.sy = sy;
    }
}
