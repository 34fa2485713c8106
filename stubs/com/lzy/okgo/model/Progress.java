// Stand-in for OkGo 3.x (not served): download progress reported to FileCallback.downloadProgress.
package com.lzy.okgo.model;

public class Progress {

    public final long currentSize;
    /** -1 when the server does not tell the length. */
    public final long totalSize;
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", fraction=" + fraction + "}";
    }
}
