// Stand-in for appcompat's AppCompatActivity (no registry serves support-v7 appcompat): the
// platform Activity, members as the project calls them.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
