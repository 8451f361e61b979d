/*
 * Builds Fresco's pipeline configuration with downsampling on. The bitmap memory cache's byte
 * limits follow the heap size, while its entry counts and largest entry are left at
 * Integer.MAX_VALUE.
 */
package com.drasalix.douanquan.util;

import android.content.Context;

import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline: the bitmap memory cache takes an eighth of the heap.
 */
public class FrescoConfigs {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // For example, a 256 MB heap gives 32 MB, and the min keeps the cast within int range.
        final int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        MemoryCacheParams params = new MemoryCacheParams(cacheSize, Integer.MAX_VALUE, cacheSize,
                Integer.MAX_VALUE, Integer.MAX_VALUE);
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(params))
                .setDownsampleEnabled(true)
                .build();
    }
}
