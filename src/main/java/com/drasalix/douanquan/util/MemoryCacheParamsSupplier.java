/*
 * Supplies the image pipeline's memory cache settings: get() returns the one MemoryCacheParams
 * given to the constructor on every call, so the limits stay fixed.
 */
package com.drasalix.douanquan.util;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplier for a memory cache params.
 */
final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

  final MemoryCacheParams params;

  MemoryCacheParamsSupplier(MemoryCacheParams params) {
    this.params = params;
  }

  @Override
  public MemoryCacheParams get() {
    return params;
  }
}
