/*
 * Base for the screen tests. Before each test it starts a DailyTaskServer on a free port, keyed
 * with the app's AesKey string, sets the dailytask.server property to its URL and has the shadow
 * PackageManager list com.dailytaskapp as installed. After each test it stops the server and
 * clears the property. start launches a screen with the host's extras, and waitFor pumps the main
 * looper while background requests finish.
 */
package fc.info.appdata;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.app.slowmotion.videomaker.R;
import com.dailytaskapp.server.DailyTaskServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What com.dailytaskapp does for the daily-task screens: it is installed, runs the server and
 * starts a screen with its extras.
 */
public abstract class DailyTaskHost {
    DailyTaskServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. The key is the app's own resource, so both
        // sides encrypt alike.
        server = new DailyTaskServer(0, app.getString(R.string.AesKey));
        System.setProperty("dailytask.server", server.url());
        PackageInfo host = new PackageInfo();
        host.packageName = "com.dailytaskapp";
        shadowOf(app.getPackageManager()).installPackage(host);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("dailytask.server");
    }

    <T extends Activity> T start(Class<T> screen, int registerId, int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("RegisterId", registerId).putExtra("DeviceId", 3).putExtra("UniqueId", "device-3")
                .putExtra("OfferId", 5).putExtra("GroupId", groupId).putExtra("CountryCode", "IN")
                .putExtra("ReferralCode", "REF9");
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the background work has brought condition about. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms sleeps, about ten seconds plus the idling time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
