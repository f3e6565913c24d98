package com.fenterex.lib.views.activitys;

import android.app.Activity;

public class BaseActivity extends Activity {
}
