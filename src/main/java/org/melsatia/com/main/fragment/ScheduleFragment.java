/*
 * Shows a schedule screen with two panes: a calendar pane where picking a day lists that day's
 * visit entries, and a search pane that lists entries filtered by chosen people, a date range,
 * three result flags and a text query. Both lists come from the same endpoint through OkGo posts
 * made inside a thread-pool task. Each request builds a JSON "sObj" parameter and binds the
 * Gson-parsed ScheduleListBean to a new ScheduleListAdapter. The selected calendar day is shared
 * state: the select listener stores it in date, and both requests read it. Chosen people arrive
 * through a broadcast receiver registered when the view is created and unregistered in onDestroy,
 * and the date range comes from a picker dialog that rejects an end earlier than the start.
 */
package org.melsatia.com.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseFragment;
import org.melsatia.com.customer.CustomerAddNewVisitActivity;
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity;
import org.melsatia.com.customer.adapter.CustomerAddVisitChoosenExecutorRvAdapter;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.schedule.CustomDayView;
import org.melsatia.com.schedule.adapter.ScheduleListAdapter;
import org.melsatia.com.schedule.bean.ScheduleListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used only as a log tag.
     */
    private static final String TAG = "ScheduleListActivity";
    RecyclerView rvToDoList, list2;
    CoordinatorLayout content;
    MonthPager monthPager;
    TextView textViewYearDisplay;
    TextView textViewMonthDisplay;
    TextView backToday;
    TextView themeSwitch;
    TextView scrollSwitch;
    ImageView nextMonthBtn;
    ImageView lastMonthBtn;
    /**
     * Last day picked in the calendar, written only by the select listener; getData2 always sends
     * it and getData1 sends it as begin_date when no start day is chosen.
     */
    private CalendarDate date;
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Day whose year and month the header shows; set by refreshClickDate and by page changes,
     * where it can become null if a page has no seed date.
     */
    private CalendarDate currentDate;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Pager index of the month page last selected, starting at the pager's index for today.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private ScheduleListAdapter adapter, adapter2;
    private boolean initiated = false;
    private int top;
    private TextView tv_title, btnSearch;
    private LinearLayout rl_add_date;
    private ImageView iv_back, btn_add_sche, schedule_right;
    /**
     * Set once all views are bound; lazyLoad needs this and visibility before it builds the
     * calendar.
     */
    private boolean isPrepared;
    private TextView tv_person, tv_begintime, tv_endtime, tv_no_pro, tv_no_act, tv_al_pro, clearSearch;
    private RecyclerView rv_choosen_person;
    private CustomerAddVisitChoosenExecutorRvAdapter customerAddVisitChoosenExecutorRvAdapter;
    private RelativeLayout ll_select, rl_person, rl_begintime, rl_endtime;
    private CustomerChooseExecutorBean customerChooseExecutorBean;
    /**
     * Raw picked times kept only to check that the end is not before the start; clearSearch resets
     * both to null.
     */
    private Date end_time, start_time;
    private LinearLayout ll_choose, lin_calendar, lin_search;
    private EditText et_search;
    private String sc_range;
    /**
     * Toggled by ll_choose: 1 shows the filter panel ll_select and hides list2, 0 hides the panel
     * and shows list2.
     */
    private int choose = 0;//是否折叠
    /**
     * 1 means the search pane is showing and 0 the calendar pane; starting at 1, the first tap on
     * schedule_right takes the else branch and shows the calendar pane.
     */
    private int choose_page = 1;//列表页切换
    /**
     * Each flag is 0 or 1, flipped by getPro; a flag set to 1 adds its quoted token to
     * result_condition in getData1.
     */
    private int noPro = 0, noAct = 0, alPro = 0;
    private TimePickerView pvTime;
    private String source;
    //search
    private String searchContent = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        content = (CoordinatorLayout) view.findViewById(R.id.content);
        monthPager = (MonthPager) view.findViewById(R.id.calendar_view);
        // 270 dp converted to pixels; scrollSwitch scrolls back to this full height when it
        // returns to month mode.
        monthPager.setViewheight(Utils.dpi2px(getContext(), 270));
        textViewYearDisplay = (TextView) view.findViewById(R.id.show_year_view);
        textViewMonthDisplay = (TextView) view.findViewById(R.id.show_month_view);
        backToday = (TextView) view.findViewById(R.id.back_today_button);
        scrollSwitch = (TextView) view.findViewById(R.id.scroll_switch);
        nextMonthBtn = (ImageView) view.findViewById(R.id.next_month);
        lastMonthBtn = (ImageView) view.findViewById(R.id.last_month);
        rvToDoList = (RecyclerView) view.findViewById(R.id.list);
        list2 = (RecyclerView) view.findViewById(R.id.list2);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        rl_add_date = (LinearLayout) view.findViewById(R.id.rl_add_date);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        btn_add_sche = (ImageView) view.findViewById(R.id.btn_add_sche);
        btn_add_sche.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        //选取人
        tv_person = (TextView) view.findViewById(R.id.tv_person);
        rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
        rv_choosen_person = (RecyclerView) view.findViewById(R.id.rv_choosen_person);
        rl_person.setOnClickListener(this);
        //时间段
        tv_begintime = (TextView) view.findViewById(R.id.tv_begintime);
        rl_begintime = (RelativeLayout) view.findViewById(R.id.rl_begintime);
        rl_begintime.setOnClickListener(this);
        tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
        rl_endtime = (RelativeLayout) view.findViewById(R.id.rl_endtime);
        rl_endtime.setOnClickListener(this);
        //显示筛选
        ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
        ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        //搜索
        ll_choose.setOnClickListener(this);
        et_search = (EditText) view.findViewById(R.id.et_search);
        clearSearch = (TextView) view.findViewById(R.id.clearSearch);
        clearSearch.setOnClickListener(this);
        tv_no_act = (TextView) view.findViewById(R.id.tv_no_act);
        tv_no_act.setOnClickListener(this);
        tv_no_pro = (TextView) view.findViewById(R.id.tv_no_pro);
        tv_no_pro.setOnClickListener(this);
        tv_al_pro = (TextView) view.findViewById(R.id.tv_al_pro);
        tv_al_pro.setOnClickListener(this);
        btnSearch = (TextView) view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        //切换
        schedule_right = (ImageView) view.findViewById(R.id.schedule_right);
        schedule_right.setOnClickListener(this);
        //日程
        lin_calendar = (LinearLayout) view.findViewById(R.id.lin_calendar);
        //查找
        lin_search = (LinearLayout) view.findViewById(R.id.lin_search);

        // The keyboard search action runs the same query as btnSearch; returning true consumes
        // that action, and any other action is left to the default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH triggers a query; done or next keys do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //调用自己的搜索功能
                    getData1();
                    return true;
                }
                return false;
            }
        });
        // Set before lazyLoad so its check can pass on this first call if the fragment is already
        // visible; the receiver is registered here and paired with the unregister in onDestroy.
        isPrepared = true;
        initBr();
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns early unless the views exist and the fragment is visible; any call that passes
        // rebuilds the calendar adapter and issues both requests again.
        if (!isPrepared || !isVisible) {
            return;
        }


        // The touch handler only records positions for logging and returns false, so the
        // RecyclerView still scrolls normally. Example: down at y 100 with a pager height of 540,
        // then a move to y 160, gives monthPagerMovey 600.
        rvToDoList.setOnTouchListener(new View.OnTouchListener() {

            float starty;
            float monthPagerStarty;
            float monthPagerMovey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        starty = event.getY();
                        monthPagerStarty = monthPager.getHeight();
                        L.i(TAG, "downy" + event.getY() + "monthPagerStarty" + monthPagerStarty);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Projected pager height: the finger's drag distance added to the height
                        // measured at ACTION_DOWN.
                        monthPagerMovey = event.getY() - starty + monthPagerStarty;
                        L.i(TAG, "movey" + event.getY() + "monthPagerMovey" + monthPagerMovey);
                        break;
                    case MotionEvent.ACTION_UP:
                        L.i(TAG, "upy" + event.getY());
                        break;
                }

                return false;
            }


        });


        // Order matters: initCalendarView creates the listener and adapter, then initCurrentDate
        // fires that listener, which stores date and runs getData2, and only after that does
        // getData1 read date.
        initCalendarView();
        initCurrentDate();
        initToolbarClickListener();
        initdata();
        getData1();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-fires the stored selection so the header and the calendar list reload on return; the
        // null check skips this before lazyLoad has created the listener.
        if (null != onSelectDateListener) {
            onSelectDateListener.onSelectDate(date);

        }
    }

    /**
     * 初始化toolbar点击监听事件
     */
    private void initToolbarClickListener() {
        backToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBackToDayBtn();
            }
        });

        scrollSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Week mode scrolls the list down to the full pager height and switches to month;
                // month mode scrolls to one cell height and switches to week, passing the pager's
                // row index so the week shown is that row.
                if (calendarAdapter.getCalendarType() == CalendarAttr.CalendayType.WEEK) {
                    Utils.scrollTo(content, rvToDoList, monthPager.getViewHeight(), 200);
                    calendarAdapter.switchToMonth();
                } else {
                    Utils.scrollTo(content, rvToDoList, monthPager.getCellHeight(), 200);
                    calendarAdapter.switchToWeek(monthPager.getRowIndex());
                }
            }
        });
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page forward; the page listener in initMonthPager then updates the
                // header.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back, with the same header update as the next-month button.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    /**
     * 初始化当前日期
     */
    private void initCurrentDate() {
        // The no-argument CalendarDate is used as today here, as in refreshMonthPager.
        currentDate = new CalendarDate();
        textViewYearDisplay.setText(currentDate.getYear() + "年");
        // The month is shown as a bare number, while the year gets the 年 suffix.
        textViewMonthDisplay.setText(currentDate.getMonth() + "");
        // Firing the listener stores this day and runs getData2, so the calendar list loads for
        // today on first display.
        onSelectDateListener.onSelectDate(currentDate);
    }

    /**
     * 初始化控件
     */
    private void initCalendarView() {
        // Must run before the adapter is built, because the adapter constructor takes
        // onSelectDateListener; calling it later would hand the adapter a null listener.
        initListener();
        CustomDayView customDayView = new CustomDayView(getContext(), R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                getContext(),
                onSelectDateListener,
                CalendarAttr.CalendayType.MONTH, customDayView);
        initMarkData();
        initMonthPager();
    }

    private void initBundle() {

    }

    private void initMarkData() {
    }

    private void initdata() {
    }

    private void initListener() {
        rl_add_date.setOnClickListener(this);
        // The single path for a day selection: taps in the calendar, initCurrentDate,
        // refreshMonthPager and onResume all go through it.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                ScheduleFragment.this.date = date;
                refreshClickDate(date);
                Log.i(TAG, date.toString());//当前日程查询
                // Each selection posts a new request for the calendar list; the search list is not
                // refreshed.
                getData2();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // A tapped day from a neighbouring month flips the pager by that offset.
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Builds the search query from the filter widgets and binds the reply to list2, replacing any
     * earlier adapter.
     */
    private void getData1() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject sObj = new JsonObject();
                String actors = "";
                // actors is a comma-joined list of chosen ids with the trailing comma cut; ids 12
                // and 15 give "12,15," and then "12,15". With no bean or an empty list it falls
                // back to the logged-in user's id.
                if (customerChooseExecutorBean != null && customerChooseExecutorBean.msg.chooseList.size() > 0) {
                    for (int i = 0; i < customerChooseExecutorBean.msg.chooseList.size(); i++) {
                        actors += (customerChooseExecutorBean.msg.chooseList.get(i).id + ",");
                    }
                    actors = actors.substring(0, actors.length() - 1);
                } else {
                    actors = actors + CommonUtil.userInfo.msg.obj.id;
                }
                sObj.addProperty("actors", actors);
                // Without a chosen start day, the calendar's selected day is sent as begin_date;
                // end_date is sent only when an end day was chosen, so a blank end leaves the
                // range open.
                if (tv_begintime.getText().toString().length() == 0) {
                    sObj.addProperty("begin_date", date.toString());
                } else {
                    sObj.addProperty("begin_date", tv_begintime.getText().toString());
                }
                if (tv_endtime.getText().toString().length() > 0) {
                    sObj.addProperty("end_date", tv_endtime.getText().toString());
                }
                sObj.addProperty("orderBy", "my");
                // The value includes the single quotes, the same as in getData2.
                sObj.addProperty("act_type", "'v'");
                sObj.addProperty("content", et_search.getText().toString());
                String result_condition = "";
                // Joins the quoted tokens of set flags; noAct 1 and alPro 1 give
                // "'no_act','al_pro'," and then "'no_act','al_pro'". With no flags set an empty
                // string is still sent.
                if (noAct == 1) {
                    result_condition += "'no_act',";
                }
                if (noPro == 1) {
                    result_condition += "'no_pro',";
                }
                if (alPro == 1) {
                    result_condition += "'al_pro',";
                }
                if (result_condition.length() > 0) {
                    result_condition = result_condition.substring(0, result_condition.length() - 1);
                }
                sObj.addProperty("result_condition", result_condition);
                Log.e("sObj111", sObj.toString());
                OkGo.<String>post("http://www.sales-app.example/api/sale/selectSchemeListAjax")
                        .params("sObj", sObj.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, response.body());
                                try {
                                    // The body is parsed only when NetWorkUtils.checkRequest
                                    // accepts it; otherwise the shown list stays as it was.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        ScheduleListBean bean = new Gson().fromJson(response.body(), ScheduleListBean.class);
                                        // A reply missing msg or obj returns here, leaving the
                                        // current list in place.
                                        if (bean == null || bean.msg == null || bean.msg.obj == null) {
                                            return;
                                        }
                                        if (bean.msg.obj.size() != 0 && bean.msg.obj.get(0) != null) {
                                            Log.i(TAG, bean.msg.obj.get(0).kinder_name + "");
                                        }
                                        // The layout manager and adapter are created again on
                                        // every successful reply instead of updating an existing
                                        // adapter.
                                        list2.setHasFixedSize(true);
                                        list2.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        adapter2 = new ScheduleListAdapter(bean, getActivity());
                                        list2.setAdapter(adapter2);

                                    }

                                } catch (JSONException e) {
                                    // The toast is shown only while the fragment still has a
                                    // context.
                                    e.printStackTrace();
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });

            }
        });
    }

    /**
     * Loads the calendar-pane list for the stored day, always for the logged-in user only and
     * without the search filters, and binds it to rvToDoList; a parse failure here is only
     * printed.
     */
    private void getData2() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject sObj = new JsonObject();
                // The id is turned into a string so the value matches the string form of actors in
                // getData1.
                sObj.addProperty("actors", CommonUtil.userInfo.msg.obj.id + "");
                sObj.addProperty("begin_date", date.toString());
                sObj.addProperty("orderBy", "my");
                sObj.addProperty("act_type", "'v'");
                Log.e("sObj", sObj.toString());
                OkGo.<String>post("http://www.sales-app.example/api/sale/selectSchemeListAjax")
                        .params("sObj", sObj.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, response.body());
                                try {
                                    // Same checks and rebinding as getData1, but on rvToDoList and
                                    // with no toast on failure.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        ScheduleListBean bean = new Gson().fromJson(response.body(), ScheduleListBean.class);
                                        if (bean == null || bean.msg == null || bean.msg.obj == null) {
                                            return;
                                        }
                                        if (bean.msg.obj.size() != 0 && bean.msg.obj.get(0) != null) {
                                            Log.i(TAG, bean.msg.obj.get(0).kinder_name + "");
                                        }
                                        rvToDoList.setHasFixedSize(true);
                                        rvToDoList.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        adapter = new ScheduleListAdapter(bean, getActivity());
                                        rvToDoList.setAdapter(adapter);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            }
        });
    }


    /**
     * 更改当前日期
     *
     * @param date
     */
    private void refreshClickDate(CalendarDate date) {
        // Updates the header only; the pager page is left where it is.
        currentDate = date;
        textViewYearDisplay.setText(date.getYear() + "年");
        textViewMonthDisplay.setText(date.getMonth() + "");

    }


    /**
     * MonthPager情况数据重新加载
     */
    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Opens on the page the calendar library marks as today.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // alpha is the square root of 1 minus the offset: a centred page at 0 gets 1, a
                // page half off screen at 0.5 gets about 0.71, and a page fully off screen at 1
                // gets 0.
                view.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new index; the header then follows the page's seed date.
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The adapter keeps a small list of pagers reused in rotation, so the pager
                // position is mapped by modulo: with 3 pagers, position 1000 uses index 1.
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    // A page without a seed date leaves the header text unchanged.
                    if (null == date) {
                        return;
                    }
                    textViewYearDisplay.setText(date.getYear() + "年");
                    textViewMonthDisplay.setText(date.getMonth() + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击今天按钮
     */
    public void onClickBackToDayBtn() {
        // Goes straight to refreshMonthPager, which resets the calendar and the list.
        refreshMonthPager();
    }

    /**
     * 回到今天并刷新日历
     */
    private void refreshMonthPager() {
        // notifyDataChanged(today) moves the calendar back to today's month; the header and
        // listener calls then reload the list for today.
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        textViewYearDisplay.setText(today.getYear() + "年");
        textViewMonthDisplay.setText(today.getMonth() + "");
        onSelectDateListener.onSelectDate(today);

    }

    @Override
    public void onClick(View v) {

        // Dispatch goes by identity of the clicked view; these two views reach this method but
        // have no action.
        if (v == rl_add_date || v == iv_back) {
            // 这两个控件的点击不做处理
        } else if (v == btn_add_sche) {
            // Opens the new-visit screen with the logged-in user already placed first in
            // chooseList; "v" here has no quotes, unlike act_type in the queries.
            Intent it = new Intent(getActivity(), CustomerAddNewVisitActivity.class);
            it.putExtra("act_type", "v");
            it.putExtra("default_type", 2);
            CustomerChooseExecutorBean bean = new CustomerChooseExecutorBean();
            CustomerChooseExecutorBean.MsgBean.ObjBean b = new CustomerChooseExecutorBean.MsgBean.ObjBean();
            b.id = CommonUtil.userInfo.msg.obj.id;
            b.head_pic = CommonUtil.userInfo.msg.obj.head_pic;
            b.name = CommonUtil.userInfo.msg.obj.name;
            bean.msg.chooseList.add(0, b);
            it.putExtra("chooseBean", bean);
            startActivity(it);
        } else if (v == rl_person) {
            // Passes the current selection, which is null before any pick; the activity is started
            // without a result request, and the only code here that updates
            // customerChooseExecutorBean is br.
            Intent intent = new Intent(getContext(), CustomerAddVisitChooseExecutorActivity.class);
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean);
            intent.putExtra("default_type", 13);
            startActivity(intent);
        } else if (v == rl_begintime) {
            // Type 0 makes the picker show only year, month and day and format the text as
            // yyyy-MM-dd.
            getTime(tv_begintime, 0);
        } else if (v == rl_endtime) {
            getTime(tv_endtime, 0);
        } else if (v == ll_choose) {
            // Flips choose, toggles list2, and then getChoose shows or hides the filter panel to
            // match.
            if (choose == 0) {
                choose = 1;
                list2.setVisibility(View.GONE);

            } else {
                choose = 0;
                list2.setVisibility(View.VISIBLE);
            }
            getChoose(choose);
        } else if (v == clearSearch) {
            clearSearch();
        } else if (v == tv_al_pro) {
            // Codes for getPro: 3 is alPro, 1 is noPro, 2 is noAct.
            getPro(3);
        } else if (v == tv_no_pro) {
            getPro(1);
        } else if (v == tv_no_act) {
            getPro(2);
        } else if (v == btnSearch) {
            // Runs the query and shows list2 whatever the state of choose, without changing choose
            // or ll_select.
            getData1();
            list2.setVisibility(View.VISIBLE);
        } else if (v == schedule_right) {
            // Swaps which pane is visible and changes the icon to match the new state.
            if (choose_page == 0) {
                choose_page = 1;
                schedule_right.setBackgroundResource(R.mipmap.schedule_candaler);
                lin_search.setVisibility(View.VISIBLE);
                lin_calendar.setVisibility(View.GONE);
            } else {
                choose_page = 0;
                schedule_right.setBackgroundResource(R.mipmap.schedule_search);
                lin_search.setVisibility(View.GONE);
                lin_calendar.setVisibility(View.VISIBLE);
            }
        }

    }

    private void getChoose(int choose) {
        // 1 shows the filter panel and any other value hides it.
        if (choose == 1) {
            ll_select.setVisibility(View.VISIBLE);
        } else {
            ll_select.setVisibility(View.GONE);
        }
    }

    /**
     * Flips one flag between 0 and 1 and swaps that label between black text on the normal shape
     * and white text on the _clk shape; any type other than 1, 2 or 3 does nothing. A new flag
     * value takes effect only on the next getData1.
     */
    private void getPro(int type) {
        if (type == 1) {
            if (noPro == 1) {
                noPro = 0;
                tv_no_pro.setTextColor(Color.parseColor("#000000"));
                tv_no_pro.setBackground(getResources().getDrawable(
                        R.drawable.shape_item_rv_choose_3));
            } else {
                noPro = 1;
                tv_no_pro.setTextColor(Color.parseColor("#ffffff"));
                tv_no_pro.setBackground(getResources().getDrawable(
                        R.drawable.shape_item_rv_choose_3_clk));
            }
        } else if (type == 2) {
            if (noAct == 1) {
                noAct = 0;
                tv_no_act.setTextColor(Color.parseColor("#000000"));
                tv_no_act.setBackground(getResources().getDrawable(
                        R.drawable.shape_item_rv_choose_3));
            } else {
                noAct = 1;
                tv_no_act.setTextColor(Color.parseColor("#ffffff"));
                tv_no_act.setBackground(getResources().getDrawable(
                        R.drawable.shape_item_rv_choose_3_clk));
            }
        } else if (type == 3) {
            if (alPro == 1) {
                alPro = 0;
                tv_al_pro.setTextColor(Color.parseColor("#000000"));
                tv_al_pro.setBackground(getResources().getDrawable(
                        R.drawable.shape_item_rv_choose_3));
            } else {
                alPro = 1;
                tv_al_pro.setTextColor(Color.parseColor("#ffffff"));
                tv_al_pro.setBackground(getResources().getDrawable(
                        R.drawable.shape_item_rv_choose_3_clk));
            }
        }
    }

    /**
     * Resets all filters and their widgets but does not run the query again; list2 keeps its last
     * results until the next search.
     */
    private void clearSearch() {
        noAct = 0;
        noPro = 0;
        alPro = 0;
        // 尚未选择人员时没有可清空的列表
        if (customerChooseExecutorBean != null) {
            // The list is emptied in place so the bean stays non-null; getData1 then sees an empty
            // list and falls back to the logged-in user's id.
            customerChooseExecutorBean.msg.chooseList.clear();
            customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(getContext(), customerChooseExecutorBean.msg.chooseList);
            rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
        }
        // The text box is emptied, so the next query sends an empty content value.
        searchContent = "";
        et_search.setText(searchContent);
        end_time = null;
        start_time = null;
        tv_begintime.setText("");
        tv_endtime.setText("");
        tv_person.setText("");
        tv_no_pro.setTextColor(Color.parseColor("#000000"));
        tv_no_pro.setBackground(getResources().getDrawable(
                R.drawable.shape_item_rv_choose_3));
        tv_no_act.setTextColor(Color.parseColor("#000000"));
        tv_no_act.setBackground(getResources().getDrawable(
                R.drawable.shape_item_rv_choose_3));
        tv_al_pro.setTextColor(Color.parseColor("#000000"));
        tv_al_pro.setBackground(getResources().getDrawable(
                R.drawable.shape_item_rv_choose_3));


    }

    /**
     * Listens for the action string "CustomerAddActivity"; the receiver is registered on the
     * context and must be unregistered in onDestroy.
     */
    private void initBr() {
        IntentFilter intentFilter = new IntentFilter("CustomerAddActivity");
        getContext().registerReceiver(br, intentFilter);
    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A type-1 broadcast with an existing bean replaces only its chooseList; any other
            // broadcast replaces the whole bean, which becomes null when the extra is missing.
            if (customerChooseExecutorBean != null && intent.getIntExtra("type", 0) == 1) {
                List<CustomerChooseExecutorBean.MsgBean.ObjBean> chooseList = (List<CustomerChooseExecutorBean.MsgBean.ObjBean>) intent.getSerializableExtra("chooseList");
                customerChooseExecutorBean.msg.chooseList = chooseList;
            } else {
                customerChooseExecutorBean = (CustomerChooseExecutorBean) intent.getSerializableExtra("customerChooseExecutorBean");
            }
            rv_choosen_person.setNestedScrollingEnabled(false);
            // The chosen people are shown in a five-column grid; nested scrolling is off because
            // the grid sits inside the filter panel's layout.
            rv_choosen_person.setLayoutManager(new GridLayoutManager(getContext(), 5));

            if (customerChooseExecutorBean != null) {
                if (customerChooseExecutorBean.msg.chooseList != null) {
                    customerAddVisitChoosenExecutorRvAdapter = new CustomerAddVisitChoosenExecutorRvAdapter(getContext(), customerChooseExecutorBean.msg.chooseList);
                    rv_choosen_person.setAdapter(customerAddVisitChoosenExecutorRvAdapter);
                    // An empty selection clears the label; 3 chosen people show "3人".
                    if (customerChooseExecutorBean.msg.chooseList.size() == 0) {
                        tv_person.setText("");
                        tv_person.setTextColor(Color.parseColor("#15a2d1"));
                    } else {
                        tv_person.setTextColor(Color.parseColor("#15a2d1"));
                        tv_person.setText(customerChooseExecutorBean.msg.chooseList.size() + "人");
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same context used in initBr, and skips the call when the fragment
        // is already detached.
        if (getContext() != null) {
            if (br != null) {
                getContext().unregisterReceiver(br);

            }
        }
    }

    private void getTime(final TextView view, final int type) {

        // The picker opens at the current time. Calendar months are zero-based, so 0 is January
        // and 11 is December; the range runs from the start of the year set in startDate to the
        // end of next year.
        java.util.Calendar selectedDate = java.util.Calendar.getInstance();

        java.util.Calendar startDate = java.util.Calendar.getInstance();
        startDate.set(2017, 0, 1);
        java.util.Calendar endDate = java.util.Calendar.getInstance();
        endDate.set(endDate.get(java.util.Calendar.YEAR) + 1, 11, 31);

        //时间选择器
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // An end earlier than the start shows a toast and returns before the text is set,
                // so the old value stays; for example, a start on the 10th and an end on the 5th
                // of the same month is rejected.
                if (view == tv_endtime) {
                    if (start_time != null && date.getTime() < start_time.getTime()) {
                        Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    end_time = date;
                } else if (view == tv_begintime) {

                    // The comparison is strict, so a start equal to the end is accepted.
                    if (end_time != null && end_time.getTime() < date.getTime()) {
                        Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    start_time = date;
                }
                // Type 1 adds hours and minutes, matching the setType flags that enable the hour
                // and minute wheels only for that type; the seconds wheel is always off.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                if (type == 1) {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }
                String t = format.format(date);
                view.setText(t);

            }
        })
                .setType(new boolean[]{true, true, true, type == 1, type == 1, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        // A new dialog is built on each call, and pvTime keeps only the latest one.
        pvTime.show();
    }
}
