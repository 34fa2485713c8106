/*
 * Inflates the talking screen, then passes its content root to AndroidBug54971Workaround; that
 * call comes after setContentView, so the content view is already filled.
 */
package org.melsatia.com.communication;

import android.os.Bundle;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.utils.AndroidBug54971Workaround;

public class TalkingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talking);

        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
    }
}
