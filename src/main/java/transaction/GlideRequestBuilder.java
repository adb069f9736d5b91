/*
 * Subclass of Glide's m_2 that overrides a set of inherited methods. Each override calls the
 * superclass and casts the result back to GlideRequestBuilder, so a chain of calls keeps this
 * type. GlideRequestManager.a creates it and passes the manager itself as requestManager. The
 * casts assume the superclass hands back a GlideRequestBuilder; any other object would make them
 * throw ClassCastException.
 */
package transaction;

import android.content.Context;

public final class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.m_2 {

    /**
     * All four arguments go straight to the superclass; transcodeClass is a raw Class, so
     * TranscodeType is never checked against it.
     */
    public GlideRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.n requestManager,
                               Class transcodeClass,
                               Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final com.bumptech.glide.m_2 A(y2.g_2 value) {
        // Like every override here but k, this adds nothing beyond the cast; only the static
        // return type changes.
        return (GlideRequestBuilder<TranscodeType>) super.A(value);
    }

    @Override
    public final com.bumptech.glide.m_2 B_2(y2.a_2 value) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(value);
    }

    @Override
    public final com.bumptech.glide.m_2 D_2() {
        return (GlideRequestBuilder<TranscodeType>) super.D_2();
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> h(i2.l_2 value) {
        return (GlideRequestBuilder<TranscodeType>) super.h(value);
    }

    @Override
    public final com.bumptech.glide.m_2 G(e2.a_2 value) {
        return (GlideRequestBuilder<TranscodeType>) super.I(value);
    }

    @Override
    public final com.bumptech.glide.m_2 H(String value) {
        return (GlideRequestBuilder<TranscodeType>) super.I(value);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> w() {
        return (GlideRequestBuilder<TranscodeType>) super.w();
    }

    @Override
    public final y2.a_2 b(y2.a_2 value) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(value);
    }

    @Override
    @SuppressWarnings("CheckResult")
    public final Object clone() {
        return (GlideRequestBuilder<TranscodeType>) super.D_2();
    }

    @Override
    public final y2.a_2 f_5() {
        return (GlideRequestBuilder<TranscodeType>) super.D_2();
    }

    @Override
    public final y2.a_2 g(Class resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.g(resourceClass);
    }

    @Override
    public final y2.a_2 i(p2.k_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @Override
    public final y2.a_2 k() {
        // Sets the inherited flag directly instead of delegating to super.
        B = true;
        // Returning this instead of a superclass result means no cast is needed and the chain
        // continues on the same object.
        return this;
    }

    @Override
    public final y2.a_2 l() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public final y2.a_2 m() {
        return (GlideRequestBuilder<TranscodeType>) super.m();
    }

    @Override
    public final y2.a_2 o() {
        return (GlideRequestBuilder<TranscodeType>) super.o();
    }

    @Override
    public final y2.a_2 r(int width, int height) {
        // width and height are passed through unchanged, with no range check at this level.
        return (GlideRequestBuilder<TranscodeType>) super.r(width, height);
    }

    @Override
    public final y2.a_2 s() {
        return (GlideRequestBuilder<TranscodeType>) super.s();
    }

    @Override
    public final y2.a_2 z() {
        return (GlideRequestBuilder<TranscodeType>) super.z();
    }

    @Override
    public final y2.a_2 u(g2.g_2 option, Object arg) {
        // option and arg reach the superclass as given, with arg typed only as Object.
        return (GlideRequestBuilder<TranscodeType>) super.u(option, arg);
    }

    @Override
    public final y2.a_2 v(b3.b_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.v(key);
    }
}
