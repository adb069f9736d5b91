/*
 * Extends LinkMovementMethod so touchable spans in a TextView show a pressed state and receive
 * clicks. On ACTION_DOWN the span under the finger is marked pressed, its text range is selected,
 * and a weak reference to it is stored in a static TouchState. ACTION_MOVE releases that span once
 * the finger leaves it, ACTION_UP clicks it, and any other action just releases it. Events that no
 * span handles fall through to the framework Touch handler.
 */
package textlink;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.link.ITouchableSpan;
import com.qmuiteam.qmui.link.QMUILinkTouchDecorHelper;
import com.qmuiteam.qmui.widget.textview.ISpanTouchFix;

import java.lang.ref.WeakReference;

public final class SpanLinkMovementMethod extends LinkMovementMethod {
    /**
     * Static, so every widget using this method shares one pressed-span slot; a gesture on one
     * widget can clear the span stored by another.
     */
    public static final TouchState sharedTouchState = new TouchState();
    private static final QMUILinkTouchDecorHelper spanFinder = new QMUILinkTouchDecorHelper();
    public static SpanLinkMovementMethod instance;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        TouchState state = sharedTouchState;
        boolean handled = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ITouchableSpan pressed = spanFinder.getPressedSpan(widget, buffer, event);
                if (pressed != null) {
                    pressed.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressed), buffer.getSpanEnd(pressed));
                    // A weak reference does not keep the span alive; if it is collected, later
                    // events find no previous span.
                    state.a = new WeakReference<>(pressed);
                }
                // Tells a widget implementing ISpanTouchFix whether this touch landed on a span,
                // and is updated again on every later action.
                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(pressed != null);
                }
                handled = pressed != null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                ITouchableSpan previous = null;
                // If the reference was cleared, or no span was pressed on DOWN, UP clicks nothing
                // and handled stays false.
                WeakReference<?> ref = (WeakReference<?>) state.a;
                if (ref != null) {
                    previous = (ITouchableSpan) ref.get();
                }
                if (previous != null) {
                    previous.setPressed(false);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        previous.onClick(widget);
                    }
                    handled = true;
                }
                state.a = null;
                Selection.removeSelection(buffer);
                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(handled);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                ITouchableSpan current = spanFinder.getPressedSpan(widget, buffer, event);

                ITouchableSpan previous = null;
                WeakReference<?> ref = (WeakReference<?>) state.a;
                if (ref != null) {
                    previous = (ITouchableSpan) ref.get();
                }

                // Moving onto a different span, or off any span (current is null), releases the
                // stored span; staying on the same span keeps it pressed.
                if (previous != null && previous != current) {
                    previous.setPressed(false);
                    state.a = null;
                    Selection.removeSelection(buffer);
                    previous = null;
                }

                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(previous != null);
                }
                // True only while the finger is still over the span pressed on DOWN.
                handled = previous != null;
                break;
            }
            default: {
                // Any other action (e.g. cancel) releases the pressed span
                ITouchableSpan previous = null;
                WeakReference<?> ref = (WeakReference<?>) state.a;
                if (ref != null) {
                    previous = (ITouchableSpan) ref.get();
                }
                if (previous != null) {
                    previous.setPressed(false);
                }
                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(false);
                }
                state.a = null;
                Selection.removeSelection(buffer);
                break;
            }
        }

        // Unhandled events, such as a touch that started outside any span, go to
        // Touch.onTouchEvent so the text can still scroll.
        return handled || Touch.onTouchEvent(widget, buffer, event);
    }

    /** The pressed span (a WeakReference to it), shared by every widget. */
    public static final class TouchState {
        public Object a;
    }
}
