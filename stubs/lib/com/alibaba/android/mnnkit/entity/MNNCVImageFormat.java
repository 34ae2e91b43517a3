// STAND-IN for MNNKit (com.alibaba.android.mnnkit, not served by any registry): input image format.
package com.alibaba.android.mnnkit.entity;

public enum MNNCVImageFormat {
    YUV_NV21
}
