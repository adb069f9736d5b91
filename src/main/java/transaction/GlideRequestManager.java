/*
 * Subclass of Glide's n that makes its builder-returning methods yield GlideRequestBuilder and
 * makes its options setter store GlideRequestOptions.
 */
package transaction;

import android.content.Context;
import android.graphics.Bitmap;

public final class GlideRequestManager extends com.bumptech.glide.n {
    public GlideRequestManager(
            com.bumptech.glide.c_2 glide,
            v2.h_2 lifecycle,
            v2.m_2 treeNode,
            Context context
    ) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final com.bumptech.glide.m_2 a(Class resourceClass) {
        // The casts in c, i and p only succeed if the superclass builds their results through this
        // method.
        return new GlideRequestBuilder<>(i, this, resourceClass, j);
    }

    @Override
    public final GlideRequestBuilder<Bitmap> c() {
        return (GlideRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public final com.bumptech.glide.m_2 i() {
        return (GlideRequestBuilder) super.i();
    }

    @Override
    public final com.bumptech.glide.m_2 p(String string) {
        return (GlideRequestBuilder) super.p(string);
    }

    @Override
    public final void s(y2.h_2 options) {
        if (!(options instanceof GlideRequestOptions)) {
            // Options of any other type are first passed to b on a fresh GlideRequestOptions, so
            // the f_5 and c overrides below return GlideRequestOptions and r receives that type.
            options = new GlideRequestOptions().b(options);
        }
        // Only the write to r runs under the manager's monitor; the conversion above happens
        // outside it.
        synchronized (this) {
            r = options.f_5().c();
        }
    }
}
