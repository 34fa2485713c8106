/*
 * Runs a one-to-one chat screen with a single other user: it pages message history from a server
 * into a RecyclerView and sends text, voice, picture and file messages. Each media send first
 * uploads the local file with the Qiniu UploadManager, using a token fetched at start-up. The
 * upload's resulting address then goes to sendMessageToUser, which saves a record on the server
 * and sends an EMMessage through EMClient. A successful send or an incoming message calls
 * refreshMessage(0), which reloads page 1. The static fields talkMsg, mTalkingAdapter,
 * talking_recyclerview and pageNo are shared by pool-thread callbacks, HTTP callbacks and
 * MsgHandler.
 */
package org.melsatia.com.chat.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.wyt.searchbox.utils.KeyBoardUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.chat.model.PersonChatModel;
import org.melsatia.com.chat.photo.PictureSendActivity;
import org.melsatia.com.chat.util.SpaceItemDecoration;
import org.melsatia.com.utils.AndroidBug54971Workaround;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.ContentUriUtil;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.voice.AudioRecoderDialog;
import org.melsatia.com.utils.voice.AudioRecoderUtils;
import org.melsatia.com.utils.widget.newface.MessageInputLayout;
import org.json.JSONObject;

/**
 * One onClick switch serves every input-bar button. The recorder listener interface delivers level
 * updates to onUpdate and the finished recording file to onStop(String), which is separate from
 * the lifecycle onStop().
 */
public class PersonTalkingActivity extends BaseActivity implements View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener {
    private static final String TAG = "TalkingActivity";
    /**
     * Created in initView on the main thread, so its messages are handled there. Upload callbacks
     * on other threads post here to redraw the list.
     */
    private static MsgHandler msgHandler;
    /**
     * The values from here to UPDATE_UPLOAD_PROCESS are Message.what codes for MsgHandler.
     * UPDATE_UPLOAD_PROCESS is used only as the payload of a partial item refresh.
     */
    private final static int TOAST_REQUEST = 1;
    private final static int COMMON_REQUEST = 2;
    private final static int ADD_DATA = 3;
    private final static int FRIST_INIT = 4;
    private final static int MESSAGE_PROGRESS_OVER = 5;
    /**
     * This, PICTRUE_REQUEST_CODE, REQUEST_PERMISSION_SETTING, CAMERA_REQUEST_CODE and
     * ALBUM_REQUEST_CODE are activity request codes. They only need to differ from each other (6,
     * 9, 11, 3, 1), not from the handler codes above.
     */
    private final static int REC_REQUESTCODE = 6;
    private final static int REFRESH_POSITION = 7;
    private final static int UPDATE_UPLOAD_PROCESS = 8;
    private final static int PICTRUE_REQUEST_CODE = 9;
    private final static int PHOTO_PERMISSION = 0x0a;
    private final static int REQUEST_PERMISSION_SETTING = 0x0b;
    /**
     * Evaluated once when the class loads. The trailing slash matters because cameraPath appends
     * the file name directly.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/hwazhan/camera/";// 拍照路径
    public static final int CAMERA_REQUEST_CODE = 0x03;
    public static final int ALBUM_REQUEST_CODE = 0x01;
    public static final int CROP_REQUEST = 0x02;
    /**
     * Holds the most recent page parsed from the server and is replaced on each response. It can
     * be null or have a null list before the first reply, which is why readers check both.
     */
    private static PersonChatModel talkMsg;
    private static PersonTalkingAdapter mTalkingAdapter;
    private static RecyclerView talking_recyclerview;
    private ImageView talking_back;
    private ImageView talking_detail;
    /**
     * pageNo is 1-based: refreshMessage(0) sets it to 1, a pull-down adds 1, and an empty page
     * subtracts 1 again. pageSize is sent with every history request.
     */
    private static int pageNo = 1, pageSize = 30;
    private RefreshLayout talking_refresh_layout;
    /**
     * Set when the camera is launched and read back in onActivityResult, so it must survive until
     * the camera returns.
     */
    String cameraPath;
    /**
     * Filled asynchronously by initBundle and stays null until that request succeeds. Every
     * UploadManager.put receives whatever value it holds at that moment.
     */
    private String token;
    /**
     * file_url and file_path hold the last uploaded key and its public address. Each upload
     * completion overwrites them.
     */
    private String file_path;
    private String file_url;
    /**
     * Only set on API 24 and above, where the camera gets a FileProvider URI instead of a file
     * URI.
     */
    private Uri imageUri;
    /**
     * chatId addresses EMMessages, userId is the other user's id in server requests, chatName is
     * shown as the title, and chatHead is given to the adapter.
     */
    public String chatId = "";
    public String userId = "";
    public String chatName = "";
    public String chatHead = "";
    //发送消息message_box
    private LinearLayout inputLayout;
    private MessageInputLayout box;
    private AudioRecoderDialog recoderDialog;
    private AudioRecoderUtils recoderUtils;
    /**
     * 判断软键盘是否打开
     */
    private boolean isOpen = false;
    /**
     * Wall-clock time when the voice button was pressed. The dialog's elapsed time is measured
     * from it.
     */
    private long start;
    /**
     * Whole seconds from the recorder's last update, e.g. time 2999 gives 2 through integer
     * division. onStop(String) sends it as the voice length.
     */
    private long voiceTime = 0;

    /**
     * True after finish() and false again in onResume. refreshMessage skips marking messages read
     * while it is true.
     */
    private boolean isFinish = false;

    @Override
    public void onUpdate(double db, long time) {
        Log.e("voiceTime", time + "");
        voiceTime = time / 1000;
        recoderDialog.setLevel((int) db);
        recoderDialog.setTime(System.currentTimeMillis() - start);
    }

    @Override
    public void onStop(final String filePath) {
        box.hideFaceLayout();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");// 设置日期格式
        final String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
        Message message = Message.obtain();
        message.obj = talkMsg;
        message.what = FRIST_INIT;
        // FRIST_INIT with the current talkMsg re-binds the adapter and scrolls to the last row.
        msgHandler.sendMessage(message);
        //对上传的文件进行命名
        Date d = new Date();
        String x = "" + d.getTime();
        // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. The key ends
        // in the millisecond time, e.g. hwazhan/upload/<year>/1/<millis> in January.
        final String key = "hwazhan/upload/" + (d.getYear() + 1900) + "/" + (d.getMonth() + 1) + "/" + x;
        //获取要上传文件的类型
        String[] split = new File(filePath).getName().split("\\.");
        // Keeps the text after the final dot, e.g. "x.dat" gives ".dat". A name without a dot
        // splits to itself, giving "." plus the whole name.
        final String last = "." + split[split.length - 1];
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //上传文件
                new UploadManager().put(filePath, key + last, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject response) {
                        // On success the reply's "key" field is the stored key. The public address
                        // is that key appended to a fixed host prefix.
                        if (info.isOK() == true) {
                            try {
                                //获取文件地址
                                file_url = response.getString("key");
                                //拼接文件的访问地址
                                file_path = "http://res.chatapp.example/" + file_url;
                                Log.e("file_url", file_url);
                                Log.e("file_path", file_path);
                                Message message = new Message();
                                message.what = MESSAGE_PROGRESS_OVER;
                                msgHandler.sendMessage(message);
                                Log.e("filefile", filePath);
                                // The remote address is what the server stores, while the
                                // EMMessage gets the local file and the length in seconds.
                                sendMessageToUser(file_path, 2, date, filePath, (int) voiceTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed upload is only logged, so no message is saved or sent.
                            Log.e(TAG, "上传失败");
                        }
                    }
                }, new UploadOptions(null, null, false, progressHandler, null, null));
            }
        });
    }

    /**
     * Passed to every upload in UploadOptions. Progress reports are received and ignored.
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_old_layout);

        key_type = 1;
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        initBundle();
        initView();
        initSoftListen();
        initListener();
        checkPermission();
        initChatListener();
        refreshMessage(0);
    }

    /**
     * Only onMessageReceived acts, reloading page 1 so the new message appears. The listener is
     * kept in msgListener so onDestroy can remove the same instance.
     */
    private void initChatListener() {
        //消息监听
        msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                Log.e("talktag", "收到了环信消息");
                refreshMessage(0);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                //收到已送达
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                //消息被撤回
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * Compares the root view height with inputLayout's height. A gap above 200 dp counts as the
     * keyboard being open; for example, at density 3 the threshold is 600 px, so 2400 minus 1500 =
     * 900 counts as open. isOpen limits the work to state changes, and each change scrolls to the
     * last row.
     */
    private void initSoftListen() {
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //height 是整個蓋層的高度
                int height = inputLayout.getRootView().getHeight();
                //偵測Layout
                int heightDiff = height - inputLayout.getHeight();
                if (heightDiff > dpToPx(PersonTalkingActivity.this, 200)) {
                    // if more than 200 dp, it's probably a keyboard...
                    if (!isOpen) {
                        isOpen = true;
                        Log.e(TAG, "软键盘弹出");
                        if (talkMsg != null && talkMsg.obj != null) {
                            talking_recyclerview.scrollToPosition(talkMsg.obj.size() - 1);
                        }
                        // Padding on the input box is cleared only when the keyboard opens.
                        box.setPadding(0, 0, 0, 0);
                    }
                } else {
                    if (isOpen) {
                        isOpen = false;
                        Log.e(TAG, "软键盘收回");
                        if (talkMsg != null && talkMsg.obj != null) {
                            talking_recyclerview.scrollToPosition(talkMsg.obj.size() - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Scales by the display density, e.g. at density 2.0, 200 dp becomes 400 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFinish = false;
    }

    /**
     * Missing extras leave the fields null. The upload token is requested on a pool thread, and
     * any failure is printed and leaves token null.
     */
    private void initBundle() {
        chatId = getIntent().getStringExtra("chat_id");
        userId = getIntent().getStringExtra("user_id");
        chatName = getIntent().getStringExtra("name");
        chatHead = getIntent().getStringExtra("head");

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://www.chatapp.example/uptoken";
                    String request = NetWorkUtils.request(url, "");
                    JSONObject jsonObject = new JSONObject(request);
                    token = jsonObject.getString("uptoken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private TextView tv_title;

    private void initView() {
        View.inflate(this, R.layout.layout_recoder_dialog, null);
        // The dialog and recorder are created before the listener is set, because onUpdate writes
        // to recoderDialog.
        recoderDialog = new AudioRecoderDialog(this);
        recoderDialog.setShowAlpha(0.98f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        recoderUtils = new AudioRecoderUtils();
        //录音回调
        recoderUtils.setOnAudioStatusUpdateListener(this);
        // Must exist before any upload completes or recording stops, since those paths post to it.
        msgHandler = new MsgHandler(this);
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(chatName);
        box = (MessageInputLayout) findViewById(R.id.messageInputLayout);
        talking_back = (ImageView) findViewById(R.id.talking_back);
        talking_detail = (ImageView) findViewById(R.id.talking_detail);
        talking_detail.setVisibility(View.GONE);
        talking_recyclerview = (RecyclerView) findViewById(R.id.talking_recyclerview);
        //设置线性布局
        talking_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        talking_recyclerview.addItemDecoration(new SpaceItemDecoration(30));

        //设置adapter
        mTalkingAdapter = new PersonTalkingAdapter(this, talkMsg, chatHead);
        talking_recyclerview.setAdapter(mTalkingAdapter);
        //设置刷新控件
        talking_refresh_layout = (RefreshLayout) findViewById(R.id.talking_refresh_layout);
        //加载完成时滚动列表显示新内容
        talking_refresh_layout.setEnableScrollContentWhenLoaded(true);
        //没完全划出来，就开始执行
        talking_refresh_layout.setEnableAutoLoadMore(true);
        // Load-more at the bottom is off. Older history is fetched by pull-down refresh instead.
        talking_refresh_layout.setEnableLoadMore(false);

        // The refresh spinner is closed after 1500 ms whatever the result. refreshMessage(1) asks
        // for the next page, which the adapter appends.
        talking_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                refreshlayout.finishRefresh(1500);
                refreshMessage(1);
            }
        });
        //加载更多
        talking_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    /**
     * The activity itself handles every button click, dispatched by view id in onClick.
     */
    private void initListener() {
        talking_detail.setOnClickListener(this);
        talking_back.setOnClickListener(this);
        box.btn_send.setOnClickListener(this);
        box.rc_ic_camera.setOnClickListener(this);
        box.rc_ic_pic.setOnClickListener(this);
        box.ll_location.setOnClickListener(this);
        //更多
        box.iv_more.setOnClickListener(this);
        //表情
        box.iv_face.setOnClickListener(this);

        // Distances are raw pixels, not dp. For example, DOWN at y=300 and MOVE at y=520 gives 220
        // > 200, so the panels and keyboard are hidden on every move past that point. Returning
        // false lets the list still scroll.
        talking_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY;
            private int MIN_DISTANCE = 200;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y2 = event.getY();
                        float deltaY = y2 - this.mStartY;
                        if (deltaY > MIN_DISTANCE) {
                            box.hideFaceLayout();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Press and hold to record. DOWN starts recording and shows the dialog; UP or CANCEL stops
        // it, and the recorder then reports the file to onStop(String). Without chat access it
        // only shows a toast.
        box.btn_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only asks for permissions. Recording starts straight away without waiting
                    // for the answer.
                    checkPermission();
                    start = System.currentTimeMillis();
                    recoderUtils.startRecord();
                    recoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recoderUtils.stopRecord();
                    recoderDialog.dismiss();
                    Log.e(TAG, System.currentTimeMillis() - start + "");
                }
                return false;
            }
        });
    }

    /**
     * On API 9 and above it builds the app-details settings action with a package URI. On older
     * versions it names the settings class directly and passes the package as an extra.
     */
    private Intent getAppDetailSettingIntent() {//引导用户到设置中去进行设置
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        return localIntent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.talking_back:
                finish();
                break;
            case R.id.btn_send:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    break;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");// 设置日期格式
                String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
                // Sent as type 0 with no local file and zero length. The field is cleared right
                // away, since the text was already copied into the call.
                sendMessageToUser(box.et_sendmessage.getText().toString(), 0, date, "", 0);
                box.et_sendmessage.setText("");
                break;
            case R.id.iv_face:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    break;
                }
                // The face panel is toggled, then 100 ms later the list scrolls to the last row.
                // The delay lets the panel change take effect first.
                if (box.faceLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    box.showFaceLayout();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (talkMsg != null && talkMsg.obj != null) {
                            if (talkMsg.obj.size() != 0) {
                                talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                            }
                        }
                    }
                }, 100);
                break;
            case R.id.iv_more:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    break;
                }
                // An open more-panel is closed with hideFaceLayout. Otherwise, if voice mode is
                // showing, it first switches back to text mode (icon, voice button, edit field)
                // and then opens the panel.
                if (box.moreLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    if (box.btn_voice.getVisibility() == View.VISIBLE) {
                        box.iv_voice.setImageResource(R.drawable.rc_message_bar_vioce_icon);
                        box.btn_voice.setVisibility(View.GONE);
                        box.edit_layout.setVisibility(View.VISIBLE);
                    }
                    box.showMoreLayout();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (talkMsg != null && talkMsg.obj != null) {
                            if (talkMsg.obj.size() != 0) {
                                talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                            }
                        }
                    }
                }, 100);

                break;
            case R.id.rc_ic_camera:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    break;
                }
                // The photo goes to cameraPath under SAVED_IMAGE_DIR_PATH, and the directory is
                // created if absent. Below API 24 a file URI is passed; from 24 on, a FileProvider
                // URI plus a read grant. A launch failure, such as no camera app, is caught and
                // printed.
                checkPermission();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";// 照片命名
                    Intent intent = new Intent();
                    // 指定开启系统相机的Action
                    // 根据版本号不同使用不同的Action
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        File out = new File(SAVED_IMAGE_DIR_PATH);
                        if (!out.exists()) {
                            out.mkdirs();
                        }
                        out = new File(cameraPath);
                        Uri uri = Uri.fromFile(out);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        try {
                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        File out = new File(SAVED_IMAGE_DIR_PATH);
                        if (!out.exists()) {
                            out.mkdirs();
                        }
                        out = new File(cameraPath);
                        // The authority string has to match a provider declared in the manifest,
                        // or getUriForFile throws.
                        imageUri = FileProvider.getUriForFile(this, "com.hwazhansale.fileprovider",
                                out);
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        try {
                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rc_ic_pic:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    break;
                }
                // The chosen image's URI comes back under ALBUM_REQUEST_CODE and is resolved to a
                // path by getAbsolutePath.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM_REQUEST_CODE);
                break;
            case R.id.ll_location:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    break;
                }
                // Offers only openable content filtered by the text/plain type. The result is
                // handled under REC_REQUESTCODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");//设置意图过滤，显示所有能打开的的格式内容
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REC_REQUESTCODE);
                break;
            default:
                break;

        }
    }

    /**
     * Appends key=value for each entry in map iteration order, so {a=1} gives "a=1" and {a=1, b=2}
     * gives "a=1b=2". A null or empty map gives null, and any exception, such as a null value,
     * also returns null, logged only when is_log is true.
     */
    public String get_map_param(Map<String, Object> map, boolean is_log) {
        String s = null;
        try {
            StringBuffer buf = new StringBuffer();
            Iterator<String> iter = null;
            if (map != null && map.size() > 0) {
                iter = map.keySet().iterator();
                Object obj = null;
                while (iter.hasNext()) {
                    obj = iter.next();
                    buf.append(obj + "=" + map.get(obj).toString());
                }
                if (buf.length() != 0)
                    s = buf.substring(0, buf.length() - 0);
            }
        } catch (Exception e) {
            if (is_log) {
                Log.e("qqkj_frame", "参数拼接返回如下错误...");
                Log.e("qqkj_frame", e.getMessage());
            }
            return null;
        }
        return s;
    }

    /**
     * Runs on a pool thread in two stages. First it saves a record by GET with the JSON in the
     * query. Then, in finally, it builds and sends the EMMessage, so the send happens whether or
     * not the save worked. Type 0 is text, 1 image, 2 voice, 3 file, and any other value is sent
     * as text.
     */
    private void sendMessageToUser(final String msg, final int msgType, final String date, final String filePath, final int voiceLength) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("msg_type", msgType);
                jsonObject.addProperty("sendee", userId);
                jsonObject.addProperty("user_id", CommonUtil.userInfo.msg.obj.id);
                jsonObject.addProperty("saying", msg);
                jsonObject.addProperty("send_date", date);
                // Uri.encode percent-escapes the whole JSON so its quotes, braces and colons
                // survive as a single query value.
                String url = "http://www.chatapp.example/api/user/saveUserChat" + "?" + "userChatObj=" + Uri.encode(jsonObject.toString());
                Log.e("chat_msg_url", url);
                try {
                    String result = NetWorkUtils.request(url, "");
                    Log.e(TAG + "response", result);
                    Log.e(TAG + "chatid", chatId);
                } catch (Exception e) {
                    //保存聊天记录失败时仍然发送环信消息
                } finally {
                    try {
                        EMMessage message = null;
                        // For media types the server gets msg (the uploaded address), while the
                        // EMMessage is built from the local filePath.
                        switch (msgType) {
                            case 0:
                                //创建一条文本消息
                                message = EMMessage.createTxtSendMessage(msg, chatId);
                                break;
                            case 1:
                                //创建一条图片消息
                                message = EMMessage.createImageSendMessage(filePath, false, chatId);
                                break;
                            case 2:
                                //创建一条语音消息
                                message = EMMessage.createVoiceSendMessage(filePath, voiceLength, chatId);
                                break;
                            case 3:
                                //创建一条文件消息
                                message = EMMessage.createFileSendMessage(filePath, chatId);
                                break;
                            default:
                                message = EMMessage.createTxtSendMessage(msg, chatId);
                                break;
                        }

                        Log.e("chatId", chatId);
                        // Offline-push name and content go into the em_apns_ext attribute.
                        // Failures while filling the object are ignored, and em_force_notification
                        // is set to true.
                        JSONObject push = new JSONObject();
                        try {
                            push.put("em_push_name", "幼E+消息提示");
                            push.put("em_push_content", "您有一条未读消息");
                        } catch (Exception e) {
                        }
                        //离线推送扩展
                        message.setAttribute("em_apns_ext", push);
                        message.setAttribute("em_force_notification", true);
                        //扩展您的自定义消息属性字段
                        message.setAttribute("ChatUnId", CommonUtil.userInfo.msg.obj.un_id);
                        message.setAttribute("ChatUserNick", CommonUtil.userInfo.msg.obj.name);
                        message.setAttribute("ChatUserPic", CommonUtil.userInfo.msg.obj.head_pic);
                        message.setAttribute("ChatUser_id", CommonUtil.userInfo.msg.obj.id);

                        // On success page 1 is reloaded so the sent message is listed. On error
                        // the code is logged and EMClient login is called again for the sender's
                        // un_id with no callback.
                        message.setMessageStatusCallback(new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                Log.e(TAG, "msg_success");
                                refreshMessage(0);
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "fail:" + i);
                                //重新登录环信
                                EMClient.getInstance().login(CommonUtil.userInfo.msg.obj.un_id + "", "CHAT_PASSWORD_PLACEHOLDER", null);
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                        // The outcome of the send is reported through the status callback set
                        // above.
                        EMClient.getInstance().chatManager().sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static long msgCount = 1L;

    /**
     * A type of 0 resets to page 1 and replaces the adapter data; any other type moves to the next
     * page and appends. For example, pageNo 3 plus a pull gives 4, and if that page comes back
     * empty it returns to 3, so the next pull asks for 4 again.
     */
    private void refreshMessage(final int type) {
        if (type == 0) {
            pageNo = 1;
        } else {
            pageNo = pageNo + 1;
        }

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://www.chatapp.example/api/user/selectUserChatList" + "?" + "page_no=" + pageNo + "&" +
                        "page_size=" + pageSize + "&" +
                        "user_id=" + CommonUtil.userInfo.msg.obj.id + "&" +
                        "sendee=" + userId;
                Log.e("chat_msg_url", url);
                // The history request goes through OkHttpUtils with callbacks. A failed request
                // changes nothing on screen, and pageNo keeps the value set above.
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                Log.e(TAG, response);
                                // The parsed page replaces talkMsg even on a pull-down, so the
                                // later scroll uses the size of this page only.
                                talkMsg = new Gson().fromJson(response, PersonChatModel.class);
                                if (talkMsg != null) {
                                    if (talkMsg.obj != null) {
                                        if (talkMsg.obj.size() == 0) {
                                            pageNo = pageNo - 1;
                                        }
                                        Log.e(TAG, talkMsg.toString());
                                        // Type 1 appends through setMoreData; any other type
                                        // replaces the data through setData.
                                        if (type == 1) {//下拉
                                            mTalkingAdapter.setMoreData(talkMsg);
                                        } else {
                                            mTalkingAdapter.setData(talkMsg);
                                        }
                                        mTalkingAdapter.notifyDataSetChanged();
                                        if (talkMsg != null && talkMsg.obj != null) {
                                            if (talkMsg.obj.size() != 0) {
                                                talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                // isFinish is read when the pool thread gets here, so a finish() before this point
                // skips read-marking.
                if (!isFinish) {
                    // The ids are swapped compared with saving a message: user_id is the other
                    // user and sendee is the current user. This matches messages the other user
                    // sent here.
                    String url_readed = "http://www.chatapp.example/api/user/setMissingMessagToReadAjax" + "?" + "user_id="
                            + userId + "&" + "sendee=" + CommonUtil.userInfo.msg.obj.id;
                    Log.e("chat_msg_url", url_readed);
                    OkHttpUtils.get()
                            .url(url_readed)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    Log.e("errorerror", e.toString());
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("errorerror", response);
                                    // Both broadcasts go out only after the server answers, not on
                                    // error.
                                    sendBroadcast(new Intent("get_new_msg"));
                                    sendBroadcast(new Intent("update_main_user_message"));
                                }
                            });
                }
            }
        });
    }

    /**
     * Kept as a field so onDestroy removes exactly the instance that initChatListener added.
     */
    EMMessageListener msgListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        if (resultCode == Activity.RESULT_OK) {
            // Camera photos go through PictureSendActivity before sending. From API 24 it gets
            // both the FileProvider URI and the path; below that, only the path.
            if (requestCode == CAMERA_REQUEST_CODE) {// 如果是直接从相机获取
                if (Build.VERSION.SDK_INT >= 24) {
                    Intent intent = new Intent(PersonTalkingActivity.this, PictureSendActivity.class);
                    intent.putExtra("imageUri", imageUri);
                    intent.putExtra("imgPath", cameraPath);
                    startActivityForResult(intent, PICTRUE_REQUEST_CODE);
                } else {
                    Log.e(TAG, "path=" + cameraPath);
                    String cameraPathhh = cameraPath;//是该照片的绝对路径
                    Intent intent = new Intent(PersonTalkingActivity.this, PictureSendActivity.class);
                    intent.putExtra("imgPath", cameraPathhh);
                    startActivityForResult(intent, PICTRUE_REQUEST_CODE);
                }
            } else if (requestCode == ALBUM_REQUEST_CODE) {// 如果是从相册点击获取的
                // The picked URI is turned into a path, which can be null for schemes
                // getAbsolutePath does not handle. Exceptions, such as null data, are printed.
                try {
                    uri = data.getData();// 获得图片的uri
                    Log.e(TAG, "uri=" + uri);
                    String path = getAbsolutePath(this, uri);
                    Log.e(TAG, "path=" + path);
                    Intent intent = new Intent(PersonTalkingActivity.this, PictureSendActivity.class);
                    intent.putExtra("imgPath", path);
                    startActivityForResult(intent, PICTRUE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REC_REQUESTCODE) {
                uri = data.getData();
                // A null path stops here with a toast, and nothing is uploaded.
                final String absolutePathWithGoogle = ContentUriUtil.getPath(this, uri);
                Log.e(TAG, "path" + uri.toString());
                final String absolutePath;
                if (absolutePathWithGoogle == null) {
                    Toast.makeText(this, "文件路径解析失败！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    File file = new File(absolutePathWithGoogle);
                    //获取文件路径
                    Log.e(TAG, "filepath=" + file.getAbsolutePath());
                    absolutePath = file.getAbsolutePath();
                }
                //对读取到的地址进行加工
                Date d = new Date();
                final String fileName = new File(absolutePath).getName();
                // Unlike voice and image keys, this keeps the original file name under a
                // millisecond folder, e.g. "notes.txt" becomes
                // hwazhan/upload/<year>/<month>/<millis>/notes.txt.
                final String key = "hwazhan/upload/" + (d.getYear() + 1900) + "/" + (d.getMonth() + 1) + "/" + System.currentTimeMillis() + "/" + fileName;//对上传的文件进行命名
                box.hideFaceLayout();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");// 设置日期格式
                final String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
                // The list is redrawn and scrolled to the bottom before the upload starts.
                Message message = Message.obtain();
                message.obj = talkMsg;
                message.what = FRIST_INIT;
                msgHandler.sendMessage(message);

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //上传文件
                        new UploadManager().put(absolutePath, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String k, ResponseInfo info, JSONObject response) {
                                if (info.isOK() == true) {
                                    try {
                                        //获取文件地址
                                        file_url = response.getString("key");
                                        //拼接文件的访问地址
                                        file_path = "http://res.chatapp.example/" + file_url;
                                        Log.e("file_url", file_url);
                                        Log.e("file_path", file_path);
                                        Message message = new Message();
                                        message.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(message);
                                        // The file is sent as type 3 with the remote address and
                                        // the local path. refreshMessage(0) here can run before
                                        // the pool thread saves the record; the send's success
                                        // callback reloads again.
                                        sendMessageToUser(file_path, 3, date, absolutePathWithGoogle, 0);
                                        refreshMessage(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false, progressHandler, null, null));
                    }
                });

            } else if (requestCode == PICTRUE_REQUEST_CODE) {// 选择的图片,压缩后上传
                // PictureSendActivity returns the path and whether the original should be sent. A
                // missing path ends handling.
                final String imgPath = data.getStringExtra("imgPath");// 得到选择的图片的绝对路径

                boolean isOrgin = data.getBooleanExtra("isOrigin", false);
                if (imgPath == null) {
                    return;
                }
                Log.e(TAG, isOrgin + "");

                String filePath = imgPath;
                if (!isOrgin) {
                    // Non-original pictures are shrunk into a sibling file first (see
                    // compressPictures).
                    filePath = compressPictures(imgPath);
                }
                Date d = new Date();
                String x = "" + d.getTime();
                final String key = "hwazhan/upload/" + (d.getYear() + 1900) + "/" + (d.getMonth() + 1) + "/" + x;
                String[] split = new File(filePath).getName().split("\\.");
                // Taken from the file actually uploaded, so a compressed file such as
                // "123.pngtemp" gives ".pngtemp".
                final String last = "." + split[split.length - 1];
                final String path = filePath;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");// 设置日期格式
                final String date = sdf.format(new java.util.Date(System.currentTimeMillis()));

                Message message = Message.obtain();
                message.obj = talkMsg;
                message.what = FRIST_INIT;
                msgHandler.sendMessage(message);

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //上传文件
                        new UploadManager().put(path, key + last, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String k, ResponseInfo info, JSONObject response) {
                                if (info.isOK() == true) {
                                    try {
                                        //获取文件地址
                                        file_url = response.getString("key");
                                        //拼接文件的访问地址
                                        file_path = "http://res.chatapp.example/" + file_url;
                                        Log.e("file_url", file_url);
                                        Log.e("file_path", file_path);
                                        // The uploaded file may be the compressed copy, but the
                                        // EMMessage is built from the original imgPath.
                                        sendMessageToUser(file_path, 1, date, imgPath, 0);
                                        Message message = new Message();
                                        message.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false, progressHandler, null, null));
                    }
                });
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTING) {
            checkPermission();
        }
    }

    /**
     * 适配其他类型的获取地址
     */
    public String getAbsolutePath(final Context ctx, final Uri uri) {

        if (null == uri) {
            return null;
        }

        final String scheme = uri.getScheme();
        Log.e(TAG, "" + scheme);
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return data;

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 图片尺寸转换
     */
    private String compressPictures(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
        // 此时返回的图片只有原来的四分之一大小
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        /**
         * 把图片转化成文件
         */
        FileOutputStream baos = null;
        try {
            baos = new FileOutputStream(srcPath + "temp");// 创建一个文件

            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 图片转化为文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return srcPath + "temp";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PHOTO_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 说明用户拒绝了我们申请的权限
                        Toast.makeText(getBaseContext(), "点击权限，并打开全部权限", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        return;
                    } else {
                        Toast.makeText(getBaseContext(), "需要相关权限才能使用该功能", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
        KeyBoardUtils.closeKeyboard(this, box.et_sendmessage);
    }

    /**
     * 检查权限，没有权限弹出对话框
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PHOTO_PERMISSION);
        }
    }

    /**
     * Static nested handler that keeps a Context only for toasts. It works directly on the static
     * talkMsg, mTalkingAdapter and talking_recyclerview, on the thread that created it.
     */
    private static class MsgHandler extends Handler {
        Context context;

        MsgHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be set, since it is converted to text for the toast.
                case TOAST_REQUEST:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // Replaces talkMsg with the posted model and redraws the whole list.
                case COMMON_REQUEST:
                    talkMsg = (PersonChatModel) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                // The Integer counts back from the end, e.g. size 10 and 0 refresh item 9, the
                // last one. The payload asks the adapter for a partial rebind.
                case REFRESH_POSITION:
                    int position1 = (Integer) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyItemChanged(talkMsg.obj.size() - 1 - position1, UPDATE_UPLOAD_PROCESS);
                    break;
                case ADD_DATA:
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                // Callers in this class pass the current talkMsg, so this redraws the list and
                // scrolls to the last row when there is one.
                case FRIST_INIT:
                    talkMsg = (PersonChatModel) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    if (talkMsg != null && talkMsg.obj != null) {
                        if (talkMsg.obj.size() != 0) {
                            talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
