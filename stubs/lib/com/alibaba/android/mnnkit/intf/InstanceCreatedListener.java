// STAND-IN for MNNKit (com.alibaba.android.mnnkit, not served by any registry): no face model, see FaceDetector.
package com.alibaba.android.mnnkit.intf;

public interface InstanceCreatedListener<T> {
    void onSucceeded(T instance);

    void onFailed(int code, Error error);
}
