package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

/**
 * Adds start and end coordinates to EdgeTreatment and is Cloneable.
 */
public final class BottomAppBarMotionState extends EdgeTreatment implements Cloneable {
    public float endX;
    public float endY;
    public float startX;
    public float startY;
}
