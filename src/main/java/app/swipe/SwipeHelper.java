/*
 * Turns the callback's own direction bits into ItemTouchHelper swipe flags and turns dragging off,
 * so rows can be swiped but never moved. Selection changes reach ItemTouchHelper's default
 * handling first and the callback second.
 */
package app.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete for a RecyclerView. The Callback names the swipe directions (LEFT, RIGHT) in
 * getMovementFlags; a swiped row goes to onSwiped, then refreshTouchHelper lets the owner reset
 * any other touch helper on the same list.
 */
public class SwipeHelper extends ItemTouchHelper {
    /**
     * LEFT and RIGHT are bits of the callback's own mask, not ItemTouchHelper's values, so 3 asks
     * for both directions.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public interface Callback {
        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        void onSwiped(RecyclerView.ViewHolder viewHolder);

        int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        void refreshTouchHelper();
    }

    public SwipeHelper(final Callback callback) {
        super(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int flags = callback.getMovementFlags(recyclerView, viewHolder);
                // Each bit maps on its own: flags 3 gives ItemTouchHelper.LEFT | RIGHT, and flags
                // 0 gives 0, so that row cannot be swiped. Any other bits are ignored.
                int swipe = ((flags & LEFT) != 0 ? ItemTouchHelper.LEFT : 0)
                        | ((flags & RIGHT) != 0 ? ItemTouchHelper.RIGHT : 0);
                // The drag directions are 0, so a long press never starts a drag.
                return makeMovementFlags(0, swipe);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves are never accepted, which matches the empty drag flags.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                callback.onSwiped(viewHolder);
                // This runs only after the callback's onSwiped has returned.
                callback.refreshTouchHelper();
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The base class runs first so its default selection handling is done before the
                // callback reacts.
                super.onSelectedChanged(viewHolder, actionState);
                callback.onSelectedChanged(viewHolder, actionState);
            }
        });
    }
}
