// STAND-IN for MNNKit (com.alibaba.android.mnnkit, not served by any registry): FLIP_Y mirrors the
// results left to right (front camera).
package com.alibaba.android.mnnkit.entity;

public enum MNNFlipType {
    FLIP_NONE,
    FLIP_Y
}
