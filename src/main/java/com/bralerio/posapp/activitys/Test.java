/*
 * Empty Activity subclass with no members or behavior of its own.
 */
package com.bralerio.posapp.activitys;

import android.app.Activity;

public class Test extends Activity {
}
