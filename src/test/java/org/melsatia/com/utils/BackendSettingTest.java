/*
 * Calls app code below the screens: PresenterHzUpdateImpl's update request and
 * NetWorkUtils.request for login, both answered by the test server. UpdateView records what the
 * presenter delivers, and checkUpdate blocks until it has an answer. The update test adds a
 * version row and removes it in finally. The login test reads the same endpoint's reply with the
 * right and a wrong password.
 */
package org.melsatia.com.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.ServerTest;
import org.melsatia.com.login.UserInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hzkj.hzkj_data_library.data.entity.update.UpdateModel;
import hzkj.hzkj_data_library.data.presenter.update.PresenterHzUpdateImpl;
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateInterface;
import qqkj.qqkj_library.app.version.VersionUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own update check and log-in request reach the backend stand-in through the sale.server setting. */
@RunWith(RobolectricTestRunner.class)
public class BackendSettingTest extends ServerTest {

    /**
     * Only the update-info callback is recorded; the progress and download callbacks are left
     * empty.
     */
    static class UpdateView implements ViewBaseUpdateInterface {
        /**
         * A boxed Boolean, so null means the presenter has not answered yet, which checkUpdate
         * polls on.
         */
        Boolean result;
        UpdateModel.MsgModel model;

        @Override
        public void _get_base_update_info(boolean _result, @NotNull String _interface_name, @Nullable UpdateModel.MsgModel _model, @Nullable String _error) {
            result = _result;
            model = _model;
        }

        @Override
        public void _get_base_update_param(int _index, int _progress) {
        }

        @Override
        public void _get_base_download_result(boolean _result, @NotNull String _success_file_path, @NotNull String _error) {
        }
    }

    private UpdateView checkUpdate() throws Exception {
        final UpdateView view = new UpdateView();
        // Sends the app's own version code, so the answer depends on whether the versions table
        // holds a higher one for type sale.
        String version = VersionUtil.getIns(RuntimeEnvironment.getApplication())._get_version()._version_code;
        new PresenterHzUpdateImpl(view)._get_update_info(version, "sale");
        waitFor("the update answer", () -> view.result != null);
        return view;
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        // Without an extra row nothing newer exists, so no update is offered.
        assertFalse(checkUpdate().result);

        JsonObject newer = new JsonObject();
        newer.addProperty("type", "sale");
        newer.addProperty("version", 2);
        newer.addProperty("url", "http://www.app-server.example/hz_sale/_sale_ins_release.apk");
        server().table("versions").add(newer);
        try {
            UpdateView view = checkUpdate();
            assertTrue(view.result);
            // The download URL comes back in the model's obj field.
            assertEquals("http://www.app-server.example/hz_sale/_sale_ins_release.apk", view.model.obj);
        } finally {
            server().table("versions").remove(newer);
        }
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        // The password is appended last, so the two requests below differ only in it.
        String url = "http://www.app-server.example/api/user/userLoginCom?account=13800000001&password=";
        // Parsed into UserInfo, the same type the app stores in CommonUtil.userInfo.
        UserInfo info = new Gson().fromJson(NetWorkUtils.request(url + "sale123", ""), UserInfo.class);
        assertTrue(info.msg.success);
        assertEquals("张伟", info.msg.obj.name);

        // The refused reply is read as raw JSON, checking only that success is false and a message
        // is given.
        JSONObject wrong = new JSONObject(NetWorkUtils.request(url + "wrong", "")).getJSONObject("msg");
        assertFalse(wrong.getBoolean("success"));
        assertFalse(wrong.getString("message").isEmpty());
    }
}
