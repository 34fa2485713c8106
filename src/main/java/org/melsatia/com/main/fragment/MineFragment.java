/*
 * Shows the logged-in user's profile and a menu of rows that open other screens, and handles
 * logout. Head image, name and phone are read from CommonUtil.userInfo when the view is built. The
 * WeChat API handle is created in onActivityCreated and used by shareToWx. Logout clears the chat
 * flag, sends a device call through the user presenter, blanks the global user values, signs out
 * of the chat client, opens the login screen, clears shared preferences and finishes the activity.
 */
package org.melsatia.com.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hzkj.hzkj_data_library.base.GlobalBaseKt;
import hzkj.hzkj_data_library.data.presenter.ekinder.user.PresenterHzUserResultImpl;
import hzkj.hzkj_data_library.data.presenter.ekinder.user.PresenterUserResultInterface;
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface;

import java.util.HashMap;

import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementListMainActivity;
import org.melsatia.com.bonus.bonus.BonusMineActivity;
import org.melsatia.com.login.LoginActivity;
import org.melsatia.com.mine.CheckPhoneActivity;
import org.melsatia.com.promote.PromoteMainActivity;
import org.melsatia.com.protect.ProtectMyMainActivity;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.SPUtils;
import org.melsatia.com.utils.glide.GlideCircleTransform;
import org.melsatia.com.utils.image.CcImageUtil;
import org.melsatia.com.web.WebMainActivity;
import org.jetbrains.annotations.NotNull;

public class MineFragment extends Fragment implements View.OnClickListener, ViewBaseResultInterface {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private View view;
    private RelativeLayout rl_mine_share;
    private RelativeLayout rl_mine_record;
    private RelativeLayout rl_mine_protect;
    private RelativeLayout rl_mine_agreement;
    private RelativeLayout rl_mine_legend;
    private RelativeLayout rl_mine_bonus;
    private IWXAPI api;
    /**
     * Holds the thumbnail decoded for a share; reassigned on each shareToWx call.
     */
    private Bitmap thumb = null;
    private TextView user_out;
    private TextView user_update_pwd;
    private ImageView user_head;
    private TextView user_name;
    private TextView user_phone;
    /**
     * Created at logout by _ali_token; null until then.
     */
    private PresenterUserResultInterface _presenter_user = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is non-null once the activity is created. The true argument asks the SDK
        // to check the app signature.
        api = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, true);
        // 将该appId注册到微信
        api.registerApp(WX_APP_ID);
    }

    /**
     * Sends an insert-device call with empty strings for the first three arguments and "sale" as
     * the last. This fragment is passed as the result view, and _get_base_result ignores the
     * outcome.
     */
    private void _ali_token() {
        _presenter_user = new PresenterHzUserResultImpl(this);
        _presenter_user._insert_user_device("", "", "","sale");
    }

    private void initView(View view) {
        user_head = (ImageView) view.findViewById(R.id.user_head);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_phone = (TextView) view.findViewById(R.id.user_phone);
        rl_mine_legend = (RelativeLayout) view.findViewById(R.id.rl_mine_legend);
        rl_mine_legend.setOnClickListener(this);
        rl_mine_share = (RelativeLayout) view.findViewById(R.id.rl_mine_share);
        rl_mine_share.setOnClickListener(this);
        rl_mine_record = (RelativeLayout) view.findViewById(R.id.rl_mine_record);
        rl_mine_record.setOnClickListener(this);
        rl_mine_protect = (RelativeLayout) view.findViewById(R.id.rl_mine_protect);
        rl_mine_protect.setOnClickListener(this);
        rl_mine_agreement = (RelativeLayout) view.findViewById(R.id.rl_mine_agreement);
        rl_mine_agreement.setOnClickListener(this);
        rl_mine_bonus = (RelativeLayout) view.findViewById(R.id.rl_mine_bonus);
        rl_mine_bonus.setOnClickListener(this);
        user_out = (TextView) view.findViewById(R.id.user_out);
        user_out.setOnClickListener(this);
        user_update_pwd = (TextView) view.findViewById(R.id.user_update_pwd);
        user_update_pwd.setOnClickListener(this);

        // The circular default head is shown while loading and again if loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(getContext()))
                .error(R.drawable.customer_default_head_circle);
        Glide.with(getContext())
                .load(CommonUtil.userInfo.msg.obj.head_pic)
                .apply(options)
                .into(user_head);

        // String concatenation turns a null name or phone into the text "null" rather than
        // throwing.
        user_name.setText(CommonUtil.userInfo.msg.obj.name+"");
        user_phone.setText(CommonUtil.userInfo.msg.obj.mobile_phone+"");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_agreement://协议
                startActivity(new Intent(getActivity(), AgreementListMainActivity.class).putExtra("_page_position", "0"));

                break;
            case R.id.rl_mine_bonus://奖金池
                startActivity(new Intent(getActivity(), BonusMineActivity.class));

                break;
            case R.id.rl_mine_protect://置业保护
                startActivity(new Intent(getActivity(), ProtectMyMainActivity.class));

                break;
            case R.id.rl_mine_record://推荐记录
                // The record page opens in a web screen, with the user's un_id appended to the
                // query string.
                Intent intent = new Intent(getActivity(), WebMainActivity.class);
                intent.putExtra("url","http://www.app.example/wx/recmdList?un_id=" + CommonUtil.userInfo.msg.obj
                        .un_id);
                intent.putExtra("title","推荐记录");
                startActivity(intent);
                break;
            case R.id.rl_mine_share://推广乐园
               startActivity(new Intent(getContext(), PromoteMainActivity.class));

                break;
            case R.id.user_update_pwd://修改密码
                startActivity(new Intent(getContext(), CheckPhoneActivity.class));
                break;
            case R.id.user_out://退出登录
                // The chat flag and the global user values are blanked before the chat logout.
                // Preferences are cleared and the activity finished only after the login screen
                // has been requested.
                CommonUtil.hyChat = false;
                _ali_token();
                GlobalBaseKt.set_kinder_domain("");
                GlobalBaseKt.set_user_id("");
                GlobalBaseKt.set_un_id("");
                GlobalBaseKt.set_user_name("");
                GlobalBaseKt.set_user_head("");
                // Passing true asks the chat SDK to unbind the device token as part of logout.
                EMClient.getInstance().logout(true);
                startActivity(new Intent(getContext(), LoginActivity.class));
                SPUtils.clear(getContext());
                getActivity().finish();
                break;
        }
    }


    /**
     * cmd 0 sends to a single chat session; any other value posts to the timeline. The thumbnail
     * size is checked after conversion to bytes, using integer division: 33,791 bytes gives 32 and
     * passes, while 33,792 bytes gives 33 and is rejected with a toast before anything is sent.
     */
    private void shareToWx(int cmd) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.app.example/wx/productInfo?share_u=" + CommonUtil.userInfo.msg.obj
                .un_id;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = CommonUtil.userInfo.msg.obj.name+": 示例幼教，幼教管理智能化专家";
        msg.description = "示例幼教，幼教管理智能化专家\n不同领域，同一梦想";
        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share);
        msg.thumbData = CcImageUtil.bmpToByteArray(thumb, true);  // 设置缩略图
        int size = msg.thumbData.length/1024;
        if (size > 32) {
            Toast.makeText(getActivity(), "您分享的图片过大", Toast.LENGTH_SHORT).show();
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = cmd == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Appends the current millisecond time to the type, so "webpage" at 123456 ms gives
     * "webpage123456". Ids therefore differ between calls made in different milliseconds. A null
     * type yields only the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Result callback from the presenter. Its empty body means the outcome of the logout device
     * call is never acted on.
     */
    @Override
    public void _get_base_result(boolean _boolean, @NotNull String _type, @org.jetbrains.annotations.Nullable String _msg, @org.jetbrains.annotations.Nullable HashMap<String, Object> _data) {

    }
}
