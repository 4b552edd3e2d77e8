/*
 * Runs the scoring screen for one exam item: ids come from the launching Intent, AsynMarkingLoader
 * fetches data, and the Handler chains each result to the next request (item info, slice images,
 * item details, teacher statistics). Cached page bitmaps are cropped into slices and stacked in a
 * zoomable ViewPager page, preceded by a page for the last marked paper when one is known. Score
 * points from the item details live in scoreList; keypads, a grid and bottom bars write into the
 * selected point and advance, and saveNormalScore sends the list once every point is checked. Zoom
 * and board-layout choices persist through Common.
 */
package com.pribeza.marking.view.marking;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.asyn.AsynURLLocalImageLoader;
import com.pribeza.marking.enums.ScoreTypeEnums;
import com.pribeza.marking.model.ImgVO;
import com.pribeza.marking.model.ItemDetailsVo;
import com.pribeza.marking.model.ItemVo;
import com.pribeza.marking.model.MarkableItemsVO;
import com.pribeza.marking.model.MarkedItemVO;
import com.pribeza.marking.model.ScorePointsVO;
import com.pribeza.marking.model.ScoreValueVO;
import com.pribeza.marking.model.TeacherStatusVO;
import com.pribeza.marking.ui.MyGridview;
import com.pribeza.marking.ui.XListView;
import com.pribeza.marking.ui.destureviewbinder.GestureViewBinder;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.DragViewUtil;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.PixelUtil;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.adapter.MyViewPagerAdapter;
import com.pribeza.marking.view.adapter.PgQData3TableAdapter;
import com.pribeza.marking.view.adapter.PgRecordHistoryDataTableAdapter;
import com.pribeza.marking.view.adapter.ScoreValueAdapter;
import com.pribeza.marking.view.adapter.SubjectNumberAdapter;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 普通批阅页面
 */
public class MarkingNormalPaperActivity  extends FinalActivity implements XListView.IXListViewListener {
    /**
     * Adapter for the item-selection grid, created only in the 2080 branch of the handler. The
     * question-switch broadcast and the 5214 branch call notifyDataSetChanged on it, so both rely
     * on a 2080 result having arrived first.
     */
    private PgQData3TableAdapter pgQDataTableAdapter;
    // 试卷题目编号
    @ViewInject(id = R.id.marking_topiclog_list)
    MyGridview marking_topiclog_list;
    /**
     * Looked up with findViewById in onCreate instead of being injected. It is shown while a
     * loader request is pending and hidden again by most handler branches and by marking_img_view.
     */
    private RelativeLayout progress_loading_layout;
    // 考试ID
    public String m_examid = "";
    // 试卷ID
    public String m_paperid = "";
    // 批阅类型
    public String m_marktype = "";
    // 试卷题目ID
    public static String m_itemid = "";
    // 试卷切片明细ID
    public static String m_itemdetails_id;
    // 批阅组ID
    public static String m_groupid = "";
    /**
     * Static, so the value outlives this activity instance and is visible to other classes; filled
     * from the Intent and passed on to joinToMark together with the area fields below.
     */
    public static String m_groupname = "";
    /**
     * Area id from the Intent extra "areaId"; only forwarded to joinToMark.
     */
    public static String m_areaid = "";
    /**
     * Area name from the Intent extra "areaName"; only forwarded to joinToMark.
     */
    public static String m_areaname = "";
    // 异步加载器-批阅首页
    private AsynMarkingLoader myAsynMarkingLoader = null;
    // 异步加载器-URL本地缓存
    private AsynURLLocalImageLoader asynURLLocalImageLoader = null;
    // 分值
    private static String SCORE_DEFUALT_TXT = "请输入分数";
    /** 批阅题目参数对象 */
    private ItemVo itemVo;
    /**
     * Score text most recently entered for the selected point. setScoreValue copies it into the
     * matching scoreList entry. An empty string means nothing has been entered; it is cleared
     * after a score submit, a problem-paper submit and a question switch.
     */
    private String m_yes_score = "";
    /**
     * Slice descriptors of the current item, rebuilt from itemVo's image JSON by
     * loadApiHttpMstrPage and read by marking_img_view when it crops and stacks the slices.
     */
    private ArrayList<ImgVO> imgVOArrayList = new ArrayList<ImgVO>();

    /**
     * The arrow icon swaps between down and green up as the statistics panel under the title
     * closes and opens; markScaledHide resets it to down.
     */
    @ViewInject(id = R.id.marks_title_icon)
    // 标题-下拉图标
            ImageView marks_title_icon;
    /**
     * Not injected: marking_img_view assigns it from a freshly inflated layout each time the
     * slices are drawn, and the cropped ImageViews are added to it.
     */
    LinearLayout marking_data_layout;
    @ViewInject(id = R.id.marks_title_content)
    // 标题-弹出框父级RelativeLayout
            RelativeLayout marks_title_content;
    @ViewInject(id = R.id.marks_title_label)
    // 标题-已评
            TextView marks_title_label;
    @ViewInject(id = R.id.marks_title_num)
    // 标题-已评张数
            TextView marks_title_num;
    @ViewInject(id = R.id.marks_should_txt)
    // 应评张数
            TextView marks_should_txt;
    @ViewInject(id = R.id.marks_self_task_txt)
    // 自己评阅张数
            TextView marks_self_task_txt;
    @ViewInject(id = R.id.marks_my_avg_txt)
    // 个人平均分
            TextView marks_my_avg_txt;
    @ViewInject(id = R.id.marks_all_avg_txt)
    // 总体平均分
            TextView marks_all_avg_txt;
    @ViewInject(id = R.id.marks_linerLayout)
    LinearLayout marks_linerLayout;



    /**
     * The click attribute names a public method of this activity that takes a View; the injector
     * looks the handler up by that exact name, so renaming a handler needs the same change in its
     * annotation.
     */
    @ViewInject(click = "OnSettingClose", id = R.id.image_button_close)
    ImageButton image_button_close;

    @ViewInject(id = R.id.set_image)
    ImageView set_image;

    @ViewInject(id = R.id.marking_back_line)
    TextView marking_back_line;

    //返回记录段
    @ViewInject(id = R.id.marks_title_scale_return_icon)
    // 标题-返回阅卷记录-图标
    ImageView marks_title_scale_return_icon;
    @ViewInject(id = R.id.marks_title_scale_return_tv)
    // 标题-返回阅卷记录文字
            TextView marks_title_scale_return_tv;
    //显示批阅记录数据
    @ViewInject(id = R.id.setting_marking_datalog_layout)
    RelativeLayout setting_marking_datalog_layout;



    // 无评改数据view
    @ViewInject(id = R.id.setting_marking_nodata_layout)
    RelativeLayout setting_marking_nodata_layout;
    // 无网络链接view
    @ViewInject(id = R.id.setting_marking_nonetwork_layout)
    RelativeLayout setting_marking_nonetwork_layout;





    /**
     * Two-step panel for choosing the scoring-board layout; OnSubmit and OnCancel move it between
     * its steps and hide it.
     */
    @ViewInject(id = R.id.setting_marking_set_dialog)
    RelativeLayout setting_marking_set_dialog;



    /**
     * Hides the problem-paper dialog without sending anything; the 5208 branch calls the same
     * handler after a successful submit.
     */
    @ViewInject(click = "OnProblemCancel", id = R.id.btn_proble_cancel)
    // 取消
            Button btn_proble_cancel;

    /**
     * Sends the problem-paper report built from the selected reason and the free-text field.
     */
    @ViewInject(click = "submitProblemPaper", id = R.id.btn_proble_confirm)
    // 确认
            Button btn_proble_confirm;

    /**
     * Holds the first two problem reasons. Its listener, set in marking_init_view, clears
     * radio_problem_group2 so only one reason is checked across both groups.
     */
    @ViewInject(id = R.id.radio_problem_group1)
    RadioGroup radio_problem_group1;

    /**
     * Holds the last two problem reasons; its listener clears radio_problem_group1 for the same
     * reason.
     */
    @ViewInject(id = R.id.radio_problem_group2)
    RadioGroup radio_problem_group2;

    @ViewInject(id = R.id.radio_problem1)
    RadioButton radio_problem1;

    @ViewInject(id = R.id.radio_problem2)
    RadioButton radio_problem2;

    @ViewInject(id = R.id.radio_problem3)
    RadioButton radio_problem3;

    @ViewInject(id = R.id.radio_problem4)
    RadioButton radio_problem4;

    /**
     * Free-text reason. It is enabled only while the reason with problemType "2" is selected, and
     * its text is cleared on every reason change.
     */
    @ViewInject(id = R.id.problem_edit_text)
    EditText problem_edit_text;

    //标题区域题目切换
    @ViewInject(id = R.id.setting_marking_topiclog_layout)
    RelativeLayout setting_marking_topiclog_layout;

    @ViewInject(id = R.id.marks_title_select_question_tv)
    TextView marks_title_select_question_tv;
    @ViewInject(id = R.id.marks_title_select_question_icon)
    ImageView marks_title_select_question_icon;

    /**
     * The button texts act as the wizard's step state: step one shows 取消 and 下一步, step two shows
     * 上一步 and 完成. OnCancel and OnSubmit compare those literal strings, so changing the texts
     * changes behaviour.
     */
    @ViewInject(click = "OnCancel", id = R.id.btn_cancel)
    // 取消/上一步
            Button btn_cancel;
    /**
     * Confirms the current wizard step; see OnSubmit for what each step stores.
     */
    @ViewInject(click = "OnSubmit", id = R.id.btn_submit)
    // 下一步/完成
            Button btn_submit;

    /**
     * Shown or hidden through allBtnShowOrHide; marking_init_view passes "1" for it, which hides
     * it.
     */
    @ViewInject(id = R.id.marks_title_continue)
    Button marks_title_continue;

    /**
     * Shows the item's encode in full-width brackets; marking_nodata_view clears it.
     */
    @ViewInject(id = R.id.yong_left_text_encode)
    TextView yong_left_text_encode;

    /**
     * Shows the item name followed by 题; cleared when the no-data view is shown.
     */
    @ViewInject(id = R.id.yong_left_text_tv)
    TextView yong_left_text_tv;


    /**
     * One option of radio_choose_mume; checking it opens the problem-paper dialog.
     */
    @ViewInject(id = R.id.radio_problem)
    RadioButton radio_problem;

    @ViewInject(click = "onBtnbackSetting", id = R.id.btn_setting_back)
    // 收起设置菜单
            ImageButton btn_setting_back;

    /**
     * Menu group whose listener acts on the checked option and then calls check(-1), so the same
     * option can be picked again later.
     */
    @ViewInject(id = R.id.radio_choose_mume)
    RadioGroup radio_choose_mume;

    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button;


    /**
     * Selects the BREAKTHEBAR layout in the setup wizard; the wizard step decides whether the
     * choice is stored as the upper or lower board type.
     */
    @ViewInject(id = R.id.radio_seting1)
    RadioButton radio_seting1;

    /**
     * Selects the SCORINGBAR layout in the setup wizard.
     */
    @ViewInject(id = R.id.radio_seting2)
    RadioButton radio_seting2;

    @ViewInject(id = R.id.radio_seting_group)
    RadioGroup radio_seting_group;

    /**
     * Opens the left settings menu; it is hidden while the menu is open and shown again by
     * onBtnbackSetting or leftMenuHide.
     */
    @ViewInject(click = "onBtnopenSetting", id = R.id.openSetting)
    ImageView openSetting;

    /*计分板数字键盘开始**/

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button_view)
    View yong_title_back_button_view;
    /**
     * Root of the current paper's page. It is inflated anew by marking_img_view and becomes a
     * ViewPager page and the target of the zoom binder.
     */
    ScrollView marking_scrollview;
    /**
     * Tapping this layout runs whiteClickNotScore, which closes open popups while keeping any open
     * scoring board up.
     */
    RelativeLayout marking_main_relout;
    /**
     * Sized in a posted runnable to the summed slice height and the width budget once the scroll
     * view has been laid out.
     */
    FrameLayout marking_frame_layout;

    /**
     * Full-screen preview of the selected board layout, shown inside dialog. Wizard steps and
     * radio changes swap its drawable between the up and down pictures.
     */
    ImageView bigImageView;
    /**
     * Full-screen dialog built in initImage; tapping set_image shows it and tapping the preview
     * dismisses it.
     */
    private Dialog dialog;
    /**
     * Pages for marking_view_page: either the previous paper followed by the current one, or the
     * current one alone.
     */
    private List<View> imgViews;

    /**
     * Keypad board, shown when the stored upper board type is anything other than SCORINGBAR.
     */
    @ViewInject(id = R.id.marking_scoringboard_score)
    LinearLayout marking_scoringboard_score;

    @ViewInject(click = "btnScoreingBoardDelete", id = R.id.marking_scoringboard_text_delete)
    ImageView marking_scoringboard_text_delete;

    @ViewInject(click = "btnScoreingBoardFull", id = R.id.marking_scoringboard_text_full)
    TextView marking_scoringboard_text_full;

    @ViewInject(click = "btnScoreingBoardZero", id = R.id.marking_scoringboard_text_zero)
    TextView marking_scoringboard_text_zero;


    @ViewInject(click = "btnScoreingBoard05", id = R.id.marking_scoringboard_text_05)
    TextView marking_scoringboard_text_05;


    @ViewInject(click = "btnScoreingBoard9A", id = R.id.marking_scoringboard_text_9)
    TextView marking_scoringboard_text_9;


    @ViewInject(click = "btnScoreingBoard8A", id = R.id.marking_scoringboard_text_8)
    TextView marking_scoringboard_text_8;


    @ViewInject(click = "btnScoreingBoard7A", id = R.id.marking_scoringboard_text_7)
    TextView marking_scoringboard_text_7;


    @ViewInject(click = "btnScoreingBoard6A", id = R.id.marking_scoringboard_text_6)
    TextView marking_scoringboard_text_6;


    @ViewInject(click = "btnScoreingBoard5A", id = R.id.marking_scoringboard_text_5)
    TextView marking_scoringboard_text_5;


    @ViewInject(click = "btnScoreingBoard4A", id = R.id.marking_scoringboard_text_4)
    TextView marking_scoringboard_text_4;


    @ViewInject(click = "btnScoreingBoard3A", id = R.id.marking_scoringboard_text_3)
    TextView marking_scoringboard_text_3;


    @ViewInject(click = "btnScoreingBoard2A", id = R.id.marking_scoringboard_text_2)
    TextView marking_scoringboard_text_2;


    @ViewInject(click = "btnScoreingBoard1A", id = R.id.marking_scoringboard_text_1)
    TextView marking_scoringboard_text_1;


    @ViewInject(click = "btnScoreingBoard0A", id = R.id.marking_scoringboard_text_0)
    TextView marking_scoringboard_text_0;


    /**
     * Save checks that every score point is checked before sending.
     */
    @ViewInject(click = "btnScoreingBoardSave", id = R.id.marking_scoringboard_text_save)
    TextView marking_scoringboard_text_save;


    /**
     * Moves the selection to the next score point without storing anything.
     */
    @ViewInject(click = "btnScoreingBoardnext", id = R.id.marking_scoringboard_text_next)
    TextView marking_scoringboard_text_next;

    /**
     * Keypad entry box. It shows SCORE_DEFUALT_TXT as a placeholder, and the keypad handlers strip
     * that text before appending digits or adding 0.5.
     */
    @ViewInject(id = R.id.marking_scoringboard_text_value)
    TextView marking_scoringboard_text_value;

/**计分板数字键盘结束*/


    /**计分板计分点（grid）开始**/
    @ViewInject(id = R.id.marking_scoringboard_grid)
    LinearLayout marking_scoringboard_grid;

    /**
     * Lists the score points. The scrolling code assumes five rows are visible at once, so arrow
     * colours and setSelection offsets use 5 and 4.
     */
    @ViewInject(id = R.id.list_subject_title)
    ListView list_subject_title;

    /**
     * Visible only when the item has more than one score point (isMoreMarkPoint).
     */
    @ViewInject(id = R.id.marking_scoringboard_itemno)
    LinearLayout marking_scoringboard_itemno;
    /**计分板计分点（grid）结束**/

    //底部计分栏
    @ViewInject(id = R.id.marking_score_down_bar)
    LinearLayout marking_score_down_bar;
    /**
     * Bottom bar used when the stored lower board type is SCORINGBAR; the other bar is used for
     * any other value.
     */
    @ViewInject(id = R.id.marking_score_down_bar_h)
    LinearLayout marking_score_down_bar_h;
    /**
     * Both the layout and its text trigger btnScoreingLineFull, so a tap on either gives the full
     * mark.
     */
    @ViewInject(click = "btnScoreingLineFull", id = R.id.marking_line_up_score_full)
    LinearLayout marking_line_up_score_full;
    @ViewInject(click = "btnScoreingLineFull", id = R.id.marking_score_down_bar_h_text_full)
    TextView marking_score_down_bar_h_text_full;
    /**
     * Both the layout and its text trigger btnScoreingLineZero.
     */
    @ViewInject(click = "btnScoreingLineZero", id = R.id.marking_line_up_score_zero)
    LinearLayout marking_line_up_score_zero;
    @ViewInject(click = "btnScoreingLineZero", id = R.id.marking_score_down_bar_h_zero)
    TextView marking_score_down_bar_h_zero;


    /**
     * Closes this screen; state kept in the static fields stays in place after it closes.
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Encode of the first entry of markedItemVOArrayList, taken after that list was reversed. When
     * it is non-empty, swiping to page 0 opens MarkingBackPaperActivity for that paper.
     */
    private String tmpEncode;
    /**
     * When a previous-paper page exists, page 1 is the current paper and page 0 is the previous
     * one.
     */
    @ViewInject(id = R.id.marking_view_page)
    ViewPager marking_view_page;

    /** 批阅记录的list对象 */
    @ViewInject(id = R.id.data_datalog_listView)
    XListView data_datalog_listView;
    /** 批阅记录适配器 */
    private PgRecordHistoryDataTableAdapter pgRecordHistoryDataTableAdapter;

    /**
     * Runs on first show and on each return, for example after MarkingBackPaperActivity closes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Brings the current-paper page back into view after page 0 launched the record screen.
        marking_view_page.setCurrentItem(1);
        Common.debug("Normal onStart");
        // bindScale exists only after marking_img_view's posted runnable has run. The stored scale
        // is reapplied, with 1.0 when no value has been saved.
        if(bindScale!=null){
            // The zoom key is the paper id and item id joined by "$$", so each item on each paper
            // keeps its own zoom.
            String scale=  Common.get(IndexActivity.myIndexActivity,m_paperid+"$$"+m_itemid);
            if(StringUtils.isEmpty(scale)){
                bindScale.setScale(1.0F);
            }else{
                // The stored value is written as String.valueOf of a float by the scale listener,
                // or as "1" by the reset option, so parseFloat accepts it.
                bindScale.setScale(Float.parseFloat(scale));
            }
        }
    // The first onStart follows onCreate, which has already started loading, so only later returns
    // reload the current item.
    if(!isFirstLoad){
        loadUpdatePageValue();
    }
    isFirstLoad=false;
    }
    /*******图片加载完毕后作为计算宽高依据的*****/
    private float m_scale = 0F;
    /**
     * Despite its name, holds the displayed height of the first slice after scaling, or its raw
     * height when no scaling was applied.
     */
    private int m_ImgWidth_new = 0;
    /**
     * Despite its name, holds the raw cropped height of the first slice.
     */
    private int m_ImgWidth_old = 0;

    /**
     * Ids from the Intent pick the first request; each later step is started from a handler
     * branch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are static and can hold values from an earlier instance; clearing them
        // keeps the full-mark checks off until new item details arrive.
        m_itemdetails_id = null;
        scorePointsVO = null;
        // Requested only on API levels above LOLLIPOP. The result is not awaited, so loading
        // continues whether or not storage access is granted.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
        // FinalActivity fills the @ViewInject fields when the layout is set, so no injected view
        // may be used before this call.
        setContentView(R.layout.aciivity_marking_data3);

        //隐藏状态栏
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        //处理刘海屏
        if (ImmersionBar.hasNotchScreen(this)) {
            //有刘海屏时左边空出一部分
            int height = ImmersionBar.getNotchHeight(this);
            // The spacer's width equals the notch height, pushing the content clear of the cutout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
            notch_layout.setLayoutParams(layoutParams);
            notch_layout.setVisibility(View.VISIBLE);
        }

        // This view has no injection annotation, so it is looked up by hand.
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);

        // On first run both board-type preferences are set to BREAKTHEBAR, so later reads find a
        // value and default to the keypad and the plain bottom bar.
        String value2 = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
        String value1 = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
        if(StringUtils.isEmpty(value2)){
            Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
        }
        if(StringUtils.isEmpty(value1)){
            Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
        }

        // 获取批阅页参数
        Intent intent = getIntent();
        // Without extras no request is sent and the screen stays empty.
        if (intent != null && intent.getExtras() != null) {
            // 获取考试ID
            m_examid = intent.getExtras().getString("examId");
            // 获取试卷ID
            m_paperid = intent.getExtras().getString("paperId");
            // 获取批阅类型
            m_marktype = intent.getExtras().getString("markType");
            // 批阅小组ID
            m_groupid = intent.getExtras().getString("groupId");
            // 批阅小组名称
            m_groupname = intent.getExtras().getString("groupName");
            // 批阅区域ID
            m_areaid = intent.getExtras().getString("areaId");
            // 批阅区域名称
            m_areaname = intent.getExtras().getString("areaName");
            // 试卷题目ID
            m_itemid = intent.getExtras().getString("itemId");
            // 异步加载管理器-批阅首页
            if (myAsynMarkingLoader == null)
                myAsynMarkingLoader = new AsynMarkingLoader(handler);
            // Mark type "0" asks for the task list; any other type asks for markable items, whose
            // answer reaches the 2080 branch.
            if (m_marktype.equals("0")) {
                // 异步加载管理器-批阅首页（获取批阅组、批阅区域、批阅题目）
                myAsynMarkingLoader.getMarkTaskListMethod(m_examid, m_groupid, m_paperid, "normal", "normal");
            } else {
                // The 2080 branch selects the first markable item and then calls
                // loadUpdatePageValue.
                myAsynMarkingLoader.getMarkableItemsMethod(m_examid, m_paperid);
            }
        }
        // 拖动加分减分栏
        DragViewUtil.drag(marking_data_score_dottedline_text,"NORMAL");
        // The four summary text views can be dragged over the paper image.
        DragViewUtil.drag(marking_data_score_dottedline_text1,"NORMAL");
        DragViewUtil.drag(marking_data_score_dottedline_text2,"NORMAL");
        DragViewUtil.drag(marking_data_score_dottedline_text_type,"NORMAL");

        //加载图片
        initImage();

        // 注册广播
        registeredBroadcast();
    }

    // 异步加载器-URL本地缓存加载
    public void loadApiHttpMstrPage() {
        // 显示中间图片layout
        markingDrawView_scrollview1.setVisibility(View.VISIBLE);
        marking_view_page.setVisibility(View.VISIBLE);
        try {
            imgVOArrayList = new ArrayList<ImgVO>();
            // 试卷题目ID赋值
            if(StringUtils.isEmpty(m_itemid)){
                // If neither the Intent nor the 2080 branch supplied an item id, the item's own id
                // is used; the getItemDetails call made right after this method depends on it.
                m_itemid = itemVo.getItemid();
            }
            // 遍历切片
            JSONArray jsonArray = JSONArray.parseArray(itemVo.getImgs());
            // A set so that a URL shared by several slices is fetched only once.
            HashSet<String> set=new HashSet<String>();
            for (int i = 0; i < jsonArray.size(); i++) {
                ImgVO imgVO = JSONObject.toJavaObject(jsonArray.getJSONObject(i), ImgVO.class);
                String imgName = imgVO.getUrl()
                        .replace("http://", "").replace("https://", "").replace("/", "_").replace("?", "_");
                File file = new File(FileUtils.FileCaCheImageFolder, imgName);
                // A directory with the expected name counts as not cached.
                if (!file.exists() || file.isDirectory()) {
                    set.add(imgVO.getUrl());
                }
                imgVOArrayList.add(JSONObject.toJavaObject(jsonArray.getJSONObject(i), ImgVO.class));
            }
            // When every file is cached, drawing happens at once; otherwise the loader reports
            // through the handler, whose 2047 branch draws the slices.
            if (set.size()==0) {
                marking_img_view();
            } else {
                // 异步加载管理器-URL本地缓存加载
                if (asynURLLocalImageLoader == null)
                    asynURLLocalImageLoader = new AsynURLLocalImageLoader(handler);
                asynURLLocalImageLoader.loadLocalBitmap(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步加载器-批阅首页-更新当前页面、题目数据
     */
    public void loadUpdatePageValue() {
        // Resets the page and asks joinToMark for the next paper of the current item; the answer
        // reaches the 2075 or 2076 branch.
        try {
            // 初始化页面
            marking_init_view();
            // 加载批阅平台
            if (!StringUtils.isEmpty(m_itemid)) {
                if (myAsynMarkingLoader == null)
                    myAsynMarkingLoader = new AsynMarkingLoader(handler);
                myAsynMarkingLoader.joinToMark(m_examid, m_paperid, m_itemid, m_groupid, m_groupname, m_areaid, m_areaname);
                progress_loading_layout.setVisibility(View.VISIBLE);
            } else {
                // With no item id there is nothing to mark, so the no-data view is shown.
                marking_nodata_view("NODATA");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理控件加分动态显示
     */
    public  void showViewScoreDottenlineValue(){
        // Builds the HTML score summary. Example with three points scored 2, unscored and 1.5: "
        // 2+_+1.5=3.5" after the header; with 2 and 1 the sum prints as "=3.0" because it is a
        // float.
        String str="<font color='#9912d1ac'>总分（）：</font>";
        // 请评卷中、点击提交按钮赋分后
        if(itemDetailsVo!=null && !StringUtils.isEmpty(m_yes_score)){
            str="<font color='#9912d1ac'>总分（"+itemDetailsVo.getScore()+"）：</font>";
        }
        // 评卷中、打开切片列表界面
        else if(itemDetailsVo!=null && StringUtils.isEmpty(m_yes_score)){
            str="<font color='#9912d1ac'>总分（"+itemDetailsVo.getScore()+"）：</font>";
        }
        // 请评卷
        else if(itemDetailsVo==null && StringUtils.isEmpty(m_yes_score)){
        }
        float sum1 = 0;
        // 先判断已评、未评
        if(scoreList!=null && scoreList.size()>0){
            str+=" ";
            // 遍历分值列表
            for(int i=0;i<scoreList.size();i++){
                ScorePointsVO s=scoreList.get(i);
                // Only checked points add to the sum; an empty score is printed but skipped in the
                // sum.
                if(s.getCheckedFlag()){
                    // 非最后一个分值（后面跟+）
                    if(i!=scoreList.size()-1){
                        str+=s.getScore()+"+";
                        if(StringUtils.isNotEmpty(s.getScore()))
                            sum1+=Float.parseFloat(s.getScore());
                    }else{
                        str+=s.getScore();
                        if(StringUtils.isNotEmpty(s.getScore()))
                            sum1+=Float.parseFloat(s.getScore());
                    }
                    // 未赋分
                }else{
                    // 非最后一个分值（后面跟+）
                    if(i!=scoreList.size()-1) {
                        str += "_" + "+";
                    }else{
                        str+="_";
                    }
                }
            }
            // Without score points nothing is appended, so only the header is shown.
            str+="="+sum1;
        }
        // Android N and later take the flags variant of fromHtml; older releases use the
        // one-argument form.
        if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.N){
            marking_data_score_dottedline_text.setText(Html.fromHtml(str, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE|Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST|Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |Html.FROM_HTML_MODE_COMPACT|Html.FROM_HTML_MODE_LEGACY));
        }else{
            marking_data_score_dottedline_text.setText(Html.fromHtml(str));
        }
        marking_data_score_dottedline_text.setVisibility(View.VISIBLE);
    }
    /**
     * 广播接收器（切换题目、查看批阅记录）
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Handles the two actions registered in registeredBroadcast; anything else is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 切换题目广播
            if (intent.getAction().equals("chageMarkingPageQuestion")) {
                try {
                    //关闭所有弹出框
                    markReturnHide();
                    m_itemid = intent.getStringExtra("itemid");
                    // Marks the new item as selected in the grid data; markableItemsVO comes from
                    // the 2080 branch.
                    markableItemsVO.setSelected(m_itemid);
                    m_yes_score="";
                    showViewScoreDottenlineValue();
                    // Restores clicks that marking_nodata_view disabled; this broadcast is the
                    // only place where they are turned back on.
                    marks_title_scale_bar.setClickable(true);
                    openSetting.setClickable(true);
                    marks_linerLayout.setClickable(true);
                    btnScoringOpen.setClickable(true);
                    loadUpdatePageValue();
                    pgQDataTableAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("chageMarkingPageDataLog")) {
                // 查看批阅记录广播
                try {
                    Intent markingPageDataLogActivityintent = new Intent(context, MarkingBackPaperActivity.class);
                    markingPageDataLogActivityintent.putExtra("markType", m_marktype);
                    markingPageDataLogActivityintent.putExtra("examId", m_examid);
                    markingPageDataLogActivityintent.putExtra("paperId", m_paperid);
                    markingPageDataLogActivityintent.putExtra("groupId", m_groupid);
                    markingPageDataLogActivityintent.putExtra("itemId", m_itemid);
                    // The broadcast supplies the encode and list position of the record that was
                    // chosen.
                    markingPageDataLogActivityintent.putExtra("encode", intent.getExtras().getString("encode"));
                    markingPageDataLogActivityintent.putExtra("position", intent.getExtras().getInt("position"));
                    MarkingNormalPaperActivity.this.startActivity(markingPageDataLogActivityintent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /***
     * 注册广播
     */
    public void registeredBroadcast() {
        //注册广播
        IntentFilter filter = new IntentFilter();
        //切换题目广播
        filter.addAction("chageMarkingPageQuestion");
        //查看批阅记录广播
        filter.addAction("chageMarkingPageDataLog");
        //自定义接收器优先级
        filter.setPriority(1);
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it. The priority applies only to ordered broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 系统方法记录
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Asks for a collection when leaving the screen.
        System.gc();
    }

    /**
     * 系统方法记录
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver);
        System.gc();
    }

    /**
     * Handler处理通道
     */
    private Handler handler = new Handler() {
        // Created on the main thread, so loader results are handled on the UI thread. Whatever the
        // code, an open submit progress dialog is dismissed first.
        public void handleMessage(Message msg) {
            // 防止重复打开层
            if (m_dialog != null) {
                m_dialog.dismiss();
                ImmersionBar.destroy(MarkingNormalPaperActivity.this,m_dialog);
            }
            switch (msg.what) {
                // 提取试题切片显示-URL本地缓存加载
                case 2047:
                    // Slice images are now cached, so the page can be cropped and drawn from the
                    // files on disk.
                    marking_img_view();
                    break;
                // The image download failed; the no-network view is shown instead of the paper.
                case 2048:
                    marking_nodata_view("NONETWORK");
                    break;
                // 参评题目信息
                case 2075:
                    // A null object means no paper is left to mark for this item.
                    progress_loading_layout.setVisibility(View.GONE);
                    if (msg.obj == null) {
                        // 无评改数据
                        marking_nodata_view("NODATA");
                    } else {
                        itemVo = (ItemVo) msg.obj;
                        if (itemVo != null) {
                            yong_left_text_tv.setText(itemVo.getItemname()+"题");
                            yong_left_text_encode.setText("（"+itemVo.getEncode()+"）");
                            // The extra problem reason (radio_problem4) is offered only when the
                            // item's option flag is "1".
                            if("1".equals(itemVo.getOptionFlag())){
                                radio_problem4.setVisibility(View.VISIBLE);
                            }else{
                                radio_problem4.setVisibility(View.GONE);
                            }
                        }
                        // 异步加载器-URL本地缓存加载
                        loadApiHttpMstrPage();
                        // 异步加载器-获取切片明细列表
                        myAsynMarkingLoader.getItemDetails(m_examid, m_itemid, m_paperid);
                    }
                    break;
                // Failure of joinToMark; shows the no-network view.
                case 2076:
                    progress_loading_layout.setVisibility(View.GONE);
                    marking_nodata_view("NONETWORK");
                    break;
                // 可批阅题目
                case 2080:
                    // The first markable item becomes current. More than seven items give a
                    // two-column grid 128dp wide, otherwise one column 74dp wide.
                    progress_loading_layout.setVisibility(View.GONE);
                    markableItemsVO= (MarkableItemsVO) msg.obj;
                    if(markableItemsVO!=null){
                        // With an empty list m_itemid keeps its earlier value, and
                        // loadUpdatePageValue shows the no-data view if that value is empty.
                        if(markableItemsVO.getMarkbableitems().length>0){
                            m_itemid = markableItemsVO.getMarkbableitems()[0];
                            markableItemsVO.setSelected(m_itemid);
                        }
                        pgQDataTableAdapter = new PgQData3TableAdapter(MarkingNormalPaperActivity.this, markableItemsVO,"normal");
                        RelativeLayout.LayoutParams layoutParams=null;
                        if(markableItemsVO.getMarkbableitems().length>7){
                            marking_topiclog_list.setNumColumns(2);
                            layoutParams=new RelativeLayout.LayoutParams(PixelUtil.dip2px(128), RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }else{
                            layoutParams=new RelativeLayout.LayoutParams(PixelUtil.dip2px(74), RelativeLayout.LayoutParams.WRAP_CONTENT);
                            marking_topiclog_list.setNumColumns(1);
                        }
                        marking_topiclog_list.setLayoutParams(layoutParams);
                        marking_topiclog_list.setAdapter(pgQDataTableAdapter);
                        // 更新当前页面、题目数据
                        loadUpdatePageValue();
                    }else{
                        // 初始化批阅页面
                        marking_init_view();
                        marking_nodata_view("NODATA");
                    }
                    break;
                // The markable-items request failed.
                case 2081:
                    progress_loading_layout.setVisibility(View.GONE);
                    marking_nodata_view("NONETWORK");
                    break;
                // 批阅记录
                case 2090:
                    // A non-empty list is cleared in place so that any adapter already holding it
                    // sees the new records; otherwise a new list is created.
                    progress_loading_layout.setVisibility(View.GONE);
                    if (markedItemVOArrayList != null && markedItemVOArrayList.size() > 0) {
                        markedItemVOArrayList.clear();
                    }else {
                        markedItemVOArrayList=new ArrayList<MarkedItemVO>();
                    }
                    ArrayList<MarkedItemVO> markedItemVOArrayList_temp = (ArrayList<MarkedItemVO>) msg.obj;
                    markedItemVOArrayList.addAll(markedItemVOArrayList_temp);
                    //倒叙展示
                    Collections.reverse(markedItemVOArrayList);
                    //异步加载器-获取任务状态
                    myAsynMarkingLoader.getTaskMethod( m_examid,m_groupid,m_itemid, m_paperid);
                    //加载批阅记录页面
                    loadRecordHistoryPage();
                    break;
                // Error text from the loader is shown as it is.
                case 2091:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(MarkingNormalPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // 阅卷教师状态
                case 5205:
                    // Fills the statistics panel under the title.
                    progress_loading_layout.setVisibility(View.GONE);
                    TeacherStatusVO teacherStatusVO= (TeacherStatusVO) msg.obj;
                    setMarkedNum(teacherStatusVO);
                    break;
                case 5206:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(MarkingNormalPaperActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                // 提交问题考卷-开始
                case 5208:
                    // The problem report was accepted: the dialog closes, the entered score is
                    // dropped and the next paper is loaded.
                    Toast.makeText(MarkingNormalPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    progress_loading_layout.setVisibility(View.GONE);
                    OnProblemCancel(null);
                    m_yes_score="";
                    loadUpdatePageValue();
                    break;
                case 5209:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(MarkingNormalPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // 提交问题考卷-结束
                // 切片明细
                case 5211:
                    // Item details arrive after the paper: score points are bound before the
                    // teacher statistics are requested.
                    progress_loading_layout.setVisibility(View.GONE);
                    itemDetailsVo= (ItemDetailsVo) msg.obj;
                    bindScorePoints();
                    myAsynMarkingLoader.getTeacherStatus(m_itemid,m_examid,m_groupid,m_paperid);
                    break;
                case 5212:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(MarkingNormalPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // 提交分数-开始
                case 5214:
                    // The score was accepted: the next paper is loaded, the keypad returns to its
                    // placeholder and the open button is hidden.
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(MarkingNormalPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    loadUpdatePageValue();
                    btnScoringOpen.setVisibility(View.GONE);
                    pgQDataTableAdapter.notifyDataSetChanged();
                    //清空赋值
                    m_yes_score="";
                    marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
                    break;
                case 5215:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(MarkingNormalPaperActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                // 提交分数-结束
                case 5344:
                    progress_loading_layout.setVisibility(View.GONE);
                    //异步加载器-获取评卷记录
                    myAsynMarkingLoader.getMarkedListMethod(m_examid, m_groupid, m_itemid, m_paperid);
                    break;
                // Failure of that request; shows the no-network view.
                case 5345:
                    progress_loading_layout.setVisibility(View.GONE);
                    marking_nodata_view("NONETWORK");
                    break;
            }
        }
    };

    /**
     * Focus, touch focus and enabled state change together; when enabling, the cursor goes to the
     * end of any existing text.
     */
    private void setProblemEditEnable(boolean falg) {
        problem_edit_text.setFocusable(falg);
        problem_edit_text.setFocusableInTouchMode(falg);
        problem_edit_text.setEnabled(falg);
        if(falg){
            // 获取焦点
            problem_edit_text.requestFocus();
            // 设置光标
            problem_edit_text.setSelection(problem_edit_text.getText().length());
        }
    }

    /**
     * Reason code set by the radio listeners: "0", "1", "2" or "JUDGE". It stays null until a
     * reason is picked, and submitProblemPaper then treats it as "0".
     */
    private String problemType;
    /**
     * 提交问题考卷
     *
     * @param view
     */
    public void submitProblemPaper(View view) {
        // Only reason "2" needs text; the other reasons are sent with whatever the field holds,
        // normally empty because each reason change clears it.
        String textReason = problem_edit_text.getText().toString();
        // 设置默认值
        problemType = StringUtils.isEmpty(problemType) ? "0" : problemType;
        if (StringUtils.isEmpty(textReason)&&"2".equals(problemType)) {
            Toast.makeText(MarkingNormalPaperActivity.this, "请填写信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 异步加载器-提交问题考卷
        if (myAsynMarkingLoader == null)
            myAsynMarkingLoader = new AsynMarkingLoader();
        progress_loading_layout.setVisibility(View.VISIBLE);
        // The ids come from itemVo, so a 2075 result must have arrived. The phone number is read
        // from the "commonUserMobile" preference.
        myAsynMarkingLoader.submitProblemPaperMethod(itemVo.getEncode(), itemVo.getExamid(), itemVo.getGroupid(), itemVo.getItemid(),
                Common.get(IndexActivity.myIndexActivity, "commonUserMobile"),
                itemVo.getPaperid(), itemVo.getPjseq(), textReason, problemType);
    }

    /**
     * Paging is switched off in loadRecordHistoryPage, so this callback has nothing to do.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Refreshing is switched off in loadRecordHistoryPage as well.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 设置参评记录
     *
     * @param view
     */
    public void btnTopMarkingLog(View view) {
        // Toggles the record panel. Opening it hides the open-board button after clickAllClose,
        // which would otherwise show it again.
        if (setting_marking_datalog_layout.getVisibility() == View.GONE) {
            clickAllClose();

            marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_green);
            marks_title_scale_return_tv.setTextColor(Color.parseColor("#12d1ac"));
            setting_marking_datalog_layout.setVisibility(View.VISIBLE);
            btnScoringOpen.setVisibility(View.GONE);
        } else {
            markReturnHide();
            btnScoringOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置计分板
     *
     * @param view
     */
    public void btnTopScoreBoard(View view) {
        // Opens the upper board when neither of its variants is visible: SCORINGBAR shows the grid
        // and hides the open button, any other value shows the keypad and the button. Otherwise
        // both boards are closed.
        if (marking_scoringboard_score.getVisibility() == View.GONE &&
                marking_scoringboard_grid.getVisibility()==View.GONE) {
            clickAllClose();
            marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_green);
            marks_title_scale_bar_tv.setTextColor(Color.parseColor("#12d1ac"));
            setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
            marking_scoringboard_score.setVisibility(View.GONE);
            marking_scoringboard_grid.setVisibility(View.GONE);

            String value = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
            //设置格式
            if(ScoreTypeEnums.SCORINGBAR.getCode().equals(value)){
                marking_scoringboard_grid.setVisibility(View.VISIBLE);
                marking_scoringboard_score.setVisibility(View.GONE);
                btnScoringOpen.setVisibility(View.GONE);
            }else{
                marking_scoringboard_score.setVisibility(View.VISIBLE);
                marking_scoringboard_grid.setVisibility(View.GONE);
                btnScoringOpen.setVisibility(View.VISIBLE);
            }
            // The score-point list beside the board appears only for items with several points.
            if(isMoreMarkPoint){
                marking_scoringboard_itemno.setVisibility(View.VISIBLE);
            }else{
                marking_scoringboard_itemno.setVisibility(View.GONE);
            }
        } else {
            scaleBarHide();
            scaleBarHHide();
                }
    }

    //完成改评
    public void OnSubmit(View view) {
        // Step two (完成) stores the chosen lower-bar type and closes the wizard. Step one stores
        // the upper-board type, shows the matching down picture and moves to step two. If neither
        // radio is checked, nothing is stored.
        if (btn_submit.getText().toString().equals("完成")) {
            if (radio_seting1.isChecked()) {

                Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
            }
            if (radio_seting2.isChecked()) {

                Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),ScoreTypeEnums.SCORINGBAR.getCode());
            }
            Toast.makeText(this, "设置成功！", Toast.LENGTH_SHORT).show();
            setting_marking_set_dialog.setVisibility(View.GONE);
        } else {
            if (radio_seting1.isChecked()) {
                set_image.setImageResource(R.drawable.pic_down_1);
                Drawable image = BitmapDrawable.createFromStream(this.getResources().openRawResource(R.drawable.pic_down_1), null);
                bigImageView.setImageDrawable(image);
                Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
            }
            if (radio_seting2.isChecked()) {
                set_image.setImageResource(R.drawable.pic_down_2);
                Drawable image = BitmapDrawable.createFromStream(this.getResources().openRawResource(R.drawable.pic_down_2), null);
                bigImageView.setImageDrawable(image);
                Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),ScoreTypeEnums.SCORINGBAR.getCode());
            }
            // The preview view is handed to the dialog again after its drawable changes.
            dialog.setContentView(bigImageView);
            btn_cancel.setText("上一步");
            btn_submit.setText("完成");
            setting_marking_set_dialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * From step two it goes back to step one and restores the up pictures; the upper type stored
     * by step one is kept. From step one it closes the wizard.
     */
    public void OnCancel(View view) {
        if (btn_cancel.getText().toString().equals("上一步")) {
            if (radio_seting1.isChecked()) {
                set_image.setImageResource(R.drawable.pic_up_1);
                Drawable image = BitmapDrawable.createFromStream(this.getResources().openRawResource(R.drawable.pic_up_1), null);
                bigImageView.setImageDrawable(image);
            }
            if (radio_seting2.isChecked()) {
                set_image.setImageResource(R.drawable.pic_up_2);
                Drawable image = BitmapDrawable.createFromStream(this.getResources().openRawResource(R.drawable.pic_up_2), null);
                bigImageView.setImageDrawable(image);
            }
            dialog.setContentView(bigImageView);
            btn_submit.setText("下一步");
            btn_cancel.setText("取消");
        } else {
            setting_marking_set_dialog.setVisibility(View.GONE);
        }
    }

    public void OnProblemCancel(View view) {
        setting_marking_problem_dialog.setVisibility(View.GONE);
    }

    public void OnSettingClose(View view) {
        setting_marking_set_dialog.setVisibility(View.GONE);
    }


    /**
     * 选择题目
     *
     * @param view
     */
    public void btnTopTopicData(View view) {
        // Toggles the item-selection panel in the same way as the record panel.
        if (setting_marking_topiclog_layout.getVisibility() == View.GONE) {
            clickAllClose();
            marks_title_select_question_tv.setTextColor(Color.parseColor("#12d1ac"));
            marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_green);
            setting_marking_topiclog_layout.setVisibility(View.VISIBLE);
            btnScoringOpen.setVisibility(View.GONE);
        } else {
            markSelectQHide();
            btnScoringOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the horizontal board. The stored lower type picks the bar: SCORINGBAR shows
     * marking_score_down_bar_h, any other value shows marking_score_down_bar.
     */
    public void btnScoringOpen(View view) {
        clickAllClose();
        marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_gray);
        marks_title_scale_bar_tv.setTextColor(Color.parseColor("#606266"));
        setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
        marking_scoringboard_score.setVisibility(View.GONE);
        btnScoringOpen.setVisibility(View.GONE);
        marking_score_down_bar.setVisibility(View.GONE);
        marking_score_down_bar_h.setVisibility(View.GONE);
        marking_scoringboard_grid.setVisibility(View.GONE);

        String value1 = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
        //底部计分栏
        if(ScoreTypeEnums.SCORINGBAR.getCode().equals(value1)){
            marking_score_down_bar_h.setVisibility(View.VISIBLE);
        }else{
            marking_score_down_bar.setVisibility(View.VISIBLE);
        }

        setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
        if(isMoreMarkPoint){
            marking_scoringboard_itemno.setVisibility(View.VISIBLE);
        }else{
            marking_scoringboard_itemno.setVisibility(View.GONE);
        }
    }

    /**
     * Reflects the stored upper type in the radios: BREAKTHEBAR checks the first, any other value
     * the second.
     */
    public void onBtnopenSetting(View view) {
        clickAllClose();
        setingMenu.setVisibility(View.VISIBLE);
        openSetting.setVisibility(View.GONE);
        String value = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
        if(ScoreTypeEnums.BREAKTHEBAR.getCode().equals(value)){
            radio_seting1.setChecked(true);
        }else{
            radio_seting2.setChecked(true);
        }
    }
    public void onBtnbackSetting(View view) {
        setingMenu.setVisibility(View.GONE);
        openSetting.setVisibility(View.VISIBLE);
    }
    //清空计分板
    public void btnScoreingBoardDelete(View view){
        // Clearing still passes through setScoreValue. The current point is then unchecked, so the
        // summary shows _ for it and saving waits for a new score.
        marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
        // Cleared before setScoreValue so that the empty text is what gets copied into the point.
        m_yes_score = "";
        setScoreValue();
        scoreList.get(subjectAdapter.getDefItem()).setCheckedFlag(false);
        subjectAdapter.notifyDataSetChanged();
        showViewScoreDottenlineValue();
    }
    //满分
    public void btnScoreingBoardFull(View view) {
        // With a selected point, the box gets that point's full mark; otherwise whatever the box
        // holds, placeholder included, becomes the score. The selection then advances.
        if(m_itemdetails_id!=null && scorePointsVO!=null){
            marking_scoringboard_text_value.setText(scorePointsVO.getScore());
        }
        m_yes_score = marking_scoringboard_text_value.getText().toString();
        setScoreValue();
        nextBind();
    }
    //零分
    public void btnScoreingBoardZero(View view) {
        // Stores "0" for the selected point and moves to the next one.
        marking_scoringboard_text_value.setText("0");
        m_yes_score = marking_scoringboard_text_value.getText().toString();
        setScoreValue();
        nextBind();
    }
    //0.5分
    public void btnScoreingBoard05(View view) {
        // Adds 0.5 to the box value, with the placeholder read as 0. Example with a full mark of
        // 3: "2" becomes "2.5", "2.5" becomes "3.0", and "3" is refused with a toast because 3.5
        // exceeds 3.
        String strValue = marking_scoringboard_text_value.getText().toString();
        strValue = strValue.replace(SCORE_DEFUALT_TXT, "");

        strValue = StringUtils.isEmpty(strValue)? "0" : strValue;
        if(m_itemdetails_id!=null && scorePointsVO!=null){
            if(Float.parseFloat(scorePointsVO.getScore()) >=(Float.parseFloat(strValue)+0.5)){
                marking_scoringboard_text_value.setText(""+(Float.parseFloat(strValue)+0.5));
                m_yes_score = marking_scoringboard_text_value.getText().toString();
                setScoreValue();
            }else{
                Toast.makeText(this, "已到最高分数",Toast.LENGTH_LONG).show();
            }
        }else{
            marking_scoringboard_text_value.setText(""+(Float.parseFloat(strValue)+0.5));
            m_yes_score = marking_scoringboard_text_value.getText().toString();
            showViewScoreDottenlineValue();
        }
    }
    //9分
    public void btnScoreingBoard9A(View view) {
        // Digit keys append to the box through scoreBoardClick, which checks the full mark.
        scoreBoardClick("9",marking_scoringboard_text_value);
    }
    //8分
    public void btnScoreingBoard8A(View view) {
        scoreBoardClick("8",marking_scoringboard_text_value);
    }
    //7分
    public void btnScoreingBoard7A(View view) {
        scoreBoardClick("7",marking_scoringboard_text_value);
    }
    //6分
    public void btnScoreingBoard6A(View view) {
        scoreBoardClick("6",marking_scoringboard_text_value);
    }
    //5分
    public void btnScoreingBoard5A(View view) {
        scoreBoardClick("5",marking_scoringboard_text_value);
    }
    //4分
    public void btnScoreingBoard4A(View view) {
        scoreBoardClick("4",marking_scoringboard_text_value);
    }

    //3分
    public void btnScoreingBoard3A(View view) {
        scoreBoardClick("3",marking_scoringboard_text_value);
    }

    //2分
    public void btnScoreingBoard2A(View view) {
        scoreBoardClick("2",marking_scoringboard_text_value);
    }

    //1分
    public void btnScoreingBoard1A(View view) {
        scoreBoardClick("1",marking_scoringboard_text_value);
    }

    //0分
    public void btnScoreingBoard0A(View view) {
        scoreBoardClick("0",marking_scoringboard_text_value);
    }
    //下一个按钮
    public void btnScoreingBoardnext(View view) {
        // Advances without storing anything, so the current point keeps its previous checked
        // state.
        nextBind();
    }
    //保存按钮
    public void btnScoreingBoardSave(View view) {

        // Goes through the all-points-checked check before sending.
        btnMarkPageDataSave(view);
    }


    //清空计分板
    public void btnTransverserScoreingBoardDelete(View view ){
        // Unlike the keypad delete, this clears only the box and m_yes_score; the selected point
        // keeps its stored score and checked flag.
        marking_transverser_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
        marking_transverser_scoringboard_text_delete.setVisibility(View.GONE);
        m_yes_score = "";
        showViewScoreDottenlineValue();
    }
    //满分
    public void btnTransverserScoreingBoardFull(View view) {
        // Reads the full mark directly, so it requires that bindScorePoints found score points.
        marking_transverser_scoringboard_text_value.setText(scorePointsVO.getScore());
        m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
        setScoreValue();
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
        nextBind();
    }
    //零分
    public void btnTransverserScoreingBoardZero(View view) {
        // Same as the keypad zero, but also shows the delete key of the horizontal board.
        marking_transverser_scoringboard_text_value.setText("0");
        m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
        setScoreValue();
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
        nextBind();
    }

    //0.5分
    public void btnTransverserScoreingBoard05(View view) {
        // Same 0.5 step as the keypad: with a full mark of 4, "3.5" becomes "4.0" and "4" is
        // refused.
        String strValue = marking_transverser_scoringboard_text_value.getText().toString();
        strValue = strValue.replace(SCORE_DEFUALT_TXT, "");

        strValue = StringUtils.isEmpty(strValue)? "0" : strValue;
        if(m_itemdetails_id!=null && scorePointsVO!=null){
            if(Float.parseFloat(scorePointsVO.getScore()) >=(Float.parseFloat(strValue)+0.5)){
                marking_transverser_scoringboard_text_value.setText(""+(Float.parseFloat(strValue)+0.5));
                m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
                setScoreValue();
                marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
            }else{
                Toast.makeText(this, "已到最高分数",Toast.LENGTH_LONG).show();
            }
        }else{
            marking_transverser_scoringboard_text_value.setText(""+(Float.parseFloat(strValue)+0.5));
            m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
            showViewScoreDottenlineValue();
            marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
        }
    }
    //9分
    public void btnTransverserScoreingBoard9A(View view) {
        // Each horizontal digit key appends through scoreBoardClick and then shows the delete key.
        scoreBoardClick("9",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }
    //8分
    public void btnTransverserScoreingBoard8A(View view) {
        scoreBoardClick("8",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }
    //7分
    public void btnTransverserScoreingBoard7A(View view) {
        scoreBoardClick("7",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }
    //6分
    public void btnTransverserScoreingBoard6A(View view) {
        scoreBoardClick("6",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }

    //5分
    public void btnTransverserScoreingBoard5A(View view) {
        scoreBoardClick("5",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }
    //4分
    public void btnTransverserScoreingBoard4A(View view) {
        scoreBoardClick("4",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }

    //3分
    public void btnTransverserScoreingBoard3A(View view) {
        scoreBoardClick("3",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }

    //2分
    public void btnTransverserScoreingBoard2A(View view) {
        scoreBoardClick("2",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }

    //1分
    public void btnTransverserScoreingBoard1A(View view) {
        scoreBoardClick("1",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }

    //0分
    public void btnTransverserScoreingBoard0A(View view) {
        scoreBoardClick("0",marking_transverser_scoringboard_text_value);
        marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
    }
    //下一个按钮
    public void btnTransverserScoreingBoardNext(View view) {
        // Shares nextBind with the keypad, so both boards move the same selection.
        nextBind();
    }
    //保存按钮
    public void btnTransverserScoreingBoardSave(View view) {
        // Same save path as the keypad; the view argument is not used.
        btnMarkPageDataSave(null);
    }
    //返回按钮
    public void btnTransverserScoreingBoardBack(View view) {
        // Hides the horizontal board and the score-point list, then offers the open button again.
        setting_marking_transverse_scoringboard.setVisibility(View.GONE);
        marking_scoringboard_itemno.setVisibility(View.GONE);
        btnScoringOpen.setVisibility(View.VISIBLE);
    }

    /**
     * Writes m_yes_score into the scoreList entry at the adapter's selected index, with that index
     * and the full mark of scorePointsVO, and marks it checked. scorePointsVO is a separate copy
     * parsed from the JSON, so scores live only in scoreList.
     */
    private void setScoreValue() {
        ScorePointsVO s=scoreList.get(subjectAdapter.getDefItem());
        s.setPosition(subjectAdapter.getDefItem());
        s.setTotalScore(scorePointsVO.getScore());
        s.setScore(m_yes_score);
        s.setCheckedFlag(true);
        scoreList.set(subjectAdapter.getDefItem(),s);
        subjectAdapter.notifyDataSetChanged();
        showViewScoreDottenlineValue();
    }




    /**
     * 保存/下一道试题
     */
    public void btnMarkPageDataSave(View view) {
        // Sends only when every point is checked. An empty scoreList passes the check and is sent
        // as it is.
        boolean flag=true;
        for (ScorePointsVO s:scoreList){
            if(!s.getCheckedFlag()){
                flag=false;
                break;
            }
        }
        if(flag){
            funMarkPageDataSave();
        }else{
            Toast.makeText(MarkingNormalPaperActivity.this, "请您给试卷打一个分值!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 保存/下一道试题-方法
     */
    private void funMarkPageDataSave() {
        // The progress dialog stays until the next handler message, which dismisses it whatever
        // its code.
        if (myAsynMarkingLoader == null)
            myAsynMarkingLoader = new AsynMarkingLoader(handler);
        m_dialog = ProgressDialog.show(this, "", "正在提交分数......");
        myAsynMarkingLoader.saveNormalScore(itemVo.getEncode(), m_examid, m_groupid,
                m_itemid, m_paperid, itemVo.getPjseq(), scoreList);
    }

    /**
     * 无批阅数据显示（NONETWORK：网络中断，NODATA：无数据）
     *
     * @param msg
     */
    private void marking_nodata_view(String msg) {
        // Closes every popup and summary and disables the title controls. Only the question-switch
        // broadcast makes them clickable again.
        clickAllClose();
        closeAllScoreShow();
        // "NODATA" shows the empty view and clears the item name; any other value shows the
        // no-network view.
        if ("NODATA".equals(msg)) {
            setting_marking_nodata_layout.setVisibility(View.VISIBLE);
            setting_marking_nonetwork_layout.setVisibility(View.GONE);
            yong_left_text_tv.setText("");

        } else {
            setting_marking_nodata_layout.setVisibility(View.GONE);
            setting_marking_nonetwork_layout.setVisibility(View.VISIBLE);
        }
        marking_data_score_dottedline_text1.setVisibility(View.GONE);
        marking_data_score_dottedline_text2.setVisibility(View.GONE);
        marking_data_score_dottedline_text.setVisibility(View.GONE);
        marking_data_score_dottedline_text_type.setVisibility(View.GONE);

        marks_title_scale_bar.setClickable(false);
        openSetting.setClickable(false);
        marks_linerLayout.setClickable(false);
        btnScoringOpen.setClickable(false);

        yong_left_text_encode.setText("");
        //隐藏中间图层
        markingDrawView_scrollview1.setVisibility(View.GONE);
        marking_view_page.setVisibility(View.GONE);
        btnScoringOpen.setVisibility(View.GONE);


    }

    /**
     * 有批阅数据显示-初始化批阅页面
     */
    private void marking_init_view() {
        // Re-installs all radio listeners on every call; each setter replaces the earlier
        // listener, so they do not pile up.
        yong_left_text_tv.setVisibility(View.VISIBLE);
        yong_left_text_encode.setVisibility(View.VISIBLE);

        btnScoringOpen.setVisibility(View.VISIBLE);
        radio_choose_mume.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reset stores scale "1" for this paper and item and redraws the page, which then
                // reads that scale.
                if (radio_reset.isChecked()) {
                    clickAllClose();
                    Common.setParam(IndexActivity.myIndexActivity,m_paperid+"$$"+m_itemid,String.valueOf(1));
                    loadApiHttpMstrPage();
                    // check(-1) runs this listener again with nothing checked; every isChecked
                    // test then fails, so nothing else happens.
                    radio_choose_mume.check(-1);
                }
                if (radio_problem.isChecked()) {
                    clickAllClose();
                    setting_marking_set_dialog.setVisibility(View.GONE);
                    setting_marking_problem_dialog.setVisibility(View.VISIBLE);
                    radio_choose_mume.check(-1);
                }

                // Opens the setup wizard at step one with the pictures that match the stored upper
                // type.
                if (radio_seting.isChecked()) {
                    clickAllClose();
                    setting_marking_set_dialog.setVisibility(View.VISIBLE);
                    setting_marking_problem_dialog.setVisibility(View.GONE);

                    btn_cancel.setText("取消");
                    btn_submit.setText("下一步");
                    image_button_close.setVisibility(View.VISIBLE);
                    radio_choose_mume.check(-1);

                    String value = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
                    //设置格式
                    if(ScoreTypeEnums.BREAKTHEBAR.getCode().equals(value)){
                        set_image.setImageResource(R.drawable.pic_up_1);
                        Drawable image = BitmapDrawable.createFromStream(MarkingNormalPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_1), null);
                        bigImageView.setImageDrawable(image);
                        radio_seting1.setChecked(true);
                        radio_seting2.setChecked(false);
                    }else{
                        set_image.setImageResource(R.drawable.pic_up_2);
                        Drawable image = BitmapDrawable.createFromStream(MarkingNormalPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_2), null);
                        bigImageView.setImageDrawable(image);
                        radio_seting2.setChecked(true);
                            radio_seting1.setChecked(false);
                    }
                    dialog.setContentView(bigImageView);
                }

            }
        });
        radio_problem_group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio_problem1.isChecked()) {
                    radio_problem_group2.check(-1);
                    // Each reason sets problemType, clears the text and enables the field only for
                    // reason "2".
                    problemType = "0";
                    problem_edit_text.setText("");
                    setProblemEditEnable(false);
                }
                if (radio_problem2.isChecked()) {
                    radio_problem_group2.check(-1);
                    problemType = "1";
                    problem_edit_text.setText("");
                    setProblemEditEnable(false);
                }
            }
        });
        radio_problem_group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio_problem3.isChecked()) {
                    radio_problem_group1.check(-1);
                    problemType = "2";
                    problem_edit_text.setText("");
                    setProblemEditEnable(true);
                }
                if (radio_problem4.isChecked()) {
                    radio_problem_group1.check(-1);
                    problemType = "JUDGE";
                    problem_edit_text.setText("");
                    setProblemEditEnable(false);
                }
            }
        });
        radio_seting_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The picture depends on the wizard step read from the submit button text: 完成
                // means the lower bar is being chosen, so the down pictures are shown.
                if (radio_seting1.isChecked()) {
                    String btn_type = btn_submit.getText().toString();

                    if (btn_type.equals("完成")) {
                        set_image.setImageResource(R.drawable.pic_down_1);
                        Drawable image = BitmapDrawable.createFromStream(MarkingNormalPaperActivity.this.getResources().openRawResource(R.drawable.pic_down_1), null);
                        bigImageView.setImageDrawable(image);
                    } else {
                        set_image.setImageResource(R.drawable.pic_up_1);
                        Drawable image = BitmapDrawable.createFromStream(MarkingNormalPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_1), null);
                        bigImageView.setImageDrawable(image);
                    }
                }
                if (radio_seting2.isChecked()) {
                    String btn_type = btn_submit.getText().toString();

                    if (btn_type.equals("完成")) {
                        set_image.setImageResource(R.drawable.pic_down_2);
                        Drawable image = BitmapDrawable.createFromStream(MarkingNormalPaperActivity.this.getResources().openRawResource(R.drawable.pic_down_2), null);
                        bigImageView.setImageDrawable(image);
                    } else {
                        set_image.setImageResource(R.drawable.pic_up_2);
                        Drawable image = BitmapDrawable.createFromStream(MarkingNormalPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_2), null);
                        bigImageView.setImageDrawable(image);
                    }
                }
                dialog.setContentView(bigImageView);
            }
        });
        // "0" shows a title control and any other value hides it, so the continue button is
        // hidden.
        allBtnShowOrHide("0", "0", "0", "1");
        setting_marking_datalog_layout.setVisibility(View.GONE);
        markSelectQHide();
        // 默认隐藏无评卷/无网络提示
        setting_marking_nodata_layout.setVisibility(View.GONE);
        setting_marking_nonetwork_layout.setVisibility(View.GONE);
        // The count stays empty until the 5205 branch fills it.
        marks_title_label.setText("已评：");
        marks_title_num.setText("");
        marks_title_icon.setVisibility(View.VISIBLE);

        // Resets every board key to its green selector background.
        marking_scoringboard_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_05.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_1.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_2.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_3.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_4.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_5.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_6.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_9.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_0.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_next.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);

        marking_transverser_scoringboard_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_05.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_1.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_2.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_3.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_4.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_5.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_6.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_9.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_0.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_next.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_delete.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_back.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);

        marking_line_up_score_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_line_up_score_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_score_down_bar_h_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_score_down_bar_h_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        marking_transverser_scoringboard_text_back_h.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
        btnScoringOpen.setVisibility(View.VISIBLE);
        closeAllScoreShow();

        marking_data_score_dottedline_text.setBackgroundResource(R.drawable.marking_score_dottedline_green);
        marking_data_score_dottedline_text.setTextColor(Color.parseColor("#9912d1ac"));
        radio_problem.setVisibility(View.VISIBLE);
        radio_seting.setVisibility(View.VISIBLE);
        marking_back_line.setVisibility(View.GONE);

    }

    /**
     * Hides the four draggable summary texts; showViewScoreDottenlineValue shows the main one
     * again.
     */
    private void closeAllScoreShow() {
        marking_data_score_dottedline_text1.setVisibility(View.GONE);
        marking_data_score_dottedline_text2.setVisibility(View.GONE);
        marking_data_score_dottedline_text.setVisibility(View.GONE);
        marking_data_score_dottedline_text_type.setVisibility(View.GONE);
    }

    /**
     * This field's visibility is changed elsewhere, but the page added to the pager is a separate
     * local with the same name.
     */
    @ViewInject(id = R.id.markingDrawView_scrollview1)
    ScrollView markingDrawView_scrollview1;
    /**
     * Draws in two passes over the same slices: the first finds the widest crop that exceeds the
     * width budget, the second adds the ImageViews scaled by the ratio that follows from it.
     */
    private void marking_img_view() {
        try{
		/*******一、调用本地方法获取数据*******/
            marking_scrollview = (ScrollView)LayoutInflater.from(this).inflate(R.layout.aciivity_marking_main_data, null);
            marking_main_relout = (RelativeLayout) marking_scrollview.findViewById(R.id.marking_main_relout);
            marking_main_relout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whiteClickNotScore();
                }
            });
            marking_frame_layout = (FrameLayout) marking_scrollview.findViewById(R.id.marking_frame_layout);
            //参评页面LinerLayout
            marking_data_layout = (LinearLayout) marking_scrollview.findViewById(R.id.marking_data_layout);

            //默认滑动到顶端
            marking_scrollview.scrollTo(0, 0);
            //清空切片
            marking_data_layout.removeAllViews();
			/*******二、每一道题目的所有切片按照规则绘制评阅页面*******/
            //设置高度
            int hight=0;
            // 190 is the fallback; otherwise the margin is 95 times the scaled density, for
            // example 2.0 gives 190.
            int deductibleLength=190;
            try {
                deductibleLength=(int)(IndexActivity.myScaledDensity*95.0);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The width budget is IndexActivity.myScreenHeight minus the margin.
            int widthTemp =IndexActivity.myScreenHeight;
            //图片
            float maxWidth=0F;
            //先循环一遍获取最大图片的宽度
            double screenRatio=1F;
            for (int m=0;m<imgVOArrayList.size();m++){
                //单张切片
                ImgVO imgVO=imgVOArrayList.get(m);
                String imgName = imgVO.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?", "_");
                //获取本地缓存图片
                Bitmap sourceBitmap = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder + File.separator +imgName);
                //获取切图X轴坐标
                double doubleAbsolutex = Double.parseDouble(imgVO.getRelativex());
                // Slice bounds are fractions of the source bitmap: a 2000px-wide page with
                // relative x 0.1 and width 0.5 gives x=200 and a crop 1000px wide.
                int intAbsolutex = (int) (sourceBitmap.getWidth() * doubleAbsolutex);
                //获取切图Y轴坐标
                double doubleAbsolutey = Double.parseDouble(imgVO.getRelativey());
                int intAbsolutey = (int) (sourceBitmap.getHeight() * doubleAbsolutey);
                //获取切图宽
                double doubleAbsolutew = Double.parseDouble(imgVO.getRelativew());
                int intAbsolutew = (int) (sourceBitmap.getWidth() * doubleAbsolutew);
                //获取切图高
                double doubleAbsolutew1 = Double.parseDouble(imgVO.getRelativeh());
                int intAbsolutew1 = (int) (sourceBitmap.getHeight() * doubleAbsolutew1);

                //截取切图
                Bitmap bitPartImage = Bitmap.createBitmap(sourceBitmap, intAbsolutex, intAbsolutey, intAbsolutew, intAbsolutew1);
                int imgWidth=bitPartImage.getWidth();
                // maxWidth grows only when a crop is wider than the budget, so it stays 0 when
                // every slice fits and the ratio stays 1.
                if(imgWidth>maxWidth){
                    if(imgWidth>(widthTemp-deductibleLength)){
                        maxWidth=imgWidth;
                    }
                }
            }
            if(maxWidth>0){
                // Example: a budget of 1800-190=1610 and a widest crop of 2000 give a ratio of
                // 0.805.
                screenRatio=(widthTemp-deductibleLength)/maxWidth;
            }
            //当前高度
            float currentHeight = 0F;
            //每一张切片
            for (int i=0;i<imgVOArrayList.size();i++){
                //单张切片
                ImgVO imgVO=imgVOArrayList.get(i);
                //设置图片显示View
                ImageView markingImageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_marking_backimgage_item_vertical_merge,
                        marking_view_page, false);
                markingImageView.setTag("marking_imgage"+String.valueOf(i));
                String imgName = imgVO.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?", "_");
                //获取本地缓存图片
                Bitmap sourceBitmap = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder + File.separator +imgName);
                //获取切图X轴坐标
                double doubleAbsolutex = Double.parseDouble(imgVO.getRelativex());
                int intAbsolutex = (int) (sourceBitmap.getWidth() * doubleAbsolutex);
                //获取切图Y轴坐标
                double doubleAbsolutey = Double.parseDouble(imgVO.getRelativey());
                int intAbsolutey = (int) (sourceBitmap.getHeight() * doubleAbsolutey);
                //获取切图宽
                double doubleAbsolutew = Double.parseDouble(imgVO.getRelativew());
                int intAbsolutew = (int) (sourceBitmap.getWidth() * doubleAbsolutew);
                //获取切图高
                double doubleAbsolutew1 = Double.parseDouble(imgVO.getRelativeh());
                int intAbsolutew1 = (int) (sourceBitmap.getHeight() * doubleAbsolutew1);

                //截取切图
                Bitmap bitPartImage = Bitmap.createBitmap(sourceBitmap, intAbsolutex, intAbsolutey, intAbsolutew, intAbsolutew1);
                // The first slice's raw and displayed heights are kept in the two fields named
                // after widths.
                if(i==0)
                m_ImgWidth_old=bitPartImage.getHeight();
                
                //设置截取的图
                markingImageView.setImageBitmap(bitPartImage);
                //图片填充模式
                markingImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                //中间View添加对应切片
                marking_data_layout.addView(markingImageView);


                //进行缩放
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) markingImageView.getLayoutParams();
                //设置边距
                layoutParams.topMargin = 10;
                //最大图片宽度超出可显示宽度时按比例缩小高度
                if (maxWidth > (widthTemp - deductibleLength)) {
                    // With a ratio of 0.805, a slice 500px high is given a 402px layout height;
                    // the width is left to FIT_CENTER.
                    layoutParams.height= (int) (bitPartImage.getHeight() * screenRatio);
                    markingImageView.setLayoutParams(layoutParams);
                    if(i==0)
                    m_ImgWidth_new=layoutParams.height;
                    hight=layoutParams.height;
                }else{
                    hight=bitPartImage.getHeight();
                    if(i==0)
                    m_ImgWidth_new=m_ImgWidth_old;
                }
                // The running height adds ten scaled-density units per slice, for example 20px at
                // density 2.
                int intEdgeHeight = (int) (IndexActivity.myScaledDensity * 10.0);
                currentHeight = currentHeight+hight+intEdgeHeight;

            }
            //默认最小高度为屏幕宽度的高度
            if(currentHeight<IndexActivity.myScreenWidth){
                // A short stack is raised to the screen width minus 160, for example 1080 gives
                // 920, and becomes the layout's minimum height.
                currentHeight=IndexActivity.myScreenWidth-160;
                marking_data_layout.setMinimumHeight((int)currentHeight);
            }

            final int finalHeight= (int)currentHeight;

            // Posted so it runs after the scroll view is laid out: the frame is sized, the
            // pinch-zoom binder is attached and the stored scale is reapplied.
            marking_scrollview.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ViewGroup.LayoutParams params=marking_frame_layout.getLayoutParams();
                        params.height=finalHeight;
                        params.width=widthTemp;
                        marking_frame_layout.setLayoutParams(params);
                        bindScale = GestureViewBinder.bind(MarkingNormalPaperActivity.this, marking_scrollview,marking_main_relout,finalHeight,0);
                        bindScale.isScrollView = true;
                        if(bindScale!=null){
                        String scale=  Common.get(IndexActivity.myIndexActivity,m_paperid+"$$"+m_itemid);
                            if(StringUtils.isEmpty(scale)){
                                bindScale.setScale(1.0F);
                            }else{
                                bindScale.setScale(Float.parseFloat(scale));
                            }
                        }
                        // 缩放缩小监听
                        bindScale.resetPosion();
                        bindScale.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
                            @Override
                            public void onScale(float scale) {
                                m_scale=scale;
                                bindScale.setTmpScale(m_scale);
                                // Each zoom change is saved under the paper$$item key, which
                                // onStart and redraws read back.
                                Common.setParam(IndexActivity.myIndexActivity,m_paperid+"$$"+m_itemid,String.valueOf(scale));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            /*****************************************************************/
            imgViews = new ArrayList<View>();
            //加载多张图片
            ScrollView markingDrawView_scrollview1 = (ScrollView)LayoutInflater.from(this).inflate(R.layout.aciivity_marking_main_data, null);
            //参评页面LinerLayout
            LinearLayout marking_data_layout1 = (LinearLayout) markingDrawView_scrollview1.findViewById(R.id.marking_data_layout);

            //默认滑动到顶端
            markingDrawView_scrollview1.scrollTo(0, 0);
            //清空切片
            marking_data_layout1.removeAllViews();
            // The local markingDrawView_scrollview1 declared above shadows the field of the same
            // name. Only the local copy becomes the first pager page; the field is left as it was.
            // markedItemVOArrayList normally comes from a 2090 result. While it is still null, the
            // current paper is shown alone.
            if (markedItemVOArrayList != null && markedItemVOArrayList.size() > 0) {
                // Element 0 of the reversed record list supplies tmpEncode and the images of the
                // previous paper.
                MarkedItemVO markedItemVO = markedItemVOArrayList.get(0);
                tmpEncode=markedItemVO.getEncode();
                //遍历切片
                JSONArray jsonArray = JSONArray.parseArray(markedItemVO.getImgs());
                for (int i = 0; i < jsonArray.size(); i++) {
                    //上一道试题图片
                    ImageView markingImageView1 = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_marking_backimgage_item_vertical_merge,
                            marking_view_page, false);
                    markingImageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whiteClickNotScore();
                        }
                    });
                    //将图片对象放入标签中
                    markingImageView1.setTag(JSONObject.toJavaObject(jsonArray.getJSONObject(i), ImgVO.class));
                    //填充模式
                    markingImageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    marking_data_layout1.addView(markingImageView1);
                }
                imgViews.add(markingDrawView_scrollview1);
                imgViews.add(marking_scrollview);
                marking_view_page.setAdapter(new MyViewPagerAdapter(imgViews));
                // With two pages the current paper is page 1; selecting page 0 opens the record
                // screen through PageChangeListener.
                marking_view_page.setCurrentItem(1);
            }else{
                imgViews.add(marking_scrollview);
                marking_view_page.setAdapter(new MyViewPagerAdapter(imgViews));
                marking_view_page.setCurrentItem(0);
            }
            // Only the page callbacks are registered here; the touch callback is not attached to
            // any view.
            marking_view_page.setOnPageChangeListener(new PageChangeListener());
            marking_view_page.setVisibility(View.VISIBLE);
            progress_loading_layout.setVisibility(View.GONE);
            // Dismisses the submit dialog once drawing has finished.
            if (m_dialog != null) {
                m_dialog.dismiss();
                ImmersionBar.destroy(MarkingNormalPaperActivity.this,m_dialog);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Page callbacks plus a touch handler that lets a view be dragged after a long press.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener,  View.OnTouchListener {

        private float downHight; // 按下时的高
        private float downWidth; // 按下时的宽
        private long downTime; // 按下时的时间
        /**
         * A press must last this many milliseconds before move events start dragging.
         */
        private long delay = 3000; // 延时时间(毫秒,按下多久后才会触发拖动)
        private float downX; // 按下时的X
        private float downY; // 按下时的Y
        private float vgetX;
        private float vgetY;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Page 0 with a known tmpEncode opens the record screen; onStart later switches back to
         * page 1.
         */
        @Override
        public void onPageSelected(int position) {
            try {
                if (position==0 && (!StringUtil.isEmpty(tmpEncode))) {
                    Intent markingPageDataLogActivityintent = new Intent(MarkingNormalPaperActivity.this, MarkingBackPaperActivity.class);
                    markingPageDataLogActivityintent.putExtra("markType", m_marktype);
                    markingPageDataLogActivityintent.putExtra("examId", m_examid);
                    markingPageDataLogActivityintent.putExtra("paperId", m_paperid);
                    markingPageDataLogActivityintent.putExtra("groupId", m_groupid);
                    markingPageDataLogActivityintent.putExtra("itemId", m_itemid);
                    markingPageDataLogActivityintent.putExtra("encode", tmpEncode);
                    MarkingNormalPaperActivity.this.startActivity(markingPageDataLogActivityintent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
        /**
         * 响应viewpager的触摸事件
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On down it records the start point, size and time; on move after the delay it shifts
            // the view by the finger offset; on up it turns the position into margins so that a
            // later layout pass keeps it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();// 获取按下时的X坐标
                    downY = event.getY();// 获取按下时的Y坐标
                    downWidth = (float) (v.getRight() - v.getLeft());// 控件的宽度
                    downHight = (float) (v.getBottom() - v.getTop());// 控件的高度
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = v.getLeft();
                    layoutParams.topMargin = v.getTop();
                    layoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
                    v.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (System.currentTimeMillis() - downTime >= delay) {
                        float moveX = event.getX(); // 移动中动态获取的X坐标
                        float moveY = event.getY(); // 移动中动态获取的Y坐标

                        float dX = moveX - downX; // 手指移动的X坐标大于按下时的X坐标：右移
                        float dY = moveY - downY; // 手指移动的Y坐标大于按下时的Y坐标：下移

                        // Moves that are purely horizontal or purely vertical are not handled,
                        // because both offsets must be non-zero.
                        if (dX != 0&&dY!=0) {
                            vgetX = v.getLeft() + dX;
                            vgetY = v.getTop() + dY;
                            int left = (int) vgetX;
                            int top = (int) vgetY;
                            v.layout(left, top, (int) downWidth + left, (int) downHight + top);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    }
     // 底栏-满分（滑动执行）
    public void btnScoreingLineFull(View view) {
        // Stores the full mark through scoringBarClick, which advances the selection, and submits
        // once every point is checked.
        scoringBarClick(scorePointsVO.getScore());
        //遍历所有，验证是否可以提交
        boolean flag=true;
        for (ScorePointsVO s:scoreList){
            if(!s.getCheckedFlag()){
                flag=false;
                break;
            }
        }
        if(flag){
            btnMarkPageDataSave(null);
        }
    }

    // 底栏-零分（滑动执行）
    public void btnScoreingLineZero(View view) {
        // Stores zero and submits once every point is checked.
        scoringBarClick("0");
        boolean flag=true;
        for (ScorePointsVO s:scoreList){
            if(!s.getCheckedFlag()){
                flag=false;
                break;
            }
        }
        if(flag){
            btnMarkPageDataSave(null);
        }
    }
    /**
     * Set in the 5211 branch; its score-points field is JSON text that bindScorePoints parses.
     */
    private ItemDetailsVo itemDetailsVo;
    @ViewInject(id = R.id.marking_data_score_dottedline_text)
    TextView marking_data_score_dottedline_text;
    @ViewInject(id = R.id.marking_data_score_dottedline_text1)
    TextView marking_data_score_dottedline_text1;
    @ViewInject(id = R.id.marking_data_score_dottedline_text2)
    TextView marking_data_score_dottedline_text2;
    @ViewInject(id = R.id.marking_data_score_dottedline_text_type)
    TextView marking_data_score_dottedline_text_type;
    @ViewInject(id = R.id.setting_marking_problem_dialog)
    RelativeLayout setting_marking_problem_dialog;
    @ViewInject(id = R.id.setting_marking_transverse_scoringboard)
    RelativeLayout setting_marking_transverse_scoringboard;
    @ViewInject(id = R.id.radio_reset)
    RadioButton radio_reset;
    @ViewInject(id = R.id.radio_seting)
    RadioButton radio_seting;
    @ViewInject(id = R.id.setingMenu)
    RelativeLayout setingMenu;
    /**
     * Opens the horizontal board; marking_nodata_view hides it and disables its clicks.
     */
    @ViewInject(click = "btnScoringOpen", id = R.id.scoringOpen)
    TextView btnScoringOpen;

    /**横向计分板开始**/
    @ViewInject(click = "btnTransverserScoreingBoard0A", id = R.id.marking_transverser_scoringboard_text_0)
    TextView marking_transverser_scoringboard_text_0;
    @ViewInject(click = "btnTransverserScoreingBoard05", id = R.id.marking_transverser_scoringboard_text_05)
    TextView marking_transverser_scoringboard_text_05;
    @ViewInject(click = "btnTransverserScoreingBoard1A", id = R.id.marking_transverser_scoringboard_text_1)
    TextView marking_transverser_scoringboard_text_1;
    @ViewInject(click = "btnTransverserScoreingBoard2A", id = R.id.marking_transverser_scoringboard_text_2)
    TextView marking_transverser_scoringboard_text_2;
    @ViewInject(click = "btnTransverserScoreingBoard3A", id = R.id.marking_transverser_scoringboard_text_3)
    TextView marking_transverser_scoringboard_text_3;
    @ViewInject(click = "btnTransverserScoreingBoard4A", id = R.id.marking_transverser_scoringboard_text_4)
    TextView marking_transverser_scoringboard_text_4;
    @ViewInject(click = "btnTransverserScoreingBoard5A", id = R.id.marking_transverser_scoringboard_text_5)
    TextView marking_transverser_scoringboard_text_5;
    @ViewInject(click = "btnTransverserScoreingBoard6A", id = R.id.marking_transverser_scoringboard_text_6)
    TextView marking_transverser_scoringboard_text_6;
    @ViewInject(click = "btnTransverserScoreingBoard7A", id = R.id.marking_transverser_scoringboard_text_7)
    TextView marking_transverser_scoringboard_text_7;
    @ViewInject(click = "btnTransverserScoreingBoard8A", id = R.id.marking_transverser_scoringboard_text_8)
    TextView marking_transverser_scoringboard_text_8;
    @ViewInject(click = "btnTransverserScoreingBoard9A", id = R.id.marking_transverser_scoringboard_text_9)
    TextView marking_transverser_scoringboard_text_9;
    @ViewInject(click = "btnTransverserScoreingBoardBack", id = R.id.marking_transverser_scoringboard_text_back)
    LinearLayout marking_transverser_scoringboard_text_back;
    @ViewInject(click = "btnTransverserScoreingBoardBack", id = R.id.marking_transverser_scoringboard_text_back_h)
    LinearLayout marking_transverser_scoringboard_text_back_h;
    @ViewInject(click = "btnTransverserScoreingBoardDelete", id = R.id.marking_transverser_scoringboard_text_delete)
    LinearLayout marking_transverser_scoringboard_text_delete;
    @ViewInject(click = "btnTransverserScoreingBoardFull", id = R.id.marking_transverser_scoringboard_text_full)
    TextView marking_transverser_scoringboard_text_full;
    @ViewInject(click = "btnTransverserScoreingBoardNext", id = R.id.marking_transverser_scoringboard_text_next)
    TextView marking_transverser_scoringboard_text_next;
    @ViewInject(click = "btnTransverserScoreingBoardSave", id = R.id.marking_transverser_scoringboard_text_save)
    TextView marking_transverser_scoringboard_text_save;
    @ViewInject(id = R.id.marking_transverser_scoringboard_text_value)
    TextView marking_transverser_scoringboard_text_value;
    @ViewInject(click = "btnTransverserScoreingBoardZero", id = R.id.marking_transverser_scoringboard_text_zero)
    TextView marking_transverser_scoringboard_text_zero;
    /**横向计分板结束**/

    //评分分数项集合
    JSONArray jsonSubjectArray = null;
    //计分点分数集合
    List<ScorePointsVO> scoreList=null;
    /**
     * True when the item has more than one score point; it decides whether the score-point list is
     * shown with the boards.
     */
    private boolean isMoreMarkPoint = false;
    // 当前选中的计分点
    public static ScorePointsVO scorePointsVO ;
    /**
     * Selectable scores for the selected point, from its step up to its full mark; the grid and
     * the bottom bar both read this list.
     */
    List<ScoreValueVO> scoreValueVOS=null;
    // 计分点列表是否滚动到底部/顶部
    private boolean isLastRow = false;
    /**
     * Set by onScroll when the list reaches its top and consumed once scrolling stops, so the
     * arrows are recoloured only at rest.
     */
    private boolean isFirstRow = false;
    /**
     * Lets the first onStart skip the reload that onCreate has already started.
     */
    private boolean isFirstLoad = true;

    @ViewInject(click = "imgScoringUp",id = R.id.scoring_up)
    TextView scoring_up;
    @ViewInject(click = "imgScoringDown",id = R.id.scoring_down)
    TextView scoring_down;
    @ViewInject(id=R.id.notch_layout)
    RelativeLayout notch_layout;
    /**
     * Zoom binder of the current page, created in marking_img_view's posted runnable; null until
     * then.
     */
    GestureViewBinder bindScale;
    @ViewInject(id = R.id.linear_dynamic)
    LinearLayout linear_dynamic;

    /**
     * Parses the score points, selects the first, builds scoreList and the adapters and installs
     * the list listeners. Without score points scorePointsVO becomes null, which turns the
     * full-mark checks off.
     */
    private void bindScorePoints() {
        if(itemDetailsVo!=null && itemDetailsVo.getScorePoints()!=null){

           jsonSubjectArray= JSONArray.parseArray(itemDetailsVo.getScorePoints());
            if(jsonSubjectArray.size()>1){
                isMoreMarkPoint =true;
                marking_scoringboard_itemno.setVisibility(View.VISIBLE);
                //初始化列表
                if(jsonSubjectArray.size()>5) {
                    //箭头向上
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                    scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    //箭头向下
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down_green);
                    scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                }else{
                    //箭头向上
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                    scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    //箭头向下
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
                    scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                }
              }else{
                isMoreMarkPoint =false;
                marking_scoringboard_itemno.setVisibility(View.GONE);
            }
            scorePointsVO= JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(0), ScorePointsVO.class);
            //关联点明细
            m_itemdetails_id=scorePointsVO.getAlias();
            scoreList=new ArrayList<ScorePointsVO>();
            for(int n=0;n<jsonSubjectArray.size();n++){
                ScorePointsVO scorePointsVO=new ScorePointsVO();
                scorePointsVO=JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(n),ScorePointsVO.class);
                scoreList.add(scorePointsVO);
            }
            showViewScoreDottenlineValue();
            // Both entry boxes are passed to the adapter along with the list.
            subjectAdapter = new SubjectNumberAdapter(this, R.layout.subject_item, scoreList, "NORMAL", marking_scoringboard_text_value, marking_transverser_scoringboard_text_value);
            list_subject_title.setAdapter(subjectAdapter);
            //默认选中第一个
            subjectAdapter.setDefSelect(0);
            subjectAdapter.notifyDataSetChanged();
            bindFirstGrid(scorePointsVO);
                addLinerDynamic();
            list_subject_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /**清空计分板开始*/
                    marking_scoringboard_text_value.setText("");
                    marking_transverser_scoringboard_text_value.setText("");
                    // 选中项
                    scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(position), ScorePointsVO.class);
                    //Adapter通信
                    subjectAdapter.setDefSelect(position);
                    subjectAdapter.notifyDataSetChanged();
                    //赋值当前切片明细详情
                    m_itemdetails_id = scorePointsVO.getAlias();
                    //绑定分值列表
                    clickBindGrid(scorePointsVO);
                    addLinerDynamic();
                    showViewScoreDottenlineValue();

                }
            });
            // Arrow colours follow the list position: green marks the direction that can still
            // scroll.
            list_subject_title.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //滚动停止后根据位置切换箭头

                        if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                            //箭头向上
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_green);
                            scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            //箭头向下
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
                            scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                            isLastRow = false;
                        }
                        if(isFirstRow && scrollState == SCROLL_STATE_IDLE){
                            //箭头向上
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                            scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            //箭头向下
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down_green);
                            scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                            isFirstRow = false;
                        }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The last row is in view when the first visible index plus the visible count
                    // reaches the total.
                    if (visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount > 0) {
                        isLastRow = true;
                        isFirstRow = false;
                    }
                    //以下判断是否滚动到顶部
                    if(firstVisibleItem == 0){
                        isFirstRow = true;
                        isLastRow = false;
                    }
                }
            });
        }else{
            scorePointsVO=null;
        }

    }
    //两个表格事件
    private void  clickBindGrid(ScorePointsVO scorePointsVO){
         // Replaces only the adapter; the item listener installed in bindFirstGrid stays and reads
         // the scoreValueVOS field, which getScoreValue has just refreshed, so taps match the new
         // values.
         getScoreValue(scorePointsVO);
        scoreAdapter = new ScoreValueAdapter(this, R.layout.score_value_item, scoreValueVOS, "NORMAL");
        ((GridView) findViewById(R.id.score_grive)).setAdapter(scoreAdapter);
        scoreAdapter.notifyDataSetChanged();
    }
    //第一个分数点Grid 选中事件
    private void bindFirstGrid(ScorePointsVO scorePointsVO){
        // Installs the grid's single item listener: a tap stores that value, advances and submits
        // once every point is checked.
        getScoreValue(scorePointsVO);
        scoreAdapter = new ScoreValueAdapter(this, R.layout.score_value_item, scoreValueVOS, "NORMAL");
        GridView score_grive = (GridView) findViewById(R.id.score_grive);
        score_grive.setAdapter(scoreAdapter);
        //分数点
        score_grive.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                ScoreValueVO scoreValueVO=scoreValueVOS.get(position);
                scoringBarClick(scoreValueVO.getScore());
                //遍历所有，验证是否可以提交
                boolean flag = true;
                for (ScorePointsVO s : scoreList) {
                    if (!s.getCheckedFlag()) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    btnMarkPageDataSave(null);
                }
            }
        });
    }
    //计分点Adapter
    private SubjectNumberAdapter subjectAdapter;
    /**
     * Rebuilt for each selected point.
     */
    private ScoreValueAdapter scoreAdapter;
    //底部计分栏分值按钮
    private void addLinerDynamic(){
       // Rebuilds the bottom bar: one button and one divider per allowed score, each tap acting
       // like a grid tap.
       linear_dynamic.removeAllViews();
       for(ScoreValueVO scoreValueVO:scoreValueVOS) {
           TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_tv, linear_dynamic, false);
           View view = LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_line, linear_dynamic, false);
           tv.setText(scoreValueVO.getScore());
           tv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   TextView tv = (TextView) v;
                   scoringBarClick(tv.getText().toString());
                   //遍历所有，验证是否可以提交
                   boolean flag = true;
                   for (ScorePointsVO s : scoreList) {
                       if (!s.getCheckedFlag()) {
                           flag = false;
                           break;
                       }
                   }
                   if (flag) {
                       btnMarkPageDataSave(null);
                   }
               }
           });
           linear_dynamic.addView(tv);
           linear_dynamic.addView(view);
       }
    }

    /**
     * Lists step, 2×step and so on up to the full mark inclusive, so zero is not listed. Example:
     * step "0.5" and full "2" give 0.5, 1.0, 1.5, 2.0. BigDecimal built from Float.toString keeps
     * repeated additions exact.
     */
    private void getScoreValue(ScorePointsVO scorePointsVO1){
        scoreValueVOS=new ArrayList<ScoreValueVO>();
        BigDecimal step = new BigDecimal(Float.toString(Float.parseFloat(scorePointsVO1.getStep())));
        BigDecimal full = new BigDecimal(Float.toString(Float.parseFloat(scorePointsVO1.getScore())));
        BigDecimal value=step;
        for(;value.compareTo(full)<=0;){
            ScoreValueVO scoreValueVO=new ScoreValueVO(Float.toString(value.floatValue()));
            scoreValueVOS.add(scoreValueVO);
            value=value.add(step);
        }
    }
    /**
     * Clears both boxes and, unless the last point is selected, selects the next one and rebinds
     * its values. The list is then scrolled so that the selection stays within the five visible
     * rows.
     */
    private void nextBind(){
        /**清空计分板开始*/
        marking_scoringboard_text_value.setText("");
        marking_transverser_scoringboard_text_value.setText("");
        int nowIndex=subjectAdapter.getDefItem();
        if (nowIndex < jsonSubjectArray.size() - 1) {
            scorePointsVO.getAlias();
            // 选中下一项
            scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(nowIndex+1), ScorePointsVO.class);
            //Adapter通信
            subjectAdapter.setDefSelect(nowIndex + 1);
            subjectAdapter.notifyDataSetChanged();
            //赋值当前切片明细详情
            m_itemdetails_id =scorePointsVO.getAlias();
            clickBindGrid(scorePointsVO);
            addLinerDynamic();
            //右侧回显
            showViewScoreDottenlineValue();
        }
        int nextIndex=nowIndex+1;
        int jsonSubCnt=jsonSubjectArray.size();
        //当前项为最后一项
        if(nowIndex==(jsonSubCnt-1)){
            int index=nowIndex-4;
            list_subject_title.setSelection(index);
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
            scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
            if(jsonSubCnt>5) {
                //箭头向上
                Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_green);
                scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }

        }else{
            int  firstItemVisible = list_subject_title.getFirstVisiblePosition();
            //当前和开头的间距至少为5以上
            int clickInterval=nextIndex-firstItemVisible;
            // Example: first visible row 0 and next index 5 give an interval of 5, so the list
            // starts at 1 and the next point sits in the last visible row.
            if(clickInterval>=5){
                int index=nextIndex-4;
                //当前项下5项为最后一项
                if (index == jsonSubCnt - 5) {
                    //箭头向下
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
                    scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                }
                if (index > 0) {
                    //箭头向上
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_green);
                    scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                //设置选中索引
                list_subject_title.setSelection(index);
            }
            // If the next point is above the visible rows, the list jumps straight to it.
            if(nextIndex<firstItemVisible){
                list_subject_title.setSelection(nextIndex);
            }

        }



    }

    /**
     * A value is accepted when no point is selected or when it does not exceed the full mark; with
     * a full mark of 3, "4" is refused with a toast. With a selected point it is stored and the
     * selection advances.
     */
    public void scoringBarClick(String v){
        if((m_itemdetails_id!=null && scorePointsVO!=null && Float.parseFloat(scorePointsVO.getScore()) >=(Float.parseFloat(v)))
                || m_itemdetails_id==null || scorePointsVO==null){
            if(m_itemdetails_id!=null && scorePointsVO!=null){
                m_yes_score = v;
                setScoreValue();
                nextBind();
            }else {
                m_yes_score = v;
                // A point without an alias still receives the value, but the selection does not
                // advance.
                if (scorePointsVO != null) {
                    setScoreValue();
                } else {
                    showViewScoreDottenlineValue();
                }
            }
        }else{
            Toast.makeText(this, "已到最高分数",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 点击计分板
     */
    public void scoreBoardClick(String score, TextView textView) {
        // Appends a digit after removing the placeholder and checks the combined number: a box
        // holding "1" with key "2" gives 12, which a full mark of 15 allows, while key "6" gives
        // 16 and is refused.
        String strValue = textView.getText().toString();
        strValue = strValue.replace(SCORE_DEFUALT_TXT, "");
        if((m_itemdetails_id!=null && scorePointsVO!=null && Float.parseFloat(scorePointsVO.getScore()) >=(Float.parseFloat(strValue+score)))
                || m_itemdetails_id==null || scorePointsVO==null){
            if(m_itemdetails_id!=null && scorePointsVO!=null){
                // A lone "0" is dropped before appending, so pressing 0 and then 5 gives "5" and
                // not "05".
                if(strValue.trim().equals("0")) strValue="";
                textView.setText(strValue + score);
                m_yes_score = textView.getText().toString();
                setScoreValue();
            } else {
                textView.setText(strValue + score);
                m_yes_score = textView.getText().toString();
                showViewScoreDottenlineValue();
            }
        }else{
            Toast.makeText(this, "已到最高分数",Toast.LENGTH_LONG).show();
        }

    }

    /*
   弹出框初始化----开始
    */
    @ViewInject(click = "btnTopScoreBoard", id = R.id.marks_title_scale_bar)
    // 标题-计分板
            LinearLayout marks_title_scale_bar;
    /**
     * Turns green while the upper board is open; scaleBarHide turns it gray again.
     */
    @ViewInject(id = R.id.marks_title_scale_bar_icon)
    // 标题-计分板-图标
            ImageView marks_title_scale_bar_icon;
    @ViewInject(id = R.id.marks_title_scale_bar_tv)
    // 标题-计分板-文本
            TextView marks_title_scale_bar_tv;

    //返回记录段
    @ViewInject(click = "btnTopMarkingLog", id = R.id.marks_title_scale_return)
    // 标题-返回阅卷记录
            LinearLayout marks_title_scale_return;

    //选择题目
    @ViewInject(click = "btnTopTopicData", id = R.id.marks_title_select_question)
    // 标题-选择题目
            LinearLayout marks_title_select_question;

    //计分板
    @ViewInject(id = R.id.setting_marking_scoringboard_layout)
    RelativeLayout setting_marking_scoringboard_layout;

    /*
    弹出框初始化----结束
     */

    /*
    弹出框关闭操作----开始
     */
    //所有弹出框关闭后，显示的全部按钮
    private void allBtnShowOrHide(String a, String b, String d, String e) {
        // For each title control, "0" shows it and any other value hides it; the arguments are in
        // the order record, board, item selection, continue.
        if ("0".equals(a)) {
            marks_title_scale_return.setVisibility(View.VISIBLE);
        } else {
            marks_title_scale_return.setVisibility(View.GONE);
        }
        if ("0".equals(b)) {
            marks_title_scale_bar.setVisibility(View.VISIBLE);
        } else {
            marks_title_scale_bar.setVisibility(View.GONE);
        }
        if ("0".equals(d)) {
            marks_title_select_question.setVisibility(View.VISIBLE);
        } else {
            marks_title_select_question.setVisibility(View.GONE);
        }
        if ("0".equals(e)) {
            marks_title_continue.setVisibility(View.VISIBLE);
        } else {
            marks_title_continue.setVisibility(View.GONE);
        }
    }

    //当前弹出框关闭，所有的关闭
    private void clickAllClose() {
        // Closes every popup. scaleBarHHide shows the open-board button again, so callers that
        // want it hidden set that after this call.
        markReturnHide();

        markSelectQHide();
        //计分板
        scaleBarHide();
        scaleBarHHide();
        //标题下拉框
        markScaledHide();
        //左侧菜单
        leftMenuHide();

    }

    //标题分值上拉
    private void markScaledHide() {
        // Folds the statistics panel and turns its labels gray again.
        marks_title_content.setVisibility(View.GONE);
        marks_title_label.setTextColor(Color.parseColor("#606266"));
        marks_title_num.setTextColor(Color.parseColor("#606266"));
        marks_title_icon.setBackgroundResource(R.drawable.icon_arrow_down);
    }

    //返回记录段
    private void markReturnHide() {
        // Hides the record panel and turns its title entry gray again.
        marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_gray);
        marks_title_scale_return_tv.setTextColor(Color.parseColor("#606266"));
        setting_marking_datalog_layout.setVisibility(View.GONE);
    }

    //计分板
    private void scaleBarHide() {
        // Hides both variants of the upper board together with their container.
        marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_gray);
        marks_title_scale_bar_tv.setTextColor(Color.parseColor("#606266"));
        setting_marking_scoringboard_layout.setVisibility(View.GONE);
        marking_scoringboard_grid.setVisibility(View.GONE);
        marking_scoringboard_score.setVisibility(View.GONE);
    }

    //横向计分板
    private void scaleBarHHide() {
            // Closing the horizontal board offers the open button again.
            setting_marking_transverse_scoringboard.setVisibility(View.GONE);
        btnScoringOpen.setVisibility(View.VISIBLE);

    }

    // 选择题目
    private void markSelectQHide() {
        // Hides the item-selection panel and turns its title entry gray again.
        marks_title_select_question_tv.setTextColor(Color.parseColor("#606266"));
        marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_gray);
        setting_marking_topiclog_layout.setVisibility(View.GONE);
    }

    /**
     * Closes the settings menu and brings back its open button.
     */
    private void leftMenuHide(){
        setingMenu.setVisibility(View.GONE);
        openSetting.setVisibility(View.VISIBLE);
    }
    /**
     * Already marked is the sum of the three task counts, for example 10+5+2 shows "17". The click
     * listener is installed again on each update and replaces the earlier one.
     */
    private void  setMarkedNum(TeacherStatusVO t){
        int sumNum=t.getFirstTaskCnt()+t.getSecondTaskCnt()+t.getThirdTaskCnt();
        marks_title_label.setText("已评：");
        marks_title_icon.setVisibility(View.VISIBLE);
        marks_title_num.setText(""+sumNum);
        marks_should_txt.setText(""+t.getGroupAvgTaskCnt());
        marks_self_task_txt.setText(""+t.getGroupTaskCnt());
        marks_my_avg_txt.setText(""+t.getAvgScoreIncludeZero());
        marks_all_avg_txt.setText(""+t.getGroupAvgScoreIncludeZero());
        marks_linerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marks_title_content.getVisibility() == View.GONE) {
                    clickAllClose();
                    marks_title_content.setVisibility(View.VISIBLE);
                    marks_title_label.setTextColor(Color.parseColor("#12d1ac"));
                    marks_title_num.setTextColor(Color.parseColor("#12d1ac"));
                    marks_title_icon.setBackgroundResource(R.drawable.icon_arrow_up_green);
                } else {
                    markScaledHide();
                }
            }
        });
    }

    /*
    弹出框关闭操作----结束
     */

    /**
     * 提交分数进度框
     */
    private ProgressDialog m_dialog;

    /**
     * 点击弹出框以外的地方，都执行这些业务
     */
    private void whiteClickNotScore() {
        //当左侧是计分板
        if(marking_scoringboard_grid.getVisibility()==View.VISIBLE || marking_scoringboard_score.getVisibility()==View.VISIBLE ){
            // Tapping the paper closes the popups but reopens whichever scoring board was open,
            // using the stored board types, so scoring can go on.
            clickAllClose();
            marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_green);
            marks_title_scale_bar_tv.setTextColor(Color.parseColor("#12d1ac"));
            setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
            String value = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
            //设置格式
            if(ScoreTypeEnums.SCORINGBAR.getCode().equals(value)){
                marking_scoringboard_grid.setVisibility(View.VISIBLE);
                marking_scoringboard_score.setVisibility(View.GONE);
                btnScoringOpen.setVisibility(View.GONE);
            }else{
                marking_scoringboard_score.setVisibility(View.VISIBLE);
                marking_scoringboard_grid.setVisibility(View.GONE);
                btnScoringOpen.setVisibility(View.VISIBLE);
            }

            if(isMoreMarkPoint){
                marking_scoringboard_itemno.setVisibility(View.VISIBLE);
            }else{
                marking_scoringboard_itemno.setVisibility(View.GONE);
            }
        } else if(setting_marking_transverse_scoringboard.getVisibility()==View.VISIBLE){
            // The horizontal board reopens with the bar that matches the stored lower type.
            clickAllClose();
            //底部计分栏
            String value1 = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
            if (ScoreTypeEnums.SCORINGBAR.getCode().equals(value1)) {
                setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
                marking_score_down_bar_h.setVisibility(View.VISIBLE);
                btnScoringOpen.setVisibility(View.GONE);
            } else {
                setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
                marking_score_down_bar.setVisibility(View.VISIBLE);
                btnScoringOpen.setVisibility(View.GONE);
            }
            setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
            if (isMoreMarkPoint) {
                marking_scoringboard_itemno.setVisibility(View.VISIBLE);
            } else {
                marking_scoringboard_itemno.setVisibility(View.GONE);
            }
        }else{
            clickAllClose();
        }
    }
    /**
     * Builds the full-screen preview dialog: the activity window's attributes are given
     * MATCH_PARENT sizes and applied to the dialog window.
     */
    private void initImage() {

        dialog = new Dialog(this, R.style.FullActivity);

        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);


        bigImageView=getImageView();

        dialog.setContentView(bigImageView);
        bigImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismissing also releases the immersion bar state attached to the dialog.
                ImmersionBar.destroy(MarkingNormalPaperActivity.this, dialog);
            }
        });

        set_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
    }
    /**
     * The first picture depends on the stored upper type: BREAKTHEBAR shows the first layout, any
     * other value the second.
     */
    private ImageView getImageView() {
        ImageView imageView = new ImageView(this);

        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(Params);
        String value = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());

        if(ScoreTypeEnums.BREAKTHEBAR.getCode().equals(value)){
        Drawable image = BitmapDrawable.createFromStream(this.getResources().openRawResource(R.drawable.pic_up_1), null);
        imageView.setImageDrawable(image);
        }else{
            Drawable image = BitmapDrawable.createFromStream(this.getResources().openRawResource(R.drawable.pic_up_2), null);
            imageView.setImageDrawable(image);
        }
        return imageView;
    }

    //计分点列表上翻
    public void imgScoringUp(View view) {
        // Scrolls the score-point list up by one row.
        scrollUp();
    }

    /**
     * Moves the first visible row up by one, for example from 3 to 2; at row 0 it stops, and
     * arrows are recoloured for the new position.
     */
    private void scrollUp() {
        int firstItemVisible = list_subject_title.getFirstVisiblePosition();
        if (firstItemVisible == 0) {
            return;
        }
        firstItemVisible = firstItemVisible - 1;
        if (firstItemVisible == 0) {
            //箭头向上
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
            scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        if (jsonSubjectArray != null && firstItemVisible + 5 < jsonSubjectArray.size()) {
            //箭头向下
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down_green);
            scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        list_subject_title.setSelection(firstItemVisible);
    }

    //计分点列表下翻
    public void imgScoringDown(View view) {
        // Scrolls the score-point list down by one row.
        scrollDown();
    }

    /**
     * The last screen starts at size minus 5, for example row 3 with 8 points; the first visible
     * row moves down one step until it reaches that row.
     */
    private void scrollDown() {
        int firstItemVisible = list_subject_title.getFirstVisiblePosition();
        if (jsonSubjectArray != null) {
            //最后一屏的第一项
            int lastFirstIndex = jsonSubjectArray.size() - 5;
            if (lastFirstIndex > firstItemVisible) {
                firstItemVisible = firstItemVisible + 1;
                if (firstItemVisible == lastFirstIndex) {
                    //箭头向下
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
                    scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                if (firstItemVisible > 0) {
                    //箭头向上
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_green);
                    scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                list_subject_title.setSelection(firstItemVisible);
            }
        }
    }

    /**试卷题目切片集合*/
    private ArrayList<MarkedItemVO> markedItemVOArrayList;
    /**
     * Request code passed to requestPermissions in onCreate.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /** 试卷切片集合*/
    private MarkableItemsVO markableItemsVO;

    /**
     * Creates a new adapter over the shared record list each time and switches off pull-to-load
     * and pull-to-refresh.
     */
    public void loadRecordHistoryPage() {
        //加载批阅记录
        if(markedItemVOArrayList ==null){
            markedItemVOArrayList = new ArrayList<MarkedItemVO>();
        }
        pgRecordHistoryDataTableAdapter = new PgRecordHistoryDataTableAdapter(this, markedItemVOArrayList);
        // 构建列表
        data_datalog_listView.setAdapter(pgRecordHistoryDataTableAdapter);
        data_datalog_listView.setPullLoadEnable(false);
        data_datalog_listView.setPullRefreshEnable(false);
        data_datalog_listView.setXListViewListener(this);
        data_datalog_listView.stopRefresh();
    }

}
