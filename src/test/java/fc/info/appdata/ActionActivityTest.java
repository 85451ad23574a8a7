/*
 * Drives ActionActivity under Robolectric against the DailyTaskServer that DailyTaskHost starts
 * before each test. Forward is refused until a page's countdown runs out, so the tests idle the
 * looper eleven seconds per page. Server replies arrive off the main thread, so each wait on them
 * goes through waitFor. The tests cover paging and score submission through the ListUpdateActivity
 * round trip, sharing each kind of page, and the messages for a refusing or stopped server.
 */
package fc.info.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.slowmotion.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest extends DailyTaskHost {

    /**
     * Callers wait for a dialog first, because with none shown getLatestDialog gives null and this
     * throws.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void tasksPageThroughAndSubmitTheScore() throws Exception {
        final ActionActivity action = start(ActionActivity.class, 7, 1);
        waitFor(() -> action.pagerAdapter != null);
        assertEquals(4, action.pagerAdapter.getCount());
        View page = action.viewPager.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the page has room once the banner is in", page.getHeight() > 0);
        assertEquals("Drink a glass of water before every meal today.", ((TextView) page.findViewById(R.id.Text_action)).getText().toString());

        // Page 0 has nothing before it, and forward is refused while the countdown runs, so the
        // pager stays at 0.
        action.previousButton.performClick();
        assertEquals("No previous record found.", ShadowToast.getTextOfLatestToast());
        action.forwardButton.performClick();
        assertEquals("Wait till clock is over. look at top right corner.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, action.viewPager.getCurrentItem());

        for (int i = 1; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            action.forwardButton.performClick();
            assertEquals(i, action.viewPager.getCurrentItem());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, action.imageLayout2.getVisibility());
        action.submitButton.performClick();
        // Submitting starts ListUpdateActivity for a result once the server answers. Returning
        // RESULT_OK with Data then shows the server's reply, which repeats the Score the activity
        // sent, here 4.
        waitFor(() -> shadowOf(action).peekNextStartedActivityForResult() != null);
        Intent list = shadowOf(action).getNextStartedActivityForResult().intent;
        assertEquals("com.dailytaskapp.activities.ListUpdateActivity", list.getComponent().getClassName());
        shadowOf(action).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("Data", "updated"));
        assertEquals("Your score of 4 has been received.", dialogMessage());
    }

    /** Waits for the chooser that share starts; what it shares. */
    static Intent shared(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the next call waits for a new share. The
        // send intent itself is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTheLinkOfEachKind() throws Exception {
        final ActionActivity action = start(ActionActivity.class, 7, 1);
        waitFor(() -> action.pagerAdapter != null);
        int[] kinds = {R.id.Text_action, R.id.Image_action, R.id.Video_action, R.id.relative_final};
        for (int i = 0; i < 4; i++) {
            // Child 0 is the shown page, since the ViewPager here builds only the current page.
            View page = action.viewPager.getChildAt(0);
            assertEquals(View.VISIBLE, page.findViewById(kinds[i]).getVisibility());
            action.shareButton.performClick();
            Intent shared = shared(action);
            // For i = 0 this is .../downloadapp/11/1/REF9, and for i = 3 it is .../14/4/REF9.
            assertEquals("http://share.example/downloadapp/1" + (i + 1) + "/" + (i + 1) + "/REF9", shared.getStringExtra(Intent.EXTRA_TEXT));
            // A picture, a video's thumbnail or a GIF goes with its link, as the file it was saved to.
            Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(i > 0, stream != null && new File(stream.getPath()).length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            action.forwardButton.performClick();
        }
        action.shareButton2.performClick();
        assertEquals("http://share.example/downloadapp/14/4/REF9", shared(action).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void serverRefusalsAndOutagesShowAMessage() throws Exception {
        // The server has no task list for GroupId 2, so the activity shows its refusal and builds
        // no pages, and forward leaves the pager at 0.
        ActionActivity action = start(ActionActivity.class, 7, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No daily tasks for your group today.", dialogMessage());
        action.forwardButton.performClick();
        assertEquals(0, action.viewPager.getCurrentItem());

        // RegisterId 0 still loads the tasks, but the server refuses the score it sends.
        final ActionActivity unregistered = start(ActionActivity.class, 0, 1);
        waitFor(() -> unregistered.pagerAdapter != null);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            unregistered.forwardButton.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Reset so the wait below sees only a dialog shown after submit.
        ShadowDialog.reset();
        unregistered.submitButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please register in the Daily Task app first.", dialogMessage());

        // With the server stopped the request cannot connect, and the activity shows its generic
        // retry message.
        server.stop();
        ShadowDialog.reset();
        start(ActionActivity.class, 7, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please try after sometimes..!!", dialogMessage());
    }
}
