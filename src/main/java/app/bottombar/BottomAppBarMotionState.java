package app.bottombar;

import o4.e_2;

/**
 * Adds start and end coordinates to e_2 and is Cloneable.
 */
public final class BottomAppBarMotionState extends e_2 implements Cloneable {
    public float endX;
    public float endY;
    public float startX;
    public float startY;
}
