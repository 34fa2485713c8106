/*
 * Shows a menu of report types and opens WritePlanActivity for the one tapped. initData sends the
 * user id through OkGo, starting from a pool thread. In the reply's type list, each entry is
 * matched by its Chinese name, and its id is kept as a string in one of five fields. onClick reads
 * those same fields, so the type ids are state shared between the network callback and the click
 * handler. A tap that comes before the reply finds its field still null. The back row finishes the
 * host activity.
 */
package org.melsatia.com.home.plan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.WritePlanActivity;
import org.melsatia.com.home.plan.bean.WritePlanTypeBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class WritePlanFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "WritePlanFragment";
    private LinearLayout ll_back;


    private View view;

    private LinearLayout add_month_report;
    private LinearLayout add_quarter_report;
    private LinearLayout add_week_report;
    private WritePlanTypeBean writePlanTypeBean;
    /**
     * Server id for each report type, held as text. Each stays null until a reply lists a type
     * with exactly that name. A later entry with the same name replaces an earlier one.
     */
    private String monthId;
    private String quarterId;
    private String weekId;
    private String yearId;
    private String dayId;
    private LinearLayout ll_add_year_report;
    private LinearLayout ll_add_day_report;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated with the container as parent for layout params but not attached,
        // because the fragment manager adds the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_write_plan,container,false);
        initView(view);
        // The request is asynchronous, so the view is returned with every type id still null.
        initData();
        return view;
    }

    private void initView(View view) {

        // This id comes from org.melsatia.com.huazhansale.R, not this module's R. onClick must
        // switch on the same class for the back button to match.
        ll_back = (LinearLayout) view.findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        add_week_report = (LinearLayout) view.findViewById(R.id.add_week_report);
        add_week_report.setOnClickListener(this);

        add_month_report = (LinearLayout) view.findViewById(R.id.add_month_report);
        add_month_report.setOnClickListener(this);


        add_quarter_report = (LinearLayout) view.findViewById(R.id.add_quarter_report);
        add_quarter_report.setOnClickListener(this);

        ll_add_year_report = (LinearLayout) view.findViewById(R.id.ll_add_year_report);
        ll_add_year_report.setOnClickListener(this);

        ll_add_day_report = (LinearLayout) view.findViewById(R.id.ll_add_day_report);
        ll_add_day_report.setOnClickListener(this);
    }

    private void initData() {

        // The request is handed to the shared pool, and OkGo calls back when the reply arrives.
        // Only onSuccess is overridden here, so a failed request leaves the ids null for the life
        // of this view.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The user id is read through CommonUtil.userInfo.msg.obj, so that global must
                // already be filled in before this fragment loads.
                OkGo.<String>post("http://www.plan-service.example/api/report/selectReportType")
                        .params("user_id", CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    // Parsing and the id mapping happen only when
                                    // NetWorkUtils.checkRequest accepts the body; otherwise the
                                    // ids keep their previous values.
                                    if(NetWorkUtils.checkRequest(response.body())){
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        // The parsed bean is kept in a field, but only its type
                                        // list is used below.
                                        writePlanTypeBean = gson.fromJson(response.body(), WritePlanTypeBean.class);

                                        List<WritePlanTypeBean.MsgBean.ObjBean> obj = writePlanTypeBean.msg.obj;
                                        // Entries are matched on their exact name. Unknown names
                                        // fall to default and are ignored, and an empty list
                                        // leaves every id unset. For example, an entry named 月报
                                        // with id 7 sets monthId to "7".
                                        for (int i = 0; i < obj.size(); i++) {

                                            WritePlanTypeBean.MsgBean.ObjBean bean = obj.get(i);
                                            switch (bean.name) {
                                                case "周报":
                                                    weekId = bean.id+"";
                                                    break;
                                                case "月报":
                                                    monthId = bean.id+"";
                                                    break;
                                                case "季报":
                                                    quarterId = bean.id+"";

                                                    break;
                                                case "年报":
                                                    yearId = bean.id+"";
                                                    break;
                                                case "日报":
                                                    dayId = bean.id+"";
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A JSON error is only logged, and any ids already set stay as
                                    // they were.
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });

    }

    /**
     * Each report button passes its type id as sector_id, plus the same name matched above. Before
     * the ids load, a report button does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent ;
        switch (view.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.add_week_report:
                if (weekId == null) break;
                intent = new Intent(getContext(), WritePlanActivity.class);
                // The id is already a string, so the "" prefix leaves it unchanged; it travels as
                // a string extra under sector_id.
                intent.putExtra("sector_id",""+weekId);
                intent.putExtra("name","周报");
                startActivity(intent);
                break;
            case R.id.add_month_report:
                if (monthId == null) break;
                intent = new Intent(getContext(), WritePlanActivity.class);
                intent.putExtra("sector_id",""+monthId);
                intent.putExtra("name","月报");
                startActivity(intent);
                break;
            case R.id.add_quarter_report:
                if (quarterId == null) break;
                intent = new Intent(getContext(), WritePlanActivity.class);
                intent.putExtra("sector_id",""+quarterId);
                intent.putExtra("name","季报");
                startActivity(intent);
                break;
            case R.id.ll_add_year_report:
                if (yearId == null) break;
                intent = new Intent(getContext(), WritePlanActivity.class);
                intent.putExtra("sector_id",""+yearId);
                intent.putExtra("name","年报");
                startActivity(intent);
                break;
            case R.id.ll_add_day_report:
                if (dayId == null) break;
                intent = new Intent(getContext(), WritePlanActivity.class);
                intent.putExtra("sector_id",""+dayId);
                intent.putExtra("name","日报");
                startActivity(intent);
                break;
        }

    }
}
