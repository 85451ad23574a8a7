/*
 * Takes a tool name from the "position" extra, lets the user pick a video, and checks the cut
 * times that only Cut Video needs. It then runs ffmpeg in an AsyncTask. run executes a command and
 * keeps its output only on exit 0, and probe uses it with ffprobe both to read durations and to
 * check results. Each tool writes into its own folder under "Slow Motion Video Maker", and a
 * result that fails the checks is deleted with delete. The preview screen opened afterwards
 * depends on the tool.
 */
package com.app.slowmotion.videomaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the tool named in the "position" extra on a video the user picks, with the ffmpeg program,
 * and opens the result's preview with its path in "filepath". Results go under
 * "Slow Motion Video Maker/<folder>" on external storage, the folders that MyCreationActivity
 * lists. A failed run keeps no result; the folders it made stay.
 */
public class CreateVideoActivity extends AppCompatActivity {

    /**
     * The request code sent with the picker and matched again in onActivityResult.
     */
    static final int PICK_VIDEO = 100;

    String tool;
    String videoPath;
    TextView videoPathText;
    EditText startText, endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createvideo);
        // The tool name is also the toolbar title and the key of the switch in doInBackground, so
        // it must match one of those case labels exactly.
        tool = getIntent().getStringExtra("position");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(tool);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videoPathText = (TextView) findViewById(R.id.tv_videopath);
        startText = (EditText) findViewById(R.id.et_start);
        endText = (EditText) findViewById(R.id.et_end);
        // Only Cut Video asks for start and end seconds.
        findViewById(R.id.layout_cut).setVisibility("Cut Video".equals(tool) ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_pickvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("video/*");
                startActivityForResult(pick, PICK_VIDEO);
            }
        });
        findViewById(R.id.btn_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, leaves the earlier choice in place.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            videoPath = filePath(data.getData());
            videoPathText.setText(videoPath);
        }
    }

    /** The file behind a picked Uri: its path, or for a media content Uri the file it stands for. */
    private String filePath(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // For a content Uri, the DATA column gives the file path that ffmpeg needs.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // This is reached for non-content Uris, and also when the query gives no cursor or no row,
        // in which case the Uri's own path is used.
        return uri.getPath();
    }

    private void process() {
        if (videoPath == null) {
            Toast.makeText(this, "Please select a video.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Tools other than Cut Video keep 0 and 0, and the task does not use these values for
        // them.
        double start = 0, end = 0;
        if ("Cut Video".equals(tool)) {
            try {
                start = Double.parseDouble(startText.getText().toString().trim());
                end = Double.parseDouble(endText.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please enter start and end time in seconds.", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, start "5" and end "12.5" pass. Equal times or a reversed pair are
            // refused here, before ffmpeg runs.
            if (end <= start) {
                Toast.makeText(this, "End time must be after start time.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        new ToolTask(start, end).execute();
    }

    /** Runs a command; its output when it exits 0, else null. */
    static String run(List<String> command) throws Exception {
        // stderr is merged into stdout, so one stream carries everything and reading it to the end
        // cannot stall on an unread second pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        // The output is read fully before waitFor. Otherwise a process that fills its pipe would
        // never exit.
        for (int n; (n = in.read(buffer)) != -1; ) {
            output.write(buffer, 0, n);
        }
        // The bytes are decoded with the platform default charset, and any nonzero exit code gives
        // null.
        return process.waitFor() == 0 ? output.toString() : null;
    }

    /** What ffprobe reads of a file's entries (such as format=duration), a value a line; null if it can't read it. */
    static String probe(String entries, String path) throws Exception {
        // With -v error and csv=p=0, only the values are printed, without section names or banner,
        // for example "12.345000".
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path));
    }

    static void delete(File file) {
        // listFiles is null for a plain file or a missing path, so only directories recurse. Their
        // children must go first, because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a file that cannot be deleted stays without any error.
        file.delete();
    }

    class ToolTask extends AsyncTask<Void, Void, File> {
        final double start, end;
        /**
         * The dialog is made when the task is constructed, on the UI thread, and is dismissed only
         * in onPostExecute.
         */
        final ProgressDialog progressDialog = new ProgressDialog(CreateVideoActivity.this);

        ToolTask(double start, double end) {
            this.start = start;
            this.end = end;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the screen cannot be used again until ffmpeg has finished.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            File root = new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker");
            // The millisecond timestamp keeps each run's file name distinct, so results are never
            // overwritten.
            String name = "video_" + System.currentTimeMillis();
            // The base command is "ffmpeg -y -i input". The -y option lets ffmpeg overwrite
            // without prompting, and each case adds its options, with the output path appended
            // last.
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", videoPath));
            File output = null;
            String target = null;
            try {
                switch (tool) {
                    case "Compress Video":
                        output = new File(root, "CompressVideo/" + name + ".mp4");
                        // trunc(iw/4)*2 halves each side and rounds to an even number. A 1921x1080
                        // input becomes 960x540.
                        command.addAll(Arrays.asList("-vf", "scale=trunc(iw/4)*2:trunc(ih/4)*2", "-crf", "30", "-b:a", "64k"));
                        break;
                    case "Cut Video":
                        output = new File(root, "CutVideo/" + name + ".mp4");
                        // -ss is inserted at index 1, before -i, so it seeks in the input. Start 5
                        // and end 12.5 give "ffmpeg -ss 5.0 -y -i in -t 7.5 out".
                        command.addAll(1, Arrays.asList("-ss", String.valueOf(start)));
                        command.addAll(Arrays.asList("-t", String.valueOf(end - start)));
                        break;
                    case "Fade Effect":
                        output = new File(root, "FadeVideo/" + name + ".mp4");
                        // If probe returns null, trim throws. The catch below then treats the run
                        // as failed.
                        double duration = Double.parseDouble(probe("format=duration", videoPath).trim());
                        // For a 10.0 s video, the fade-out starts at 9.0. max keeps the start at 0
                        // for videos under a second.
                        String fade = "fade=t=in:st=0:d=1,fade=t=out:st=" + Math.max(0, duration - 1) + ":d=1";
                        // Replacing every "fade" with "afade" gives the audio the same one-second
                        // in and out.
                        command.addAll(Arrays.asList("-vf", fade, "-af", fade.replace("fade", "afade")));
                        break;
                    case "Increase Speed":
                        output = new File(root, "Speed Video/" + name + ".mp4");
                        // Halving the timestamps plays the video twice as fast, and atempo 2.0
                        // keeps the audio the same length. The Decrease Speed case below is the
                        // inverse.
                        command.addAll(Arrays.asList("-vf", "setpts=0.5*PTS", "-af", "atempo=2.0"));
                        break;
                    case "Decrease Speed":
                        output = new File(root, "Slowmotion Video/" + name + ".mp4");
                        command.addAll(Arrays.asList("-vf", "setpts=2.0*PTS", "-af", "atempo=0.5"));
                        break;
                    case "Reverse Video":
                        output = new File(root, "Reverse Video/" + name + ".mp4");
                        command.addAll(Arrays.asList("-vf", "reverse", "-af", "areverse"));
                        break;
                    case "Extract Audio":
                        output = new File(root, "Extract Audio/audio_" + System.currentTimeMillis() + ".mp3");
                        // -vn drops the video. The .mp3 extension selects the audio format.
                        command.add("-vn");
                        break;
                    case "Extract Images":
                        // One picture a second, in a new folder of its own.
                        output = new File(root, "ExtractPicture/images_" + System.currentTimeMillis());
                        output.mkdirs();
                        // ffmpeg fills in %03d, so the files come out as image_001.jpg,
                        // image_002.jpg and so on inside the new folder.
                        target = new File(output, "image_%03d.jpg").getPath();
                        command.addAll(Arrays.asList("-vf", "fps=1"));
                        break;
                    default:
                        // An unknown tool returns before any file or folder is made.
                        return null;
                }
                // Creates the tool's folder. For Extract Images, output itself was already created
                // above.
                output.getParentFile().mkdirs();
                command.add(target != null ? target : output.getPath());
                // ffmpeg also exits 0 with a file that holds no stream, as when a cut starts past the end.
                if (run(command) != null && (output.isDirectory() ? output.list().length > 0
                        : output.length() > 0 && !probe("stream=index", output.getPath()).trim().isEmpty())) {
                    return output;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (output != null) {
                // Removes whatever this run left, recursively for an image folder.
                delete(output);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File output) {
            progressDialog.dismiss();
            if (output == null) {
                Toast.makeText(CreateVideoActivity.this, "Could not make the " + tool + " result from this video.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Audio and images each have their own preview, and every other tool's result is a
            // video.
            Class<?> preview = "Extract Audio".equals(tool) ? PreviewAudioActivity.class
                    : "Extract Images".equals(tool) ? PreviewImageActivity.class : PreviewActivity.class;
            Intent intent = new Intent(CreateVideoActivity.this, preview);
            intent.putExtra("filepath", output.getPath());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity rather than returning to the previous screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
