/*
 * Forwards both drawing and item offsets to one wrapped DividerItemDecoration. The spacing and the
 * drawn divider therefore always come from the same object.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration under the name some lists use: the theme's list divider after each row.
 */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final DividerItemDecoration divider;

    /**
     * The wrapped decoration is made once per instance, with the given context.
     */
    public ListDividerDecoration(Context context) {
        this.divider = new DividerItemDecoration(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        divider.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        divider.getItemOffsets(outRect, view, parent, state);
    }
}
