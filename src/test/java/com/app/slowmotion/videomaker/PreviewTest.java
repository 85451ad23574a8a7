/*
 * Robolectric tests of the three preview screens, each opened through open, which passes the path
 * in the filepath extra. Nothing is decoded in the video and audio tests, so they supply durations
 * through shadow players. They then check looping, seek bar or waveform updates, the play/pause
 * toggle, sharing through a chooser, and navigation. The image test makes real JPEG frames with
 * ffmpeg and checks the grid and its dialog.
 */
package com.app.slowmotion.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.app.slowmotion.videomaker.adapter.PreviewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    static <T extends Activity> T open(Class<T> screen, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("filepath", path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent shared through the chooser the activity started. */
    static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the send intent wrapped inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static int drawable(ImageView view) {
        // The resource id the shown drawable was created from, which tells the play and pause
        // icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoPlaysLoopedWithTheSeekBarFollowing() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getPath();
        PreviewActivity preview = open(PreviewActivity.class, path);
        VideoView video = preview.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(video);
        // The video view must receive the file path as its URI and be told to start.
        assertEquals(path, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The host decodes the video: 4 s long, prepared.
        player.setDuration(4000);
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Calling the prepared listener by hand triggers the screen's setup: looping and the seek
        // bar's range.
        player.getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isLooping());
        SeekBar seekBar = preview.findViewById(R.id.seekBar);
        // The bar's maximum must equal the 4000 ms duration.
        assertEquals(4000, seekBar.getMax());
        video.seekTo(1500);
        // Advancing the main looper by one second lets the screen's update copy the 1500 ms
        // position into the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1500, seekBar.getProgress());
        // A user drag, marked by fromUser true, must seek the video to 3000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
        assertEquals(3000, video.getCurrentPosition());

        preview.findViewById(R.id.btn_share).performClick();
        Intent share = shared(preview);
        assertEquals("video/mp4", share.getType());
        // The shared stream is a file URI of the previewed path.
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.btn_allcreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(preview));

        preview = open(PreviewActivity.class, path);
        preview.findViewById(R.id.img_home).performClick();
        assertEquals(HomeActivity.class.getName(), next(preview));
        preview = open(PreviewActivity.class, path);
        // Back leads to the tool menu, not to the creations list.
        preview.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(preview));
    }

    @Test
    @Config(shadows = Launch.DeviceVisualizer.class)
    public void audioPlaysLoopedWithTheWaveformAndToggles() throws Exception {
        String path = File.createTempFile("sound", ".mp3").getPath();
        // The host decodes the sound: 3 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the last one is the screen's current player.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        PreviewAudioActivity preview = open(PreviewAudioActivity.class, path);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // The visualizer is a private field, read here through reflection.
        Field field = PreviewAudioActivity.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer visualizer = Shadow.extract((Visualizer) field.get(preview));
        // An empty source supplies the capture, and the waveform view must redraw when the data
        // arrives.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
        });
        View waveform = preview.findViewById(R.id.visualizerView);
        shadowOf(waveform).clearWasInvalidated();
        visualizer.triggerDataCapture();
        assertTrue(shadowOf(waveform).wasInvalidated());

        ImageView pausePlay = preview.findViewById(R.id.img_pauseplay);
        // The first tap pauses and shows the play icon; the second resumes and shows the pause
        // icon.
        pausePlay.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.playerplay, drawable(pausePlay));
        pausePlay.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.playerpause, drawable(pausePlay));

        preview.findViewById(R.id.btn_share).performClick();
        // Sharing also pauses playback.
        assertFalse(player.isPlaying());
        Intent share = shared(preview);
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.btn_allcreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(preview));
        preview = open(PreviewAudioActivity.class, path);
        preview.findViewById(R.id.img_home).performClick();
        assertEquals(HomeActivity.class.getName(), next(preview));

        // Away from the screen the sound stops; back on it, one new player plays.
        ActivityController<PreviewAudioActivity> screen = Robolectric.buildActivity(PreviewAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewAudioActivity.class).putExtra("filepath", path)).setup();
        player = players.get(players.size() - 1);
        screen.pause();
        // Pausing the activity moves its player to END, the state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        screen.resume();
        // Resuming creates a new player, the last one collected, which must be playing.
        assertTrue(players.get(players.size() - 1).isPlaying());

        // A file that can't be played: a message, and back to the tool menu.
        preview = open(PreviewAudioActivity.class, path + ".missing");
        assertEquals("Could not play this audio.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(preview));
    }

    @Test
    public void imagesShowInAGridAndOpenInTheDialog() throws Exception {
        File folder = File.createTempFile("frames", "");
        folder.delete();
        folder.mkdirs();
        // testsrc for 3 s at one frame a second writes three JPEGs, image_001 to image_003.
        CreateVideoActivityTest.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=3:r=1",
                new File(folder, "image_%03d.jpg").getPath());
        PreviewImageActivity preview = open(PreviewImageActivity.class, folder.getPath());
        RecyclerView grid = preview.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getNumColumns());
        assertEquals(3, grid.getAdapter().getCount());
        // Idling lets the grid lay out its child views before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        grid.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The adapter keeps its paths in a static list, and index 1 is the tapped picture.
        String picked = PreviewAdapter.paths.get(1);
        ImageView image = dialog.findViewById(R.id.image_main_classics);
        // The dialog's bitmap must come from that same file path.
        assertEquals(picked, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
        dialog.findViewById(R.id.btn_classic_share).performClick();
        // Share closes the dialog and starts a chooser with the picture as a PNG stream.
        assertFalse(dialog.isShowing());
        Intent share = shared(preview);
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(new File(picked)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        grid.getChildAt(0).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_classic_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; no screen is started.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());

        folder = new File(folder, "gone");
        preview = open(PreviewImageActivity.class, folder.getPath());
        // A folder that doesn't exist gives an empty grid rather than an error.
        assertEquals(0, ((RecyclerView) preview.findViewById(R.id.recycler_view)).getAdapter().getCount());
    }
}
