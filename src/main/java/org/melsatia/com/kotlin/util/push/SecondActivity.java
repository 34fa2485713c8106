/*
 * Handles a tapped push notification. It sets the work-message value, then starts SplashActivty
 * when the activity stack holds no MainActivity or when the lookup throws, and finishes itself in
 * every case.
 */
package org.melsatia.com.kotlin.util.push;

import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.melsatia.kotlin.base.BaseContextKt;

import hzkj.hzkj_data_library.base.GlobalBaseKt;

import java.util.Map;

import org.melsatia.com.main.MainActivity;
import org.melsatia.com.main.SplashActivty;

/**
 * 第二页，有通知打开的回调就都写在里面
 */
public class SecondActivity extends AndroidPopupActivity {

    @Override
    protected void onSysNoticeOpened(String s, String s1, Map<String, String> map) {
        Log.e("aaaaaaa","1111");

        try{
            GlobalBaseKt._set_work_message("_work_message");
            // A null lookup result means no MainActivity is on the stack, so the app is started
            // from the splash screen; otherwise nothing is launched.
            if(BaseContextKt.getHzkj_stack(this)._find_activity(MainActivity.class)==null){
                Log.e("aaaaaaa","aaa");
                startActivity(new Intent(this, SplashActivty.class));
            }else{
                Log.e("aaaaaaa","bbb");
            }
        }catch (Exception e){

            Log.e("aaaaaaa","ddd");
            startActivity(new Intent(this, SplashActivty.class));
        }

        finish();
    }

}
