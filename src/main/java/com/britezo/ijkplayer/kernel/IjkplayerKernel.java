/*
 * Wraps an AliPlayer in a RelativeLayout and exposes ijkplayer-style playback controls.
 * Construction creates the player and a full-size TextureRenderView whose surface callbacks hand
 * the drawing surface to the player. It then registers player listeners that forward prepare,
 * error, completion, buffering, progress and seek events to one IjkKernelListener, each tagged
 * with the videoType saved by startVideo. The KernelConfig given to setKernelConfig drives
 * caching, buffering, looping, scaling, mute, auto-play and a resume position, so it must be set
 * before startVideo. After stopPlayback releases the player, the null-guarded methods do nothing
 * and the getters fall back to fixed values.
 */
package com.britezo.ijkplayer.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IjkplayerKernel extends RelativeLayout {

    /**
     * Read by startVideo and by the prepared and first-frame callbacks, so it must be non-null
     * before playback starts.
     */
    private KernelConfig kernelConfig;
    private AliPlayer mAliPlayer;
    private TextureRenderView mRenderView;

    /**
     * Written by the player's state callback and also directly by start, pause and stopPlayback;
     * isPlaying and isCompleted read only this field.
     */
    private int mPlayerState = IPlayer.idle;
    /**
     * Set by startVideo and echoed back in every listener event, so a caller can tell which source
     * an event belongs to.
     */
    private int videoType;
    /**
     * Filled only from CurrentPosition and BufferedPosition info events, so the position getters
     * return 0 until the first such event arrives.
     */
    private long mCurrentPosition = 0;
    private long mBufferedPosition = 0;

    public IjkplayerKernel(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkplayerKernel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkplayerKernel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        // The player is created before any listener is registered, so every setOn call below has a
        // player to attach to.
        mAliPlayer = AliPlayerFactory.createAliPlayer(context);
        mPlayerState = IPlayer.initalized;

        mRenderView = new TextureRenderView(context);
        // Until onSurfaceCreate fires the player has no surface; setting it back to null on
        // destroy keeps the player from drawing into a surface that is gone.
        mRenderView.addRenderCallback(new IRenderView.IRenderCallback() {
            @Override
            public void onSurfaceCreate(Surface surface) {
                if (mAliPlayer != null) {
                    mAliPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                if (mAliPlayer != null) {
                    mAliPlayer.surfaceChanged();
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (mAliPlayer != null) {
                    mAliPlayer.setSurface(null);
                }
            }

        });

        // The render view fills this layout and stays centred, and the player's scale mode decides
        // how video fits inside it.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRenderView.setLayoutParams(p);
        addView(mRenderView);


        /** 解码器装载完成 */
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (customListener != null) {
                    customListener.onPrepared(videoType);
                }
                // A saved resume position is applied once: the seek runs after listeners hear
                // onPrepared, then the value is reset to 0 so a later prepare starts from the
                // beginning.
                if (kernelConfig.getProcess() > 0) {
                    mAliPlayer.seekTo(kernelConfig.getProcess());
                    kernelConfig.setProcess(0);
                }
            }
        });

        /** 错误监听 */
        mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (customListener != null) {
                    // The error is reduced to the ordinal of its code enum, with -1 always passed
                    // as the extra value.
                    customListener.onError(errorInfo.getCode().ordinal(), -1, videoType);
                }
            }
        });

        /** 播放结束 */
        mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (customListener != null) {
                    customListener.onCompletion(videoType);
                }
            }
        });

        /** 首帧渲染 */
        mAliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (customListener != null) {
                    customListener.onRenderingView(videoType);
                }
                // Auto-play is decided at the first rendered frame, so with auto-play off the
                // player shows one frame and then pauses, even though startVideo called start.
                if (kernelConfig.isAutoPlay()) {
                    mAliPlayer.start();
                } else {
                    mAliPlayer.pause();
                }
            }
        });

        /** 加载监听 */
        mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (customListener != null) {
                    customListener.onBufferStart(videoType);
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {

            }

            @Override
            public void onLoadingEnd() {
                if (customListener != null) {
                    customListener.onBufferEnd(videoType);
                }
            }
        });


        /** 播放消息监听 */
        mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean info) {

                // Only buffered and current position events are kept; every other info code is
                // ignored. Progress reaches listeners as an int, cut down from the long value.
                if (info.getCode() == InfoCode.BufferedPosition) {
                    mBufferedPosition = info.getExtraValue();
                } else if (info.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = info.getExtraValue();
                    if (customListener != null) {
                        customListener.onVideoProcess((int) info.getExtraValue(),videoType);
                    }
                }
            }
        });



        /** 拖动完成 */
        mAliPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (customListener != null) {
                    customListener.onSeekComplete(videoType);
                }
            }
        });


        /** 播放器状态 */
        mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                mPlayerState = newState;
            }
        });


        /** 播放器快照 */
        mAliPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                // Delivered to whichever listener the latest takeSnapshot call stored.
                if (snapshotListener != null) {
                    snapshotListener.getBitmap(bitmap);
                }
            }
        });

        mCurrentPosition = 0;
        mBufferedPosition = 0;
    }

    public void setKernelConfig(KernelConfig kernelConfig) {
        this.kernelConfig = kernelConfig;
    }


    public void startVideo(String url, int videoType) {
        if (mAliPlayer == null) {
            return;
        }
        // Stored before the player is prepared, so every callback for this source carries the new
        // type.
        this.videoType = videoType;
        // Cache settings are applied before the data source is set, and only when the config asks
        // for local caching.
        if (kernelConfig.isLocalCache()) {
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.mEnable = true;
            cacheConfig.mDir = kernelConfig.getLocalCachePath();//缓存目录
            cacheConfig.mMaxDurationS = 100;
            cacheConfig.mMaxSizeMB = 200;
            mAliPlayer.setCacheConfig(cacheConfig);
        }


        // Delay and buffer limits are tuned only for non-live sources; live streams keep the
        // player's current config.
        if (!kernelConfig.isLive()) {
            PlayerConfig playerConfig = mAliPlayer.getConfig();
            //最大延迟
            playerConfig.mMaxDelayTime = 1000;
            //最大缓冲区时长
            playerConfig.mHighBufferDuration = 10;
            //起播缓冲区时长
            playerConfig.mStartBufferDuration = 10;
            mAliPlayer.setConfig(playerConfig);
        }

        mAliPlayer.setLoop(kernelConfig.isLoop());


        // Scale mode and mute come from the config on every start, overriding earlier
        // setAspectRatio or setMute calls.
        setAspectRatio(kernelConfig.getScalingMode());
        setMute(kernelConfig.isMute());
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        mAliPlayer.setDataSource(urlSource);
        // prepare and start are issued back to back; the first-frame callback later starts or
        // pauses according to auto-play.
        mAliPlayer.prepare();


        mAliPlayer.start();

    }


    public void setMute(boolean isMute) {
        if (mAliPlayer != null) {
            mAliPlayer.setMute(isMute);
        }
    }

    public void setVolume(float volume) {
        if (mAliPlayer != null) {
            mAliPlayer.setVolume(volume);
        }
    }


    public void setAspectRatio(int scalingMode) {
        if (mAliPlayer != null) {
            // Mode 2 gives aspect fit and 3 aspect fill; 4 and any other value, for example 0 or
            // 1, give scale to fill.
            if (scalingMode == 2) {
                mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            } else if (scalingMode == 3) {
                mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
            } else if (scalingMode == 4) {
                mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            } else {
                mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            }
        }
    }


    public void start() {
        if (mAliPlayer != null) {
            mAliPlayer.start();
            // The state is set here without waiting for the player's state callback, so isPlaying
            // turns true right after this call.
            mPlayerState = IPlayer.started;
        }
    }

    public void pause() {
        if (mAliPlayer != null) {
            mAliPlayer.pause();
            mPlayerState = IPlayer.paused;
        }
    }


    public int getDuration() {
        // The player's long duration is cast to int, unlike the position getters, which read
        // cached values.
        return mAliPlayer == null ? 0 : (int) mAliPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mAliPlayer == null ? 0 : (int) mCurrentPosition;
    }

    public int getBufferPosition() {
        return mAliPlayer == null ? 0 : (int) mBufferedPosition;
    }

    public void setSpeed(float playSpeed) {
        if (mAliPlayer != null) {
            mAliPlayer.setSpeed(playSpeed);
        }
    }

    public void seekTo(int msec) {
        if (mAliPlayer != null) {
            mAliPlayer.seekTo(msec);
        }
    }

    public long getTcpSpeed() {
        return 0;
    }


    public float getSpeed() {
        return mAliPlayer == null ? 0.0f : mAliPlayer.getSpeed();
    }

    public boolean isPlaying() {
        // Only the started state counts as playing; prepared or paused players report false.
        return mAliPlayer != null && mPlayerState == IPlayer.started;
    }

    public boolean isCompleted() {
        // With no player, for example after stopPlayback, this reports completed.
        return mAliPlayer == null || mPlayerState == IPlayer.completion;
    }

    public void stopPlayback() {
        if (mAliPlayer != null) {
            // State is marked stopped before stop() and release(), so isPlaying is false from this
            // point on; the released player is dropped, so later calls find no player.
            mPlayerState = IPlayer.stopped;
            mAliPlayer.stop();
            mAliPlayer.release();
            mAliPlayer = null;
        }
    }

    public Bundle getMediaMetaInfo() {
        return null;
    }


    /**
     * 音轨切换
     *
     * @param index 音轨索引
     */
    public void setAudioTrack(int tracksNum, int index) {
        // Only the index is passed to selectTrack; the track count is not used.
        if (mAliPlayer != null) {
            mAliPlayer.selectTrack(index);
        }
    }

    public int getAudioTrack() {
        return -1;
    }

    public void takeSnapshot(IjkSnapshotListener snapshotListener) {
        // The listener is stored before the snapshot is requested, so the snapshot callback finds
        // it; each call replaces the one before.
        this.snapshotListener = snapshotListener;
        if (mAliPlayer != null) {
            mAliPlayer.snapshot();
        }
    }

    private IjkKernelListener customListener;
    private IjkSnapshotListener snapshotListener;

    public void setCustomListener(IjkKernelListener customListener) {
        this.customListener = customListener;
    }


    /**
     * A null object yields an empty map rather than null.
     */
    public Map<String, String> getMapFromJSON(JSONObject obj) {
        Map<String, String> map = null;
        if (obj == null) {
            map = new HashMap<String, String>();
        } else {
            Iterator<String> keys = obj.keys();
            map = new HashMap<String, String>();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value becomes a string through concatenation, so {"a":1} maps "a" to
                    // "1" and a JSON null becomes the text "null".
                    String value = "" + obj.get(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
