// Stand-in for appcompat's AppCompatActivity (no registry serves support-v7 appcompat): the
// platform Activity, whose own action bar takes the support Toolbar stand-in.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
