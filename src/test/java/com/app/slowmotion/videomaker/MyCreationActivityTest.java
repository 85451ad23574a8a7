/*
 * Robolectric tests of the creations browser. Files are written under the app folder on external
 * storage, and each MyCreationActivity button opens a list screen for one folder. Tapping a grid
 * entry must open the matching preview with that entry's path. The helpers run in order: creation
 * prepares files, openList replays the started intent to build the list, and path and tap then
 * read and click grid items by position.
 */
package com.app.slowmotion.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.app.slowmotion.videomaker.media.FrameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    static File creation(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker/" + path);
        // Creating missing folders lets nested paths, such as ExtractPicture/images_1, be written.
        file.getParentFile().mkdirs();
        // The content is three arbitrary bytes, not a playable file; these tests check only
        // listing and navigation.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** The list that MyCreationActivity's button opens. */
    static Activity openList(int button) throws Exception {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        creations.findViewById(button).performClick();
        Intent list = shadowOf(creations).getNextStartedActivity();
        // The list screen's class is resolved from the intent's component name, so the same helper
        // builds whichever screen the button chose.
        return Robolectric.buildActivity(Class.forName(list.getComponent().getClassName()).asSubclass(Activity.class), list)
                .setup().get();
    }

    /** Taps the item at position of the list's grid; the screen it opens. */
    static Intent tap(Activity list, int position) {
        GridView grid = list.findViewById(R.id.gridview);
        // A row view is built from the adapter, and the position is passed as both the position
        // and the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    static String path(Activity list, int position) {
        GridView grid = list.findViewById(R.id.gridview);
        return ((FrameItem) grid.getAdapter().getItem(position)).getPath();
    }

    @Test
    public void eachButtonOpensTheListOfItsFolder() {
        String[] folders = {"CompressVideo", "CutVideo", "ExtractPicture", "Extract Audio", "FadeVideo", "Speed Video",
                "Slowmotion Video", "Reverse Video"};
        for (int i = 0; i < folders.length; i++) {
            MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
            creations.findViewById(MainActivityTest.BUTTONS[i]).performClick();
            Intent list = shadowOf(creations).getNextStartedActivity();
            // The picture and audio folders, at indexes 2 and 3, have their own list screens; all
            // six video folders share CompressVideoActivity.
            Class<?> screen = i == 2 ? ExtractPictureActivity.class : i == 3 ? ExtractAudioActivity.class : CompressVideoActivity.class;
            assertEquals(screen.getName(), list.getComponent().getClassName());
            // The extra carries the folder name, which can differ from the tool name in
            // MainActivityTest; for example, CompressVideo versus Compress Video.
            assertEquals(folders[i], list.getStringExtra("position"));
        }
    }

    @Test
    public void videoListOpensTheVideoPreview() throws Exception {
        creation("Speed Video/video_1.mp4");
        creation("Speed Video/video_2.mp4");
        Activity list = openList(R.id.btn_increaseSpeed);
        assertEquals(CompressVideoActivity.class, list.getClass());
        assertEquals(2, ((GridView) list.findViewById(R.id.gridview)).getCount());
        String path = path(list, 1);
        Intent preview = tap(list, 1);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview must receive the same path that the grid item holds.
        assertEquals(path, preview.getStringExtra("filepath"));
    }

    @Test
    public void audioListOpensTheAudioPreview() throws Exception {
        creation("Extract Audio/audio_1.mp3");
        creation("Extract Audio/audio_2.mp3");
        Activity list = openList(R.id.btn_extractAudio);
        assertEquals(2, ((GridView) list.findViewById(R.id.gridview)).getCount());
        String path = path(list, 0);
        Intent preview = tap(list, 0);
        assertEquals(PreviewAudioActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra("filepath"));
    }

    @Test
    public void pictureFolderOpensItsImageGrid() throws Exception {
        // Each picture extraction is a subfolder, and the grid lists those folders rather than the
        // images.
        File folder = creation("ExtractPicture/images_1/image_001.jpg").getParentFile();
        creation("ExtractPicture/images_2/image_001.jpg");
        Activity list = openList(R.id.btn_extractImages);
        assertEquals(2, ((GridView) list.findViewById(R.id.gridview)).getCount());
        // The order of the two folders is not fixed, so the test finds the one it created.
        int position = path(list, 0).equals(folder.getPath()) ? 0 : 1;
        Intent preview = tap(list, position);
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(folder.getPath(), preview.getStringExtra("filepath"));
        PreviewImageActivity images = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();
        // The image screen opened from that path lists the one picture inside it.
        assertEquals(1, ((GridView) images.findViewById(R.id.recycler_view)).getCount());
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        // Creating and then deleting the file leaves an empty FadeVideo folder.
        creation("FadeVideo/video_1.mp4").delete();
        Activity list = openList(R.id.btn_fadeEffect);
        assertEquals(View.VISIBLE, list.findViewById(R.id.novideoimage).getVisibility());
        list = openList(R.id.btn_reverseVideo);
        // The Reverse Video folder was never created in this test, so no adapter is set and the
        // empty view stays hidden. An existing but empty folder shows it instead.
        assertNull(((GridView) list.findViewById(R.id.gridview)).getAdapter());
        assertEquals(View.GONE, list.findViewById(R.id.novideoimage).getVisibility());
    }
}
