/*
 * Shows marking progress for one exam paper, split into marking groups. onCreate reads the exam
 * and paper IDs from the intent extras, sets the titles and asks a shared loader for the group
 * list, whose replies reach the handler field. When the groups arrive, one clickable tab is built
 * per group, the first tab is selected, and progress is requested for that group. Each progress
 * request uses a fresh loader whose replies are forwarded only while no newer request has started.
 * The handler dispatches on message codes, rebuilding the list adapter or hiding the loading
 * overlay and showing a toast.
 */
package com.pribeza.marking.view.marking;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.model.GroupVO;
import com.pribeza.marking.model.PapersProgressVO;
import com.pribeza.marking.ui.XListView;
import com.pribeza.marking.util.FloatConvertUtil;
import com.pribeza.marking.util.PixelUtil;
import com.pribeza.marking.view.adapter.ExanProcessListTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 功  能：阅卷进度明细
 */
public class MarkingProcessActivity extends FinalActivity {

    /*
     * 布局容器
     * */
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;    //进度条容器
    /**
     * Shown or hidden by btnGroupToggle; the group tabs themselves are added to groups_layout.
     */
    @ViewInject(id = R.id.process_group)
    LinearLayout process_group;    //进度分组布局容器
    @ViewInject(id = R.id.groups_layout)
    LinearLayout groups_layout;                //阅卷任务分组

    /*
     * 题目标题
     * */
    @ViewInject(id = R.id.process_text_title)
    TextView process_text_title;            //进度明细界标题

    /*
     * 数据显示控件
     * */
    @ViewInject(id = R.id.data_listView)
    XListView data_listView;                //进度列表

    /**
     * Reset to 0% in onCreate and on code 5313, and set from the value in code 5312.
     */
    @ViewInject(id = R.id.process_text_all_process)
    TextView process_text_all_process;      //整卷批改进度

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;            //导航条标题

    /****
     * 可见性设置
     */
    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button;    //title icon

    /**
     * The click value names the btnTitleBack method below, which receives the tapped view.
     */
    @ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
    View yong_title_back_button_view;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;            //导航下拉按钮

    @ViewInject(id = R.id.btn_right_group, click = "btnGroupToggle")
    TextView btn_right_group;    //icon right group display

    /**
     * 变量定义
     */
    private AsynMarkingLoader myAsynMarkingLoader = null;    //初始化加载数据

    /**
     * These keep their empty defaults only when the intent has no extras; a missing key makes
     * getString return null, which replaces them.
     */
    private String paperId = "";            //试卷ID
    private String examId = "";            //考试ID
    /**
     * Set from the tapped or default group tab and sent to both the loader and the list adapter.
     */
    private String groupId = "";        //分组ID
    private String groupName = "";        //分组名称
    /**
     * Incremented by each initEaxmProcess call, e.g. tapping group A (request 1) then group B
     * (request 2) means late replies for request 1 are dropped.
     */
    private int processRequest = 0;        //当前分组请求序号

    /**
     * 跳转参数定义
     */
    private String parm_groupId = "";
    /**
     * This value and the two below are passed unchanged to each new list adapter.
     */
    private String parm_markType = "";
    private String hasProcessPermiss = "";
    private String arrItemIds = "";

    /**
     * 容器变量定义
     */
    private ArrayList<PapersProgressVO> processDataList = null;    //进度明细卷容器
    /**
     * Tab view ids are indexes into this list, so the order must not change after the tabs are
     * built.
     */
    private ArrayList<GroupVO> groupVOArrayList = null;            //分组容器

    private ExanProcessListTableAdapter exanProcessListTableAdapter = null;    //适配器

    /**
     * 处理内容数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes come from the loaders: 2015, 5312 and 5310 carry data, and the other codes
            // carry a message text for a toast.
            switch (msg.what) {

                /**
                 * 加载进度队列
                 */
                case 2015:
                    // Replaces the rows and rebuilds the adapter with the new list.
                    processDataList = (ArrayList<PapersProgressVO>) msg.obj;
                    loadListPage();
                    break;


                /**
                 * 阅卷进度明细提示
                 */
                case 2004:
                    // Clears the shown rows before the error toast, with the loading overlay
                    // hidden.
                    if (processDataList != null) processDataList.clear();

                    progress_loading_layout.setVisibility(View.GONE);

                    Toast.makeText(MarkingProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                /**
                 * 整卷批改进度
                 */
                case 5312:
                    // The raw value is converted by FloatConvertUtil before the percent sign is
                    // appended.
                    process_text_all_process.setText("整卷批改进度： " + FloatConvertUtil.convertPercent(msg.obj.toString()) + "%");
                    break;

                case 5313:
                    process_text_all_process.setText("整卷批改进度： 0%");

                    Toast.makeText(MarkingProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                /**
                 * 队列分组
                 */
                case 5310:
                    // Adds one tab per group and starts the first progress request.
                    groupVOArrayList = (ArrayList<GroupVO>) msg.obj;

                    loadGroupView();
                    break;
                case 5311:
                    // Tabs already built by an earlier reply are left in place.
                    if (groupVOArrayList != null) groupVOArrayList.clear();

                    Toast.makeText(MarkingProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;


                /**
                 * 关闭Loading并显示提示
                 */
                case 2001:
                // Both codes only hide the overlay and show the message text.
                case 2003:
                    progress_loading_layout.setVisibility(View.GONE);

                    Toast.makeText(MarkingProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markingprocesslist);

        // 设置全屏方式
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        /**
         * 数据接收
         */
        Intent intent = getIntent();
        // Without extras the titles keep their layout defaults and the IDs stay empty.
        if (intent != null && intent.getExtras() != null) {
            paperId = intent.getExtras().getString("paperId");
            examId = intent.getExtras().getString("examId");

            String examName = intent.getExtras().getString("examName");
            String paperName = intent.getExtras().getString("paperName");

            parm_markType = intent.getExtras().getString("markType");
            parm_groupId = intent.getExtras().getString("groupId");

            hasProcessPermiss = intent.getExtras().getString("hasProcessPermiss");
            arrItemIds = intent.getExtras().getString("arrItemIds");

            /***
             * 显示标题提示
             */
            process_text_title.setText(examName + "（" + paperName + "）");
            // initEaxmProcess later appends the selected group name to this title.
            yong_title_text_tv.setText("进度管理");

            process_text_all_process.setText("整卷批改进度： 0%");
        }

        /**
         * 加载进度分组队列
         */
        initGroup();
    }

    /**
     * 初始化加载数据
     */
    private void initEaxmProcess() {
        /**
         * 初始化加载数据
         */
        final int request = ++processRequest;
        // A new loader per request, so its handler can carry that request's number.
        AsynMarkingLoader processLoader = new AsynMarkingLoader(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Forwards by calling handleMessage directly, and only while this is still the
                // newest request, so a slow reply cannot overwrite rows for a group tapped later.
                if (request == processRequest) handler.handleMessage(msg);
            }
        });

        /***
         * 设置自定义分组名称
         */
        yong_title_text_tv.setText("进度管理-" + groupName);

        // Both requests for the selected group go through the same guarded handler.
        processLoader.getExamProcessListMethod(examId, paperId, groupId);

        processLoader.getExamProcessMethod(examId, paperId, groupId);
    }

    /**
     * 获取分组内容队列
     */
    private void initGroup() {
        /**
         * 初始化加载数据
         */
        if (myAsynMarkingLoader == null) myAsynMarkingLoader = new AsynMarkingLoader(handler);

        // Results arrive as codes 5310 or 5311 on the handler field.
        myAsynMarkingLoader.getMarkGroups(examId, paperId);
    }

    /****
     * 加载组内容
     */
    private void loadGroupView() {

        // With a null or empty group list, no tabs are built and no progress is requested, but the
        // empty list is still shown below.
        if (groupVOArrayList != null && !groupVOArrayList.isEmpty()) {
            for (int _i = 0; _i < groupVOArrayList.size(); _i++) {
                /**
                 * 加载组内容
                 */
                TextView itemLinear = new TextView(MarkingProcessActivity.this);
                itemLinear.setTextColor(getResources().getColor(R.color.input_backgroud));
                itemLinear.setTextSize(14);
                itemLinear.setGravity(Gravity.CENTER_HORIZONTAL);

                // 设置填充
                itemLinear.setText(groupVOArrayList.get(_i).getGroupName());
                itemLinear.setPadding(PixelUtil.dip2px(8),PixelUtil.dip2px(4),PixelUtil.dip2px(8),PixelUtil.dip2px(4));

                // 设置分组唯一标识
                itemLinear.setId(_i);

                // The id set above is the group's index, so v.getId() finds the tapped group in
                // groupVOArrayList.
                itemLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 设置当前选中背景样式,先清空
                         */
                        for (int i = 0; i < groups_layout.getChildCount(); i++) {
                            View singleBtn = groups_layout.getChildAt(i);

                            // Only the tapped tab keeps the bordered background; resource 0 clears
                            // it from the others.
                            if (singleBtn != v) {
                                singleBtn.setBackgroundResource(0);
                            } else {
                                singleBtn.setBackgroundResource(R.drawable.road_login_btn_stroke2_xml);
                            }
                        }

                        // 把当前的分组信息取出
                        groupId = groupVOArrayList.get(v.getId()).getGroupId();
                        groupName = groupVOArrayList.get(v.getId()).getGroupName();

                        initEaxmProcess();
                    }
                });

                groups_layout.addView(itemLinear);
            }

            /**
             * 默认设置第一个分组为选中状态
             */
            groupId = groupVOArrayList.get(0).getGroupId();
            // The first group is selected by default, matching the border set on the first tab.
            groupName = groupVOArrayList.get(0).getGroupName();
            groups_layout.getChildAt(0).setBackgroundResource(R.drawable.road_login_btn_stroke2_xml);

            /**
             * 初始化加载数据
             */
            initEaxmProcess();
        }

        // Runs even when no groups came back, so the empty list appears and the loading overlay
        // closes.
        loadListPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        System.gc();
    }

    /**
     * 页面初始化:进度显示
     */
    private void loadListPage() {
        // icon可见性设置
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        btn_right_group.setVisibility(View.VISIBLE);

        // Gives the adapter an empty list when no progress rows have arrived yet.
        if (processDataList == null) processDataList = new ArrayList<PapersProgressVO>();

        // A new adapter is built on every call, taking the current group ID and the launch
        // parameters.
        exanProcessListTableAdapter = new ExanProcessListTableAdapter(MarkingProcessActivity.this, data_listView,
                processDataList, groupId, parm_markType, hasProcessPermiss, arrItemIds);
        data_listView.setAdapter(exanProcessListTableAdapter);
        /**
         * 禁用分页加载内容，重新刷新等
         */
        data_listView.setPullRefreshEnable(false);
        // Pull-to-refresh and load-more are both turned off, so the list changes only through a
        // new request.
        data_listView.setPullLoadEnable(false);

        /**
         * 关闭当前的Loading动画
         */
        progress_loading_layout.setVisibility(View.GONE);
    }

    /**
     * 导航栏返回按钮
     */
    public void btnTitleBack(View view) {
        // Closes this screen and returns to the one that launched it.
        finish();
    }

    /**
     * 显示分组
     */
    public void btnGroupToggle(View view) {
        // The tap toggles the group panel, and the icon and text color change with it: highlighted
        // while open, gray while closed.
        if (process_group.getVisibility() == View.GONE) {
            btn_right_group.setTextColor(getResources().getColor(R.color.common_dataColor));

            Drawable drawable_right = getResources().getDrawable(R.drawable.icon_grouping_pre);
            // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
            // bounds.
            drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight());
            btn_right_group.setCompoundDrawables(drawable_right, null, null, null);
            btn_right_group.setCompoundDrawablePadding(PixelUtil.dip2px(5));

            process_group.setVisibility(View.VISIBLE);
        } else {
            btn_right_group.setTextColor(getResources().getColor(R.color.input_font_gray));

            Drawable drawable_right = getResources().getDrawable(R.drawable.icon_grouping);
            drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight());
            btn_right_group.setCompoundDrawables(drawable_right, null, null, null);
            btn_right_group.setCompoundDrawablePadding(PixelUtil.dip2px(5));

            process_group.setVisibility(View.GONE);
        }
    }
}
