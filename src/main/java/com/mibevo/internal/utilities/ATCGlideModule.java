/*
 * Configures Glide and sets up a Volley queue. applyOptions gives Glide a 150 MB LRU disk cache in
 * its photo cache directory, a 20 MB memory cache and RGB_565 decoding. registerComponents builds
 * and starts a RequestQueue that caches to a volley folder under the app's cache directory, and
 * every request added to it gets the same retry policy.
 */
package com.mibevo.internal.utilities;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.mibevo.internal.logging.Logger;

import java.io.File;

/**
 * Defines the memory and disk caches sizes for Glide library and
 * default bitmap format for image compression
 */
public class ATCGlideModule implements GlideModule {

    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes, which fits within an int.
     */
    private final int DISK_CACHE_SIZE_BYTES = 150 * 1024 * 1024; // 150MB
    private final int MEMORY_CACHE_SIZE_BYTES = 20 * 1024 * 1024; // 20MB
    private final String TAG = getClass().getSimpleName();


    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return DiskLruCacheWrapper.get(
                        Glide.getPhotoCacheDir(context), DISK_CACHE_SIZE_BYTES);
            }
        });
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE_BYTES));
        // RGB_565 uses 2 bytes per pixel with no alpha, against 4 for ARGB_8888. For example, a
        // 1000x1000 bitmap takes about 2 MB instead of 4 MB.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        Logger.error(TAG, "Apply Options");
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        // Set up the network to use HttpURLConnection as the HTTP client.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network. Start the queue.
        RequestQueue mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network) {
            // Overriding add applies the policy to every request and replaces any policy the
            // caller set.
            @Override
            public <T> Request<T> add(Request<T> request) {
                int socketTimeout = 20000;//20 seconds
                // One retry with a multiplier of 1.0 means Volley adds 20000 * 1.0 to the timeout,
                // so the retry gets 40 seconds.
                DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                        1,
                        1.0F);
                request.setRetryPolicy(policy);
                return super.add(request);
            }
        };
        mRequestQueue.start();
    }
}
