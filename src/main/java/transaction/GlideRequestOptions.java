/*
 * Glide options subclass whose overrides call the superclass and cast the result to
 * GlideRequestOptions, so chained calls and copies keep this type. GlideRequestManager.s relies on
 * this when it converts and stores options.
 */
package transaction;

public final class GlideRequestOptions extends y2.h_2 {
    @Override
    public final GlideRequestOptions b(y2.a_2<?> other) {
        // b accepts any y2.a_2, not just this type, and GlideRequestManager.s uses that to wrap
        // options of another type.
        return (GlideRequestOptions) super.b(other);
    }

    @Override
    public final y2.a_2 k() {
        // Sets the inherited flag directly instead of delegating to super.
        B = true;
        // Because this is returned, the call changes the caller's own object and hands it back.
        return this;
    }

    @Override
    public final y2.a_2 l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public final y2.a_2 m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public final y2.a_2 c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public final y2.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public final y2.a_2 s() {
        return (GlideRequestOptions) super.s();
    }

    @Override
    public final y2.a_2 r(int width, int height) {
        return (GlideRequestOptions) super.r(width, height);
    }

    @Override
    public final y2.a_2 z() {
        return (GlideRequestOptions) super.z();
    }

    @Override
    public final y2.a_2 h(i2.l_2 value) {
        return (GlideRequestOptions) super.h(value);
    }

    @Override
    public final y2.a_2 u(g2.g_2 option, Object arg) {
        return (GlideRequestOptions) super.u(option, arg);
    }

    @Override
    public final y2.a_2 i(p2.k_2 strategy) {
        return (GlideRequestOptions) super.i(strategy);
    }

    @Override
    public final y2.a_2 g(Class resourceClass) {
        return (GlideRequestOptions) super.g(resourceClass);
    }

    @Override
    public final y2.a_2 v(b3.b_2 key) {
        return (GlideRequestOptions) super.v(key);
    }

    @Override
    public final y2.a_2 w() {
        return (GlideRequestOptions) super.w();
    }

    @Override
    public final y2.a_2 f_5() {
        // GlideRequestManager.s calls this and then c, and stores the result.
        return (GlideRequestOptions) super.f_5();
    }

    @Override
    public final Object clone() {
        // clone and f_5 both return super.f_5() cast to this type, so the two calls give the same
        // kind of result.
        return (GlideRequestOptions) super.f_5();
    }
}
