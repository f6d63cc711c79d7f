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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose option methods return {@code AppRequestBuilder} and keep the
 * options as {@link AppRequestOptions}.
 *
 * @param <TranscodeType> the type of resource the request delivers
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Takes over the state of another builder while delivering a different resource type; asFile()
     * builds on this.
     */
    AppRequestBuilder(final Class<TranscodeType> clazz, final RequestBuilder<?> other) {
        super(clazz, other);
    }

    /**
     * Package-private, so instances are only created from this package.
     */
    AppRequestBuilder(final Glide glide, final RequestManager requestManager, final Class<TranscodeType> clazz, final Context context) {
        super(glide, requestManager, clazz, context);
    }

    /**
     * Overridden so download-only requests go through asFile() and keep this builder type.
     */
    @CheckResult
    @Override
    protected RequestBuilder getDownloadOnlyRequest() {
        return this.asFile();
    }

    /**
     * The download-only options are applied to the new File builder, which starts from this
     * builder's state.
     */
    @CheckResult
    protected AppRequestBuilder<File> asFile() {
        return new AppRequestBuilder<File>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    // Each option method reuses the options when they are already AppRequestOptions,
    // otherwise copies them into a new AppRequestOptions first.
    @CheckResult
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) final float value) {
        // The setters below all follow this shape. The result is always assigned back to
        // requestOptions, because the object getMutableOptions() returns may not be the one
        // already stored there. The setter may also return a copy.
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).sizeMultiplier(value);
        } else {
            // Copying into a fresh AppRequestOptions leaves the original options object unchanged.
            // After this assignment the stored options are AppRequestOptions, so later calls take
            // the first branch.
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).sizeMultiplier(value);
        }
        // The new options are already stored, so returning this lets calls chain.
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(final boolean flag) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> useAnimationPool(final boolean flag) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).useAnimationPool(flag);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).useAnimationPool(flag);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(final boolean flag) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull final DiskCacheStrategy strategy) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> priority(@NonNull final Priority priority) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).priority(priority);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).priority(priority);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> placeholder(@Nullable final Drawable drawable) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).placeholder(drawable);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).placeholder(drawable);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes final int id) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).placeholder(id);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).placeholder(id);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> fallback(@Nullable final Drawable drawable) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).fallback(drawable);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).fallback(drawable);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> fallback(@DrawableRes final int id) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).fallback(id);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).fallback(id);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> error(@Nullable final Drawable drawable) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).error(drawable);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).error(drawable);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> error(@DrawableRes final int id) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).error(id);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).error(id);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> theme(@Nullable final Resources.Theme theme) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).theme(theme);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).theme(theme);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> skipMemoryCache(final boolean flag) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).skipMemoryCache(flag);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).skipMemoryCache(flag);
        }
        return this;
    }

    /**
     * The given pixel size is loaded instead of the target's own size.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> override(final int width, final int height) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).override(width, height);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * One size is used for both dimensions, so override(200) loads 200×200.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> override(final int size) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).override(size);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).override(size);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> signature(@NonNull final Key signature) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).signature(signature);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).signature(signature);
        }
        return this;
    }

    @CheckResult
    public <T> AppRequestBuilder<TranscodeType> set(@NonNull final Option<T> key, @NonNull final T value) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).set(key, value);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).set(key, value);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> decode(@NonNull final Class<?> clazz) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).decode(clazz);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).decode(clazz);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> encodeFormat(@NonNull final Bitmap.CompressFormat format) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).encodeFormat(format);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).encodeFormat(format);
        }
        return this;
    }

    /**
     * Quality runs from 0 to 100 and is used when bitmaps are compressed with a lossy encode
     * format.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) final int value) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).encodeQuality(value);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).encodeQuality(value);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) final long value) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).frame(value);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).frame(value);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> format(@NonNull final DecodeFormat format) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).format(format);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).format(format);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> disallowHardwareConfig() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).disallowHardwareConfig();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> downsample(@NonNull final DownsampleStrategy strategy) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).downsample(strategy);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).downsample(strategy);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> timeout(@IntRange(from = 0L) final int value) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).timeout(value);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).timeout(value);
        }
        return this;
    }

    /**
     * The optional variants apply only to resource types the transformation supports and skip the
     * rest. The plain variants make the transformation required.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).optionalCenterCrop();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> centerCrop() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).centerCrop();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).centerCrop();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).optionalFitCenter();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).optionalFitCenter();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> fitCenter() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).fitCenter();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).fitCenter();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).optionalCenterInside();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).optionalCenterInside();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> centerInside() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).centerInside();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).centerInside();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).optionalCircleCrop();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).optionalCircleCrop();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> circleCrop() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).circleCrop();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).circleCrop();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> transform(@NonNull final Transformation<Bitmap> transformation) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).transform(transformation);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * The transformations are combined and run in the order given.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> transforms(@NonNull final Transformation<Bitmap>... transformations) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).transforms(transformations);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).transforms(transformations);
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalTransform(@NonNull final Transformation<Bitmap> transformation) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).optionalTransform(transformation);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    @CheckResult
    public <T> AppRequestBuilder<TranscodeType> optionalTransform(@NonNull final Class<T> clazz, @NonNull final Transformation<T> transformation) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).optionalTransform(clazz, transformation);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).optionalTransform(clazz, transformation);
        }
        return this;
    }

    @CheckResult
    public <T> AppRequestBuilder<TranscodeType> transform(@NonNull final Class<T> clazz, @NonNull final Transformation<T> transformation) {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).transform(clazz, transformation);
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).transform(clazz, transformation);
        }
        return this;
    }

    /**
     * Removes transformations set earlier, including ones brought in through apply().
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> dontTransform() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).dontTransform();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).dontTransform();
        }
        return this;
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        if (this.getMutableOptions() instanceof AppRequestOptions) {
            this.requestOptions = ((AppRequestOptions) this.getMutableOptions()).dontAnimate();
        } else {
            this.requestOptions = new AppRequestOptions().apply(this.requestOptions).dontAnimate();
        }
        return this;
    }

    /**
     * Values set in the given options replace the matching ones on this builder.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull final RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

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
     * The error builder is started only when this request fails.
     */
    @Override
    public AppRequestBuilder<TranscodeType> error(@Nullable final RequestBuilder<TranscodeType> errorRequestBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorRequestBuilder);
    }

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
     * Loads the same model as a smaller preview. For example, 0.25 on a 400×400 target gives a
     * 100×100 thumbnail. Glide rejects values outside 0 to 1.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(final float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Accepts any model type; the loader is chosen from the model's runtime class when the request
     * runs.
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
     * Cloning keeps the runtime class, so the copy is still an AppRequestBuilder and the cast
     * holds.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
