/*
 * Declares an Android background service whose creation only runs the base setup and which offers
 * no binding interface to clients.
 */
package org.melsatia.com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/*
* description 后台聊天类
*
* */
public class ChatMessageService extends Service{

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
