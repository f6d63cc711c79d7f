/*
 * Wraps the library's request builder so that every option, transition, thumbnail, load and clone
 * call returns this subclass with its generic transcode type, keeping chained calls typed as
 * AppRequestBuilder. Each override forwards to the superclass method and casts the result back.
 * The cast holds because the superclass returns either this builder or a clone of it, and cloning
 * keeps the runtime class. Builders come from the package-private constructors, and asFile derives
 * a File-typed builder from an existing one for download-only use.
 */
package com.veldalio.so.app.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose option methods return {@code AppRequestBuilder}; the builder holds its
 * own options.
 *
 * @param <TranscodeType> the type of resource the request delivers
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copy constructor: the new builder takes the state of other, such as its model and options,
     * but gets the transcode type named by clazz. asFile uses it to turn a builder of any type
     * into a File builder.
     */
    AppRequestBuilder(final Class<TranscodeType> clazz, final RequestBuilder<?> other) {
        super(clazz, other);
    }

    /**
     * Builds a fresh builder bound to the given Glide instance, request manager and context. Both
     * constructors are package-private, so only code in this package can create builders directly.
     */
    AppRequestBuilder(final Glide glide, final RequestManager requestManager, final Class<TranscodeType> clazz, final Context context) {
        super(glide, requestManager, clazz, context);
    }

    /**
     * Supplies the download-only form of this request; going through asFile keeps the result an
     * AppRequestBuilder instead of a plain library builder.
     */
    @CheckResult
    @Override
    protected RequestBuilder getDownloadOnlyRequest() {
        return this.asFile();
    }

    /**
     * Creates a separate builder with transcode type File that starts from this builder's state,
     * then applies the library's download-only options on top. Applying them after the copy lets
     * them replace any conflicting settings copied from this builder, and this builder itself is
     * left unchanged.
     */
    @CheckResult
    protected AppRequestBuilder<File> asFile() {
        return new AppRequestBuilder<File>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    // Each option method sets the option on this builder and returns it with its own type.
    @CheckResult
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) final float value) {
        // The multiplier scales the target size and must lie in 0 to 1 per the annotation; for
        // example, 0.5 against a 400 by 300 target asks for about 200 by 150. The cast is
        // unchecked, since the type argument is erased at run time.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(value);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> useAnimationPool(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * With true, the load is served only from what is already cached and fails instead of fetching
     * the source.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull final DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> priority(@NonNull final Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> placeholder(@Nullable final Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes final int id) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(id);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> fallback(@Nullable final Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> fallback(@DrawableRes final int id) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(id);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> error(@Nullable final Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> error(@DrawableRes final int id) {
        return (AppRequestBuilder<TranscodeType>) super.error(id);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> theme(@Nullable final Resources.Theme theme) {
        return (AppRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> skipMemoryCache(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> override(final int width, final int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * Uses the one value for both width and height, so override(100) asks for the same size as
     * override(100, 100).
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> override(final int size) {
        return (AppRequestBuilder<TranscodeType>) super.override(size);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> signature(@NonNull final Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * The type parameter T ties the value's type to the option key's type, so a mismatched value
     * fails to compile instead of failing at load time.
     */
    @CheckResult
    public <T> AppRequestBuilder<TranscodeType> set(@NonNull final Option<T> key, @NonNull final T value) {
        return (AppRequestBuilder<TranscodeType>) super.set(key, value);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> decode(@NonNull final Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> encodeFormat(@NonNull final Bitmap.CompressFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * Quality must lie in 0 to 100 per the annotation.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) final int value) {
        return (AppRequestBuilder<TranscodeType>) super.encodeQuality(value);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) final long value) {
        return (AppRequestBuilder<TranscodeType>) super.frame(value);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> format(@NonNull final DecodeFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.format(format);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (AppRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> downsample(@NonNull final DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> timeout(@IntRange(from = 0L) final int value) {
        return (AppRequestBuilder<TranscodeType>) super.timeout(value);
    }

    /**
     * The optional variants skip a resource type that has no matching transformation instead of
     * failing the load; the plain variants below do not skip.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> transform(@NonNull final Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Takes several bitmap transformations and applies them together, in the order passed.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> transforms(@NonNull final Transformation<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalTransform(@NonNull final Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * The Class argument picks which decoded resource type the transformation applies to, and T
     * makes the transformation's type match it.
     */
    @CheckResult
    public <T> AppRequestBuilder<TranscodeType> optionalTransform(@NonNull final Class<T> clazz, @NonNull final Transformation<T> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.optionalTransform(clazz, transformation);
    }

    @CheckResult
    public <T> AppRequestBuilder<TranscodeType> transform(@NonNull final Class<T> clazz, @NonNull final Transformation<T> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(clazz, transformation);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    /**
     * Merges the given options into this builder's options; values set in requestOptions replace
     * the ones already held here.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull final BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * The bound ? super TranscodeType lets a transition written for a supertype of the result be
     * used, e.g. one for Drawable when the result is a BitmapDrawable.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> transition(@NonNull final TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> listener(@Nullable final RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Takes a whole request that runs when this one fails, unlike the Drawable and resource-id
     * overloads of error, which only set an image to show.
     */
    @Override
    public AppRequestBuilder<TranscodeType> error(@Nullable final RequestBuilder<TranscodeType> errorRequestBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorRequestBuilder);
    }

    /**
     * Starts the given request alongside the main one and shows its result until the main result
     * arrives.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(@Nullable final RequestBuilder<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @CheckResult
    @Override
    public final AppRequestBuilder<TranscodeType> thumbnail(@Nullable final RequestBuilder<TranscodeType>... thumbnails) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    /**
     * Loads the same model again at a fraction of the target size as a thumbnail; 0.25 against a
     * 400 by 400 target gives about 100 by 100.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(final float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Accepts any model; when the argument's static type is String, Uri, File, Bitmap or another
     * type with its own overload, Java picks that overload instead of this one.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * The id may name a raw or a drawable resource, per the annotations.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes final Integer id) {
        return (AppRequestBuilder<TranscodeType>) super.load(id);
    }

    @Deprecated
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final URL url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable final byte[] model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Gives a copy that can be changed without affecting this builder, e.g. to start two loads
     * from shared settings.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
