/*
 * Robolectric tests of the home screen. They cover its two buttons, the exit confirmation on back,
 * the menu's share, rate, more-apps and privacy entries, and the referral check that runs at
 * start-up from SharedPreferences. Each test builds fresh activities with home.
 * startUpReferralCheck edits the preferences between builds, so the order of steps inside it
 * matters.
 */
package com.app.slowmotion.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static SharedPreferences prefs() {
        // The preference file the home screen reads at start-up; tests write its keys directly to
        // set up each case.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
    }

    @Test
    public void buttonsOpenTheToolMenuAndTheCreations() {
        HomeActivity home = home();
        home.findViewById(R.id.btn_createvideo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the tool menu also finishes the home screen, so a fresh one is built for the
        // second button.
        assertTrue(home.isFinishing());
        home = home();
        home.findViewById(R.id.btn_allcreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExiting() {
        HomeActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage());
        // The negative button only closes the dialog; idling the looper lets the dismissal run
        // before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The positive button must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** Picks the menu entry at index, confirms its dialog (if any) and returns the intent sent. */
    static Intent pick(HomeActivity home, int index) {
        home.findViewById(R.id.img_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Calls the registered listener directly, as a tap on that entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(index));
        // Entries 0 to 2 (share, rate and more apps) first ask for confirmation, which is accepted
        // here; entry 3, privacy, starts its intent at once.
        if (index < 3) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuEntriesSendTheirIntents() {
        HomeActivity home = home();
        Intent chooser = pick(home, 0);
        // Sharing wraps the send intent in a chooser; the text and subject sit in the wrapped
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.app.slowmotion.videomaker",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Slow Motion Video Maker", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.app.slowmotion.videomaker",
                pick(home, 1).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", pick(home, 2).getDataString());
        assertEquals("https://privacy.example/policy.html", pick(home, 3).getDataString());
    }

    @Test
    public void startUpReferralCheck() {
        // A stored referral is marked as checked and nothing is started.
        prefs().edit().putString("rearral", "R1").putInt("RegisterId", 5).commit();
        assertNull(shadowOf(home()).getNextStartedActivity());
        assertTrue(prefs().getBoolean("check_referral", false));

        // Otherwise a registered user gets the bonus update, once com.dailytaskapp is installed.
        prefs().edit().clear().putString("rearral", "").putInt("RegisterId", 5).putInt("OfferId", 9).commit();
        // Before the host package is installed, no bonus screen starts, even for a registered
        // user.
        assertNull(shadowOf(home()).getNextStartedActivity());
        PackageInfo host = new PackageInfo();
        host.packageName = "com.dailytaskapp";
        // Installing a package with that name in the shadow package manager makes the next home
        // screen launch the bonus activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
        Intent bonus = shadowOf(home()).getNextStartedActivity();
        assertEquals("com.dailytaskapp.activities.BonusUpdateActivity", bonus.getComponent().getClassName());
        // The stored OfferId, 9 here, is passed on as an extra, and check_referral stays false in
        // this branch.
        assertEquals(9, bonus.getIntExtra("OfferId", 0));
        assertFalse(prefs().getBoolean("check_referral", false));

        // With RegisterId 0 the user counts as unregistered, so nothing starts even though the
        // package is installed.
        prefs().edit().putInt("RegisterId", 0).commit();
        assertNull(shadowOf(home()).getNextStartedActivity());
    }
}
