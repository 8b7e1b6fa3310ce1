/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry serves: a plain subclass of
 * support-v4's FragmentActivity, whose action bar is the platform's own.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
