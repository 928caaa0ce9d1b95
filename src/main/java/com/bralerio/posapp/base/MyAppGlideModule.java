/*
 * Registers the app's Glide module and turns off manifest scanning, so Glide ignores GlideModule
 * entries declared in AndroidManifest.
 */
package com.bralerio.posapp.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide全局配置
 */

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    /**
     * 不解析Manifest中声明的GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
