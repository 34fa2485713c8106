// Stand-in for Aliyun push 3.x's AndroidPopupActivity (a native SDK, not served): the screen a
// tapped notice opens. onCreate reads the notice from its Intent (extras "title", "summary" and
// "extraMap", the last a JSON object of strings) and hands it to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extras = new HashMap<>();
        String json = getIntent().getStringExtra("extraMap");
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extras.put(key, o.optString(key));
                }
            } catch (JSONException e) {
                // A malformed map is passed on empty.
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extras);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
