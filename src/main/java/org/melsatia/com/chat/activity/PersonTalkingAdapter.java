/*
 * Feeds a RecyclerView with one-to-one chat messages held in a PersonChatModel, showing its obj
 * list back to front so position 0 is the list's last element. getItemViewType picks a row layout
 * from whether the sender id equals the logged-in user's id and from msg_type; onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it and shows a timestamp when the item
 * is more than three minutes after the row above. File rows fetch remote sizes and download files
 * on a thread pool, passing results back through a Handler created during the bind. Voice rows
 * keep their MediaPlayer in the content view's tag, so a rebind can release it. Upload rows can be
 * refreshed with a progress-only payload instead of a full rebind.
 */
package org.melsatia.com.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.melsatia.com.R;
import org.melsatia.com.chat.model.ChatModel;
import org.melsatia.com.chat.model.PersonChatModel;
import org.melsatia.com.chat.photo.PhotoViewActivity;
import org.melsatia.com.chat.util.CcCircleImageView;
import org.melsatia.com.chat.util.CcImageLoaderUtil;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.file.OpenFiles;
import org.melsatia.com.utils.glide.GlideRoundTransform;
import org.melsatia.com.utils.image.ProcessImageView;
import org.melsatia.com.utils.voice.VoiceUtils;
import org.melsatia.com.utils.widget.newface.FaceConversionUtil;

public class PersonTalkingAdapter extends RecyclerView.Adapter {
    /**
     * The conversation being shown. Every lookup reads obj at index size - 1 - position, so the
     * list is displayed in reverse. While it is null, getItemCount returns 0, onCreateViewHolder
     * returns null and the full bind returns at once.
     */
    private PersonChatModel talkMsg;
    /**
     * View type codes produced by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. ME types are right-side rows for the logged-in user and OTHER types are
     * left-side rows for the other party. The TEMP types bind right-side rows whose progress comes
     * from ChatModel.progress.
     */
    private static final int TYPE_MESSAGE_ME = 1;
    private static final int TYPE_MESSAGE_OTHER = 2;
    private static final int TYPE_IMG_OTHER = 3;
    private static final int TYPE_FILE_OTHER = 4;
    private static final int TYPE_VOICE_OTHER = 5;
    private static final int TYPE_IMG_ME = 6;
    private static final int TYPE_FILE_ME = 7;
    private static final int TYPE_VOICE_ME = 8;
    private static final int TYPE_TEMP_IMG_ME = 9;
    private static final int TYPE_TEMP_MESSAGE_ME = 10;
    private static final int TYPE_TEMP_VOICE_ME = 11;
    private static final int TYPE_TEMP_FILE_ME = 12;
    /**
     * Static, so every adapter instance shares them. Several bind cases overwrite them from the
     * current item and the logged-in user, and the right-side image case reads myName back for its
     * name label.
     */
    private static String myHead, myName;
    private Context context;
    private static final String TAG = "TalkingAdapter";
    /**
     * Avatar URL of the other party. Every left-side row loads its head image from it, while
     * right-side rows use the logged-in user's head_pic instead.
     */
    private String send_head;
    /**
     * Payload marker for onBindViewHolder(holder, position, payloads). A caller passes this
     * Integer as the payload of a change notification to redraw only the progress of a TEMP image
     * or TEMP file row. It has the same value as TYPE_VOICE_ME, but it is only compared with
     * payload objects, never with view types.
     */
    private static final int UPDATE_UPLOAD_PROCESS = 8;

    /**
     * Stores the context used for inflating, image loading and starting activities, together with
     * the initial data and the other party's avatar URL. Nothing is drawn until the RecyclerView
     * asks for items.
     */
    public PersonTalkingAdapter(Context context, PersonChatModel talkMsg, String send_head) {
        this.send_head = send_head;
        this.context = context;
        this.talkMsg = talkMsg;
    }

    /**
     * Swaps the model reference without notifying the RecyclerView, so the caller must trigger a
     * change notification before the new list shows. Passing null empties the adapter.
     */
    public void setData(PersonChatModel talkMsg) {
        this.talkMsg = talkMsg;
    }

    /**
     * Appends the given model's items to the end of the current obj list, so talkMsg must already
     * be set. Positions read obj from the end, so appended items appear at the top. For example,
     * with 10 old items and 5 new ones, the new items take positions 0 to 4 and the old position 0
     * moves to 5. No notification is sent.
     */
    public void setMoreData(PersonChatModel talkMsg) {
        this.talkMsg.obj.addAll(talkMsg.obj);
    }

    /**
     * 创建视图数据
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null when no data is set or the view type is unknown. TEMP text and TEMP voice
        // reuse the ordinary right-side text and voice layouts, while TEMP image and TEMP file
        // inflate upload layouts whose holders carry progress views.
        if (talkMsg == null) {
            return null;
        }
        switch (viewType) {
            case TYPE_MESSAGE_ME:
                return new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me, parent, false));
            case TYPE_MESSAGE_OTHER:
                return new OtherViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_other, parent, false));
            case TYPE_IMG_OTHER:
                return new OtherImgViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_other_img, parent, false));
            case TYPE_FILE_OTHER:
                return new OtherFileHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_other_file, parent, false));
            case TYPE_VOICE_OTHER:
                return new OtherVoiceHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_other_voice, parent, false));
            case TYPE_IMG_ME:
                return new MeImgViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me_img, parent, false));
            case TYPE_FILE_ME:
                return new MeFileHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me_file, parent, false));
            case TYPE_VOICE_ME:
                return new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me_voice, parent, false));
            case TYPE_TEMP_IMG_ME:
                return new MeImgUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me_img_upload, parent, false));
            case TYPE_TEMP_MESSAGE_ME:
                return new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me, parent, false));
            case TYPE_TEMP_VOICE_ME:
                return new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me_voice, parent, false));
            case TYPE_TEMP_FILE_ME:
                return new MeFileUploadHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_talking_me_file_upload, parent, false));
            default:
                return null;
        }
    }

    /**
     * Partial-bind path. A null or empty payload list falls back to the full bind. Otherwise only
     * TEMP image and TEMP file rows react, and only to a payload equal to UPDATE_UPLOAD_PROCESS,
     * by copying item.progress into their progress view. Any other type or payload leaves the
     * holder exactly as it was, and no full rebind happens.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads == null || payloads.size() < 1) {
            onBindViewHolder(holder, position);
        } else {
            // Same reversed index as the full bind: with 6 items, position 2 reads obj[3].
            final ChatModel item = talkMsg.obj.get(talkMsg.obj.size() - 1 - position);
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_TEMP_IMG_ME:
                    for (Object o : payloads) {
                        // Several payloads can be merged into one call, so each one is checked and
                        // the progress is set once for every matching marker.
                        if (o instanceof Integer && (int) o == UPDATE_UPLOAD_PROCESS) {
                            L.i(TAG, position + "");
                            ((MeImgUploadViewHolder) holder).ivImgMe.setProgress(item.progress);
                        }
                    }
                    break;
                case TYPE_TEMP_FILE_ME:
                    for (Object o : payloads) {
                        if (o instanceof Integer && (int) o == UPDATE_UPLOAD_PROCESS) {
                            L.i(TAG, position + "");
                            ((MeFileUploadHolder) holder).numberProgressBar.setProgress(item.progress);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 绑定视图数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binds one row according to its view type. Each case first decides tvTime. Position 0
        // always shows the date. Any other position compares the item's send_date with that of the
        // row displayed above it and shows the time only when the gap exceeds 180000 ms, which is
        // three minutes. Dates must match yyyy-MM-dd HH:mm:ss. A parse failure or a null date is
        // caught, and tvTime keeps whatever visibility the recycled holder had.
        if (talkMsg == null) {
            return;
        }
        // Position maps to obj index size - 1 - position. With 4 items, position 0 reads obj[3]
        // and position 3 reads obj[0].
        final ChatModel item = talkMsg.obj.get(talkMsg.obj.size() - 1 - position);
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_MESSAGE_ME:
                //绑定我（右侧）文本视图数据
                myHead = CommonUtil.userInfo.msg.obj.head_pic;
                myName = item.send_name;
                MeViewHolder meViewHolder = (MeViewHolder) holder;
                // The top row has no row above it to compare with, so its date is always shown.
                if (position == 0) {
                    meViewHolder.tvTime.setVisibility(View.VISIBLE);
                    meViewHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        // The row displayed just above is at position - 1, which is obj index size
                        // - position. For example, with size 5 and position 2, this item is obj[2]
                        // and the earlier one is obj[3].
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        // A new formatter is built on every bind. The pattern must match the
                        // stored send_date strings exactly, or parse throws and the catch below
                        // leaves the label untouched.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        // Worked example: if the earlier row is at 10:00:00 and this one at
                        // 10:02:30, the gap is 150000 ms and the time is hidden; at 10:03:01 the
                        // gap is 181000 ms and the time is shown. If this item is older than the
                        // row above, the gap is negative and the time stays hidden.
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meViewHolder.tvTime.setVisibility(View.VISIBLE);
                            meViewHolder.tvTime.setText(item.send_date + "");
                        } else {
                            // GONE rather than INVISIBLE removes the label's space, so messages
                            // sent close together sit directly under each other.
                            meViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, meViewHolder.rightHead, R.drawable.talking_default_head);
                meViewHolder.tvUsername.setText(item.send_name);
                // The HTML entity &nbsp; is removed outright, not turned into a space, so
                // "a&nbsp;b" becomes "ab". The cleaned text then goes through FaceConversionUtil,
                // which returns the SpannableString that is put into the bubble.
                String oldStr = item.saying.replaceAll("&nbsp;", "");
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, oldStr);
                meViewHolder.tvChatBubbleMe.setText(spannableString);
                break;
            case TYPE_MESSAGE_OTHER:
                //绑定对方（左侧）文本视图数据
                OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
                if (position == 0) {
                    otherViewHolder.tvTime.setVisibility(View.VISIBLE);
                    otherViewHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            otherViewHolder.tvTime.setVisibility(View.VISIBLE);
                            otherViewHolder.tvTime.setText(item.send_date + "");
                        } else {
                            otherViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(send_head, otherViewHolder.leftHead, R.drawable.talking_default_head);
                otherViewHolder.tvUsername.setText(item.send_name);
                // Sets the date text again without touching visibility. Whether it appears still
                // depends on the GONE or VISIBLE decision made above.
                otherViewHolder.tvTime.setText(item.send_date);
                // Same &nbsp; removal and FaceConversionUtil conversion as the right-side text
                // row.
                String oldStr2 = item.saying.replaceAll("&nbsp;", "");
                SpannableString spannableString2 = FaceConversionUtil.getInstace().getExpressionString(context, oldStr2);
                otherViewHolder.tvChatBubbleOther.setText(spannableString2);
                break;
            case TYPE_IMG_OTHER:
                //绑定对方（左侧）图片视图数据
                OtherImgViewHolder otherImgViewHolder = (OtherImgViewHolder) holder;
                if (position == 0) {
                    otherImgViewHolder.tvTime.setVisibility(View.VISIBLE);
                    otherImgViewHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            otherImgViewHolder.tvTime.setVisibility(View.VISIBLE);
                            otherImgViewHolder.tvTime.setText(item.send_date + "");
                        } else {
                            otherImgViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(send_head, otherImgViewHolder.leftHead, R.drawable.talking_default_head);
                otherImgViewHolder.tvTime.setText(item.send_date);
                otherImgViewHolder.tvUsername.setText(item.send_name);
                L.i(TAG, item.saying);
                // The picture loads without a placeholder resource, unlike the avatar call above,
                // which falls back to talking_default_head.
                CcImageLoaderUtil.getIns(context).display(item.saying, otherImgViewHolder.ivImgOther);
                // A tap opens PhotoViewActivity with the same URL in the imgPath extra, so the
                // viewer loads the picture itself.
                otherImgViewHolder.ivImgOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", item.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            case TYPE_FILE_OTHER:
                //绑定对方（左侧）文件视图数据

                final OtherFileHolder otherFileHolder = (OtherFileHolder) holder;
                if (position == 0) {
                    otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                    otherFileHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                            otherFileHolder.tvTime.setText(item.send_date + "");
                        } else {
                            otherFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Created on the binding thread with no explicit Looper, so handleMessage runs on
                // the UI thread while the worker threads below post to it. Message code 1 carries
                // the byte size as a String and code 3 marks a finished download. A new handler is
                // made on every bind, so a recycled row can still receive messages meant for an
                // earlier bind.
                final Handler handlerOther = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1: {
                                // The size text uses the largest unit whose threshold the value
                                // stays below, with two decimals. For example, 800 gives 800.00B,
                                // 1536 gives 1.50KB and 5242880 gives 5.00MB. getContentLength
                                // returns -1 when the server sends no length, which lands in the
                                // bytes branch.
                                long str_long = Long.parseLong((String) msg.obj);
                                String size = "";
                                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                                if (str_long < 1024) {
                                    size = decimalFormat.format(str_long) + "B";
                                } else if (str_long < 1024 * 1024) {
                                    size = decimalFormat.format(str_long / 1024.0) + "KB";
                                } else if (str_long < 1024 * 1024 * 1024) {
                                    size = decimalFormat.format(str_long / (1024.0 * 1024)) + "MB";
                                } else {
                                    size = decimalFormat.format(str_long / (1024.0 * 1024 * 1024)) + "GB";
                                }
                                otherFileHolder.tvDocSize.setText(size);
                                break;
                            }
                            // No break follows, but this is the last case, so nothing falls
                            // through.
                            case 3: {
                                otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                // Despite its name, this rightHead is found through left_head, so it shows the
                // other party's avatar.
                CcImageLoaderUtil.getIns(context).display(send_head, otherFileHolder.rightHead, R.drawable.talking_default_head);
                otherFileHolder.tvTime.setText(item.send_date);
                // Takes everything after the last '/'. For example, ".../docs/report.pdf" gives
                // "report.pdf", and a string with no slash is used whole.
                String fileNameOther = item.saying.substring(item.saying.lastIndexOf('/') + 1);
                otherFileHolder.tvUsername.setText(item.send_name);
                otherFileHolder.tvDocName.setText(fileNameOther);
                // The downloaded label is visible only when a file with this name already exists
                // in the local folder. Two URLs ending in the same name therefore share one local
                // file.
                File fileOther = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", fileNameOther);
                if (fileOther.exists()) {
                    otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so the row does not
                    // shift when it later becomes visible.
                    otherFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                // The size lookup runs on a pool thread on every bind, because Android does not
                // allow network calls on the main thread. IOExceptions are only logged, so the
                // size text keeps whatever the recycled holder last showed.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(item.saying);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            // Asking for identity encoding stops Android's HttpURLConnection from
                            // adding transparent gzip, under which the content length would be
                            // reported as -1.
                            connection.setRequestProperty("Accept-Encoding", "identity");
                            int fileLength = connection.getContentLength();
                            // Only the Content-Length header is wanted, so the connection is
                            // dropped without reading the body.
                            connection.disconnect();
                            L.i(TAG, item.saying + fileLength);
                            Message message = new Message();
                            message.what = 1;
                            // Sent as a String and parsed back with Long.parseLong in the handler.
                            message.obj = fileLength + "";
                            handlerOther.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // A tap opens the local copy if it exists. Otherwise it downloads the file with
                // OkHttpUtils into the same folder and name, then opens it.
                // OpenFiles.getFileIntent returning null means nothing is opened.
                otherFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again at tap time, because the file may have been downloaded
                        // since the row was bound.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", fileNameOther);
                        if (file.exists()) {
                            Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                            if (intent == null) return;
                            context.startActivity(intent);
                        } else {
                            CcThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The FileCallBack target uses the same folder and file name
                                    // as the exists check, so after one download a later tap opens
                                    // the local copy instead of downloading again.
                                    OkHttpUtils.get().url(item.saying).
                                            build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", fileNameOther) {

                                        @Override
                                        public void inProgress(float progress) {
                                            L.i(TAG, progress + "");
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = progress;
                                            handlerOther.sendMessage(message);
                                        }

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            Message message = new Message();
                                            message.what = 4;
                                            handlerOther.sendMessage(message);
                                        }

                                        // On success, posts code 3 so the handler reveals the
                                        // downloaded label, then tries to open the saved file.
                                        @Override
                                        public void onResponse(File response) {
                                            L.i(TAG, response.toString());
                                            Message message = new Message();
                                            message.what = 3;
                                            handlerOther.sendMessage(message);
                                            Intent intent = OpenFiles.getFileIntent(response.getAbsolutePath());
                                            if (intent == null) return;
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
            case TYPE_VOICE_OTHER:
                //绑定对方（左侧）语音视图数据
                Log.e("tagtag", "TYPE_VOICE_OTHER");
                // Left-side voice row. Here saying is the audio URL, which the MediaPlayer streams
                // on tap.
                final OtherVoiceHolder otherVoiceHolder = (OtherVoiceHolder) holder;
                if (position == 0) {
                    otherVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                    otherVoiceHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            otherVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            otherVoiceHolder.tvTime.setText(item.send_date + "");
                        } else {
                            otherVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(send_head, otherVoiceHolder.leftHead, R.drawable.talking_default_head);
                otherVoiceHolder.tvTime.setText(item.send_date);
                otherVoiceHolder.tvUsername.setText(item.send_name);
                // Holders are recycled, so a MediaPlayer left in the tag by an earlier bind is
                // released before a new one is created. Without this, every rebind would keep
                // another native player alive.
                if (otherVoiceHolder.rlContent.getTag() instanceof MediaPlayer) {
                    ((MediaPlayer) otherVoiceHolder.rlContent.getTag()).release();
                }
                final MediaPlayer otherPlayer = new MediaPlayer();
                otherVoiceHolder.rlContent.setTag(otherPlayer);
                // The code treats the getRingDuring result as milliseconds in a String. The bubble
                // shows whole seconds by integer division, so 4500 shows 4s and 900 shows 0s. A
                // non-numeric result makes parseLong throw NumberFormatException.
                final String duringOther = VoiceUtils.getIns().getRingDuring(item.saying);
                long longOther = Long.parseLong(duringOther);
                otherVoiceHolder.tvChatBubbleOther.setText((longOther / 1000) + "s");
                // A tap while playing stops the player. Otherwise reset returns it to the idle
                // state, so the data source can be set again even after an earlier play, and
                // prepareAsync starts loading. If setDataSource fails, the tap ends there and the
                // row stays clickable.
                otherVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (otherPlayer.isPlaying()) {
                            otherPlayer.stop();
                        } else {
                            try {
                                otherPlayer.reset();
                                otherPlayer.setDataSource(item.saying);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            otherPlayer.prepareAsync();
                            // The bubble stays unclickable until onPrepared, so a second tap
                            // cannot call prepareAsync on a player that is still preparing.
                            otherVoiceHolder.rlContent.setClickable(false);
                        }
                    }
                });
                otherPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The background must be an animation-list drawable, or the cast to
                        // AnimationDrawable below fails.
                        otherVoiceHolder.ivVoiceOther.setImageResource(R.drawable.anim_voice_other);
                        otherVoiceHolder.ivVoiceOther.setBackgroundResource(R.drawable.anim_voice_other);
                        final AnimationDrawable anim = (AnimationDrawable) otherVoiceHolder.ivVoiceOther.getBackground();
                        anim.start();
                        // A one-shot Timer stops the animation after the duration taken from
                        // getRingDuring. For example, "4500" stops it 4.5 s after this point. The
                        // timer cancels itself after that single run.
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                                timer.cancel();
                            }
                        };
                        timer.schedule(timerTask, Long.parseLong(duringOther));
                        // Playback starts only after the animation is set up, and taps are enabled
                        // again so the next tap can stop it.
                        mp.start();
                        otherVoiceHolder.rlContent.setClickable(true);
                    }
                });
                // On completion the player is stopped and the static left_voice_3 image replaces
                // the animated one. The next tap's reset makes the player ready to load again.
                otherPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        otherPlayer.stop();
                        otherVoiceHolder.ivVoiceOther.setImageResource(R.drawable.left_voice_3);
                    }
                });
                break;
            case TYPE_IMG_ME:
                //绑定我（右侧）图片视图数据
                myName = item.send_name;
                myHead = CommonUtil.userInfo.msg.obj.head_pic;
                final MeImgViewHolder meImgViewHolder = (MeImgViewHolder) holder;
                if (position == 0) {
                    meImgViewHolder.tvTime.setVisibility(View.VISIBLE);
                    meImgViewHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meImgViewHolder.tvTime.setVisibility(View.VISIBLE);
                            meImgViewHolder.tvTime.setText(item.send_date + "");
                        } else {
                            meImgViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                meImgViewHolder.tvUsername.setText(myName);
                RequestOptions options = new RequestOptions()
                        .transform(new GlideRoundTransform());
                // Glide reads the URL in saying. The same string is also given to
                // PhotoViewActivity on tap.
                Glide.with(context).load(item.saying).apply(options).into(meImgViewHolder.ivImgMe);
                meImgViewHolder.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", item.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            case TYPE_FILE_ME:
                //绑定我（右侧）文件视图数据
                myHead = CommonUtil.userInfo.msg.obj.head_pic;
                myName = item.sendee_name;
                final MeFileHolder meFileHolder = (MeFileHolder) holder;
                if (position == 0) {
                    meFileHolder.tvTime.setVisibility(View.VISIBLE);
                    meFileHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meFileHolder.tvTime.setVisibility(View.VISIBLE);
                            meFileHolder.tvTime.setText(item.send_date + "");
                        } else {
                            meFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Code 1 sets the size text. Code 2 carries an Integer percent, shows the progress
                // bar and disables the row so a second tap cannot start another download. Code 3
                // hides the bar, shows the downloaded label and enables the row again. Code 4 is
                // accepted without any change on screen.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1: {
                                long str_long = Long.parseLong((String) msg.obj);
                                String size = "";
                                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                                if (str_long < 1024) {
                                    size = decimalFormat.format(str_long) + "B";
                                } else if (str_long < 1024 * 1024) {
                                    size = decimalFormat.format(str_long / 1024.0) + "KB";
                                } else if (str_long < 1024 * 1024 * 1024) {
                                    size = decimalFormat.format(str_long / (1024.0 * 1024)) + "MB";
                                } else {
                                    size = decimalFormat.format(str_long / (1024.0 * 1024 * 1024)) + "GB";
                                }
                                meFileHolder.tvDocSize.setText(size);
                                break;
                            }
                            case 2:
                                meFileHolder.numberProgressBar.setVisibility(View.VISIBLE);
                                // The cast to Integer works because inProgress below posts an int
                                // percent, not the raw float.
                                meFileHolder.numberProgressBar.setProgress((Integer) msg.obj);
                                meFileHolder.rl.setEnabled(false);
                                break;
                            case 3:
                                meFileHolder.numberProgressBar.setVisibility(View.GONE);
                                meFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                meFileHolder.tv_dwonload.setText("已下载");
                                meFileHolder.rl.setEnabled(true);
                                break;
                            case 4:
                                break;
                        }
                    }
                };
                // The head comes from the logged-in user's head_pic, not from the item or
                // send_head.
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, meFileHolder.rightHead, R.drawable.talking_default_head);
                // Same last-segment rule as the left-side row: ".../files/a.zip" gives "a.zip".
                final String filename = item.saying.substring(item.saying.lastIndexOf('/') + 1);
                meFileHolder.tvUsername.setText(item.send_name);
                meFileHolder.tvDocName.setText(filename);
                // Same background size query as the left-side file row: it requests identity
                // encoding, reads only Content-Length and posts code 1.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(item.saying);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestProperty("Accept-Encoding", "identity");
                            int fileLength = connection.getContentLength();
                            connection.disconnect();
                            L.i(TAG, item.saying + fileLength);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = fileLength + "";
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                // The label shows only when the local copy already exists. It stays INVISIBLE
                // otherwise, so the row keeps its size.
                if (file.exists()) {
                    meFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                meFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        L.i(TAG, "onclick");
                        // Built again at tap time so a file downloaded after binding is found and
                        // opened.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                        if (file.exists()) {
                            Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                            if (intent == null) return;
                            context.startActivity(intent);
                        } else {
                            CcThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    OkHttpUtils.get().url(item.saying).
                                            build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename) {

                                        @Override
                                        public void inProgress(float progress) {
                                            L.i(TAG, progress + "");
                                            Message message = new Message();
                                            message.what = 2;
                                            // The callback reports progress as a fraction, which
                                            // is scaled to a whole percent for the bar by
                                            // truncation. For example, 0.426 becomes 42.
                                            message.obj = (int) (progress * 100);
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            Message message = new Message();
                                            message.what = 4;
                                            handler.sendMessage(message);
                                        }

                                        // Shows a toast with the saved path, reports completion
                                        // with code 3 so the bar hides and the row is enabled
                                        // again, then opens the file.
                                        @Override
                                        public void onResponse(File response) {
                                            L.i(TAG, response.toString());
                                            Toast.makeText(context, "文件下载成功,路径为" + response.toString(), Toast.LENGTH_SHORT).show();
                                            Message message = new Message();
                                            message.what = 3;
                                            handler.sendMessage(message);
                                            Intent intent = OpenFiles.getFileIntent(response.getAbsolutePath());
                                            if (intent == null) return;
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
            // Right-side voice row that binds to MeVoiceHolder with a single data source.
            // setDataSource runs once here, and each tap only prepares and plays.
            case 0:
                //绑定我（右侧）语音视图数据
                final MeVoiceHolder meVoiceHolder = (MeVoiceHolder) holder;
                if (position == 0) {
                    meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                    meVoiceHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            meVoiceHolder.tvTime.setText(item.send_date + "");
                        } else {
                            meVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, meVoiceHolder.rightHead, R.drawable.talking_default_head);
                myHead = CommonUtil.userInfo.msg.obj.head_pic;
                myName = item.send_name;
                meVoiceHolder.tvUsername.setText(myName);
                // Releases the player from an earlier bind of this recycled holder before a new
                // one takes its place in the tag.
                if (meVoiceHolder.rlContent.getTag() instanceof MediaPlayer) {
                    ((MediaPlayer) meVoiceHolder.rlContent.getTag()).release();
                }
                final MediaPlayer mediaPlayer = new MediaPlayer();
                meVoiceHolder.rlContent.setTag(mediaPlayer);
                // If setDataSource throws here, the error is only logged.
                try {
                    mediaPlayer.setDataSource(item.saying);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Duration is read as milliseconds from getRingDuring and shown as whole seconds,
                // so "3200" shows 3s.
                final String during = VoiceUtils.getIns().getRingDuring(item.saying);
                long l = Long.parseLong(during);
                meVoiceHolder.tvChatBubbleMe.setText((l / 1000) + "s");
                meVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After stop() or the completion handler, the player is in the stopped
                        // state, from which prepareAsync is allowed. That lets every play tap
                        // prepare it again without a reset.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        } else {
                            mediaPlayer.prepareAsync();
                            meVoiceHolder.rlContent.setClickable(false);
                        }
                    }
                });
                // Once prepared, starts the voice animation, schedules a one-shot Timer to stop it
                // after the getRingDuring milliseconds, starts playback and re-enables taps.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        meVoiceHolder.ivVoiceMe.setImageResource(R.drawable.anim_voice_me);
                        meVoiceHolder.ivVoiceMe.setBackgroundResource(R.drawable.anim_voice_me);
                        final AnimationDrawable anim = (AnimationDrawable) meVoiceHolder.ivVoiceMe.getBackground();
                        anim.start();
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                                timer.cancel();
                            }
                        };
                        timer.schedule(timerTask, Long.parseLong(during));
                        mp.start();
                        meVoiceHolder.rlContent.setClickable(true);
                    }
                });
                // Completion stops the player, which leaves it ready for the next tap's
                // prepareAsync, and restores the static right_voice_3 image.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        meVoiceHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);
                    }
                });
                break;
            // TEMP image row. ProcessImageView shows the image from saying and draws
            // item.progress. Later progress changes arrive through the payload bind without
            // reloading the image.
            case TYPE_TEMP_IMG_ME:
                MeImgUploadViewHolder holder1 = (MeImgUploadViewHolder) holder;
                if (position == 0) {
                    holder1.tvTime.setVisibility(View.VISIBLE);
                    holder1.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            holder1.tvTime.setVisibility(View.VISIBLE);
                            holder1.tvTime.setText(item.send_name + "");
                        } else {
                            holder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, holder1.rightHead, R.drawable.talking_default_head);
                holder1.tvUsername.setText(item.send_name);
                CcImageLoaderUtil.getIns(context).display(item.saying, holder1.ivImgMe);
                // Sets the current progress on a full rebind, so a recycled or scrolled-back row
                // does not lose its upload state.
                holder1.ivImgMe.setProgress(item.progress);
                holder1.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", item.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            case TYPE_TEMP_MESSAGE_ME:
                // TEMP text row. It matches the right-side text row but passes saying to
                // FaceConversionUtil without removing &nbsp;.
                MeViewHolder meViewHolder1 = (MeViewHolder) holder;
                if (position == 0) {
                    meViewHolder1.tvTime.setVisibility(View.VISIBLE);
                    meViewHolder1.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meViewHolder1.tvTime.setVisibility(View.VISIBLE);
                            meViewHolder1.tvTime.setText(item.send_date + "");
                        } else {
                            meViewHolder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, meViewHolder1.rightHead, R.drawable.talking_default_head);
                meViewHolder1.tvUsername.setText(item.send_name);
                SpannableString spannableString1 = FaceConversionUtil.getInstace().getExpressionString(context, item.saying);
                meViewHolder1.tvChatBubbleMe.setText(spannableString1);
                break;
            case TYPE_TEMP_VOICE_ME:
                // Also the type getItemViewType returns for the user's own voice messages
                // (msg_type 2). The player is prepared during the bind so the duration label can
                // come from MediaPlayer.getDuration.
                Log.e("tagtag", "TYPE_TEMP_VOICE_ME");
                final MeVoiceHolder meVoiceHolderTemp = (MeVoiceHolder) holder;
                if (position == 0) {
                    meVoiceHolderTemp.tvTime.setVisibility(View.VISIBLE);
                    meVoiceHolderTemp.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meVoiceHolderTemp.tvTime.setVisibility(View.VISIBLE);
                            meVoiceHolderTemp.tvTime.setText(item.send_date + "");
                        } else {
                            meVoiceHolderTemp.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, meVoiceHolderTemp.rightHead, R.drawable.talking_default_head);
                meVoiceHolderTemp.tvUsername.setText(item.send_name);
                // Releases any MediaPlayer this recycled holder still carries before a new one is
                // tagged on.
                if (meVoiceHolderTemp.rlContent.getTag() instanceof MediaPlayer) {
                    ((MediaPlayer) meVoiceHolderTemp.rlContent.getTag()).release();
                }
                final MediaPlayer tempPlayer = new MediaPlayer();
                meVoiceHolderTemp.rlContent.setTag(tempPlayer);
                try {
                    tempPlayer.setDataSource(item.saying);
                    // Preparation starts right after the bind. If setDataSource throws, the catch
                    // skips prepareAsync, onPrepared never runs and the row stays unclickable.
                    tempPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A tap starts playback, blocks further taps and runs the voice animation for
                // getDuration() milliseconds via a one-shot Timer. Taps are enabled again only
                // when the completion handler has prepared the player once more and onPrepared
                // runs.
                meVoiceHolderTemp.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tempPlayer.start();
                        meVoiceHolderTemp.rlContent.setClickable(false);
                        meVoiceHolderTemp.ivVoiceMe.setImageResource(R.drawable.anim_voice_me);
                        meVoiceHolderTemp.ivVoiceMe.setBackgroundResource(R.drawable.anim_voice_me);
                        final AnimationDrawable anim = (AnimationDrawable) meVoiceHolderTemp.ivVoiceMe.getBackground();
                        anim.start();
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                                timer.cancel();
                            }
                        };
                        timer.schedule(timerTask, tempPlayer.getDuration());
                    }
                });
                // Blocked until onPrepared, because calling start() before the player is prepared
                // is not allowed by MediaPlayer.
                meVoiceHolderTemp.rlContent.setClickable(false);
                tempPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // getDuration is in milliseconds and is shown as whole seconds, so 3200
                        // shows 3s.
                        final int duration = mp.getDuration();
                        L.i(TAG, duration + "");
                        meVoiceHolderTemp.tvChatBubbleMe.setText((duration / 1000) + "s");
                        meVoiceHolderTemp.rlContent.setClickable(true);
                    }
                });
                // Stop followed by prepareAsync moves the player back to prepared. That fires
                // onPrepared again, which re-enables the tap, so the message can be replayed.
                tempPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        tempPlayer.stop();
                        tempPlayer.prepareAsync();
                        meVoiceHolderTemp.ivVoiceMe.setImageResource(R.drawable.right_voice_3);
                    }
                });
                break;
            // TEMP file row. Here saying is read as a local path. Its size comes from File.length,
            // which is 0 when the file is missing, and the name label is its last path segment.
            case TYPE_TEMP_FILE_ME:
                //绑定我（右侧）文件视图数据
                myHead = CommonUtil.userInfo.msg.obj.head_pic;
                myName = item.send_name;
                final MeFileUploadHolder meFileUploadHolder = (MeFileUploadHolder) holder;
                if (position == 0) {
                    meFileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                    meFileUploadHolder.tvTime.setText(item.send_date + "");
                } else {
                    try {
                        String date_1 = item.send_date;//后面的
                        String date_2 = talkMsg.obj.get(talkMsg.obj.size() - 1 - position + 1).send_date;//先前的
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date_1_long = df.parse(date_1);
                        Date date_2_long = df.parse(date_2);
                        if (date_1_long.getTime() - date_2_long.getTime() > 180000) {
                            meFileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                            meFileUploadHolder.tvTime.setText(item.send_date + "");
                        } else {
                            meFileUploadHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Handles code 1 for the size text and code 3 for the downloaded label. Code 2 is
                // ignored, so the bar here only reflects item.progress.
                final Handler handler1 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1: {
                                long str_long = Long.parseLong((String) msg.obj);
                                String size1 = "";
                                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                                if (str_long < 1024) {
                                    size1 = decimalFormat.format(str_long) + "B";
                                } else if (str_long < 1024 * 1024) {
                                    size1 = decimalFormat.format(str_long / 1024.0) + "KB";
                                } else if (str_long < 1024 * 1024 * 1024) {
                                    size1 = decimalFormat.format(str_long / (1024.0 * 1024)) + "MB";
                                } else {
                                    size1 = decimalFormat.format(str_long / (1024.0 * 1024 * 1024)) + "GB";
                                }
                                meFileUploadHolder.tvDocSize.setText(size1);
                                break;
                            }
                            case 2: {
                                break;
                            }
                            case 3: {
                                meFileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                meFileUploadHolder.tv_dwonload.setText("已下载");
                            }
                        }
                    }
                };
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.msg.obj.head_pic, meFileUploadHolder.rightHead, R.drawable.talking_default_head);
                final String filename1 = item.saying.substring(item.saying.lastIndexOf('/') + 1);
                meFileUploadHolder.tvUsername.setText(item.send_name);
                meFileUploadHolder.tvDocName.setText(filename1);
                // Upload progress from the model. Later updates come through the payload bind with
                // UPDATE_UPLOAD_PROCESS.
                meFileUploadHolder.numberProgressBar.setProgress(item.progress);
                File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename1);
                if (file1.exists()) {
                    meFileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meFileUploadHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                // The local length is passed through the handler rather than set directly, so the
                // size text is applied after this bind returns. It uses the same B/KB/MB/GB
                // formatting as the other file rows.
                long fileLength = new File(item.saying).length();
                Message message = new Message();
                message.what = 1;
                message.obj = fileLength + "";
                handler1.sendMessage(message);
                // A tap opens the local copy from the shared folder if it exists. Otherwise it
                // downloads from saying and opens the result, with the same steps as the
                // right-side file row.
                meFileUploadHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        L.i(TAG, "onclick");
                        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename1);
                        if (file1.exists()) {
                            Intent intent = OpenFiles.getFileIntent(file1.getAbsolutePath());
                            if (intent == null) return;
                            context.startActivity(intent);
                        } else {
                            CcThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    OkHttpUtils.get().url(item.saying).
                                            build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename1) {

                                        // Posts the raw float progress under code 2, which this
                                        // row's handler does not act on.
                                        @Override
                                        public void inProgress(float progress) {
                                            L.i(TAG, progress + "");
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = progress;
                                            handler1.sendMessage(message);
                                        }

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            Message message = new Message();
                                            message.what = 4;
                                            handler1.sendMessage(message);
                                        }

                                        @Override
                                        public void onResponse(File response) {
                                            L.i(TAG, response.toString());
                                            Toast.makeText(context, "文件下载成功,路径为" + response.toString(), Toast.LENGTH_SHORT).show();
                                            Message message = new Message();
                                            message.what = 3;
                                            handler1.sendMessage(message);
                                            Intent intent = OpenFiles.getFileIntent(response.getAbsolutePath());
                                            if (intent == null) return;
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * 获取视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Chooses the layout from the sender and msg_type. The sender counts as the logged-in user
        // when user_id equals that user's id turned into a string. For example, with id 42, an
        // item with user_id "42" and msg_type "2" gives TYPE_TEMP_VOICE_ME. Both fields must be
        // non-null, because equals is called on them.
        ChatModel item = talkMsg.obj.get(talkMsg.obj.size() - 1 - position);
        if (talkMsg.obj.get(talkMsg.obj.size() - 1 - position).user_id.equals(CommonUtil.userInfo.msg.obj.id + "")) {
            // For the user's own messages: 0 is text, 1 and 4 are image, 2 is the TEMP voice row
            // and 3 is file.
            if (item.msg_type.equals("0")) {
                return TYPE_MESSAGE_ME;
            } else if (item.msg_type.equals("1")) {
                return TYPE_IMG_ME;
            } else if (item.msg_type.equals("2")) {
                return TYPE_TEMP_VOICE_ME;
            } else if (item.msg_type.equals("3")) {
                return TYPE_FILE_ME;
            } else if (item.msg_type.equals("4")){
                return TYPE_IMG_ME;
            }
        } else {
            // For the other party: 0 is text, 1 and 4 are image, 2 is voice and 3 is file.
            if (item.msg_type.equals("0")) {
                return TYPE_MESSAGE_OTHER;
            } else if (item.msg_type.equals("1")) {
                return TYPE_IMG_OTHER;
            } else if (item.msg_type.equals("2")) {
                return TYPE_VOICE_OTHER;
            } else if (item.msg_type.equals("3")) {
                return TYPE_FILE_OTHER;
            } else if (item.msg_type.equals("4")){
                return TYPE_IMG_OTHER;
            }
        }
        // Any other msg_type, from either side, falls back to the left-side text layout.
        return TYPE_MESSAGE_OTHER;
    }

    /**
     * 获取视图数量
     */
    @Override
    public int getItemCount() {
        // No model means no rows. Otherwise there is one row per obj entry, each shown in reverse
        // order.
        if (talkMsg == null) {
            return 0;
        }
        return talkMsg.obj.size();
    }

    /**
     * 左侧文本视图控件
     */
    private static class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        TextView tvChatBubbleOther;

        /**
         * Finds the left-side text row's views. tv_time is looked up through a different package's
         * R class from the other ids, so that layout id must exist there.
         */
        OtherViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            leftHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleOther = (TextView) itemView.findViewById(R.id.tv_chat_bubble_other);
        }
    }

    /**
     * 左侧图片视图控件
     */
    private static class OtherImgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        ImageView ivImgOther;

        /**
         * Finds the left-side image row's views. ivImgOther receives the picture and the tap that
         * opens PhotoViewActivity.
         */
        OtherImgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            leftHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            ivImgOther = (ImageView) itemView.findViewById(R.id.iv_img_other);
        }
    }


    /**
     * 左侧文件视图控件
     */
    private static class OtherFileHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvTime;
        TextView tv_dwonload;
        RelativeLayout rl;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;

        /**
         * Finds the left-side file row's views. rl is the tappable area, tv_dwonload is the
         * downloaded label from tv_download, and rightHead is found through left_head.
         */
        OtherFileHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tvDocSize = (TextView) itemView.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) itemView.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tv_dwonload = (TextView) itemView.findViewById(R.id.tv_download);

        }
    }

    /**
     * 左侧语音视图控件
     */
    private static class OtherVoiceHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        TextView tvChatBubbleOther;
        ImageView ivVoiceOther;
        RelativeLayout rlContent;

        /**
         * Finds the left-side voice row's views. rlContent is the tappable bubble whose tag holds
         * this row's MediaPlayer between binds.
         */
        OtherVoiceHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            leftHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleOther = (TextView) itemView.findViewById(R.id.tv_chat_bubble_other);
            ivVoiceOther = (ImageView) itemView.findViewById(R.id.iv_voice_other);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * 右侧文本视图控件
     */
    private static class MeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tvChatBubbleMe;

        /**
         * Finds the views of the right-side text row, which is also used for the TEMP text type.
         */
        MeViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleMe = (TextView) itemView.findViewById(R.id.tv_chat_bubble_me);
        }
    }

    /**
     * 右侧图片视图控件
     */
    private class MeImgViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ImageView ivImgMe;


        /**
         * Unlike the other holders, this class is non-static, so each instance keeps a reference
         * to the adapter.
         */
        MeImgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            ivImgMe = (ImageView) itemView.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * 右侧语音视图控件
     */
    private static class MeVoiceHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tvChatBubbleMe;
        ImageView ivVoiceMe;
        RelativeLayout rlContent;

        /**
         * Finds the views of the right-side voice row, which is shared by the TEMP voice type.
         * rlContent carries the MediaPlayer tag used to release the player on rebind.
         */
        MeVoiceHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleMe = (TextView) itemView.findViewById(R.id.tv_chat_bubble_me);
            ivVoiceMe = (ImageView) itemView.findViewById(R.id.iv_voice_me);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * 右侧文件视图控件
     */
    private static class MeFileHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        TextView tv_dwonload;
        NumberProgressBar numberProgressBar;

        /**
         * Finds the right-side file row's views. numberProgressBar shows the Integer download
         * percent, and rl is disabled while a download runs.
         */
        MeFileHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tvDocSize = (TextView) itemView.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) itemView.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_dwonload = (TextView) itemView.findViewById(R.id.tv_download);
            numberProgressBar = (NumberProgressBar) itemView.findViewById(R.id.number_progress_bar);

        }
    }

    /**
     * Holder for TEMP image rows. ivImgMe is a ProcessImageView whose setProgress receives
     * item.progress on both full and payload binds.
     */
    private static class MeImgUploadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ProcessImageView ivImgMe;

        MeImgUploadViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            ivImgMe = (ProcessImageView) itemView.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Holder for TEMP file rows. It finds the same views as MeFileHolder, but here
     * numberProgressBar shows item.progress rather than a download percent.
     */
    private static class MeFileUploadHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        TextView tv_dwonload;
        NumberProgressBar numberProgressBar;

        MeFileUploadHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tvDocSize = (TextView) itemView.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) itemView.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_dwonload = (TextView) itemView.findViewById(R.id.tv_download);
            numberProgressBar = (NumberProgressBar) itemView.findViewById(R.id.number_progress_bar);

        }
    }


}
