package transaction;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Every override casts the superclass result back to this builder so chained calls keep the
 * subclass type.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {

    public GlideRequestBuilder(Glide glide, RequestManager requestManager,
                               Class transcodeClass,
                               Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder addListener(RequestListener value) {
        // At run time the cast checks only the raw class; TranscodeType is not verified.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(value);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions value) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(value);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy value) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(value);
    }

    @Override
    public final RequestBuilder load(Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.load(value);
    }

    @Override
    public final RequestBuilder load(String value) {
        return (GlideRequestBuilder<TranscodeType>) super.load(value);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @SuppressWarnings("CheckResult")
    public final GlideRequestBuilder<TranscodeType> clone() {
        // One clone: the builder's, the options' and Object's clone are the same method in source.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public final RequestBuilder decode(Class resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public final RequestBuilder downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public final RequestBuilder lock() {
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @Override
    public final RequestBuilder optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public final RequestBuilder optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public final RequestBuilder optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public final RequestBuilder override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public final RequestBuilder centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public final RequestBuilder fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public final RequestBuilder set(Option option, Object arg) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, arg);
    }

    @Override
    public final RequestBuilder signature(Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }
}
