/*
 * Every configuration call is forwarded to the single AppImageModule created with this object, so
 * Glide's options, registered components and manifest-parsing answer are exactly that module's.
 * The request manager factory below is what turns every lifecycle-bound manager into an
 * AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.veldalio.so.app.base.AppImageModule;
import com.veldalio.so.app.base.AppRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name at start-up; it hands Glide the app's module and makes every
 * RequestManager an AppRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppImageModule appGlideModule = new AppImageModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No module class is excluded; the returned set is empty and cannot be changed.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // The factory keeps no state; each build returns a new AppRequestManager bound to
                // the lifecycle and tree node Glide passes in.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
