package com.britezo.ijkplayer.kernel;

import android.graphics.Bitmap;

public interface IjkSnapshotListener {

    void getBitmap(Bitmap bitmap);
}
