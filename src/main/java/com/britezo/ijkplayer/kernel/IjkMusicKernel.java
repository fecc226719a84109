/*
 * Wraps one AliPlayer and forwards its callbacks to an IjkKernelListener, tagging each event with
 * the videoType given to startVideo. Callbacks also cache the current and buffered positions and
 * the player state, and the getters read those cached values. The expected order is: constructor,
 * then setKernelConfig and setCustomListener, then startVideo, which configures the player and
 * prepares it. The prepared callback then applies the saved start position and either starts or
 * pauses. After stopPlayback the player is released and set to null, so player-backed methods do
 * nothing or return defaults, and isCompleted reports true.
 */
package com.britezo.ijkplayer.kernel;

import android.content.Context;
import android.os.Bundle;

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

public class IjkMusicKernel {

  /**
   * Receives every forwarded event; it may be null, so each callback checks it before calling.
   */
  private IjkKernelListener customListener;
  private AliPlayer mAliPlayer;

  /**
   * Read without a null check by startVideo and the prepared callback, so setKernelConfig must run
   * before startVideo.
   */
  private KernelConfig kernelConfig;
  /**
   * Tag passed back unchanged in every listener call; it is set on each startVideo.
   */
  private int videoType;
  //播放状态 0 未知 1闲置 2播放准备中 3播放中 4播放暂停  5停止（释放）  6播放完毕
  private int mPlayerState = 0;
  /**
   * Updated only from CurrentPosition info events, so getCurrentPosition returns the last reported
   * value rather than querying the player.
   */
  private long mCurrentPosition=0;
  private long mBufferedPosition=0;

  public IjkMusicKernel(Context context) {
    mAliPlayer = AliPlayerFactory.createAliPlayer(context);
    mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
      @Override
      public void onPrepared() {
        if (customListener != null){
          customListener.onPrepared(videoType);
        }
        // jump start time
        if (kernelConfig.getProcess()>0){
          mAliPlayer.seekTo(kernelConfig.getProcess());
          kernelConfig.setProcess(0);
        }
        // With autoplay off the player is paused explicitly, so it stays prepared without playing.
        if (kernelConfig.isAutoPlay()){
          mAliPlayer.start();
        }else {
          mAliPlayer.pause();
        }
      }
    });
    mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
      @Override
      public void onError(ErrorInfo errorInfo) {
        if (customListener != null){
          // The error enum is passed as its ordinal, and the extra argument is always -1.
          customListener.onError(errorInfo.getCode().ordinal(),-1,videoType);
        }
      }
    });
    mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
      @Override
      public void onCompletion() {
        if (customListener != null){
          customListener.onCompletion(videoType);
        }
      }
    });
    mAliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
      @Override
      public void onRenderingStart() {
        if (customListener != null){
          customListener.onRenderingView(videoType);
        }
      }
    });
    mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
      @Override
      public void onLoadingBegin() {
        if (customListener != null){
          customListener.onBufferStart(videoType);
        }
      }

      @Override
      public void onLoadingProgress(int percent, float netSpeed) {

      }

      @Override
      public void onLoadingEnd() {
        if (customListener != null){
          customListener.onBufferEnd(videoType);
        }
      }
    });
    mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
      @Override
      public void onInfo(InfoBean infoBean) {
        // The buffered position is only cached. The current position is cached and also forwarded,
        // narrowed to int milliseconds.
        if(infoBean.getCode()== InfoCode.BufferedPosition){
          mBufferedPosition=infoBean.getExtraValue();
        }else if (infoBean.getCode()== InfoCode.CurrentPosition) {
          mCurrentPosition = infoBean.getExtraValue();
          if (customListener != null) {
            customListener.onVideoProcess((int) infoBean.getExtraValue(), videoType);
          }
        }
      }
    });
    mAliPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
      @Override
      public void onSeekComplete() {
        if (customListener != null){
          customListener.onSeekComplete(videoType);
        }
      }
    });
    mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
      @Override
      public void onStateChanged(int newState) {
        // newState holds an IPlayer state constant, which isPlaying and isCompleted compare
        // against.
        mPlayerState=newState;
      }
    });
    mCurrentPosition=0;
    mBufferedPosition=0;
    mPlayerState=0;
  }

  //播放配置
  public void setKernelConfig(KernelConfig kernelConfig) {
    this.kernelConfig = kernelConfig;
  }

  //播放地址
  public void startVideo(String path,int videoType){
    if (mAliPlayer==null){
      return;
    }
    this.videoType=videoType;
    if (kernelConfig.isLocalCache()){
      // A fixed 100-second limit per file and a 200 MB directory cap apply; only the directory
      // comes from the config.
      CacheConfig cacheConfig = new CacheConfig();
      //开启缓存功能
      cacheConfig.mEnable = true;
      //能够缓存的单个文件最大时长。单位秒
      cacheConfig.mMaxDurationS = 100;
      //缓存目录的位置
      cacheConfig.mDir = kernelConfig.getLocalCachePath();
      //缓存目录的最大大小。单位MB
      cacheConfig.mMaxSizeMB = 200;
      mAliPlayer.setCacheConfig(cacheConfig);
    }
    // Buffering is tuned only for non-live sources; live streams keep the player's default config.
    if (!kernelConfig.isLive()){
      PlayerConfig playerConfig = mAliPlayer.getConfig();
      playerConfig.mMaxDelayTime=1000;
      playerConfig.mHighBufferDuration=10;
      playerConfig.mStartBufferDuration=10;
      mAliPlayer.setConfig(playerConfig);
    }
    mAliPlayer.setLoop(kernelConfig.isLoop());
    setAspectRatio(kernelConfig.getScalingMode());
    setMute(kernelConfig.isMute());
    UrlSource urlSource = new UrlSource();
    urlSource.setUri(path);
    mAliPlayer.setDataSource(urlSource);
    // Playback does not begin here; the prepared callback decides the start position and whether
    // to play.
    mAliPlayer.prepare();
  }

  //设置静音
  public void setMute(boolean mute) {
    if (mAliPlayer != null) {
      mAliPlayer.setMute(mute);
    }
  }
  //设置音量
  public void setVolume(float level) {
    if (mAliPlayer != null) {
      mAliPlayer.setVolume(level);
    }
  }
  //控制视频画面显示比例缩放模式
  public void setAspectRatio(int aspectRatio) {
  }
  public void start() {
    if (mAliPlayer!=null){
      mAliPlayer.start();
    }
  }
  public void pause(){
    if (mAliPlayer!=null){
      mAliPlayer.pause();
    }
  }
  public int getDuration(){
    // The player's long duration is narrowed to int.
    return mAliPlayer==null?0:(int)mAliPlayer.getDuration();
  }
  public int getCurrentPosition() {
    return mAliPlayer==null?0:(int )mCurrentPosition;
  }
  public int getBufferPosition() {
    return mAliPlayer==null?0:(int )mBufferedPosition;
  }
  public void setSpeed(float speed) {
    if (mAliPlayer!=null){
      mAliPlayer.setSpeed(speed);
    }
  }
  public void seekTo(int msec) {
    if (mAliPlayer!=null){
      mAliPlayer.seekTo(msec);
    }
  }
  public long getTcpSpeed() {
    return 0;
  }
  public float getSpeed() {
    return mAliPlayer==null?0f:mAliPlayer.getSpeed();
  }
  public boolean isPlaying(){
    // True only when the last reported state equals started.
    return mAliPlayer != null && mPlayerState ==IPlayer.started;
  }
  public boolean isCompleted(){
    // Also true once the player has been released, because there is then nothing left to play.
    return mAliPlayer == null || mPlayerState ==IPlayer.completion;
  }
  public void stopPlayback() {
    if (mAliPlayer!=null){
      // The state is set to stopped directly so isPlaying turns false at once, without waiting for a
      // state callback. The released player is dropped, so later calls find no player.
      mPlayerState=IPlayer.stopped;
      mAliPlayer.stop();
      mAliPlayer.release();
      mAliPlayer=null;
    }
  }
  public Bundle getMediaMetaInfo() {
    return null;
  }
  public void setAudioTrack(int type, int track) {
    if (mAliPlayer!=null){
      // The type argument is ignored; only the track index reaches selectTrack.
      mAliPlayer.selectTrack(track);
    }
  }
  public int getAudioTrack() {
    return -1;
  }

  public void takeSnapshot(final IjkSnapshotListener listener) {
    // The listener is called at once with a null bitmap, so it must not be null.
    listener.getBitmap(null);
  }

  public void setCustomListener(IjkKernelListener customListener) {
    this.customListener = customListener;
  }

  /**
   * Each value is turned into a string by concatenation. A null object gives an empty map, and on
   * a JSONException the map holds the entries read before the failure.
   */
  public Map<String, String> getMapFromJSON(JSONObject obj) {
    if (obj==null){
      return new HashMap<>();
    }
    Iterator<String> keys = obj.keys();
    Map<String, String> map = new HashMap<>();
    try {
      while (keys.hasNext()) {
        String key = keys.next();
        map.put(key, obj.get(key) + "");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }

}
