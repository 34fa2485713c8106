/*
 * Collects a new contact's name and phone for the organization whose id arrives in the launching
 * intent's "org_id" extra, and can prefill the form from a contact picked on the device. A text
 * watcher on name and phone enables the Complete button only while both fields are non-empty.
 * Pressing it validates the phone format, posts the number to a check endpoint and, depending on
 * that reply, posts the member to an add endpoint. On a successful add it broadcasts the new
 * member inside this app's package and finishes. Picking a contact needs both contacts
 * permissions, and the picked contact comes back through onActivityResult with request code 0.
 */
package org.melsatia.com.customer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class CustomerInfoAddContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the app-settings page opened after a permanent denial; onActivityResult
     * only handles code 0, so this result is just passed to super.
     */
    private static final int REQUEST_PERMISSION_SETTING = 11;
    /**
     * Action of the broadcast sent after a successful add; any receiver must register for this
     * exact string.
     */
    private static final String BROADCAST_ACTION = "CustomerInfoFragment";
    private static final String TAG = "CustomerInfoAddContactActivity";
    private LinearLayout ll_back;
    private EditText et_name;
    private ImageView iv_contact;
    private EditText et_phone;
    private TextView textView;
    private EditText et_mail;
    private EditText et_department;
    private EditText et_job;
    private EditText et_remark;
    private Button btn_complete;
    private LinearLayout ll_content;
    /**
     * Request code for the contacts permission request, matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION = 1;
    /**
     * Read once in initBundle and sent as "org_id" inside orgObj; it is null if the launching
     * intent has no such extra.
     */
    private String org_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_add_customer_contact);
        // Order matters: the views exist only after setContentView, and initListener uses the
        // fields that initView fills, so swapping these calls would hit null views.
        initBundle();
        initView();
        initListener();

    }

    private void initBundle() {
        Intent intent = getIntent();
        org_id = intent.getStringExtra("org_id");
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        et_name = (EditText) findViewById(R.id.et_name);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        et_phone = (EditText) findViewById(R.id.et_phone);
        textView = (TextView) findViewById(R.id.textView);
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_department = (EditText) findViewById(R.id.et_department);
        et_job = (EditText) findViewById(R.id.et_job);
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        // 对内容改变的监听
        et_name.addTextChangedListener(new MyTextWatcher());
        // Each watcher checks both fields, so editing either one refreshes the button state.
        et_phone.addTextChangedListener(new MyTextWatcher());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.iv_contact:
                CallCustomerContant();
                break;
            case org.melsatia.com.huazhansale.R.id.btn_complete:    //完成
                // Only numbers that pass the format check reach the server; any other input shows
                // a format-error toast and nothing is sent.
                if (isMobiPhoneNum("" + et_phone.getText().toString().trim())) {
                    checkNumber("" + et_phone.getText().toString().trim());
                } else {
                    ToastUtils.showShortToast(this, "手机号格式有误");
                }

                break;
        }

    }

    /**
     * 电话号码格式校验
     *
     * @param phone
     * @return
     */
    public static boolean isMobiPhoneNum(String phone) {
        // Accepts exactly 11 digits starting with 13 to 19. For example, "13812345678" and
        // "19912345678" match, but "+8613812345678" and "138 1234 5678" do not. The caller
        // trims only the ends.
        Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }


    /**
     * 发起一个OKhttp请求 检查电话号码返回什么状态
     * return
     */
    public void checkNumber(final String number) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The check request sends the trimmed phone and the fixed type "k".
                OkGo.<String>post("https://www.sales.example/api/sale/checkUserPhoneAjax")
                        .params("phone", number)
                        .params("type", "k")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());

                                try {
                                    // The add goes ahead when the body passes checkPhoneRequest or
                                    // fails checkRequest; in every other case nothing further
                                    // happens. A JSONException from either helper is only printed.
                                    if (NetWorkUtils.checkPhoneRequest(response.body())
                                            || !NetWorkUtils.checkRequest(response.body())) {
                                        CcThreadPoolUtils.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // userObj takes name and phone from the fields as
                                                // they are at this moment, trimmed.
                                                JsonObject jo = new JsonObject();
                                                jo.addProperty("name", et_name.getText().toString().trim());
                                                jo.addProperty("mobile_phone", et_phone.getText().toString().trim());
                                                // orgObj carries the org id with empty department
                                                // and position; mail, department, job and remark
                                                // from the form are not part of either object.
                                                JsonObject jo2 = new JsonObject();
                                                jo2.addProperty("org_id", org_id);
                                                jo2.addProperty("dept", "");
                                                jo2.addProperty("dept_position", "");

                                                OkGo.<String>post("https://www.sales.example/api/sale/addOrgMemberAjax")
                                                        .params("userObj", jo.toString())
                                                        .params("orgObj", jo2.toString())
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                try {
                                                                    // A body that fails checkRequest counts as a failed
                                                                    // add: a toast is shown and the screen stays open.
                                                                    if (!NetWorkUtils.checkRequest(response.body())) {//添加失败
                                                                        showToast("添加失败");
                                                                    } else {                                         //跳转
                                                                        Toast.makeText(CustomerInfoAddContactActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                                                        //自定义广播
                                                                        Intent intent = new Intent();
                                                                        intent.setAction(BROADCAST_ACTION);
                                                                        // setPackage limits delivery to receivers inside
                                                                        // this app.
                                                                        intent.setPackage(getPackageName());
                                                                        // Only user_name and mobile_phone are set on the
                                                                        // bean that travels with the broadcast under the key
                                                                        // "MemberListBean".
                                                                        CustomerInfoBean.MsgBean.ObjBean.MemberListBean memberListBean = new CustomerInfoBean.MsgBean.ObjBean.MemberListBean();
                                                                        memberListBean.user_name = et_name.getText().toString().trim();
                                                                        memberListBean.mobile_phone = et_phone.getText().toString().trim();
                                                                        intent.putExtra("MemberListBean", memberListBean);
                                                                        sendBroadcast(intent);
                                                                        // The screen closes only after the broadcast has
                                                                        // been sent.
                                                                        finish();

                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                        });


                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });


    }


    // 当点击的时候，判断用户是否给予了权限
    private void CallCustomerContant() {
        //检查电话权限
        checkPermission();


    }

    // 在Activity中申请运行权限（二）
    public void checkPermission() {
        // Both permissions are requested together, and the picker starts only when both are
        // already granted.
        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS};
        // 1. 检查是否有权限
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CONTACTS);
        int hasReadContactPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);

        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED &&
                hasReadContactPermission == PackageManager.PERMISSION_GRANTED) {
            // 有权限，执行功能
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 0 is the one onActivityResult checks before reading the picked contact.
            startActivityForResult(intent, 0);
        } else {
            // 无权限，向用户请求权限
            ActivityCompat.requestPermissions(this, permissions, PERMISSION);
        }
    }

    // 在Activity中申请运行权限（三）
    // 接收权限授予/拒绝的回调通知
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION) {
            // The loop stops at the first denied permission, so each callback shows at most one
            // toast and opens settings at most once. When everything is granted, nothing happens
            // here, and the user taps the contact icon again to open the picker.
            for (int i = 0; i < grantResults.length; i++) {
                // 用户拒绝权限
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denial with no rationale to show means the dialog will not appear again,
                    // so the user is sent to a settings page. Otherwise only a message is shown;
                    // tapping the contact icon asks again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permissions[i])) {
                        showToast("点击权限，并打开全部权限");

                        // 打开权限设置页
                        Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name opens this app's own
                        // details page.
                        intent1.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent1, REQUEST_PERMISSION_SETTING);
                    } else {
                        showToast("需要通讯录权限才能选择联系人");
                    }
                    break;
                }
            }
            // super is called only for this request code; results for other codes are dropped.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void showToast(String msg) {
        // Uses the application context rather than the activity to show the toast.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns true, so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker result (code 0) is handled here. A cancelled pick brings null data and
        // returns early, without calling super.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            // 取得联系人名字
            Uri uri = data.getData();
            // Slots: [0] display name, [1] first phone number. getPhoneContacts does not fill
            // index 2, so the mail field ends up cleared.
            String[] contact = getPhoneContacts(uri);
            et_name.setText(contact[0]);
            if (contact[1] != null) {
                // Only spaces are stripped: "138 1234 5678" becomes "13812345678" and can pass
                // isMobiPhoneNum, but dashes or a "+86" prefix remain and fail it. With no number,
                // the phone field is left as it was.
                et_phone.setText(contact[1].replaceAll(" ", ""));
            }
            if (contact[2] != null) {
                et_mail.setText(contact[2]);
            } else {
                et_mail.setText("");
            }
            Log.i("TAG", contact[0] + "^^^^^^^^^^^" + contact[1]);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择联系人后，可以获得联系人名字，电话，头像等
     *
     * @param
     * @return 联系人数组
     */
    private String[] getPhoneContacts(Uri uri) {
        // Four slots, filled by index by the helper methods below.
        String[] contact = new String[4];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // The contact URI points to one row; its "_id" column is the contact id that the phone
            // query filters on.
            cursor.moveToFirst();
            // 取得联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            getCustumerName(contact, cursor);
            getCustomerPhone(contact, cr, contactId);

            //照片
            getContactPhoto(this, contactId, R.drawable.login_logo);
            cursor.close();
        } else {
            // A null cursor makes the whole result null.
            return null;
        }
        return contact;
    }


    /**
     * 选择联系人后，可以获得联系人名字
     *
     * @param cursor
     */
    private void getCustumerName(String[] contact, Cursor cursor) {
        // 取得联系人姓名
        //如果联系人名字这一项不存在，则其值是null
        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
        // getString returns null when the contact has no display name, and that null goes into
        // slot 0.
        String name = cursor.getString(nameFieldColumnIndex);
        contact[0] = name;
    }


    /**
     * 选择联系人后，可以获得联系人电话，电话可能有多个，这里选择的是第一个
     *
     * @param
     * @return 联系人电话的Cursor
     */
    private Cursor getCustomerPhone(String[] contact, ContentResolver cr, String contactId) {
        // 取得电话号码
        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
        if (phone != null) {
            // A contact with no phone rows leaves slot 1 null, so the caller keeps the existing
            // phone text.
            if (phone.getCount() == 0) {
                phone.close();
                return null;
            }
            String strPhoneNumber = "";
            // Only the first phone row is read, even when the contact has several numbers.
            phone.moveToFirst();
            strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            contact[1] = strPhoneNumber;
        }
        phone.close();
        // The returned cursor is already closed; getPhoneContacts ignores the return value.
        return phone;
    }


    /**
     * 选择联系人后，可以获得联系人头像
     *
     * @param
     * @return 头像
     */
    private static Bitmap getContactPhoto(Context mContext, String rawContactID, int resourceID) {
        Bitmap bitmap = null;
        byte[] photoBytes = new byte[0];
        Uri uri = Uri.parse("content://com.android.contacts/data");
        // Selects photo rows from the contacts data table whose raw contact id equals the given
        // id, with the id and MIME type concatenated into the selection string.
        String select = ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID + " = "
                + rawContactID + " AND " +
                ContactsContract.CommonDataKinds.Photo.MIMETYPE + " ='"
                + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        Cursor c = mContext.getContentResolver().query(uri, null, select, null, null);
        // Only the first matching row's blob is read; with no row, photoBytes stays as an empty
        // array.
        if (c.moveToFirst()) {
            photoBytes = c.getBlob(c.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));//存储的是照片
        }
        c.close();
        // A null or empty blob falls back to decoding the given drawable resource; otherwise the
        // blob bytes are decoded.
        if (photoBytes == null || photoBytes.length == 0) {
            // 获得默认头像图片
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceID);
        } else {
            bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }
        return bitmap;
    }

    /**
     * 监听输入框输入内容，姓名和电话都不为空时才可点击完成
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The check does not trim, so a field holding only spaces counts as filled. Each state
            // pairs a background drawable with the enabled flag.
            if (!et_name.getText().toString().equals("") && !et_phone.getText().toString().equals("")) {
                btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                btn_complete.setEnabled(true);
            } else {

                btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                btn_complete.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
