/*
 * End-to-end tests for the eight video tools. Each test opens a tool through MainActivity, feeds
 * it a clip generated by the ffmpeg command-line program, waits for the tool to end, and measures
 * the output with ffprobe or ffmpeg. The helpers chain in order: video makes the input, openTool
 * and runTool drive the screens, result checks the started screen and file, and duration or
 * brightness measure it. ffmpeg and ffprobe must be on the host's path.
 */
package com.app.slowmotion.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

/** Each tool from MainActivity's button to its result, on short videos that ffmpeg makes. */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoActivityTest {

    /** Runs a program and returns what it prints. */
    static byte[] run(String... command) throws Exception {
        // Discarding stderr leaves only stdout to drain, and reading it fully before waitFor keeps
        // a full pipe from stalling the child process.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // A nonzero exit status fails the calling test at once, so every helper can rely on the
        // bytes it gets.
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }

    /** A 4 s video going from black to white, with a tone unless silent. */
    static File video(boolean silent) throws Exception {
        File video = File.createTempFile("input", ".mp4");
        // A white 320x240 picture at 25 frames a second that fades in over all 4 s, so the first
        // frame is black and the last nearly white.
        String picture = "color=c=white:s=320x240:r=25:d=4,fade=t=in:st=0:d=4";
        if (silent) {
            // With no second input the file has only a video stream, which the extract-audio
            // failure case relies on.
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", picture, "-c:v", "mpeg4", "-q:v", "2", video.getPath());
        } else {
            // The sine input adds an audio stream; -shortest ends the file with the shorter input,
            // and both inputs last 4 s.
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", picture, "-f", "lavfi", "-i", "sine=d=4",
                    "-c:v", "mpeg4", "-q:v", "2", "-shortest", video.getPath());
        }
        return video;
    }

    static double duration(String path) throws Exception {
        // csv=p=0 prints only the number followed by a newline, which trim removes before parsing.
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path)).trim());
    }

    /** Brightness (0 to 255) of the first frame, or of the last with last. */
    static int brightness(String path, boolean last) throws Exception {
        // Scaling each frame to one gray pixel turns it into a single byte of average brightness.
        // For the end, -sseof -0.3 starts 0.3 s before the end and reads at most 99 frames, so
        // several bytes arrive.
        byte[] pixels = run("ffmpeg", "-v", "error", last ? "-sseof" : "-ss", last ? "-0.3" : "0", "-i", path,
                "-frames:v", last ? "99" : "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        // The final byte belongs to the only frame, or to the last frame when last is set; masking
        // with 0xFF turns Java's signed byte into 0 to 255.
        return pixels[pixels.length - 1] & 0xFF;
    }

    static File folder(String name) {
        // The output folder of one tool, inside the app's directory on external storage.
        return new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker/" + name);
    }

    /** Opens the tool behind MainActivity's button. */
    static CreateVideoActivity openTool(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The intent that MainActivity started is replayed to build the tool, so the tool receives
        // the same extras a real launch would carry.
        return Robolectric.buildActivity(CreateVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Picks video (if any) and runs the tool; the screen it opens, or null. */
    static Intent runTool(CreateVideoActivity tool, File video) throws Exception {
        if (video != null) {
            tool.findViewById(R.id.btn_pickvideo).performClick();
            // Picking must launch a video chooser for a result; the test answers it with the temp
            // file's URI, as if the user had chosen it.
            Intent pick = shadowOf(tool).getNextStartedActivityForResult().intent;
            assertEquals("video/*", pick.getType());
            shadowOf(tool).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        }
        // Clearing old toasts means the loop below stops only on a toast from this run.
        ShadowToast.reset();
        tool.findViewById(R.id.btn_process).performClick();
        // Polls up to 1500 times at 20 ms, about 30 s, ending early once the tool finishes or
        // shows a toast. Idling the main looper runs any work posted to the main thread.
        for (int i = 0; i < 1500 && !tool.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A finishing tool is taken to have opened its result screen; otherwise the result is
        // null, and callers check the toast instead.
        return tool.isFinishing() ? shadowOf(tool).getNextStartedActivity() : null;
    }

    static String result(Intent preview, Class<?> screen) {
        assertEquals(screen.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("filepath");
        assertTrue(new File(path).exists());
        return path;
    }

    @Test
    public void compressMakesASmallerVideo() throws Exception {
        File input = video(false);
        String output = result(runTool(openTool(R.id.btn_compressVideo), input), PreviewActivity.class);
        assertEquals(folder("CompressVideo"), new File(output).getParentFile());
        // Compression must make the file smaller while keeping its 4 s length to within 0.2 s.
        assertTrue(new File(output).length() < input.length());
        assertEquals(4, duration(output), 0.2);
    }

    @Test
    public void cutKeepsStartToEnd() throws Exception {
        CreateVideoActivity tool = openTool(R.id.btn_cutVideo);
        ((EditText) tool.findViewById(R.id.et_start)).setText("1");
        ((EditText) tool.findViewById(R.id.et_end)).setText("2.5");
        String output = result(runTool(tool, video(false)), PreviewActivity.class);
        assertEquals(folder("CutVideo"), new File(output).getParentFile());
        assertEquals(1.5, duration(output), 0.2);
    }

    @Test
    public void fadeEffectFadesOutAtTheEnd() throws Exception {
        File input = video(false);
        String output = result(runTool(openTool(R.id.btn_fadeEffect), input), PreviewActivity.class);
        assertEquals(folder("FadeVideo"), new File(output).getParentFile());
        // The input ends near white, above 200; after the fade the ending must fall below 40.
        assertTrue(brightness(input.getPath(), true) > 200);
        assertTrue(brightness(output, true) < 40);
        assertEquals(4, duration(output), 0.2);
    }

    @Test
    public void increaseSpeedHalvesTheLength() throws Exception {
        String output = result(runTool(openTool(R.id.btn_increaseSpeed), video(false)), PreviewActivity.class);
        assertEquals(folder("Speed Video"), new File(output).getParentFile());
        assertEquals(2, duration(output), 0.2);
    }

    @Test
    public void decreaseSpeedDoublesTheLength() throws Exception {
        String output = result(runTool(openTool(R.id.btn_decreaseSpeed), video(false)), PreviewActivity.class);
        assertEquals(folder("Slowmotion Video"), new File(output).getParentFile());
        assertEquals(8, duration(output), 0.3);
    }

    @Test
    public void reverseStartsWithTheEnd() throws Exception {
        String output = result(runTool(openTool(R.id.btn_reverseVideo), video(false)), PreviewActivity.class);
        assertEquals(folder("Reverse Video"), new File(output).getParentFile());
        // The source goes from black to white, so a reversed video must start bright and end dark.
        assertTrue(brightness(output, false) > 200);
        assertTrue(brightness(output, true) < 40);
    }

    @Test
    public void extractAudioWritesSoundOnly() throws Exception {
        String output = result(runTool(openTool(R.id.btn_extractAudio), video(false)), PreviewAudioActivity.class);
        assertEquals(folder("Extract Audio"), new File(output).getParentFile());
        assertEquals("audio", new String(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", output)).trim());
    }

    @Test
    public void extractImagesWritesOnePictureASecond() throws Exception {
        String output = result(runTool(openTool(R.id.btn_extractImages), video(false)), PreviewImageActivity.class);
        assertEquals(folder("ExtractPicture"), new File(output).getParentFile());
        String[] pictures = new File(output).list();
        Arrays.sort(pictures);
        // A 4 s video at one picture a second gives four numbered files, starting at 001.
        assertArrayEquals(new String[]{"image_001.jpg", "image_002.jpg", "image_003.jpg", "image_004.jpg"}, pictures);
    }

    @Test
    public void badInputShowsAMessageAndWritesNothing() throws Exception {
        // With no video picked, processing stops with a toast and starts no screen.
        assertNull(runTool(openTool(R.id.btn_reverseVideo), null));
        assertEquals("Please select a video.", ShadowToast.getTextOfLatestToast());

        File input = video(false);
        // Start and end texts paired with the message expected at the same index. The cases are an
        // empty field, a non-numeric field, an end before the start, and a range past the 4 s
        // video, which fails only while processing.
        String[][] cuts = {{"", "2"}, {"1", "two"}, {"3", "2"}, {"7", "9"}};
        String[] messages = {"Please enter start and end time in seconds.", "Please enter start and end time in seconds.",
                "End time must be after start time.", "Could not make the Cut Video result from this video."};
        for (int i = 0; i < cuts.length; i++) {
            CreateVideoActivity tool = openTool(R.id.btn_cutVideo);
            ((EditText) tool.findViewById(R.id.et_start)).setText(cuts[i][0]);
            ((EditText) tool.findViewById(R.id.et_end)).setText(cuts[i][1]);
            assertNull(runTool(tool, input));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }

        CreateVideoActivity tool = openTool(R.id.btn_extractAudio);
        // A silent clip has no sound to extract, so the tool must fail and stay open.
        assertNull(runTool(tool, video(true)));
        assertEquals("Could not make the Extract Audio result from this video.", ShadowToast.getTextOfLatestToast());
        assertFalse(tool.isFinishing());
        // Failed runs must leave these folders absent or empty.
        for (String name : new String[]{"CutVideo", "Reverse Video", "Extract Audio"}) {
            String[] written = folder(name).list();
            assertTrue(written == null || written.length == 0);
        }
    }
}
