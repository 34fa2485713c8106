/*
 * Lets the user add a customer contact, either by typing it in or by picking a phone contact, then
 * hands the result to another screen. Tapping the contact icon first checks both contacts
 * permissions. If both are granted it opens the system contact picker with request code 0, and
 * onActivityResult fills the name and phone fields from that pick. A text watcher on the name and
 * phone fields enables the complete button only when both are filled in and the phone is 11
 * characters long. Completing checks the phone against a mobile pattern, then sends a
 * package-limited broadcast carrying a CustomerContactBean and closes the screen.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.citylist.Toast.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.bean.CustomerContactBean;
import org.melsatia.com.utils.L;

public class CustomerAddContactActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CustomerAddContactActivity";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION = 1;

    /**
     * Request code for the app-details settings screen; onActivityResult has no case for it, so
     * that result only reaches super.
     */
    private static final int REQUEST_PERMISSION_SETTING = 11;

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
     * Action string of the broadcast sent by checkNumber; a receiver must register for this same
     * string to get the new contact.
     */
    private static final String BROADCAST_ACTION = "CustomerAddActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.actvity_add_customer_contact);

        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initView() {
        // ll_back and btn_complete come from the huazhansale R class; onClick compares against the
        // same class, so both places must change together.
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
        // Each field gets its own watcher, but every watcher reads both fields, so editing either
        // one re-evaluates the button.
        et_name.addTextChangedListener(new MyTextWatcher());
        et_phone.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_contact) {
            CallCustomerContant();
        } else if (id == org.melsatia.com.huazhansale.R.id.btn_complete) {
            // Leading and trailing spaces are trimmed before validation, so " 13912345678 " passes
            // as "13912345678".
            String phoneNum = "" + et_phone.getText().toString().trim();
            if (isMobiPhoneNum(phoneNum)) {
                checkNumber(phoneNum);
            } else {
                ToastUtils.showShortToast(this, "手机号格式有误");
            }
        }
    }

    //正则验证手机号
    public static boolean isMobiPhoneNum(String mobiPhoneNum) {
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(mobiPhoneNum);
        boolean result = m.matches();
        return result;
    }

    private void CallCustomerContant() {
        checkPermission();
    }

    /**
     * Both permissions must be granted before the picker opens; otherwise both are requested
     * together. A grant does not open the picker by itself; it opens the next time this runs with
     * both granted.
     */
    public void checkPermission() {
        //所需的权限数组
        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            // Request code 0 is the case that onActivityResult handles to fill in the fields.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);

        } else {

            ActivityCompat.requestPermissions(this, permissions, PERMISSION);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first denied permission (-1 is PERMISSION_DENIED) is acted on, because the
        // break leaves the loop. When no rationale would be shown, the user is sent to this app's
        // settings page; otherwise only a toast explains the need.
        switch (requestCode) {
            case PERMISSION:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == -1) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            showToast("点击权限，并打开全部权限");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        } else {
                            showToast("需要通讯录权限才能选择联系人");
                        }
                        break;
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    // 公共提示
    @Override
    protected void showToast(String txt) {
        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //接收选择联系人的回传数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                //取得联系人名字
                String[] contacts = getPhoneContacts(uri);
                et_name.setText(contacts[0]);
                //取得电话号码，去掉分隔符和空格
                String phoneNum = contacts[1];
                if (phoneNum != null) {
                    // Removes hyphens and spaces: "139-1234 5678" becomes "13912345678". That
                    // value also meets the watcher's 11-character rule once setText fires it.
                    phoneNum = phoneNum.replaceAll("-", "").replaceAll(" ", "");
                }
                et_phone.setText(phoneNum);
                // A null entry is written as an empty string, which clears the field.
                et_mail.setText(contacts[2] == null ? "" : contacts[2]);
                L.i("TAG", contacts[0] + "^^^^^^^^^^^" + contacts[1]);
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills slot 0 with the display name and slot 1 with the first phone number of the picked
     * contact. The picked row's _id is used as the contact id for the phone and photo lookups. The
     * picked cursor is closed only after both lookups, and null is returned when the query returns
     * no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[4];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            //取得联系人名字
            getCustumerName(contact, cursor);
            //取得电话号码
            getCustomerPhone(contact, cr, contactId);
            //获取头像
            getContactPhoto(this, contactId, R.drawable.login_logo);
            cursor.close();
            return contact;
        }
        return null;
    }

    private void getCustumerName(String[] contact, Cursor cursor) {
        contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
    }

    /**
     * Reads only the first Phone row whose CONTACT_ID equals the id, which is added into the
     * selection text. With no rows, contact[1] stays null and the phone field is later set empty.
     * The cursor returned has already been closed.
     */
    private Cursor getCustomerPhone(String[] contact, ContentResolver cr, String contactId) {
        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
        if (phone != null) {
            // 联系人可能没有电话号码
            if (phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
        }
        return phone;
    }

    /*
     * 获得联系人头像，取不到时使用默认图片
     */
    private static Bitmap getContactPhoto(Context context, String contactId, int defaultResId) {
        byte[] data = new byte[0];
        Uri dataUri = Uri.parse("content://com.android.contacts/data");
        String selection = ContactsContract.Data.CONTACT_ID + " = " + contactId + " AND mimetype ='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        Cursor cursor = context.getContentResolver().query(dataUri, null, selection, null, null);
        if (cursor.moveToFirst()) {
            data = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
        }
        cursor.close();
        if (data == null || data.length == 0) {
            return BitmapFactory.decodeResource(context.getResources(), defaultResId);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Keeps the complete button's enabled state and background in step with the fields; only
     * onTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The first phone check tests the raw text, while the length check uses the trimmed
            // text. So "   " passes the first test but fails the length test, and "1391234567" (10
            // digits) leaves the button disabled.
            if (!et_name.getText().toString().equals("") && !et_phone.getText().toString().equals("") && et_phone.getText().toString().trim().length() == 11) {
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

    /**
     * Builds the bean from the trimmed name, department, phone and job, plus the constant 1. It
     * limits the broadcast to this package and then finishes, so the screen closes right after
     * sending.
     */
    public void checkNumber(String phoneNum) {
        //发送广播
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        intent.setPackage(getPackageName());
        CustomerContactBean customerContactBean = new CustomerContactBean(et_name.getText().toString().trim(), 1, "" + et_department.getText().toString().trim(), "" + et_phone.getText().toString().trim(), "" + et_job.getText().toString().trim());
        intent.putExtra("contact", customerContactBean);
        sendBroadcast(intent);
        finish();
    }

}
