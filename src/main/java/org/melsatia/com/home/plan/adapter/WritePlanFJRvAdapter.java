/*
 * Edits the attachment list of a plan being written. Each row shows the attachment name, its
 * delete icon removes that entry and refreshes, and tapping the row opens the file. Opening looks
 * for a copy named attach_name under hwazhan/file on external storage and stops for any name whose
 * canonical path leaves that folder. An existing copy is opened with the intent from OpenFiles.
 * Otherwise OkGo downloads file_path to that spot from a task on CcThreadPoolUtils and opens it on
 * success. The list is the caller's own object, so removals here change it for the caller too.
 */
package org.melsatia.com.home.plan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.bean.WritePlanBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.file.OpenFiles;

public class WritePlanFJRvAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * May be null, which getItemCount treats as empty; deletes change this same list object.
     */
    List<WritePlanBean.MsgBean.ObjBean.AttachListBean> attachList;

    public WritePlanFJRvAdapter(Context context, List<WritePlanBean.MsgBean.ObjBean.AttachListBean> attachList) {
        this.context = context;
        this.attachList = attachList;
    }

    /**
     * Only swaps the reference; the caller must notify the RecyclerView before rows show the new
     * list.
     */
    public void setData(List<WritePlanBean.MsgBean.ObjBean.AttachListBean> attachList) {
        this.attachList = attachList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_plan_accessory,
                parent, false);
        return new AccessoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AccessoryViewHolder accessoryViewHolder = (AccessoryViewHolder) holder;
        // Declared final because both click listeners read its name and path after binding.
        final WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = attachList.get(position);
        accessoryViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, so each delete listener is set again
                // with its new position after the list shifts. For example, deleting index 0 of
                // three makes the old index 2 rebind as 1.
                attachList.remove(position);
                notifyDataSetChanged();
            }
        });
        accessoryViewHolder.tv_name.setText(attachListBean.attach_name);
        accessoryViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(ImagePicker.TAG,"onclick");
                // attach_name is used as a child path, so a name that contains .. or separators
                // could point outside the folder; the check below handles that.
                final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", attachListBean.attach_name);
                L.i(ImagePicker.TAG,file.getAbsolutePath());
                // Canonical paths resolve .. and symlinks. For example, attach_name ../a.pdf
                // resolves to the hwazhan folder, lacks the hwazhan/file/ prefix, and the tap does
                // nothing.
                if (!isInsideDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/"), file)) {
                    return;
                }
                if (file.exists()) {
                    // A null intent means OpenFiles gave nothing to launch, and the tap is dropped
                    // with no message.
                    Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                    if (intent == null) {
                        return;
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    // Not cached locally yet: download it, then open it
                    CcThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            OkGo.<File>get(attachListBean.file_path)
                                    .execute(new FileCallback(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", attachListBean.attach_name) {
                                        @Override
                                        public void onStart(Request<File, ? extends Request> request) {
                                            super.onStart(request);
                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            // Uses the path computed before the download, which is
                                            // the path FileCallback was told to write.
                                            Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                                            if (intent == null) {
                                                return;
                                            } else {
                                                context.startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            // Only the base behaviour runs; the user gets no sign
                                            // that the download failed, and nothing is opened.
                                            super.onError(response);
                                        }

                                        @Override
                                        public void downloadProgress(Progress progress) {
                                            // Progress goes to standard output only; nothing on
                                            // screen reflects it.
                                            System.out.println(progress);
                                        }
                                    });
                        }
                    });
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return attachList == null ? 0 : attachList.size();
    }

    /**
     * Adds a trailing separator before the prefix test, so a sibling such as /x/file2 does not
     * pass as inside /x/file. An IOException while resolving either path counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static class AccessoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_name;
        ImageView iv_del;
        RelativeLayout rl;

        AccessoryViewHolder(View view) {
            super(view);
            this.view = view;
            tv_name = ((TextView) view.findViewById(R.id.tv_name));
            iv_del = ((ImageView) view.findViewById(R.id.iv_del));
            rl = (RelativeLayout) view.findViewById(R.id.rl);
        }
    }
}
