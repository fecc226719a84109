package com.britezo.ijkplayer.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.aliyun.player.bean.ErrorCode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class KernelTest {

    private static final String URL = "https://media.test/clip.mp4";
    private static final int TYPE = 7;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final KernelConfig config = new KernelConfig();
    private ShadowMediaPlayer.MediaInfo media;
    private MediaPlayer player;

    private final IjkKernelListener listener = new IjkKernelListener() {
        public void onPrepared(int videoType) { events.add("prepared " + videoType); }
        public void onError(int what, int extra, int videoType) { events.add("error " + what + " " + extra + " " + videoType); }
        public void onCompletion(int videoType) { events.add("completion " + videoType); }
        public void onRenderingView(int videoType) { events.add("rendering " + videoType); }
        public void onBufferStart(int videoType) { events.add("bufferStart " + videoType); }
        public void onBufferEnd(int videoType) { events.add("bufferEnd " + videoType); }
        public void onVideoProcess(int positionMs, int videoType) { events.add("process " + positionMs + " " + videoType); }
        public void onSeekComplete(int videoType) { events.add("seekComplete " + videoType); }
    };

    @Before
    public void setUp() {
        media = new ShadowMediaPlayer.MediaInfo(2000, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), media);
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        config.setAutoPlay(true);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private IjkplayerKernel videoKernel() {
        IjkplayerKernel kernel = new IjkplayerKernel(context);
        kernel.setKernelConfig(config);
        kernel.setCustomListener(listener);
        return kernel;
    }

    private IjkMusicKernel musicKernel() {
        IjkMusicKernel kernel = new IjkMusicKernel(context);
        kernel.setKernelConfig(config);
        kernel.setCustomListener(listener);
        return kernel;
    }

    @Test
    public void videoKernelAppliesConfigAndReportsEachEvent() {
        media.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        media.scheduleBufferUnderrunAtOffset(1000, 200);
        config.setMute(true);
        config.setLocalCache(true);
        IjkplayerKernel kernel = videoKernel();
        kernel.startVideo(URL, TYPE);
        assertTrue(player.isLooping() == config.isLoop());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0, kernel.getDuration());

        idle(150);
        assertTrue(kernel.isPlaying());
        assertEquals(2000, kernel.getDuration());
        assertEquals(List.of("prepared 7", "rendering 7"), events.subList(0, 2));

        idle(600);
        assertEquals("process 500 7", events.get(events.size() - 1));
        assertEquals(500, kernel.getCurrentPosition());

        idle(3000);
        assertTrue(events.contains("bufferStart 7"));
        assertTrue(events.indexOf("bufferEnd 7") > events.indexOf("bufferStart 7"));
        assertEquals("completion 7", events.get(events.size() - 1));
        assertTrue(kernel.isCompleted());
        assertFalse(kernel.isPlaying());
    }

    @Test
    public void musicKernelPlaysOncePreparedAndReportsProgress() {
        IjkMusicKernel kernel = musicKernel();
        kernel.startVideo(URL, TYPE);
        idle(100);
        assertTrue(kernel.isPlaying());
        idle(1000);
        assertEquals(List.of("prepared 7", "process 500 7", "process 1000 7"), events);
        assertEquals(1000, kernel.getCurrentPosition());
        idle(1500);
        assertTrue(kernel.isCompleted());
        kernel.stopPlayback();
        assertEquals(0, kernel.getDuration());
        kernel.seekTo(100);
        kernel.startVideo(URL, TYPE);
        assertFalse(kernel.isPlaying());
    }

    @Test
    public void resumeOffsetIsSoughtOnceAndReset() {
        config.setProcess(1500);
        IjkMusicKernel kernel = musicKernel();
        kernel.startVideo(URL, TYPE);
        idle(100);
        assertEquals(0, config.getProcess());
        assertEquals(List.of("prepared 7", "seekComplete 7", "process 1500 7"), events);

        events.clear();
        kernel.startVideo(URL, TYPE);
        idle(100);
        assertFalse(events.contains("seekComplete 7"));
    }

    @Test
    public void autoPlayOffWaitsOnEachKernel() {
        config.setAutoPlay(false);
        IjkMusicKernel music = musicKernel();
        music.startVideo(URL, TYPE);
        idle(1000);
        assertFalse(music.isPlaying());
        assertEquals(List.of("prepared 7"), events);
        music.start();
        assertTrue(music.isPlaying());

        media.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        IjkplayerKernel video = videoKernel();
        video.startVideo(URL, TYPE);
        idle(1000);
        assertFalse(video.isPlaying());
        assertTrue(events.contains("rendering 7"));
    }

    @Test
    public void unknownUrlGivesError() {
        IjkplayerKernel kernel = videoKernel();
        kernel.startVideo("https://media.test/missing.mp4", TYPE);
        idle(1000);
        assertEquals(List.of("error " + ErrorCode.ERROR_DATASOURCE.ordinal() + " -1 7"), events);
        assertFalse(kernel.isPlaying());
    }

    @Test
    public void controlsReachThePlayer() {
        IjkplayerKernel kernel = videoKernel();
        kernel.startVideo(URL, TYPE);
        idle(100);
        kernel.setVolume(0.5f);
        kernel.setMute(true);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        kernel.setMute(false);
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);
        kernel.setSpeed(1.5f);
        assertEquals(1.5f, kernel.getSpeed(), 0f);
        kernel.setAspectRatio(3);
        kernel.setAudioTrack(2, 1);

        kernel.pause();
        assertFalse(kernel.isPlaying());
        kernel.seekTo(800);
        idle(10);
        assertEquals(List.of("prepared 7", "seekComplete 7", "process 800 7"), events);
        kernel.start();
        assertTrue(kernel.isPlaying());
        kernel.stopPlayback();
        assertFalse(kernel.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        kernel.start();
        kernel.seekTo(100);
        assertFalse(kernel.isPlaying());
        ((TextureRenderView) kernel.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
    }

    @Test
    public void videoKernelHandsItsSurfaceToThePlayer() {
        IjkplayerKernel kernel = videoKernel();
        TextureRenderView view = (TextureRenderView) kernel.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        List<Object> seen = new ArrayList<>();
        view.addRenderCallback(new IRenderView.IRenderCallback() {
            public void onSurfaceCreate(Surface surface) { seen.add(surface); }
            public void onSurfaceChanged(int width, int height) { seen.add(width + "x" + height); }
            public void onSurfaceDestroyed() { seen.add("destroyed"); }
        });
        TextureView.SurfaceTextureListener textureListener = view.getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        textureListener.onSurfaceTextureAvailable(texture, 320, 240);
        Surface surface = (Surface) seen.get(0);
        assertSame(texture, shadowOf(surface).getSurfaceTexture());
        textureListener.onSurfaceTextureSizeChanged(texture, 640, 480);
        assertTrue(textureListener.onSurfaceTextureDestroyed(texture));
        assertEquals(List.of(surface, "640x480", "destroyed"), seen);
        assertFalse(surface.isValid());
    }

    @Test
    public void snapshotGivesTheVideoKernelsBitmapAndMusicKernelsNull() {
        List<Bitmap> bitmaps = new ArrayList<>();
        videoKernel().takeSnapshot(bitmaps::add);
        musicKernel().takeSnapshot(bitmaps::add);
        assertNotNull(bitmaps.get(0));
        assertNull(bitmaps.get(1));
    }

    @Test
    public void jsonBecomesAMapOfStrings() throws Exception {
        JSONObject json = new JSONObject("{\"a\":1,\"b\":true,\"c\":{\"d\":null}}");
        Map<String, String> expected = Map.of("a", "1", "b", "true", "c", "{\"d\":null}");
        assertEquals(expected, videoKernel().getMapFromJSON(json));
        assertEquals(expected, musicKernel().getMapFromJSON(json));
        assertTrue(musicKernel().getMapFromJSON(null).isEmpty());
    }
}
