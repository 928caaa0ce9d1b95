// Stand-in for the block monitor library's BlockCanaryContext: the settings an app overrides.
package com.github.moduth.blockcanary;

import android.content.Context;

import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BlockCanaryContext {
    public int provideBlockThreshold() {
        return 1000;
    }

    public int provideDumpInterval() {
        return provideBlockThreshold();
    }

    public String providePath() {
        return "/blockcanary/";
    }

    public boolean displayNotification() {
        return true;
    }

    public int provideMonitorDuration() {
        return -1;
    }

    public void upload(File zippedFile) {
        throw new UnsupportedOperationException();
    }

    public String provideUid() {
        return "uid";
    }

    public String provideQualifier() {
        return "unknown";
    }

    public String provideNetworkType() {
        return "unknown";
    }

    public void onBlock(Context context, BlockInfo blockInfo) {
    }

    /**
     * Gives an empty list in this stub, while the library's default whitelist holds the entry
     * org.chromium.
     */
    public List<String> provideWhiteList() {
        return new LinkedList<>();
    }

    public boolean zip(File[] src, File dest) {
        return false;
    }

    public boolean deleteFilesInWhiteList() {
        return true;
    }

    public List<String> concernPackages() {
        return null;
    }

    public boolean filterNonConcernStack() {
        return false;
    }
}
