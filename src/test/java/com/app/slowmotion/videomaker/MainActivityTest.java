/*
 * Checks that every tool button on MainActivity is visible, laid out with a nonzero height, and
 * opens CreateVideoActivity with the tool's name in the position extra.
 */
package com.app.slowmotion.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Button ids in a fixed order that MyCreationActivityTest reuses by index, so any reordering
     * must keep both tests' parallel arrays in step.
     */
    static final int[] BUTTONS = {R.id.btn_compressVideo, R.id.btn_cutVideo, R.id.btn_extractImages, R.id.btn_extractAudio,
            R.id.btn_fadeEffect, R.id.btn_increaseSpeed, R.id.btn_decreaseSpeed, R.id.btn_reverseVideo};

    @Test
    public void eachButtonOpensItsTool() {
        // Parallel to BUTTONS: index i holds the position extra expected for BUTTONS[i].
        String[] tools = {"Compress Video", "Cut Video", "Extract Images", "Extract Audio", "Fade Effect",
                "Increase Speed", "Decrease Speed", "Reverse Video"};
        for (int i = 0; i < BUTTONS.length; i++) {
            // A fresh activity for each button, since every click starts another screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.VISIBLE, main.findViewById(BUTTONS[i]).getVisibility());
            assertTrue("the button has room on the default screen", main.findViewById(BUTTONS[i]).getHeight() > 0);
            main.findViewById(BUTTONS[i]).performClick();
            Intent tool = shadowOf(main).getNextStartedActivity();
            assertEquals(CreateVideoActivity.class.getName(), tool.getComponent().getClassName());
            assertEquals(tools[i], tool.getStringExtra("position"));
        }
    }
}
