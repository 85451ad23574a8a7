/*
 * Builds the activity named by the "screen" system property under Robolectric, together with the
 * extras, media lengths and daily-task server it expects, then lets its main looper run. It then
 * walks the resulting view tree twice. The print and label methods write a text outline of the
 * screen, and draw and label paint the same tree into an image. A dialog still showing and the
 * latest toast are reported after the screen, and the server, if one was started, is stopped last.
 */
package com.app.slowmotion.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dailytaskapp.server.DailyTaskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The start command: launches a screen of the app under Robolectric, the app's host here, as the
 * launcher (or, for ActionActivity and QuizActivity, com.dailytaskapp with the stand-in server
 * running) starts it, prints what the screen shows and draws its views into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launch.DeviceVisualizer.class)
public class Launch {

    /** The host's audio effects: the capture sizes and rate a device reports. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        /**
         * Replaces the static Visualizer call, so a screen that asks for the capture size range
         * gets 128 and 1024 as its bounds.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        /**
         * Replaces the static Visualizer call with a fixed answer, so a screen that asks for the
         * rate gets 20000 every time.
         */
        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    @Test
    public void launch() throws Exception {
        // Without -Dscreen the home screen is launched.
        String screen = System.getProperty("screen", "HomeActivity");
        Application app = RuntimeEnvironment.getApplication();
        boolean dailyTask = screen.equals("ActionActivity") || screen.equals("QuizActivity");
        // Only ActionActivity and QuizActivity are looked up in fc.info.appdata; every other name
        // must be an Activity in the app's own package, or forName or asSubclass throws.
        Class<? extends Activity> type = Class.forName((dailyTask ? "fc.info.appdata." : "com.app.slowmotion.videomaker.") + screen)
                .asSubclass(Activity.class);
        Intent intent = new Intent(app, type);
        // An extra is added only when its system property is set, and it is always a String.
        for (String extra : new String[]{"position", "filepath"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        String filepath = System.getProperty("filepath");
        if (filepath != null && new File(filepath).isFile()) {
            // The host decodes the named file's media: its real length.
            String length = CreateVideoActivity.probe("format=duration", filepath);
            if (length != null) {
                // ffprobe prints seconds, for example "12.345000"; times 1000 and cast, that is
                // 12345 ms, registered for this Uri with no preparation delay, so a MediaPlayer on
                // it reports that length.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(filepath)),
                        new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(length.trim()) * 1000), 0));
            }
        }
        DailyTaskServer server = null;
        if (dailyTask) {
            // The server gets the same AesKey resource that KeyProvider reads, so both sides
            // encrypt with one key.
            server = new DailyTaskServer(Integer.getInteger("port", 0), app.getString(R.string.AesKey));
            // This property is set before buildActivity, so that anything reading it while the
            // screen is created already finds it.
            System.setProperty("dailytask.server", server.url());
            PackageInfo host = new PackageInfo();
            host.packageName = "com.dailytaskapp";
            // Registers a package by that name, so package-manager lookups for it succeed.
            shadowOf(app.getPackageManager()).installPackage(host);
            // Fixed registration values; only GroupId can change, through -Dgroup, and it defaults
            // to 1.
            intent.putExtra("RegisterId", 1).putExtra("DeviceId", 1).putExtra("UniqueId", "device-1").putExtra("OfferId", 1)
                    .putExtra("GroupId", Integer.getInteger("group", 1)).putExtra("CountryCode", "IN").putExtra("ReferralCode", "REF1");
        }
        // setup() takes the activity through create, start, resume and visible, so the views are
        // laid out and have sizes before they are read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets background work (server answers, image loads) reach the screen, the clock moving with it.
        for (int i = 0; i < 60; i++) {
            // Each pass moves the main looper's clock 50 ms and runs what is due, while the real
            // sleep gives other threads time to post their results; 60 passes make 3 s of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + " ==");
        print(root, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picture is exactly the size of the decor view, so the screen's views, placed by
        // their window coordinates, fall inside it.
        BufferedImage picture = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, root.getWidth(), root.getHeight());
        draw(graphics, root);
        // Only the latest dialog is checked, and it is reported only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            View content = dialog.getWindow().getDecorView();
            System.out.println("== dialog ==");
            print(content, "");
            // Centres the dialog over the screen. For example, a 320x470 screen and a 280x200
            // dialog shift the drawing by (20, 135), because the dialog's views report coordinates
            // within their own window.
            graphics.translate((root.getWidth() - content.getWidth()) / 2, (root.getHeight() - content.getHeight()) / 2);
            draw(graphics, content);
        }
        // Reports only the latest toast of the run.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== message: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target/screen.png");
        ImageIO.write(picture, "png", png);
        System.out.println("picture: " + png.getAbsolutePath());
        // The server is stopped only after the picture is written.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Views without an id (id 0 or -1) give "", and print uses that to decide whether a view is
     * worth a line.
     */
    private static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private static String label(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint stands in only when the text is empty. An empty field with hint "Search"
            // gives "Search" in quotes followed by (hint).
            boolean hint = text.getText().length() == 0 && text.getHint() != null;
            return "\"" + (hint ? text.getHint() : text.getText()) + "\"" + (hint ? " (hint)" : "") + (view.isEnabled() ? "" : " (disabled)");
        }
        // A drawable set from a bitmap has no resource id, so it shows as [picture].
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int resource = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            return resource > 0 ? "[" + view.getResources().getResourceEntryName(resource) + "]" : "[picture]";
        }
        // For any other view, only a background inflated from a resource gives a label; otherwise
        // the result is "".
        int background = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        return background > 0 ? "(on " + view.getResources().getResourceEntryName(background) + ")" : "";
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Indentation grows only under printed views, so unnamed, unlabelled wrappers add no
        // depth.
        if (!name(view).isEmpty() || !label(view).isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name(view) + " " + label(view));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** Draws a view as its background colour, an outline and its label, then its children. */
    private static void draw(Graphics2D graphics, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getBackground() instanceof ColorDrawable) {
            // getColor is ARGB, and passing true keeps its alpha, so translucent backgrounds blend
            // with what is already drawn.
            graphics.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            graphics.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (!label(view).isEmpty()) {
            graphics.setColor(Color.GRAY);
            graphics.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
            graphics.setColor(Color.BLACK);
            // The baseline sits 16 px down, or 4 px above the bottom for shorter views. A 12 px
            // view gets baseline 8.
            graphics.drawString(label(view), at[0] + 4, at[1] + Math.min(view.getHeight() - 4, 16));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(graphics, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
