// Stand-in for the block monitor library's BlockInfo: details of one main-thread block.
package com.github.moduth.blockcanary.internal;

public class BlockInfo {
}
