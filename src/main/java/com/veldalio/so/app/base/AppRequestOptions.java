/*
 * Subclasses the library's request options so that every chained option call and every static
 * factory returns AppRequestOptions. The six no-argument static factories build one shared
 * instance on first use and cache it in a static field, while factories that take arguments build
 * a new instance on every call. Cached instances are passed through autoClone, so a later option
 * call on one changes a copy and the shared value stays as built. Instance overrides forward to
 * the superclass and cast the result, which holds because the superclass returns this object or a
 * clone of it, and cloning keeps the runtime class.
 */
package com.veldalio.so.app.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods return {@code AppRequestOptions}.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Caches for the no-argument factories: each field stays null until its factory first runs,
     * then holds one auto-cloning instance that every later call returns.
     */
    private static AppRequestOptions centerCropOptions;
    private static AppRequestOptions centerInsideOptions;
    private static AppRequestOptions circleCropOptions;
    private static AppRequestOptions fitCenterOptions;
    private static AppRequestOptions noAnimationOptions;
    private static AppRequestOptions noTransformOptions;

    /**
     * The empty branch means a cached value is returned as is, so only the first call builds; two
     * calls return the same object. autoClone is called last so that the object stored in the
     * field is the locked, auto-cloning one rather than a copy made after it.
     */
    @CheckResult
    public static AppRequestOptions fitCenterTransform() {
        if (AppRequestOptions.fitCenterOptions != null) {
        } else {
            AppRequestOptions.fitCenterOptions = new AppRequestOptions().fitCenter().autoClone();
        }
        return AppRequestOptions.fitCenterOptions;
    }

    /**
     * Same lazy build-once pattern, for the center-inside transform.
     */
    @CheckResult
    public static AppRequestOptions centerInsideTransform() {
        if (AppRequestOptions.centerInsideOptions != null) {
        } else {
            AppRequestOptions.centerInsideOptions = new AppRequestOptions().centerInside().autoClone();
        }
        return AppRequestOptions.centerInsideOptions;
    }

    /**
     * Same lazy pattern for center crop; a caller chaining more options onto the result gets a new
     * copy, so the cached field keeps only center crop.
     */
    @CheckResult
    public static AppRequestOptions centerCropTransform() {
        if (AppRequestOptions.centerCropOptions != null) {
        } else {
            AppRequestOptions.centerCropOptions = new AppRequestOptions().centerCrop().autoClone();
        }
        return AppRequestOptions.centerCropOptions;
    }

    /**
     * Same lazy pattern for circle crop.
     */
    @CheckResult
    public static AppRequestOptions circleCropTransform() {
        if (AppRequestOptions.circleCropOptions != null) {
        } else {
            AppRequestOptions.circleCropOptions = new AppRequestOptions().circleCrop().autoClone();
        }
        return AppRequestOptions.circleCropOptions;
    }

    /**
     * Not cached, because the result depends on the argument; each call returns a new instance
     * that is not locked, so callers may keep changing it.
     */
    @CheckResult
    public static AppRequestOptions bitmapTransform(@NonNull final Transformation<Bitmap> transformation) {
        return new AppRequestOptions().transform(transformation);
    }

    /**
     * Cached like the transform factories; the stored instance has transformations turned off.
     */
    @CheckResult
    public static AppRequestOptions noTransformation() {
        if (AppRequestOptions.noTransformOptions != null) {
        } else {
            AppRequestOptions.noTransformOptions = new AppRequestOptions().dontTransform().autoClone();
        }
        return AppRequestOptions.noTransformOptions;
    }

    /**
     * T ties the value's type to the key's type, as in the instance method set.
     */
    @CheckResult
    public static <T> AppRequestOptions option(@NonNull final Option<T> key, @NonNull final T value) {
        return new AppRequestOptions().set(key, value);
    }

    @CheckResult
    public static AppRequestOptions decodeTypeOf(@NonNull final Class<?> clazz) {
        return new AppRequestOptions().decode(clazz);
    }

    @CheckResult
    public static AppRequestOptions formatOf(@NonNull final DecodeFormat format) {
        return new AppRequestOptions().format(format);
    }

    /**
     * The frame value must be zero or more per the annotation.
     */
    @CheckResult
    public static AppRequestOptions frameOf(@IntRange(from = 0L) final long value) {
        return new AppRequestOptions().frame(value);
    }

    @CheckResult
    public static AppRequestOptions downsampleOf(@NonNull final DownsampleStrategy strategy) {
        return new AppRequestOptions().downsample(strategy);
    }

    @CheckResult
    public static AppRequestOptions timeoutOf(@IntRange(from = 0L) final int value) {
        return new AppRequestOptions().timeout(value);
    }

    /**
     * Quality must lie in 0 to 100 per the annotation.
     */
    @CheckResult
    public static AppRequestOptions encodeQualityOf(@IntRange(from = 0L, to = 100L) final int value) {
        return new AppRequestOptions().encodeQuality(value);
    }

    @CheckResult
    public static AppRequestOptions encodeFormatOf(@NonNull final Bitmap.CompressFormat format) {
        return new AppRequestOptions().encodeFormat(format);
    }

    /**
     * Cached like the transform factories; the stored instance has animation turned off.
     */
    @CheckResult
    public static AppRequestOptions noAnimation() {
        if (AppRequestOptions.noAnimationOptions != null) {
        } else {
            AppRequestOptions.noAnimationOptions = new AppRequestOptions().dontAnimate().autoClone();
        }
        return AppRequestOptions.noAnimationOptions;
    }

    /**
     * The multiplier must lie in 0 to 1; 0.5 against a 200 by 200 target asks for about 100 by
     * 100.
     */
    @CheckResult
    public static AppRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) final float value) {
        return new AppRequestOptions().sizeMultiplier(value);
    }

    @CheckResult
    public static AppRequestOptions diskCacheStrategyOf(@NonNull final DiskCacheStrategy strategy) {
        return new AppRequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    public static AppRequestOptions priorityOf(@NonNull final Priority priority) {
        return new AppRequestOptions().priority(priority);
    }

    @CheckResult
    public static AppRequestOptions placeholderOf(@Nullable final Drawable drawable) {
        return new AppRequestOptions().placeholder(drawable);
    }

    @CheckResult
    public static AppRequestOptions placeholderOf(@DrawableRes final int id) {
        return new AppRequestOptions().placeholder(id);
    }

    @CheckResult
    public static AppRequestOptions errorOf(@Nullable final Drawable drawable) {
        return new AppRequestOptions().error(drawable);
    }

    @CheckResult
    public static AppRequestOptions errorOf(@DrawableRes final int id) {
        return new AppRequestOptions().error(id);
    }

    @CheckResult
    public static AppRequestOptions skipMemoryCacheOf(final boolean flag) {
        return new AppRequestOptions().skipMemoryCache(flag);
    }

    /**
     * Width and height must each be zero or more per the annotations.
     */
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0L) final int width, @IntRange(from = 0L) final int height) {
        return new AppRequestOptions().override(width, height);
    }

    /**
     * One value serves as both width and height, so overrideOf(64) matches overrideOf(64, 64).
     */
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0L) final int size) {
        return new AppRequestOptions().override(size);
    }

    @CheckResult
    public static AppRequestOptions signatureOf(@NonNull final Key signature) {
        return new AppRequestOptions().signature(signature);
    }

    /**
     * From here on, each instance method forwards to the superclass and only narrows the returned
     * type to AppRequestOptions, so chains started from a factory stay typed.
     */
    @Override
    @CheckResult
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) final float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    @CheckResult
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(final boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    public AppRequestOptions useAnimationPool(final boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * With true, a load using these options is served only from cache and fails instead of
     * fetching the source.
     */
    @Override
    @CheckResult
    public AppRequestOptions onlyRetrieveFromCache(final boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    public AppRequestOptions diskCacheStrategy(@NonNull final DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public AppRequestOptions priority(@NonNull final Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    public AppRequestOptions placeholder(@Nullable final Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    public AppRequestOptions placeholder(@DrawableRes final int id) {
        return (AppRequestOptions) super.placeholder(id);
    }

    @Override
    @CheckResult
    public AppRequestOptions fallback(@Nullable final Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public AppRequestOptions fallback(@DrawableRes final int id) {
        return (AppRequestOptions) super.fallback(id);
    }

    @Override
    @CheckResult
    public AppRequestOptions error(@Nullable final Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    public AppRequestOptions error(@DrawableRes final int id) {
        return (AppRequestOptions) super.error(id);
    }

    @Override
    @CheckResult
    public AppRequestOptions theme(@Nullable final Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    public AppRequestOptions skipMemoryCache(final boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    public AppRequestOptions override(final int width, final int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * Sets width and height to the same value, as overrideOf does.
     */
    @Override
    @CheckResult
    public AppRequestOptions override(final int size) {
        return (AppRequestOptions) super.override(size);
    }

    @Override
    @CheckResult
    public AppRequestOptions signature(@NonNull final Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    /**
     * Returns a copy that is not locked and not auto-cloning, so a clone of a cached shared
     * instance can be changed directly without touching the cache.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * Stores a value for a typed option key; T keeps key and value types in step at compile time.
     */
    @Override
    @CheckResult
    public <T> AppRequestOptions set(@NonNull final Option<T> key, @NonNull final T value) {
        return (AppRequestOptions) super.set(key, value);
    }

    @Override
    @CheckResult
    public AppRequestOptions decode(@NonNull final Class<?> clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    public AppRequestOptions encodeFormat(@NonNull final Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    /**
     * Quality must lie in 0 to 100 per the annotation.
     */
    @Override
    @CheckResult
    public AppRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) final int value) {
        return (AppRequestOptions) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    public AppRequestOptions frame(@IntRange(from = 0L) final long value) {
        return (AppRequestOptions) super.frame(value);
    }

    @Override
    @CheckResult
    public AppRequestOptions format(@NonNull final DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    public AppRequestOptions downsample(@NonNull final DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    public AppRequestOptions timeout(@IntRange(from = 0L) final int value) {
        return (AppRequestOptions) super.timeout(value);
    }

    /**
     * Optional variants skip resource types that have no matching transformation instead of
     * failing the load; the plain variants do not skip.
     */
    @Override
    @CheckResult
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    public AppRequestOptions transform(@NonNull final Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @Override
    @CheckResult
    public final AppRequestOptions transforms(@NonNull final Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    public AppRequestOptions optionalTransform(@NonNull final Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * The Class argument picks which decoded resource type the transformation applies to.
     */
    @Override
    @CheckResult
    public <T> AppRequestOptions optionalTransform(@NonNull final Class<T> clazz, @NonNull final Transformation<T> transformation) {
        return (AppRequestOptions) super.optionalTransform(clazz, transformation);
    }

    @Override
    @CheckResult
    public <T> AppRequestOptions transform(@NonNull final Class<T> clazz, @NonNull final Transformation<T> transformation) {
        return (AppRequestOptions) super.transform(clazz, transformation);
    }

    @Override
    @CheckResult
    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * Merges the given options into these; values set in requestOptions replace those already
     * held.
     */
    @Override
    @CheckResult
    public AppRequestOptions apply(@NonNull final BaseRequestOptions<?> requestOptions) {
        return (AppRequestOptions) super.apply(requestOptions);
    }

    /**
     * After lock, later option calls on this instance throw instead of changing it, unless
     * autoClone is also in effect.
     */
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    /**
     * Locks this instance and makes later option calls return changed clones instead; the cached
     * factory instances rely on this to keep the value they were built with.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
