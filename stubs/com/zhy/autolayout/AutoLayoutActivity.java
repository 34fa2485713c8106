// Stand-in for AutoLayout 1.4 (not served): the base activity. Layouts here are sized by the app's
// own resources; views are scaled only through AutoUtils.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
