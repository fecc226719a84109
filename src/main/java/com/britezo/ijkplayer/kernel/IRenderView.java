package com.britezo.ijkplayer.kernel;

import android.view.Surface;

public interface IRenderView {

    void addRenderCallback(IRenderCallback callback);

    interface IRenderCallback {

        void onSurfaceCreate(Surface surface);

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
