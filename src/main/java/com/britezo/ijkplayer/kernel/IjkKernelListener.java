package com.britezo.ijkplayer.kernel;

/**
 * Receives a kernel's events, each tagged with the videoType of the last startVideo.
 */
public interface IjkKernelListener {

    void onPrepared(int videoType);

    void onError(int what, int extra, int videoType);

    void onCompletion(int videoType);

    void onRenderingView(int videoType);

    void onBufferStart(int videoType);

    void onBufferEnd(int videoType);

    void onVideoProcess(int positionMs, int videoType);

    void onSeekComplete(int videoType);
}
