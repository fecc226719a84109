// Stand-in for the player SDK's AliPlayer, which no registry here serves. It keeps the SDK's
// states and events and hands each call on to android.media.MediaPlayer, the platform's player.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private static final int POSITION_INTERVAL_MS = 500;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable positionReport = new Runnable() {
        @Override
        public void run() {
            reportPosition();
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    private int state = idle;
    private boolean startWhenPrepared;
    private float volume = 1f;
    private boolean mute;
    private float speed = 1f;
    private CacheConfig cacheConfig;
    private PlayerConfig config = new PlayerConfig();
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;

    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnRenderingStartListener renderingStartListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnStateChangedListener stateChangedListener;
    private OnSnapShotListener snapShotListener;

    AliPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(prepared);
            preparedListener.onPrepared();
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                loadingStatusListener.onLoadingBegin();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                loadingStatusListener.onLoadingEnd();
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                renderingStartListener.onRenderingStart();
            }
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> infoListener.onInfo(
                new InfoBean(InfoCode.BufferedPosition, (long) mp.getDuration() * percent / 100)));
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            seekCompleteListener.onSeekComplete();
            reportPosition();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionReport);
            setState(completion);
            completionListener.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(errorCode(what, extra));
            return true;
        });
    }

    private static ErrorCode errorCode(int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            return ErrorCode.ERROR_SERVER_DIED;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return ErrorCode.ERROR_IO;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return ErrorCode.ERROR_MALFORMED;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return ErrorCode.ERROR_UNSUPPORTED;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return ErrorCode.ERROR_TIMED_OUT;
            default:
                return ErrorCode.ERROR_UNKNOWN;
        }
    }

    private void setState(int newState) {
        state = newState;
        stateChangedListener.onStateChanged(newState);
    }

    private void fail(ErrorCode code) {
        handler.removeCallbacks(positionReport);
        startWhenPrepared = false;
        setState(error);
        errorListener.onError(new ErrorInfo(code));
    }

    private void reportPosition() {
        infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition()));
    }

    public void setDataSource(UrlSource source) {
        try {
            mediaPlayer.setDataSource(source.getUri());
            setState(initalized);
        } catch (Exception e) {
            fail(ErrorCode.ERROR_DATASOURCE);
        }
    }

    public void prepare() {
        if (state == initalized) {
            mediaPlayer.prepareAsync();
        }
    }

    public void start() {
        switch (state) {
            case initalized:
                startWhenPrepared = true;
                break;
            case prepared:
            case paused:
            case completion:
                mediaPlayer.start();
                setState(started);
                handler.removeCallbacks(positionReport);
                handler.postDelayed(positionReport, POSITION_INTERVAL_MS);
                break;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == started) {
            handler.removeCallbacks(positionReport);
            mediaPlayer.pause();
            setState(paused);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        handler.removeCallbacks(positionReport);
        mediaPlayer.stop();
        setState(stopped);
    }

    public void release() {
        handler.removeCallbacks(positionReport);
        mediaPlayer.release();
    }

    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    public long getDuration() {
        return state >= prepared && state != error ? mediaPlayer.getDuration() : 0;
    }

    public void setLoop(boolean loop) {
        mediaPlayer.setLooping(loop);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        setVolume(volume);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        float level = mute ? 0f : volume;
        mediaPlayer.setVolume(level, level);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public float getSpeed() {
        return speed;
    }

    public void selectTrack(int index) {
        mediaPlayer.selectTrack(index);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * Empty in this stub, whereas the SDK's surfaceChanged tells the player that the display
     * surface has been resized.
     */
    public void surfaceChanged() {
    }

    /**
     * The SDK captures the frame being shown; this stub hands the listener a blank bitmap of the
     * video size, at least 1 by 1 pixel.
     */
    public void snapshot() {
        int width = Math.max(mediaPlayer.getVideoWidth(), 1);
        int height = Math.max(mediaPlayer.getVideoHeight(), 1);
        snapShotListener.onSnapShot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
                width, height);
    }

    /**
     * This stub only stores the settings and never reads them, so nothing is cached, unlike the
     * SDK, which caches played media according to them.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /**
     * This stub stores the settings without passing them to MediaPlayer, whereas the SDK applies
     * these buffer settings to playback.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * This stub only stores the mode and never refits the picture, as the SDK does for each scale
     * mode.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
        snapShotListener = listener;
    }
}
