// Stand-in for the support library's AppCompatActivity: a plain framework Activity whose
// support action bar is the framework one, set from the screen's own Toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // A new wrapper on each call and never null, unlike AppCompat, which gives null when there
        // is no action bar.
        return new ActionBar(getActionBar());
    }
}
