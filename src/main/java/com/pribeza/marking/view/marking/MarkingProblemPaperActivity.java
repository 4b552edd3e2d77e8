package com.pribeza.marking.view.marking;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.pribeza.marking.view.adapter.PgQData3TableAdapter;
import com.pribeza.marking.view.adapter.PgRecordHistoryDataTableAdapter;
import com.pribeza.marking.view.adapter.ScoreValueAdapter;
import com.pribeza.marking.view.adapter.SubjectNumberAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements the XListView listener only so the marking-record list can register this activity;
 * both callbacks do nothing, and pull refresh is switched off in loadRecordHistoryPage.
 */
public class MarkingProblemPaperActivity extends FinalActivity implements XListView.IXListViewListener {

	/**
	 * Request code sent with the storage permission request in onCreate.
	 */
	private static int REQUEST_PERMISSION_CODE=1;
	/**
	 * Read and write storage are requested together because answer images are cached in
	 * FileUtils.FileCaCheImageFolder and later read back from that folder as bitmaps.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	
	/**
	 * Placeholder shown in both score fields; every score handler strips it from the field text
	 * before parsing, so it never reaches Float.parseFloat.
	 */
	private static String SCORE_DEFUALT_TXT="请输入分数";
	/**
	 * Exam and paper ids come from the intent extras and are passed to every loader call and used
	 * in the zoom key paperid$$itemid.
	 */
	public String m_examid = "";
	public String m_paperid = "";
	/**
	 * These ids are static, so they outlive an activity instance; onCreate overwrites them from
	 * the extras, and m_itemid is also changed by message 2080, by the item-switch broadcast and
	 * by loadApiHttpMstrPage when it is still empty.
	 */
	public static String m_areaid = "";
	public static String m_areaname = "";
	public static String m_groupid = "";
	public static String m_groupname = "";
	public static String m_itemid = "";
	/**
	 * Alias of the score point being scored; null means no point is bound, and every score handler
	 * then skips the check against the point's maximum. onCreate resets it because the field is
	 * static.
	 */
	public static String m_itemdetails_id;
	/**
	 * Item id list from the extras; message 2080 keeps only markable items whose id appears as a
	 * whole id in this string.
	 */
	public static String m_arritemids = "";
	public String m_marktype = "";
	
	/**
	 * Progress dialog shown while scores are submitted; the Handler dismisses it at the start of
	 * every message.
	 */
	private ProgressDialog m_dialog;
	/**
	 * Created lazily with the Handler so replies reach handleMessage; submitProblemPaper builds
	 * one with the no-argument constructor when none exists yet.
	 */
	private AsynMarkingLoader myAsynMarkingLoader = null;
	private AsynURLLocalImageLoader asynURLLocalImageLoader = null;
	/**
	 * Text of the score entered for the current point; empty means no score, and setScoreValue
	 * turns that emptiness into the point's checked flag.
	 */
	private String m_yes_score = "";
	/**
	 * Static parsed copy of the selected score point; its getScore is the maximum every score
	 * handler compares against, and it is re-parsed from jsonSubjectArray whenever the selection
	 * moves.
	 */
	public static ScorePointsVO scorePointsVO;
	/**
	 * Details of the item being marked, set by message 5211; its scorePoints JSON feeds
	 * bindScorePoints and its score appears in the header total.
	 */
	private ItemDetailsVo itemDetailsVo;


	/**
	 * Each click attribute names a public method of this class taking a View, which FinalActivity
	 * binds to the view, so renaming a handler means changing this string as well.
	 */
	@ViewInject(click = "btnTopScoreBoard", id = R.id.marks_title_scale_bar)
	LinearLayout marks_title_scale_bar;

	@ViewInject(click = "btnTopMarkingLog", id = R.id.marks_title_scale_return)
	LinearLayout marks_title_scale_return;

	@ViewInject(click = "btnTopTopicData", id = R.id.marks_title_select_question)
	LinearLayout marks_title_select_question;

	@ViewInject(id = R.id.marks_title_scale_bar_icon)
	ImageView marks_title_scale_bar_icon;

	@ViewInject(id = R.id.marks_title_scale_return_icon)
	ImageView marks_title_scale_return_icon;

	@ViewInject(id = R.id.marks_title_select_question_icon)
	ImageView marks_title_select_question_icon;

	@ViewInject(id = R.id.marks_title_content)
	RelativeLayout marks_title_content;

	/**
	 * The field shares its name with the handler btnScoringOpen; the field is the button that
	 * opens the horizontal board and is hidden whenever a panel covers it.
	 */
	@ViewInject(click = "btnScoringOpen", id = R.id.scoringOpen)
	TextView btnScoringOpen;

	@ViewInject(click = "onBtnopenSetting", id = R.id.openSetting)
	ImageView openSetting;

	@ViewInject(id = R.id.setingMenu)
	RelativeLayout setingMenu;

	@ViewInject(id = R.id.marking_scoringboard_score)
	LinearLayout marking_scoringboard_score;

	// 横向滑动
	@ViewInject(id = R.id.marking_scoringboard_grid)
	LinearLayout marking_scoringboard_grid;

	// 问题卷提交框
	@ViewInject(id = R.id.setting_marking_problem_dialog)
	RelativeLayout setting_marking_problem_dialog;

	/**
	 * Free-text problem description; setProblemEditEnable makes it editable only when problem type
	 * "2" is chosen.
	 */
	@ViewInject(id = R.id.problem_edit_text)
	EditText problem_edit_text;
	

	@ViewInject(click = "OnProblemCancel", id = R.id.btn_proble_cancel)
	Button btn_proble_cancel;

	@ViewInject(click = "submitProblemPaper", id = R.id.btn_proble_confirm)
	Button btn_proble_confirm;

	@ViewInject(click = "onBtnbackSetting", id = R.id.btn_setting_back)
	ImageButton btn_setting_back;

	@ViewInject(id = R.id.yong_left_text_tv)
	TextView yong_left_text_tv;

	@ViewInject(id = R.id.marks_title_label)
	TextView marks_title_label;

	@ViewInject(id = R.id.yong_left_text_encode)
	TextView yong_left_text_encode;

	@ViewInject(id = R.id.marks_title_num)
	TextView marks_title_num;

	@ViewInject(id = R.id.marks_title_icon)
	ImageView marks_title_icon;

	@ViewInject(id = R.id.marks_should_txt)
	TextView marks_should_txt;
	@ViewInject(id = R.id.marks_self_task_txt)
	TextView marks_self_task_txt;

	@ViewInject(id = R.id.marks_my_avg_txt)
	TextView marks_my_avg_txt;

	@ViewInject(id = R.id.marks_all_avg_txt)
	TextView marks_all_avg_txt;

	// 刘海屏占位
	@ViewInject(id = R.id.notch_layout)
	RelativeLayout notch_layout;

	@ViewInject(id = R.id.yong_title_back_button)
	ImageView yong_title_back_button;

	@ViewInject(id = R.id.marks_title_scale_bar_tv)
	TextView marks_title_scale_bar_tv;

	@ViewInject(id = R.id.marks_title_scale_return_tv)
	TextView marks_title_scale_return_tv;

	@ViewInject(id = R.id.marks_title_select_question_tv)
	TextView marks_title_select_question_tv;

	// 5.
	@ViewInject(id = R.id.setting_marking_scoringboard_layout)
	RelativeLayout setting_marking_scoringboard_layout;

	// 4
	@ViewInject(id = R.id.setting_marking_datalog_layout)
	RelativeLayout setting_marking_datalog_layout;
	// 3
	@ViewInject(id = R.id.setting_marking_topiclog_layout)
	RelativeLayout setting_marking_topiclog_layout;

	// 横向打分板
	@ViewInject(id = R.id.setting_marking_transverse_scoringboard)
	RelativeLayout setting_marking_transverse_scoringboard;

	// 7.无网络显示
	@ViewInject(id = R.id.setting_marking_nonetwork_layout)
	RelativeLayout setting_marking_nonetwork_layout;
	// 8.无数据显示
	@ViewInject(id = R.id.setting_marking_nodata_layout)
	RelativeLayout setting_marking_nodata_layout;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button_view)
	View yong_title_back_button_view;

	// MstrPage主要的DrawView展示
	@ViewInject(id = R.id.markingDrawView1_tt)
	FrameLayout markingDrawView1_tt; // 逻辑view

	@ViewInject(id = R.id.marking_main_data_lll1)
	RelativeLayout marking_main_data_lll1; // 最大的底层view

	@ViewInject(id = R.id.markingDrawView_scrollview1)
	ScrollView markingDrawView_scrollview1;

	@ViewInject(id = R.id.markingDrawView_lly1)
	LinearLayout markingDrawView_lly1;

	@ViewInject(id = R.id.marking_back_line)
	TextView marking_back_line;

	@ViewInject(click = "imgScoringUp", id = R.id.scoring_up)
	TextView scoring_up;
	@ViewInject(click = "imgScoringDown", id = R.id.scoring_down)
	TextView scoring_down;

	// 9.顶部虚线
	@ViewInject(id = R.id.marking_data_score_dottedline_text)
	TextView marking_data_score_dottedline_text;

	@ViewInject(id = R.id.marking_data_score_dottedline_text1)
	TextView marking_data_score_dottedline_text1;

	@ViewInject(id = R.id.marking_data_score_dottedline_text2)
	TextView marking_data_score_dottedline_text2;

	@ViewInject(id = R.id.marking_data_score_dottedline_text_type)
	TextView marking_data_score_dottedline_text_type;
	
	@ViewInject(id = R.id.marking_scoringboard_itemno)
	LinearLayout marking_scoringboard_itemno;

	@ViewInject(id = R.id.marking_score_down_bar)
	LinearLayout marking_score_down_bar;

	@ViewInject(id = R.id.marking_score_down_bar_h)
	LinearLayout marking_score_down_bar_h;

	@ViewInject(id = R.id.marking_transverser_scoringboard_text_value)
	TextView marking_transverser_scoringboard_text_value;

	@ViewInject(id = R.id.marking_scoringboard_text_value)
	TextView marking_scoringboard_text_value;

	@ViewInject(click = "btnScoreingBoardDelete", id = R.id.marking_scoringboard_text_delete)
	ImageView marking_scoringboard_text_delete;

	@ViewInject(click = "btnScoreingBoardFull", id = R.id.marking_scoringboard_text_full)
	TextView marking_scoringboard_text_full;

	@ViewInject(click = "btnScoreingBoardZero", id = R.id.marking_scoringboard_text_zero)
	TextView marking_scoringboard_text_zero;
	
	@ViewInject(click = "btnScoreingBoard05", id = R.id.marking_scoringboard_text_05)
	TextView marking_scoringboard_text_05;

	@ViewInject(click = "btnScoreingBoard0A", id = R.id.marking_scoringboard_text_0)
	TextView marking_scoringboard_text_0;

	@ViewInject(click = "btnScoreingBoard1A", id = R.id.marking_scoringboard_text_1)
	TextView marking_scoringboard_text_1;

	@ViewInject(click = "btnScoreingBoard2A", id = R.id.marking_scoringboard_text_2)
	TextView marking_scoringboard_text_2;

	@ViewInject(click = "btnScoreingBoard3A", id = R.id.marking_scoringboard_text_3)
	TextView marking_scoringboard_text_3;

	@ViewInject(click = "btnScoreingBoard4A", id = R.id.marking_scoringboard_text_4)
	TextView marking_scoringboard_text_4;

	@ViewInject(click = "btnScoreingBoard5A", id = R.id.marking_scoringboard_text_5)
	TextView marking_scoringboard_text_5;

	@ViewInject(click = "btnScoreingBoard6A", id = R.id.marking_scoringboard_text_6)
	TextView marking_scoringboard_text_6;

	@ViewInject(click = "btnScoreingBoard7A", id = R.id.marking_scoringboard_text_7)
	TextView marking_scoringboard_text_7;

	@ViewInject(click = "btnScoreingBoard8A", id = R.id.marking_scoringboard_text_8)
	TextView marking_scoringboard_text_8;

	@ViewInject(click = "btnScoreingBoard9A", id = R.id.marking_scoringboard_text_9)
	TextView marking_scoringboard_text_9;

	@ViewInject(click = "btnScoreingBoardnext", id = R.id.marking_scoringboard_text_next)
	TextView marking_scoringboard_text_next;

	@ViewInject(click = "btnScoreingBoardSave", id = R.id.marking_scoringboard_text_save)
	TextView marking_scoringboard_text_save;

	// 横向的按钮

	@ViewInject(click = "btnTransverserScoreingBoardDelete", id = R.id.marking_transverser_scoringboard_text_delete)
	LinearLayout marking_transverser_scoringboard_text_delete;

	@ViewInject(click = "btnTransverserScoreingBoardFull", id = R.id.marking_transverser_scoringboard_text_full)
	TextView marking_transverser_scoringboard_text_full;
	
	@ViewInject(click = "btnTransverserScoreingBoardZero", id = R.id.marking_transverser_scoringboard_text_zero)
	TextView marking_transverser_scoringboard_text_zero;
	
	@ViewInject(click = "btnTransverserScoreingBoard05", id = R.id.marking_transverser_scoringboard_text_05)
	TextView marking_transverser_scoringboard_text_05;

	@ViewInject(click = "btnTransverserScoreingBoard0A", id = R.id.marking_transverser_scoringboard_text_0)
	TextView marking_transverser_scoringboard_text_0;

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

	@ViewInject(click = "btnTransverserScoreingBoardNext", id = R.id.marking_transverser_scoringboard_text_next)
	TextView marking_transverser_scoringboard_text_next;

	@ViewInject(click = "btnTransverserScoreingBoardSave", id = R.id.marking_transverser_scoringboard_text_save)
	TextView marking_transverser_scoringboard_text_save;

	@ViewInject(click = "btnTransverserScoreingBoardBack", id = R.id.marking_transverser_scoringboard_text_back)
	LinearLayout marking_transverser_scoringboard_text_back;
	/**
	 * Both back views of the horizontal board, numeric and slider, share one handler.
	 */
	@ViewInject(click = "btnTransverserScoreingBoardBack", id = R.id.marking_transverser_scoringboard_text_back_h)
	LinearLayout marking_transverser_scoringboard_text_back_h;

	// 横向滑动
	@ViewInject(click = "btnScoreingLineFull", id = R.id.marking_score_down_bar_h_text_full)
	TextView marking_score_down_bar_h_text_full;

	/**
	 * Full and zero are each bound twice, from the horizontal and the vertical slider bars, to the
	 * same two handlers.
	 */
	@ViewInject(click = "btnScoreingLineZero", id = R.id.marking_score_down_bar_h_zero)
	TextView marking_score_down_bar_h_zero;

	// 竖向滑动
	@ViewInject(click = "btnScoreingLineFull", id = R.id.marking_line_up_score_full)
	LinearLayout marking_line_up_score_full;

	@ViewInject(click = "btnScoreingLineZero", id = R.id.marking_line_up_score_zero)
	LinearLayout marking_line_up_score_zero;

	/**
	 * List of score points for the item; its position order matches scoreList and
	 * jsonSubjectArray, and the arrow logic treats five rows as one visible page.
	 */
	@ViewInject(id = R.id.list_subject_title)
	ListView list_subject_title;

	// 评卷记录列表
	@ViewInject(id = R.id.data_datalog_listView)
	XListView data_datalog_listView;
	/**
	 * Adapter and rows for the marking-record list; loadRecordHistoryPage creates an empty row
	 * list when none exists.
	 */
	private PgRecordHistoryDataTableAdapter pgRecordHistoryDataTableAdapter;
	private ArrayList<MarkedItemVO> markedItemVOArrayList;

	// 选题列表
	@ViewInject(id = R.id.marking_topiclog_list)
	MyGridview marking_topiclog_list;

	/**
	 * Full-screen loading overlay, looked up by hand in onCreate; shown while a loader request
	 * runs and hidden by the matching Handler message.
	 */
	private RelativeLayout progress_loading_layout;
	
	@ViewInject(id = R.id.marks_linerLayout)
	LinearLayout marks_linerLayout;

	// 题目本
	private PgQData3TableAdapter pgQDataTableAdapter;
	/**
	 * Markable item ids plus the selected one; built directly in onCreate when an item id is
	 * given, otherwise taken from message 2080, and read by the item-switch broadcast.
	 */
	private MarkableItemsVO markableItemsVO;
	// 设置
	@ViewInject(id = R.id.setting_marking_set_dialog)
	RelativeLayout setting_marking_set_dialog;

	@ViewInject(click = "OnSettingClose", id = R.id.image_button_close)
	ImageButton image_button_close;

	@ViewInject(click = "OnCancel", id = R.id.btn_cancel)
	Button btn_cancel;

	@ViewInject(click = "OnSubmit", id = R.id.btn_submit)
	Button btn_submit;

	@ViewInject(id = R.id.set_image)
	ImageView set_image;

	@ViewInject(id = R.id.marks_title_continue)
	Button marks_title_continue;
	/**
	 * Full-screen preview of the board-mode picture; initImage creates it and the settings
	 * handlers swap its picture.
	 */
	private Dialog dialog;
	ImageView bigImageView;
	/**
	 * Zoom and scroll binder created in marking_img_view after layout; its scale is saved per
	 * paper and item.
	 */
	GestureViewBinder bindScale;

	@ViewInject(id = R.id.radio_choose_mume)
	RadioGroup radio_choose_mume;
	@ViewInject(id = R.id.radio_reset)
	RadioButton radio_reset;
	@ViewInject(id = R.id.radio_problem)
	RadioButton radio_problem;
	@ViewInject(id = R.id.radio_seting)
	RadioButton radio_seting;

	@ViewInject(id = R.id.radio_problem_group1)
	RadioGroup radio_problem_group1;
	@ViewInject(id = R.id.radio_problem1)
	RadioButton radio_problem1;
	@ViewInject(id = R.id.radio_problem2)
	RadioButton radio_problem2;

	@ViewInject(id = R.id.radio_problem_group2)
	RadioGroup radio_problem_group2;
	@ViewInject(id = R.id.radio_problem3)
	RadioButton radio_problem3;
	@ViewInject(id = R.id.radio_problem4)
	RadioButton radio_problem4;

	@ViewInject(id = R.id.radio_seting_group)
	RadioGroup radio_seting_group;

	@ViewInject(id = R.id.radio_seting1)
	RadioButton radio_seting1;
	@ViewInject(id = R.id.radio_seting2)
	RadioButton radio_seting2;

	/**
	 * Adapter for the slider grid of score values of the current point, rebuilt each time the
	 * point changes.
	 */
	private ScoreValueAdapter scoreAdapter;
	
	/**
	 * Adapter for the score point list; its default item is the index every score handler writes
	 * into scoreList.
	 */
	private SubjectNumberAdapter subjectAdapter;

	/**
	 * Papers returned by message 2075; only the first is marked, and the list size is shown as the
	 * remaining count.
	 */
	private List<ItemVo> itemVoList;
	private ItemVo itemVo;
	

	/**
	 * 问题卷类型
	 */
	private String problemType;

	/**
	 * Image descriptors of the current paper, each holding a URL and relative crop fractions;
	 * rebuilt by loadApiHttpMstrPage and drawn by marking_img_view.
	 */
	private ArrayList<ImgVO> imgVOArrayList = new ArrayList<ImgVO>();
	private String m_vimgBase64Str = "";

	private int m_markingDrawValue = 0;

	private float m_scale = 0.0f;

	/**
	 * Set from the first cropped image only: m_ImgWidth_old holds its height and m_ImgWidth_new
	 * its displayed height after scaling.
	 */
	private int m_ImgWidth_new = 0;
	private int m_ImgWidth_old = 0;

	/**
	 * Raw score points of the item; scorePointsVO is always re-parsed from here by index, so it
	 * never carries an entered score, while scoreList entries do.
	 */
	JSONArray jsonSubjectArray = null;
	/**
	 * One entry per score point, carrying the entered score and checked flag; saving is allowed
	 * only when every entry is checked.
	 */
	List<ScorePointsVO> scoreList = null;
	/**
	 * Selectable score values of the current point, from step to maximum, built by getScoreValue
	 * and shown in both the grid and the horizontal strip.
	 */
	List<ScoreValueVO> scoreValueVOS = null;
	/**
	 * True when the item has more than one score point, which decides whether the point list is
	 * shown on the boards.
	 */
	private boolean isMoreMarkPoint = false;
	/**
	 * Set by onScroll when the list reaches its last or first row, and read once in
	 * onScrollStateChanged on idle to recolor the arrows.
	 */
	private boolean isLastRow = false;
	private boolean isFirstRow = false;

	/**
	 * Either loads the given item directly or requests the item list, then fixes default board
	 * modes, makes the header labels draggable and sets up the preview dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static fields keep the score point of a previous instance, so they are cleared before
		// anything can read them.
		m_itemdetails_id = null;
		scorePointsVO = null;

		// 申请存储读写权限
		if (Build.VERSION.SDK_INT > 21) {
			// Checked only above API 21; the request is asynchronous, so the layout is set up
			// without waiting for the answer.
			int permission= ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) { // 未授予权限
				requestPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
			}
		}

		// Views are injected when the content view is set, so every annotated field is usable only
		// after this line.
		setContentView(R.layout.aciivity_marking_data3);
		ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

		if (ImmersionBar.hasNotchScreen(this)) {
			int height = ImmersionBar.getNotchHeight(this);

			// The placeholder's width is set to the notch height and its height to the parent's,
			// reserving a strip the size of the notch.
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
			notch_layout.setLayoutParams(rlParams);
			notch_layout.setVisibility(View.VISIBLE);

		}

		// This view has no annotation, so it is looked up by hand.
		progress_loading_layout=(RelativeLayout)this.findViewById(R.id.progress_loading_layout);

		

		try {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				m_examid = b.getString("examId");
				m_paperid = b.getString("paperId");
				m_groupid = b.getString("groupId");
				m_groupname = b.getString("groupName");

				m_areaid = b.getString("areaId");
				m_areaname = b.getString("areaName");
				m_arritemids = b.getString("arrItemIds");
				m_itemid = b.getString("itemId"); // 题目id

				
				// With an item id given, a one-item MarkableItemsVO is built locally and the
				// item-list request is skipped, so the flow goes straight to loadUpdatePageValue.
				if (StringUtils.isNotEmpty(m_itemid)) {
					// 已指定题目时直接加载该题
					markableItemsVO = new MarkableItemsVO();
					markableItemsVO.setExamid(m_examid);
					markableItemsVO.setPaperid(m_paperid);
					progress_loading_layout.setVisibility(View.GONE);
					// 设置itemid至当前题目本集合下
					String[] strings={m_itemid};
					markableItemsVO.setMarkbableitems(strings);
					markableItemsVO.setSelected(m_itemid);
			        pgQDataTableAdapter = new PgQData3TableAdapter(MarkingProblemPaperActivity.this, markableItemsVO,"problem");

			        RelativeLayout.LayoutParams rlParams;
					// More than seven items give two columns 128dp wide, otherwise one column 74dp
					// wide; here the array holds one id, so one column is used.
					if (markableItemsVO.getMarkbableitems().length > 7) {
						marking_topiclog_list.setNumColumns(2);
						 rlParams = new RelativeLayout.LayoutParams(
								PixelUtil.dip2px(128),
								ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						 rlParams = new RelativeLayout.LayoutParams(
								PixelUtil.dip2px(74),
								ViewGroup.LayoutParams.WRAP_CONTENT);
						marking_topiclog_list.setNumColumns(1);
					}
					marking_topiclog_list.setLayoutParams(rlParams);
					marking_topiclog_list.setAdapter(pgQDataTableAdapter);

					loadUpdatePageValue();
					
				} else {
					// 获取当前试卷下问题卷的题目集合
					if (myAsynMarkingLoader == null) {
						myAsynMarkingLoader = new AsynMarkingLoader(handler);
					}
					// The reply comes back as message 2080, which filters the items, selects the
					// first and continues with loadUpdatePageValue.
					myAsynMarkingLoader.getMarkTaskListMethod(m_examid,m_groupid,m_paperid,"normal","problem");

				}
			}

			// 获取分段评卷显示的方式
			String topScore = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
			String downScore = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
			// Both board modes default to BREAKTHEBAR when unset, so the numeric boards are shown
			// until the settings dialog picks the slider.
			if (StringUtils.isEmpty(topScore)) {
				// 默认为分数评卷
				Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),
						ScoreTypeEnums.BREAKTHEBAR.getCode());
			}
			if (StringUtils.isEmpty(downScore)) {
				// 默认为分数评卷
				Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),
						ScoreTypeEnums.BREAKTHEBAR.getCode());
			}
			// 主体打分区域
			DragViewUtil.drag(marking_data_score_dottedline_text,"PROBLEM");
			DragViewUtil.drag(marking_data_score_dottedline_text1,"PROBLEM");
			DragViewUtil.drag(marking_data_score_dottedline_text2,"PROBLEM");
			DragViewUtil.drag(marking_data_score_dottedline_text_type,"PROBLEM");

			// A tap on the paper background closes open panels but keeps an open score board, as
			// handled in whiteClickNotScore.
			marking_main_data_lll1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							whiteClickNotScore();
						}
					});
			
			//注册广播
			registeredBroadcast();
		}catch (Exception e) {
				// Any failure above is only logged, so initImage still runs.
				e.printStackTrace();
		}
		
		// Needs set_image, which is injected by setContentView above.
		initImage();

	}
	
	/**
	 * Needs itemVo, set by message 2075; it lists the paper's images, finds those not yet cached
	 * and either draws at once or starts a download whose success arrives as message 2047 and
	 * failure as 2048.
	 */
	public void loadApiHttpMstrPage() {
		try {
			imgVOArrayList = new ArrayList<ImgVO>();
			// In the intent flow the id is already set; when still empty the paper's own item id
			// is used.
			if (StringUtils.isEmpty(m_itemid)) {
				m_itemid = itemVo.getItemid();
			}
			String imgs = itemVo.getImgs();
			JSONArray jsonArray = JSONArray.parseArray(imgs);

			// A set, so an image URL listed twice is downloaded once.
			HashSet<String> unloadUrls = new HashSet<>();
			for (int i = 0; i < jsonArray.size(); i++) {
				ImgVO img=JSONObject.toJavaObject(jsonArray.getJSONObject(i), ImgVO.class);
				String url=img.getUrl();
				url=url.replace("http://", "").replace("https://", "").replace("/", "_").replace("?", "_");
				File file=new File(FileUtils.FileCaCheImageFolder,url);

				// A missing file, or a directory under that name, counts as not cached.
				if(!file.exists()||file.isDirectory()) {
					unloadUrls.add(img.getUrl());
				}

				// Every image is kept, cached or not, since marking_img_view draws all of them
				// after the download.
				imgVOArrayList.add(JSONObject.toJavaObject(jsonArray.getJSONObject(i), ImgVO.class));
				

			}


			// Nothing to download, so images are drawn at once without a Handler message.
			if(unloadUrls.size()==0) {
				marking_img_view();
			}else {
				if (asynURLLocalImageLoader == null) {
					asynURLLocalImageLoader = new AsynURLLocalImageLoader(handler);
				}

				asynURLLocalImageLoader.loadLocalBitmap(unloadUrls);
			}
		}catch (Exception e) {
				e.printStackTrace();
			}
	}

	
	/**
	 * Resets the screen for an item, then asks the loader to join marking for m_itemid; the answer
	 * arrives as message 2075, or 2076 without network.
	 */
	public void loadUpdatePageValue() {
		try {
			// Runs before the request so panels, labels and radio listeners are reset even if the
			// request fails.
			marking_init_view();
			
			if (!StringUtils.isEmpty(m_itemid)) {
				// 获取item内部信息
				if (myAsynMarkingLoader == null) {
					myAsynMarkingLoader = new AsynMarkingLoader(handler);
				}
				
				myAsynMarkingLoader.joinToMark(m_examid,m_paperid,m_itemid,m_groupid,m_groupname,m_areaid,m_areaname);

				progress_loading_layout.setVisibility(View.VISIBLE);
			} else {
				progress_loading_layout.setVisibility(View.GONE);

				// No item left, so the no-data panel is shown and the menu is disabled.
				marking_nodata_view("NODATA");
			}
		}catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Builds the HTML header showing the item total and the sum of entered point scores. With
	 * points 2 (checked), none, 1.5 (checked) the text gets " 2+_+1.5=3.5"; unchecked points show
	 * as "_".
	 */
	public void showViewScoreDottenlineValue() {
		// This local shadows the problemType field, so the chosen problem type is not changed
		// here.
		String problemType = "<font color='#99ff8080'>总分（）：</font>";

		// Both branches give the same text; once a point is selected the item total from
		// itemDetailsVo fills the brackets.
		if (scorePointsVO != null && !StringUtils.isEmpty(m_yes_score)) {
			problemType = "<font color='#99ff8080'>总分（" + itemDetailsVo.getScore() + "）：</font>";
		} else if (scorePointsVO != null && StringUtils.isEmpty(m_yes_score)) {
			problemType = "<font color='#99ff8080'>总分（" + itemDetailsVo.getScore() + "）：</font>";
		}
		// 查看分数详情
		if (scoreList != null && scoreList.size() > 0) {
			problemType += " ";
			float total = 0;
			for (int position = 0; position < scoreList.size(); position++) {
				ScorePointsVO vo = scoreList.get(position);
				// Checked entries must hold numeric text, since each is parsed into the running
				// total.
				if (vo.getCheckedFlag() == true) {
					if (position != scoreList.size() - 1) {
						problemType += vo.getScore() + "+";
						total += Float.parseFloat(vo.getScore());
					} else {
						problemType += vo.getScore();
						total += Float.parseFloat(vo.getScore());

					}
				} else {
					if (position != scoreList.size() - 1) {
						problemType += "_+";
					} else {
						problemType += "_";
					}
				}
			}
			// The total is a float, so whole sums print with a decimal point, such as "3.0".
			problemType += "=" + total;
		}
		// Html.fromHtml with flags exists from API 24; older versions use the single-argument
		// form.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			marking_data_score_dottedline_text.setText(Html.fromHtml(problemType,Html.FROM_HTML_MODE_COMPACT));
		} else {
			marking_data_score_dottedline_text.setText(Html.fromHtml(problemType));
		}
		marking_data_score_dottedline_text.setVisibility(View.VISIBLE);
	}
	
	 /**
	  * Switches to another item when a "chageMarkingPageQuestion" broadcast arrives with an
	  * "itemid" extra; it needs markableItemsVO and pgQDataTableAdapter set.
	  */
	 private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			 // getAction is compared directly, so the receiver expects every delivered intent to
			 // carry an action.
			 if (intent.getAction().equals("chageMarkingPageQuestion")) {
	         	try {
	         		//激活标记题目按钮
	         		marks_title_scale_bar.setClickable(true);
					// Re-enables the menu controls that marking_nodata_view disables, since a new
					// item may have data.
					openSetting.setClickable(true);
					marks_linerLayout.setClickable(true);
					
					m_itemid=intent.getStringExtra("itemid");
					
					markableItemsVO.setSelected(m_itemid);
					
					// Clearing the score before the header refresh drops any score typed for the
					// previous item.
					m_yes_score="";
					
					showViewScoreDottenlineValue();
					
					loadUpdatePageValue();
					
					// Redraws the item list so the new selection is highlighted.
					pgQDataTableAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
	         }
		}
	}; 
	 
	/**
	 * Registers the item-switch receiver; onDestroy unregisters it.
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chageMarkingPageQuestion");

		// 设置优先级
		filter.setPriority(1);
		// Priority only affects ordered broadcasts, where receivers with higher priority run
		// first.
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks the VM for a collection; large bitmaps of the paper are in memory while this screen
		// is open.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registeredBroadcast from onCreate.
		unregisterReceiver(receiver);
		System.gc();
	}
	

	// 加载更新数据
	public void btnF5loadGetUpInside(View view) {

		// Reloads the current item through the same join-to-mark request.
		loadUpdatePageValue();

	}
	
	// 标题返回按钮
	public void btnTitleBack(View view) {

		this.finish();
	}

	/**
	 * Kept empty because pull refresh is disabled and nothing loads more rows.
	 */
	@Override
	public void onRefresh() {


	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Back asks for confirmation first; returning true consumes the key so the activity stays
	 * until the user confirms.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();

						}
					});
			builder.setNegativeButton("取消", null);
			builder.create().show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 问题说明输入框是否可编辑
	private void setProblemEditEnable(boolean b) {
		// Focus, touch focus and enabled state move together; with only setEnabled the field could
		// still take focus. When enabled the caret goes to the end of existing text.
		problem_edit_text.setFocusable(b);
		problem_edit_text.setFocusableInTouchMode(b);
		problem_edit_text.setEnabled(b);
		if (b) {
			problem_edit_text.requestFocus();
			problem_edit_text.setSelection(problem_edit_text.getText().length());
		}
	}

	// 评卷记录列表
	public void loadRecordHistoryPage() {
		// Reuses the existing rows when present, otherwise starts empty; each call builds a new
		// adapter.
		if (markedItemVOArrayList == null) {
			markedItemVOArrayList = new ArrayList<MarkedItemVO>();
		}

		pgRecordHistoryDataTableAdapter = new PgRecordHistoryDataTableAdapter(this, markedItemVOArrayList);

		data_datalog_listView.setAdapter(pgRecordHistoryDataTableAdapter);
		// With pull refresh off, onRefresh is never triggered; stopRefresh and stopLoadMore clear
		// any indicator still showing.
		data_datalog_listView.setPullRefreshEnable(false);// 关闭下拉刷新
		data_datalog_listView.setXListViewListener(this);
		data_datalog_listView.stopRefresh();
		data_datalog_listView.stopLoadMore();

	}



	// 评卷记录
	public void btnTopMarkingLog(View view) {
		// Toggles the record panel: opening closes every other panel first and hides the
		// open-board button; closing shows the button again.
		if (setting_marking_datalog_layout.getVisibility() == View.GONE) {
			clickAllClose();
			marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_green);
			marks_title_scale_return_tv.setTextColor(Color.parseColor("#ff8080"));

			setting_marking_datalog_layout.setVisibility(View.VISIBLE);
			btnScoringOpen.setVisibility(View.GONE);

		} else {

			markReturnHide();
			
			btnScoringOpen.setVisibility(View.VISIBLE);

		}

	}

	// 评分数值项
	public void btnTopScoreBoard(View view) {

		// Opens only when both vertical sub-panels are hidden; otherwise the tap closes the
		// vertical and horizontal boards.
		if (marking_scoringboard_score.getVisibility() == View.GONE && marking_scoringboard_grid.getVisibility() == View.GONE) {

			clickAllClose();
			marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_orange);
			marks_title_scale_bar_tv.setTextColor(getResources().getColor(R.color.input_font_orange));

			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);

			marking_scoringboard_score.setVisibility(View.GONE);
			marking_scoringboard_grid.setVisibility(View.GONE);

			// 竖向数字组合
			String topScore = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
			// The slider grid hides the open-board button, while the numeric board keeps it so the
			// horizontal board can still be opened.
			if (ScoreTypeEnums.SCORINGBAR.getCode().equals(topScore)) {// 滑块显示
				marking_scoringboard_grid.setVisibility(View.VISIBLE);
				marking_scoringboard_score.setVisibility(View.GONE);
				
				btnScoringOpen.setVisibility(View.GONE);

			} else {// 数值计分模式
				marking_scoringboard_score.setVisibility(View.VISIBLE);
				marking_scoringboard_grid.setVisibility(View.GONE);
				btnScoringOpen.setVisibility(View.VISIBLE);


			}
			// 顶部竖向滑块
			 if (isMoreMarkPoint == true) {
				// The point list is shown only when the item has several score points.
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			 } else {
				 marking_scoringboard_itemno.setVisibility(View.GONE);
			 }


		} else {
			scaleBarHide();
			scaleBarHHide();
		}

	}


	/**
	 * Two-step settings dialog driven by the submit button's text. In the first step the chosen
	 * mode is saved for the vertical board, the lower preview pictures are shown and the buttons
	 * become 上一步 and 完成; pressing 完成 saves the mode for the horizontal board and closes the
	 * dialog.
	 */
	public void OnSubmit(View view) {	
		if (btn_submit.getText().toString().equals("完成")) {
			if (radio_seting1.isChecked()) {
				// Step two writes SCOREING_TYPE_DOWN, which btnScoringOpen and whiteClickNotScore
				// read.
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
			}
			if (radio_seting2.isChecked()) {
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),ScoreTypeEnums.SCORINGBAR.getCode());
			}
			Toast.makeText(MarkingProblemPaperActivity.this, "设置成功！",Toast.LENGTH_SHORT).show();
			setting_marking_set_dialog.setVisibility(View.GONE);
		} else {
			if (radio_seting1.isChecked()) {
				
				set_image.setImageResource(R.drawable.pic_down_1);
                // The picture is decoded once more for the full-screen preview; the stream is
                // closed as soon as the drawable is built.
                InputStream inputStream = this.getResources().openRawResource(R.drawable.pic_down_1);
                Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
                closeStream(inputStream);
                bigImageView.setImageDrawable(drawable);
				
				// Step one writes SCOREING_TYPE_UP, which the vertical board, the settings menu
				// and the preview read.
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),
						ScoreTypeEnums.BREAKTHEBAR.getCode());
			}
			if (radio_seting2.isChecked()) {
				
				set_image.setImageResource(R.drawable.pic_down_2);
				
                InputStream inputStream = this.getResources().openRawResource(R.drawable.pic_down_2);
                Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
                closeStream(inputStream);
                bigImageView.setImageDrawable(drawable);
				
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),
						ScoreTypeEnums.SCORINGBAR.getCode());
			}
			// Sets the same preview view again so the dialog shows the new picture.
			dialog.setContentView(bigImageView);
			btn_cancel.setText("上一步");
			btn_submit.setText("完成");
			setting_marking_set_dialog.setVisibility(View.VISIBLE);
			
		}

	}

	public void OnCancel(View view) {
		// In step two, Cancel goes back to step one, restoring the upper pictures and the button
		// texts; in step one it just hides the dialog.
		if (btn_cancel.getText().toString().equals("上一步")) {
			if (radio_seting1.isChecked()) {
				
				set_image.setImageResource(R.drawable.pic_up_1);
				
                InputStream inputStream = this.getResources().openRawResource(R.drawable.pic_up_1);
                Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
                closeStream(inputStream);
                bigImageView.setImageDrawable(drawable);
			}
			if (radio_seting2.isChecked()) {
				
				set_image.setImageResource(R.drawable.pic_up_2);
                InputStream inputStream = this.getResources().openRawResource(R.drawable.pic_up_2);
                Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
                closeStream(inputStream);
                bigImageView.setImageDrawable(drawable);
			}
			dialog.setContentView(bigImageView);
			btn_submit.setText("下一步");
			btn_cancel.setText("取消");
		} else {
			setting_marking_set_dialog.setVisibility(View.GONE);
		}

	}

	/**
	 * Also called from the Handler with a null view, which is never read.
	 */
	public void OnProblemCancel(View view) {
		setting_marking_problem_dialog.setVisibility(View.GONE);
	}

	public void OnSettingClose(View view) {
		setting_marking_set_dialog.setVisibility(View.GONE);
	}

	// 新增问题
	public void submitProblemPaper(View view) {
		// Type "2" needs a description; any other chosen type may be sent with empty text, and
		// sending with no type chosen shows a toast instead.
		String problemValue = problem_edit_text.getText().toString();

		if (StringUtils.isEmpty(problemType)
				|| (StringUtils.isEmpty(problemValue) && "2".equals(problemType))) {
			Toast.makeText(MarkingProblemPaperActivity.this, "请填写信息！", Toast.LENGTH_SHORT).show();
		} else {
			if (myAsynMarkingLoader == null) {
				// Built without the Handler, so it takes no Handler here; an existing loader keeps
				// its own.
				myAsynMarkingLoader = new AsynMarkingLoader();
			}

			progress_loading_layout.setVisibility(View.VISIBLE);

			// Sends the first paper's encode, exam, group, item, paper and sequence with the
			// stored user mobile, the text and the type code.
			myAsynMarkingLoader.submitProblemPaperMethod(itemVo.getEncode(),itemVo.getExamid(),itemVo.getGroupid(),itemVo.getItemid(),Common.get(IndexActivity.myIndexActivity, "commonUserMobile"),itemVo.getPaperid(),itemVo.getPjseq(),
					problemValue,problemType);
		}
	}

	// 选中题目
	public void btnTopTopicData(View view) {
		// Toggles the item-selection panel the same way as the record panel.
		if (setting_marking_topiclog_layout.getVisibility() == View.GONE) {

			clickAllClose();
			marks_title_select_question_tv.setTextColor(Color.parseColor("#ff8080"));
			marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_orange);

			setting_marking_topiclog_layout.setVisibility(View.VISIBLE);
			btnScoringOpen.setVisibility(View.GONE);

		} else {
			markSelectQHide();
			btnScoringOpen.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Opens the horizontal board: other panels and both vertical sub-panels are closed, then the
	 * slider bar or the numeric keys are shown according to SCOREING_TYPE_DOWN.
	 */
	public void btnScoringOpen(View view) {
		clickAllClose();
		setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);

		marking_scoringboard_score.setVisibility(View.GONE);
		
		btnScoringOpen.setVisibility(View.GONE);
		
		marking_score_down_bar.setVisibility(View.GONE);
		marking_score_down_bar_h.setVisibility(View.GONE);
		marking_scoringboard_grid.setVisibility(View.GONE);

		// 横向数字组合
		String downScore = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
		if (ScoreTypeEnums.SCORINGBAR.getCode().equals(downScore)) {// 滑块显示
			marking_score_down_bar_h.setVisibility(View.VISIBLE);

		} else {// 数值计分模式
			marking_score_down_bar.setVisibility(View.VISIBLE);

		}
		// The shared board container must be visible too; the point list inside it appears only
		// for several points.
		setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
		// 顶部竖向滑块
		if (isMoreMarkPoint == true) {
			marking_scoringboard_itemno.setVisibility(View.VISIBLE);

		} else {
			marking_scoringboard_itemno.setVisibility(View.GONE);

		}

	}

	public void onBtnopenSetting(View view) {
		clickAllClose();
		setingMenu.setVisibility(View.VISIBLE);
		openSetting.setVisibility(View.GONE);
		// Clears the menu choice so picking any option fires the listener even if it was the last
		// one chosen.
		radio_choose_mume.check(-1);
		String topScore = Common.get(IndexActivity.myIndexActivity,
				ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
		// Preselects the mode radio to match the stored vertical mode.
		if (ScoreTypeEnums.BREAKTHEBAR.getCode().equals(topScore)) {// 分数计分
			radio_seting1.setChecked(true);
		} else {
			radio_seting2.setChecked(true);
		}

	}

	public void onBtnbackSetting(View view) {
		setingMenu.setVisibility(View.GONE);
		openSetting.setVisibility(View.VISIBLE);
	}

	// 竖向滑块
	// 删除
	public void btnScoreingBoardDelete(View view) {
		// An empty score makes setScoreValue clear the point's checked flag, so the paper cannot
		// be saved until it is scored again.
		marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
		m_yes_score = "";
		setScoreValue();
	}

	public void btnScoreingBoardFull(View view) {
		// With a point selected the field shows its maximum; without one the text already in the
		// field is taken as the score.
		if (m_itemdetails_id != null && scorePointsVO!=null) {
				marking_scoringboard_text_value.setText(scorePointsVO.getScore());
		}

		m_yes_score = marking_scoringboard_text_value.getText().toString();
		setScoreValue();
		// Moves on to the next point after the score is stored.
		nextBind();
	}

	public void btnScoreingBoardZero(View view) {
	
		marking_scoringboard_text_value.setText("0");
		
		m_yes_score = marking_scoringboard_text_value.getText().toString();
		
		setScoreValue();
		nextBind();
	}
	
	/**
	 * Adds 0.5 to the value in the field, treating the placeholder or empty text as 0. With
	 * maximum 3, "2.5" becomes "3.0"; "3" would reach 3.5, so a toast is shown and nothing
	 * changes.
	 */
	public void btnScoreingBoard05(View view) {

		// 如果第一次打开默认把0带出来
		String ziText = this.marking_scoringboard_text_value.getText()
				.toString();
		// Removing the placeholder leaves an empty string, which the next step turns into 0.
		ziText = ziText.replace(SCORE_DEFUALT_TXT, "");
		if (StringUtils.isEmpty(ziText)) {
			ziText = "0";
		}

		// 判断分数是否大于满分
		if (m_itemdetails_id != null && scorePointsVO!=null) {
			// The sum is a double, so String.valueOf prints it with a decimal, such as "0.5" or
			// "3.0".
			if (Float.parseFloat(scorePointsVO.getScore()) >= (Float
					.parseFloat(ziText) + 0.5)) {
				this.marking_scoringboard_text_value
						.setText(String.valueOf(Float.parseFloat(ziText) + 0.5));
				m_yes_score = this.marking_scoringboard_text_value.getText()
						.toString();
				setScoreValue();
				return;
			} else {
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
				return;

			}
		} else {
			// Without a selected point there is no maximum, and only the field and the header
			// change; scoreList is not touched.
			this.marking_scoringboard_text_value.setText(String
					.valueOf(Float.parseFloat(ziText) + 0.5));
		}

		m_yes_score = this.marking_scoringboard_text_value.getText()
				.toString();
		
		showViewScoreDottenlineValue();
	}

	/**
	 * Each digit key appends its digit through scoreBoardClick, which enforces the point's
	 * maximum.
	 */
	public void btnScoreingBoard0A(View view) {
		scoreBoardClick("0", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard1A(View view) {
		scoreBoardClick("1", marking_scoringboard_text_value);

	}

	public void btnScoreingBoard2A(View view) {
		scoreBoardClick("2", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard3A(View view) {
		scoreBoardClick("3", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard4A(View view) {
		scoreBoardClick("4", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard5A(View view) {
		scoreBoardClick("5", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard6A(View view) {
		scoreBoardClick("6", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard7A(View view) {
		scoreBoardClick("7", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard8A(View view) {
		scoreBoardClick("8", marking_scoringboard_text_value);
	}

	public void btnScoreingBoard9A(View view) {
		scoreBoardClick("9", marking_scoringboard_text_value);
	}

	// 下一小题
	public void btnScoreingBoardnext(View view) {
		
		// Advances without storing anything; the point keeps whatever score it had.
		nextBind();
	}

	// 保存分数
	public void btnScoreingBoardSave(View view) {
		
		// Saves only if every point has a score, checked in btnMarkPageDataSave.
		btnMarkPageDataSave(view);
	}
	

	// 横向
	// 横向删除
	public void btnTransverserScoreingBoardDelete(View view) {
		// Horizontal handlers mirror the vertical ones on the horizontal field and show the delete
		// key once a value is entered.
		marking_transverser_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
		marking_transverser_scoringboard_text_delete.setVisibility(View.GONE);
		m_yes_score = "";
		// Only the header is refreshed; the point's entry in scoreList is left as it was.
		showViewScoreDottenlineValue();
	}

	public void btnTransverserScoreingBoardFull(View view) {
		// Expects a selected point, since its maximum is read without checking for one.
		marking_transverser_scoringboard_text_value
				.setText(scorePointsVO.getScore());
		m_yes_score = marking_transverser_scoringboard_text_value.getText()
				.toString();
		setScoreValue();
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
		nextBind();
	}
	
	public void btnTransverserScoreingBoardZero(View view) {
		marking_transverser_scoringboard_text_value.setText("0");
		m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
		setScoreValue();
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
		nextBind();
	}
	
	public void btnTransverserScoreingBoard05(View view) {
		// 如果第一次打开默认把0带出来
		String ziText = marking_transverser_scoringboard_text_value.getText().toString();
		ziText = ziText.replace(SCORE_DEFUALT_TXT, "");
		if (StringUtils.isEmpty(ziText)) {
			ziText = "0";
		}
		// 判断分数是否大于满分
		if (m_itemdetails_id != null && scorePointsVO!=null) {

			// Same 0.5 step and maximum check as the vertical handler, applied to the horizontal
			// field.
			if (Float.parseFloat(scorePointsVO.getScore()) >= (Float.parseFloat(ziText) + 0.5)) {
				this.marking_transverser_scoringboard_text_value.setText(String.valueOf(Float.parseFloat(ziText) + 0.5));
				m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
				setScoreValue();
				marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
				return;
			} else {
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();

				return;
			}
		} else {
			this.marking_transverser_scoringboard_text_value.setText(String.valueOf(Float.parseFloat(ziText) + 0.5));
		}
		m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();

		showViewScoreDottenlineValue();
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}

	/**
	 * Digit keys append through scoreBoardClick and then reveal the delete key.
	 */
	public void btnTransverserScoreingBoard0A(View view) {
		scoreBoardClick("0",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard1A(View view) {
		scoreBoardClick("1",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard2A(View view) {
		scoreBoardClick("2",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard3A(View view) {
		scoreBoardClick("3",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard4A(View view) {
		scoreBoardClick("4",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard5A(View view) {
		scoreBoardClick("5",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard6A(View view) {
		scoreBoardClick("6",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard7A(View view) {
		scoreBoardClick("7",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard8A(View view) {
		scoreBoardClick("8",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);

	}

	public void btnTransverserScoreingBoard9A(View view) {
		scoreBoardClick("9",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Appends a digit to the text in textView and checks the concatenated number against the
	 * point's maximum. With maximum 12, "1" then 2 gives 12 and is accepted; then 3 would give
	 * 123, so a toast is shown. Text "0" then 5 is checked as 5 and shown as "5".
	 */
	public void scoreBoardClick(String score,TextView textView) {
		String ziText = textView.getText().toString();
		// Without this the placeholder would be part of the parsed number.
		ziText = ziText.replace(SCORE_DEFUALT_TXT, "");

		if (m_itemdetails_id != null && scorePointsVO!=null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(ziText + score)) {
				// Drops a leading lone zero, so "0" followed by a digit does not stay as "05".
				if (ziText.trim().equals("0")) {
					ziText = "";
				}
				textView.setText(ziText + score);
				m_yes_score = textView.getText().toString();
				setScoreValue();
				return;

			} else {
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			// Without a selected point the digit is appended unchecked and only the header is
			// updated.
			textView.setText(ziText + score);
		}

		m_yes_score = textView.getText().toString();
		showViewScoreDottenlineValue();

	}

	// 横向保存
	public void btnTransverserScoreingBoardSave(View view) {

		// Same save path as the vertical board.
		btnMarkPageDataSave(null);

	}

	public void btnTransverserScoreingBoardBack(View view) {

		// Hides only the horizontal board and the point list, and brings back the button that
		// reopens it.
		setting_marking_transverse_scoringboard.setVisibility(View.GONE);
		marking_scoringboard_itemno.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes m_yes_score into the scoreList entry at the adapter's selected index, with the
	 * point's maximum and a checked flag that is true only for a non-empty score, then refreshes
	 * the list and header. Needs scoreList, subjectAdapter and scorePointsVO from bindScorePoints.
	 */
	private void setScoreValue() {
		ScorePointsVO vo = scoreList.get(subjectAdapter
				.getDefItem());
		vo.setPosition(subjectAdapter.getDefItem());
		vo.setTotalScore(scorePointsVO.getScore());
		vo.setScore(m_yes_score);
		vo.setCheckedFlag(StringUtils.isNotEmpty(m_yes_score));
		scoreList.set(subjectAdapter.getDefItem(), vo);
		subjectAdapter.notifyDataSetChanged();
		showViewScoreDottenlineValue();
	}

	public void btnTransverserScoreingBoardNext(View view) {	

		nextBind();
	}
	
	/**
	 * Saves only when every score point is checked. With three points and the second still empty a
	 * toast asks for a score; an empty scoreList never clears hasScore and goes straight to
	 * saving.
	 */
	public void btnMarkPageDataSave(View view) {
		boolean hasScore = true;
		for (ScorePointsVO vo : scoreList) {
			Boolean flag = vo.getCheckedFlag();
			if (flag == false) {
				hasScore = false;
				break;
			}
		}
		if (hasScore == true) {
			funMarkPageDataSave();
		} else {
			Toast.makeText(MarkingProblemPaperActivity.this,"请您给试卷打一个分值!",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows a progress dialog that the Handler dismisses on any reply; success arrives as message
	 * 5214, which loads the next paper.
	 */
	private void funMarkPageDataSave() {
		if (myAsynMarkingLoader == null) {
			myAsynMarkingLoader = new AsynMarkingLoader(handler);

		}

		m_dialog = ProgressDialog.show(MarkingProblemPaperActivity.this, "",
				"正在提交分数......");

		// Sends the whole scoreList, each entry carrying its position, maximum and entered score,
		// with the task id of the current paper.
		myAsynMarkingLoader.saveProblemScore(m_examid,m_groupid,m_itemid,m_paperid,itemVo.getTaskId(),scoreList);
	}

	// 加载无网络或无数据
	private void marking_nodata_view(String mTag) {

		// Called for both the no-data and the no-network cases; any tag other than "NODATA" shows
		// the no-network panel.
		clickAllClose();
		closeAllScoreShow();
		if ("NODATA".equals(mTag)) {
			
			setting_marking_nodata_layout.setVisibility(View.VISIBLE);
			setting_marking_nonetwork_layout.setVisibility(View.GONE);
			yong_left_text_tv.setText("");
			
		} else {
			
			setting_marking_nodata_layout.setVisibility(View.GONE);
			setting_marking_nonetwork_layout.setVisibility(View.VISIBLE);
		}

		//清空顶部提示
		marking_data_score_dottedline_text1.setVisibility(View.GONE);
		marking_data_score_dottedline_text2.setVisibility(View.GONE);
		marking_data_score_dottedline_text.setVisibility(View.GONE);
		marking_data_score_dottedline_text_type.setVisibility(View.GONE);

		// 菜单栏
		marks_title_scale_bar.setClickable(false);
		// Disables the menu controls so no panel opens without a paper; the item-switch receiver
		// turns three of them back on.
		openSetting.setClickable(false);
		marks_linerLayout.setClickable(false);
		btnScoringOpen.setClickable(false);

		// 清除掉值
		yong_left_text_encode.setText("");
		// Hides the paper images and the open-board button.
		markingDrawView_scrollview1.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.GONE);


	}

	/**
	 * Resets the screen for a new item: labels, panels, key backgrounds and the header. It also
	 * reinstalls every radio listener, each call replacing the previous one.
	 */
	private void marking_init_view() {

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_back_button_view.setVisibility(View.VISIBLE);

		// The item id label is set here and replaced by message 2075 once the paper arrives.
		if (!StringUtils.isEmpty(m_itemid)) {
			yong_left_text_tv.setText(m_itemid + "题");// 试题编号
		}

		yong_left_text_tv.setVisibility(View.VISIBLE);

		yong_left_text_encode.setVisibility(View.VISIBLE);

		btnScoringOpen.setVisibility(View.VISIBLE);

		// 单选按钮事件1
		radio_choose_mume
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// The side menu is used as a set of buttons: each option clears the group's
					// selection right after acting, and the listener's second run, with nothing
					// checked, does nothing.
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (radio_reset.isChecked()) {
							radio_choose_mume.check(-1);// 清除选中
							// Reset stores zoom 1 under paperid$$itemid and reloads the images,
							// and marking_img_view reads that key when it rebuilds the zoom
							// binder.
							clickAllClose();
							// 重置答题区缩放比例
							Common.setParam(IndexActivity.myIndexActivity,m_paperid+ "$$"+ m_itemid, String.valueOf(1));
							// 重新加载
							loadApiHttpMstrPage();

						}

						if (radio_problem.isChecked()) {
							radio_choose_mume.check(-1);// 清除选中
							clickAllClose();
							// 显示问题卷提交框
							setting_marking_set_dialog.setVisibility(View.GONE);
							// Opens the problem-report dialog and makes sure the settings dialog
							// is closed.
							setting_marking_problem_dialog.setVisibility(View.VISIBLE);

						}

						if (radio_seting.isChecked()) {
							radio_choose_mume.check(-1);// 清除选中
							clickAllClose();
							setting_marking_set_dialog.setVisibility(View.VISIBLE);
							setting_marking_problem_dialog.setVisibility(View.GONE);
							// Reopening settings always starts at step one with pictures and
							// radios matching the stored vertical mode.
							btn_cancel.setText("取消");
							btn_submit.setText("下一步");
							image_button_close.setVisibility(View.VISIBLE);
							radio_choose_mume.check(-1);// 清除选中

							String topScore = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
							if (ScoreTypeEnums.BREAKTHEBAR.getCode().equals(topScore)) {
								set_image.setImageResource(R.drawable.pic_up_1);
			                    InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_1);
			                    Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
			                    closeStream(inputStream);
			                    bigImageView.setImageDrawable(drawable);
			                    radio_seting1.setChecked(true);
								radio_seting2.setChecked(false);
							} else {
								set_image.setImageResource(R.drawable.pic_up_2);
			                    InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_2);
			                    Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
			                    closeStream(inputStream);
			                    bigImageView.setImageDrawable(drawable);
								radio_seting2.setChecked(true);
								radio_seting1.setChecked(false);
							}
							dialog.setContentView(bigImageView);
						}

					}
				});

		// The four problem radios sit in two groups that behave as one: choosing in one clears the
		// other. Types "0" and "1" come from the first group, "2" and "JUDGE" from the second, the
		// same codes message 2075 turns into labels.
		radio_problem_group1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (radio_problem1.isChecked()) {
							radio_problem_group2.check(-1);
							// Choosing a type clears the description and locks it; only type "2"
							// unlocks it below.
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

		radio_problem_group2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
		radio_seting_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switches the preview picture to the chosen mode, using the lower
						// pictures in step two (submit text 完成) and the upper ones in step one.
						if (radio_seting1.isChecked()) {
							if (btn_submit.getText().toString().equals("完成")) {
								
								set_image.setImageResource(R.drawable.pic_down_1);
			                    InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_down_1);
			                    Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
			                    closeStream(inputStream);
			                    bigImageView.setImageDrawable(drawable);
							} else {
								
								set_image.setImageResource(R.drawable.pic_up_1);
								
			                    InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_1);
			                    Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
			                    closeStream(inputStream);
			                    bigImageView.setImageDrawable(drawable);
							}

						}
						if (radio_seting2.isChecked()) {
							if (btn_submit.getText().toString().equals("完成")) {
								
								set_image.setImageResource(R.drawable.pic_down_2);
								
			                    InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_down_2);
			                    Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
			                    closeStream(inputStream);
			                    bigImageView.setImageDrawable(drawable);
							} else {
								
								set_image.setImageResource(R.drawable.pic_up_2);
								
			                    InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_2);
			                    Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
			                    closeStream(inputStream);
			                    bigImageView.setImageDrawable(drawable);
							}
						}
						dialog.setContentView(bigImageView);
					}
				});
		// 设置顶部菜单按钮的显示
		allBtnShowOrHide("1", "0", "0", "1");

		// 评卷记录
		setting_marking_datalog_layout.setVisibility(View.GONE);
		// 无数据显示
		setting_marking_nodata_layout.setVisibility(View.GONE);
		// 无网络显示
		setting_marking_nonetwork_layout.setVisibility(View.GONE);
		
		// Shows the original-score label until message 2075 replaces it with the remaining count.
		marks_title_label.setText("原得分：");
		marks_title_num.setText("");
		marks_title_icon.setVisibility(View.GONE);
		// Every score key, vertical and horizontal, gets the same selector background.
		marking_scoringboard_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_05.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_1.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_2.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_3.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_4.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_5.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_6.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_9.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_0.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_next.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_05.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_1.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_2.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_3.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_4.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_5.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_6.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_9.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_0.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_next.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_delete.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_back.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_line_up_score_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_line_up_score_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_score_down_bar_h_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_score_down_bar_h_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		marking_transverser_scoringboard_text_back_h.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);

		// 打分分数按钮
		btnScoringOpen.setVisibility(View.VISIBLE);

		closeAllScoreShow();
		marking_data_score_dottedline_text.setBackgroundResource(R.drawable.marking_score_dottedline_orange);
		marking_data_score_dottedline_text.setTextColor(Color.parseColor("#99ff8080"));
		marking_data_score_dottedline_text_type.setBackgroundResource(R.drawable.marking_score_dottedline_orange);
		marking_data_score_dottedline_text_type.setTextColor(Color.parseColor("#99ff8080"));
		// The problem option in the side menu is hidden and settings is shown.
		radio_problem.setVisibility(View.GONE);
		radio_seting.setVisibility(View.VISIBLE);
		marking_back_line.setVisibility(View.GONE);

	}

	/**
	 * Hides the four header labels that show the total, the type and the two extra lines.
	 */
	private void closeAllScoreShow() {
		marking_data_score_dottedline_text1.setVisibility(View.GONE);
		marking_data_score_dottedline_text2.setVisibility(View.GONE);
		marking_data_score_dottedline_text.setVisibility(View.GONE);
		marking_data_score_dottedline_text_type.setVisibility(View.GONE);
	}

	/**
	 * 裁剪并纵向排列答题图片，超出可视高度时按比例缩放
	 */
	private void marking_img_view() {

		// Overall, the method crops each cached image by its relative fractions, scales all crops
		// by one factor when the widest is wider than the available height, stacks them vertically
		// and binds zoom and scroll after layout. Any failure, such as a missing bitmap, shows the
		// no-network view.
		try {
			markingDrawView_scrollview1.setVisibility(View.GONE);

			m_markingDrawValue = 1;

			markingDrawView_scrollview1.setVisibility(View.VISIBLE);
			// 重置底部位置
			markingDrawView_scrollview1.scrollTo(0, 0);

			// Views from a previous paper are removed before the new images are added.
			markingDrawView1_tt.removeAllViews();
			markingDrawView_lly1.removeAllViews();

			// Space reserved from the screen height: 95 scaled pixels, or 190 if the density
			// cannot be read.
			int temp_q_oldwidth = 190;
			try {
				temp_q_oldwidth = (int) (IndexActivity.myScaledDensity * 95.0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The screen height is the width limit for the crops and later becomes the frame's
			// width.
			final int selfHeight = IndexActivity.myScreenHeight;
			// 超出可视高度的最大图片宽度
			float maxWidth = 0;
			
			
			// First pass only measures: it records the widest crop that is wider than the
			// available height.
			for (int j = 0; j < imgVOArrayList.size(); j++) {
				ImgVO tempImageURL = imgVOArrayList.get(j);
				// Same cache name rule as loadApiHttpMstrPage, so the bitmap is read from the file
				// that was downloaded.
				String localName = tempImageURL.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?","_");
				// Each relative fraction is multiplied by the bitmap size; for 2000x1000 with x
				// 0.1, y 0.2, w 0.5, h 0.3 the crop starts at 200,200 and is 1000x300.
				Bitmap c = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder + File.separator + localName);
				// 再裁剪--；
				Bitmap croppedImage = Bitmap.createBitmap(c, (int) (c.getWidth() * Double.parseDouble(tempImageURL.getRelativex())),
						(int) (c.getHeight() * Double.parseDouble(tempImageURL.getRelativey())),
						(int) (c.getWidth() * Double.parseDouble(tempImageURL.getRelativew())),
						(int) (c.getHeight() * Double.parseDouble(tempImageURL.getRelativeh())));

				float croppedWidth = croppedImage.getWidth();
				// maxWidth stays 0 unless some crop is wider than the available height, so a
				// non-zero value always means scaling is needed.
				if (croppedWidth > maxWidth && croppedImage.getWidth() > selfHeight - temp_q_oldwidth) {
					maxWidth = croppedWidth;
				}
			}

			// 按最大宽度计算缩放比例
			double temp_scale = maxWidth > 0 ? (selfHeight - temp_q_oldwidth) / maxWidth : 1.0;
			// Running height of the stacked images, used for the frame and its minimum height.
			float posH = 0;

			// Second pass decodes and crops again and adds one image view per crop, tagged by its
			// index.
			for (int j = 0; j < imgVOArrayList.size(); j++) {
				ImgVO tempImageURL = imgVOArrayList.get(j);

				ImageView fakeImgView = (ImageView) LayoutInflater.from(MarkingProblemPaperActivity.this).inflate(R.layout.item_marking_backimgage_item_vertical_merge, markingDrawView_lly1, false);
				fakeImgView.setTag("marking_imgage" + String.valueOf(j));

				String localName = tempImageURL.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?","_");
				Bitmap c = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder + File.separator + localName);
				// 再裁剪--；
				Bitmap croppedImage = Bitmap.createBitmap(c, (int) (c.getWidth() * Double.parseDouble(tempImageURL.getRelativex())),
						(int) (c.getHeight() * Double.parseDouble(tempImageURL.getRelativey())),
						(int) (c.getWidth() * Double.parseDouble(tempImageURL.getRelativew())),
						(int) (c.getHeight() * Double.parseDouble(tempImageURL.getRelativeh())));

				if (j == 0) {
					// Only the first image sets the stored heights.
					m_ImgWidth_old = croppedImage.getHeight();
				}
				int imgHeight = croppedImage.getHeight();

				fakeImgView.setImageBitmap(croppedImage);
				fakeImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				markingDrawView_lly1.addView(fakeImgView);
				LinearLayout.LayoutParams params_imgVw_logo = (LinearLayout.LayoutParams) fakeImgView.getLayoutParams();
				// The top margin is in raw pixels, while posH adds 10 scaled pixels per image.
				params_imgVw_logo.topMargin = 10;

				float itemHeight;
				if (maxWidth > selfHeight - temp_q_oldwidth) {
					// 按比例缩放高度
					params_imgVw_logo.height = (int) (imgHeight * temp_scale);
					// One factor for all images; with 1080 high, 190 reserved and the widest crop
					// 1780 wide, the factor is 890/1780 = 0.5, so a crop 600 high is shown 300
					// high.
					fakeImgView.setLayoutParams(params_imgVw_logo);
					if (j == 0) {
						m_ImgWidth_new = params_imgVw_logo.height;
					}
					itemHeight = params_imgVw_logo.height;
				} else if (j == 0) {
					// Without scaling, the first image's displayed height equals its cropped
					// height.
					m_ImgWidth_new = m_ImgWidth_old;
					itemHeight = m_ImgWidth_new;
				} else {
					itemHeight = imgHeight;
				}

				// Every image adds its shown height plus a gap of 10 scaled pixels.
				posH = posH + itemHeight + (int) (IndexActivity.myScaledDensity * 10.0); // 加上高度

			}
			

			// 强制设置的高度
			if (posH < IndexActivity.myScreenWidth) { 
				// A stack shorter than the screen width is stretched to the screen width minus
				// 160, and the layout gets that minimum height.
				posH = (IndexActivity.myScreenWidth - 160);
				markingDrawView_lly1.setMinimumHeight((int) posH);
			}

			final int frameHeight = (int) posH;
			// Posted so the sizes and the zoom binder are set after the scroll view is laid out.
			markingDrawView_scrollview1.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						
						final ViewGroup.LayoutParams params_rl = markingDrawView1_tt.getLayoutParams();
						// The frame gets the stack height and the screen height as width.
						params_rl.height = frameHeight;
						params_rl.width = selfHeight;
						markingDrawView1_tt.setLayoutParams(params_rl);
						
						
						// Binds zoom to the scroll view within the main layout, using the frame
						// height.
						bindScale = GestureViewBinder.bind(MarkingProblemPaperActivity.this,markingDrawView_scrollview1,marking_main_data_lll1,frameHeight,0);
						// 设置滚动
						bindScale.isScrollView = true;

						// 缩放比例
						if (bindScale != null) {
							// Zoom is stored per paper and item; with nothing stored it starts at
							// 1, otherwise at the saved value.
							if (StringUtils.isEmpty( Common.get(IndexActivity.myIndexActivity,m_paperid+"$$"+ m_itemid))) {
								bindScale.setScale(1.f);
							} else {
								bindScale.setScale(Float.parseFloat( Common.get(IndexActivity.myIndexActivity,m_paperid+"$$"+ m_itemid)));
							}
						}

						// 重置位置
						bindScale.resetPosion();

						// Each zoom change is written back, so reopening this item restores it and
						// the reset option puts it back to 1.
						bindScale.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
							@Override
							public void onScale(float scale) {

								Common.setParam(IndexActivity.myIndexActivity,m_paperid+"$$" + m_itemid,String.valueOf(scale));

							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// The loading overlay and any progress dialog end here, on success and on failure
			// alike.
			progress_loading_layout.setVisibility(View.GONE);
			if (m_dialog != null) {
				m_dialog.dismiss();
				ImmersionBar.destroy(this, m_dialog);
			}

		} catch (Exception e) {
			e.printStackTrace();
			progress_loading_layout.setVisibility(View.GONE);
			if (m_dialog != null) {
				m_dialog.dismiss();
				ImmersionBar.destroy(this, m_dialog);
			}
			// Any drawing failure shows the no-network view.
			marking_nodata_view("NONETWORK");
		}

	}

	/**
	 * Each argument "0" shows its top-menu entry and any other value hides it; marking_init_view
	 * passes "1","0","0","1", which shows the score bar and item selection only.
	 */
	private void allBtnShowOrHide(String inTempReturn, String inTempScaleBar,
			String inTempSelectQ, String inTempMin) {
		if ("0".equals(inTempReturn)) {
			marks_title_scale_return.setVisibility(View.VISIBLE);
		} else {
			marks_title_scale_return.setVisibility(View.GONE);
		}

		if ("0".equals(inTempScaleBar)) {
			marks_title_scale_bar.setVisibility(View.VISIBLE);
		} else {
			marks_title_scale_bar.setVisibility(View.GONE);
		}

		if ("0".equals(inTempSelectQ)) {
			marks_title_select_question.setVisibility(View.VISIBLE);
		} else {
			marks_title_select_question.setVisibility(View.GONE);
		}

		if ("0".equals(inTempMin)) {
			marks_title_continue.setVisibility(View.VISIBLE);
		} else {
			marks_title_continue.setVisibility(View.GONE);
		}
	}

	/**
	 * Called before any panel opens so only one is visible at a time; it hides the record,
	 * item-selection, both board and header-detail panels and the side menu.
	 */
	private void clickAllClose() {
		markReturnHide();
		markSelectQHide();
		scaleBarHide();
		scaleBarHHide();
		markScaledHide();
		leftMenuHide();
	}

	/**
	 * 标题详情关闭
	 */

	private void markScaledHide() {
		// Hides the header detail panel and resets its colors and arrow.
		marks_title_content.setVisibility(View.GONE);
		marks_title_label.setTextColor(Color.parseColor("#606266"));
		marks_title_num.setTextColor(Color.parseColor("#606266"));
		marks_title_icon.setBackgroundResource(R.drawable.icon_arrow_down);
	}

	/**
	 * 评卷记录关闭
	 */
	private void markReturnHide() {
		// Closes the record panel and grays its tab.
		marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_gray);
		marks_title_scale_return_tv.setTextColor(Color.parseColor("#606266"));
		setting_marking_datalog_layout.setVisibility(View.GONE);
	}

	/**
	 * 竖向打分板关闭
	 */
	private void scaleBarHide() {
		// Closes the vertical board with both its sub-panels and grays its tab.
		marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_gray);
		marks_title_scale_bar_tv.setTextColor(Color.parseColor("#606266"));
		setting_marking_scoringboard_layout.setVisibility(View.GONE);
		
		marking_scoringboard_grid.setVisibility(View.GONE);
		 marking_scoringboard_score.setVisibility(View.GONE);

	}

	/**
	 * 横向打分板关闭
	 */
	private void scaleBarHHide() {
		
		// Closing the horizontal board also brings back the button that reopens it.
		setting_marking_transverse_scoringboard.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.VISIBLE);
	}

	/***
	 * 选题面板关闭
	 */
	private void markSelectQHide() {
		// Closes the item-selection panel and grays its tab.
		marks_title_select_question_tv.setTextColor(Color.parseColor("#606266"));
		marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_gray);
		setting_marking_topiclog_layout.setVisibility(View.GONE);
	}

	/**
	 * Hides the side menu and restores the gear button.
	 */
	private void leftMenuHide() {
		setingMenu.setVisibility(View.GONE);
		openSetting.setVisibility(View.VISIBLE);
	}

	private void setMarkedNum(TeacherStatusVO vo) {
		// The marked count is the sum of the three task counts, so 10, 4 and 1 show as 15.
		int num = vo.getFirstTaskCnt() + vo.getSecondTaskCnt() + vo.getThirdTaskCnt();
		marks_title_label.setText("已评：");
		marks_title_icon.setVisibility(View.VISIBLE);
		marks_title_num.setText(num + "");
		marks_should_txt.setText(vo.getGroupAvgTaskCnt() + "");
		marks_self_task_txt.setText(vo.getGroupTaskCnt() + "");
		marks_my_avg_txt.setText(vo.getAvgScoreIncludeZero() + "");
		marks_all_avg_txt.setText(vo.getGroupAvgScoreIncludeZero() + "");
	}


	/**
	 * Builds score state from the item details: parses the score points, sets the first as
	 * current, fills scoreList, sets up the point list with arrows and binds the value grid and
	 * strip. With no details or no score points it clears scorePointsVO and returns, leaving
	 * scoreList as it was.
	 */
	private void bindScorePoints() {
		if (itemDetailsVo == null || itemDetailsVo.getScorePoints() == null) {
			scorePointsVO = null;
			return;
		}
		// The array must hold at least one point, since entry 0 becomes the current point below.
		jsonSubjectArray = JSONArray.parseArray(itemDetailsVo.getScorePoints());
		// Several points show the point list; more than five mean rows are hidden, so the down
		// arrow is lit from the start.
		if (jsonSubjectArray.size() > 1) {
			isMoreMarkPoint = true;
			marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			if (jsonSubjectArray.size() > 5) {
				Drawable rightDrawable_up = getResources()
						.getDrawable(R.drawable.icon_arrow_up_gray);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_up, null, null);

				Drawable rightDrawable_down = getResources()
						.getDrawable(R.drawable.icon_arrow_down_orange);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_down, null, null);
			} else {
				Drawable rightDrawable_up = getResources()
						.getDrawable(R.drawable.icon_arrow_up_gray);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_up, null, null);

				Drawable rightDrawable_down = getResources()
						.getDrawable(R.drawable.icon_arrow_down_gray);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_down, null, null);
			}

		} else {
			isMoreMarkPoint = false;
			marking_scoringboard_itemno.setVisibility(View.GONE);
		}
		scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(0), ScorePointsVO.class);
		// Setting the alias turns on the maximum checks in every score handler.
		m_itemdetails_id = scorePointsVO.getAlias();
		// Entries are parsed from the same array, so index i in scoreList always matches row i and
		// jsonSubjectArray entry i.
		scoreList = new ArrayList<ScorePointsVO>();
		for (int i = 0; i < jsonSubjectArray.size(); i++) {
			ScorePointsVO vo = new ScorePointsVO();
			vo = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(i),ScorePointsVO.class);
			scoreList.add(vo);

		}
		//显示数据
		showViewScoreDottenlineValue();

		subjectAdapter = new SubjectNumberAdapter(this,
				R.layout.subject_item, scoreList, "NORMAL",
				marking_scoringboard_text_value,
				marking_transverser_scoringboard_text_value);
		list_subject_title.setAdapter(subjectAdapter);
		
		// Row 0 is current, matching scorePointsVO.
		subjectAdapter.setDefSelect(0);
		subjectAdapter.notifyDataSetChanged();
		// The first binding also installs the grid's click listener; later changes only swap its
		// adapter.
		bindFirstGrid(scorePointsVO);
		addLinerDynamic();
		list_subject_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a row makes that point current with empty fields; its scoreList
						// entry keeps any score already entered.
						marking_scoringboard_text_value.setText("");
						marking_transverser_scoringboard_text_value.setText("");
						// Parsed fresh from JSON, so its score field is the maximum, not an
						// entered score.
						scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(position),ScorePointsVO.class);
						subjectAdapter.setDefSelect(position);
						subjectAdapter.notifyDataSetChanged();
						m_itemdetails_id = scorePointsVO.getAlias();
						clickBindGrid(scorePointsVO);
						addLinerDynamic();
						showViewScoreDottenlineValue();
					}
				});

		// Recolors the arrows after a manual scroll: onScroll marks reaching the bottom or top,
		// and the change is applied once the list goes idle.
		list_subject_title.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// At the bottom, up is lit and down is gray; the flag is then cleared so
						// the change is applied once.
						if (isLastRow == true) {
							if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
								Drawable rightDrawable = MarkingProblemPaperActivity.this
										.getResources()
										.getDrawable(
												R.drawable.icon_arrow_up_orange);
								scoring_up.setCompoundDrawablesWithIntrinsicBounds(
										null, rightDrawable, null, null);

								rightDrawable = MarkingProblemPaperActivity.this
										.getResources()
										.getDrawable(
												R.drawable.icon_arrow_down_gray);
								scoring_down
										.setCompoundDrawablesWithIntrinsicBounds(
												null, rightDrawable, null, null);

								isLastRow = false;
							}
						}
						// At the top, up is gray and down is lit.
						if (isFirstRow == true) {
							if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
								Drawable rightDrawable = MarkingProblemPaperActivity.this
										.getResources()
										.getDrawable(
												R.drawable.icon_arrow_up_gray);
								scoring_up.setCompoundDrawablesWithIntrinsicBounds(
										null, rightDrawable, null, null);

								rightDrawable = MarkingProblemPaperActivity.this
										.getResources()
										.getDrawable(
												R.drawable.icon_arrow_down_orange);
								scoring_down
										.setCompoundDrawablesWithIntrinsicBounds(
												null, rightDrawable, null, null);

								isFirstRow = false;
							}
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The last row is visible when the first visible index plus the visible
						// count equals the total.
						if ((firstVisibleItem + visibleItemCount) == totalItemCount
								&& totalItemCount > 0) {
							isLastRow = true;
							isFirstRow = false;
						}
						if (firstVisibleItem == 0) {
							isFirstRow = true;
							isLastRow = false;
						}

					}
				});
	}

	/**
	 * Rebuilds the value grid for a new point; the click listener from bindFirstGrid stays and
	 * reads scoreValueVOS, which getScoreValue has just replaced, so tapped positions match the
	 * new adapter.
	 */
	private void clickBindGrid(ScorePointsVO vo) {
		getScoreValue(vo);
		scoreAdapter = new ScoreValueAdapter(MarkingProblemPaperActivity.this,
				R.layout.score_value_item, scoreValueVOS, "PROBLEM");
		GridView gridView = (GridView) findViewById(R.id.score_grive);
		gridView.setAdapter(scoreAdapter);
		scoreAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the first value grid and the listener that scores the current point with the tapped
	 * value.
	 */
	private void bindFirstGrid(ScorePointsVO vo) {
		getScoreValue(vo);
		scoreAdapter = new ScoreValueAdapter(MarkingProblemPaperActivity.this,
				R.layout.score_value_item, scoreValueVOS, "PROBLEM");
		GridView gridView = (GridView) findViewById(R.id.score_grive);
		gridView.setAdapter(scoreAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ScoreValueVO vo = scoreValueVOS.get(position);
						scoringBarClick(vo.getScore());
						// When the tap completes the last missing point, the paper is saved at
						// once.
						boolean hasScore = true;
						for (ScorePointsVO vo1 : scoreList) {
							Boolean flag = vo1.getCheckedFlag();
							if (flag == false) {
								hasScore = false;
								break;
							}
						}
						if (hasScore == true) {
							btnMarkPageDataSave(null);
						}
					}
				});
	}

	/**
	 * Slider full: scores the current point with its maximum, then saves if every point now has a
	 * score.
	 */
	public void btnScoreingLineFull(View view) {

		scoringBarClick(scorePointsVO.getScore());
		boolean hasScore = true;
		for (ScorePointsVO vo1 : scoreList) {
			Boolean flag = vo1.getCheckedFlag();
			if (flag == false) {
				hasScore = false;
				break;
			}
		}
		if (hasScore == true) {
			btnMarkPageDataSave(null);
		}
	}

	/**
	 * Slider zero: scores 0, then saves if every point now has a score.
	 */
	public void btnScoreingLineZero(View view) {

		scoringBarClick("0");

		boolean hasScore = true;
		for (ScorePointsVO vo1 : scoreList) {
			Boolean flag = vo1.getCheckedFlag();
			if (flag == false) {
				hasScore = false;
				break;
			}
		}
		if (hasScore == true) {
			btnMarkPageDataSave(null);
		}
	}
	
	@ViewInject(id=R.id.linear_dynamic)
	LinearLayout linear_dynamic;

	/**
	 * Rebuilds the horizontal strip of score values, one key and one divider per value, cleared
	 * first so old values from the previous point disappear.
	 */
	private void addLinerDynamic() {
		linear_dynamic.removeAllViews();
		for(ScoreValueVO vo : scoreValueVOS) {
			TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_tv,linear_dynamic,false);
			View viewLine = LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_line,linear_dynamic,false);
			textView.setText(vo.getScore());
			textView.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
			
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView clickContent = (TextView) view;
					// The key's own text is the score, so it matches the value list used to build
					// it.
					scoringBarClick(clickContent.getText().toString());
					boolean hasScore = true;
					for (ScorePointsVO vo : scoreList) {
						Boolean flag = vo.getCheckedFlag();
						if (flag == false) {
							hasScore = false;
							break;
						}
					}
					if (hasScore == true) {
						btnMarkPageDataSave(null);
					}
				}
			});
			linear_dynamic.addView(textView);
			linear_dynamic.addView(viewLine);
		}
	}

	/**
	 * Builds the selectable values from step up to the maximum inclusive, through BigDecimal from
	 * the float strings so repeated addition does not drift. Step 0.5 and maximum 2 give 0.5, 1.0,
	 * 1.5 and 2.0; zero is not included, and a step above the maximum gives an empty list.
	 */
	private void getScoreValue(ScorePointsVO vo) {
		BigDecimal step = new BigDecimal(Float.toString(Float.parseFloat(vo.getStep())));
		BigDecimal total = new BigDecimal(Float.toString(Float.parseFloat(vo.getScore())));
		scoreValueVOS = new ArrayList<ScoreValueVO>();
		BigDecimal i = step;
		while (i.compareTo(total) <= 0) {
			ScoreValueVO valueVO = new ScoreValueVO(Float.toString(i.floatValue()));
			scoreValueVOS.add(valueVO);
			i = i.add(step);
		}
	}

	/**
	 * Scores the current point with a chosen value: above the maximum it toasts and stops,
	 * otherwise it stores the value as checked and moves on to the next point. Without a selected
	 * point it only updates the header.
	 */
	public void scoringBarClick(String score) {
		if (m_itemdetails_id != null && scorePointsVO!=null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(score)) {
				m_yes_score = score;
			} else {
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			m_yes_score = score;
			showViewScoreDottenlineValue();
			return;
		}
		// Stores the score at the adapter's selected index, the same index the keyboard handlers
		// use.
		ScorePointsVO vo = scoreList.get(subjectAdapter.getDefItem());
		vo.setPosition(subjectAdapter.getDefItem());
		vo.setTotalScore(scorePointsVO.getScore());
		vo.setScore(m_yes_score);
		vo.setCheckedFlag(true);
		scoreList.set(subjectAdapter.getDefItem(), vo);
		subjectAdapter.notifyDataSetChanged();
		showViewScoreDottenlineValue();
		nextBind();
	}

	/**
	 * Clears both fields and makes the next point current unless the current one is last, then
	 * scrolls the point list and recolors arrows so the new point stays within the five visible
	 * rows.
	 */
	private void nextBind() {
		marking_scoringboard_text_value.setText("");
		marking_transverser_scoringboard_text_value.setText("");
		int position = subjectAdapter.getDefItem();
		if (position < jsonSubjectArray.size() - 1) {
			scorePointsVO.getAlias();
			// Fresh parse of the next point, so its maximum and alias come from JSON.
			scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(position + 1), ScorePointsVO.class);
			subjectAdapter.setDefSelect(position + 1);
			subjectAdapter.notifyDataSetChanged();
			m_itemdetails_id = scorePointsVO.getAlias();
			clickBindGrid(scorePointsVO);
			addLinerDynamic();
			
			// 显示数据
			showViewScoreDottenlineValue();
		}

		// itemFor is the index one past the point that was current.
		int itemFor = position + 1;
		int jsSize = jsonSubjectArray.size();
		
		// After the last point the list jumps to the final five rows; with 8 points, position 7
		// gives setSelection(3), showing rows 3 to 7.
		if (position == jsSize - 1) {
			list_subject_title.setSelection(itemFor - 5);
			Drawable rightDrawable_down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
			scoring_down.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_down, null, null);
			// The up arrow is lit only when some rows are above the final five.
			if (jsSize > 5) {
				Drawable rightDrawable_up = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_up, null, null);
			}

		} else {
			// When the new point is five or more rows past the first visible row, the list scrolls
			// so it is the last of five; from first 0 and position 4, itemFor 5 gives
			// setSelection(1), showing rows 1 to 5.
			int first = list_subject_title.getFirstVisiblePosition();
			int last = itemFor - first;
			if (last >= 5) {
				// Down turns gray when the new first row, itemFor minus 4, is the last possible
				// top row, size minus 5.
				if ((itemFor - 4) == jsSize - 5) {
					Drawable rightDrawable_down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
					scoring_down.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_down, null, null);
				}
				if ((itemFor - 4) > 0) {
					Drawable rightDrawable_up = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
					scoring_up.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable_up, null, null);
				}
				list_subject_title.setSelection(itemFor - 4);
			}
			// When the next point is above the visible rows, the list scrolls to it.
			if (itemFor < first) {
				list_subject_title.setSelection(itemFor);
			}
		}
	}

	/**
	 * Background tap: with the vertical board open it closes the other panels and reopens that
	 * board in the stored mode; with the horizontal board open it does the same for that board;
	 * otherwise it only closes panels.
	 */
	private void whiteClickNotScore() {
		if (marking_scoringboard_grid.getVisibility() == View.VISIBLE|| marking_scoringboard_score.getVisibility() == View.VISIBLE) {

			clickAllClose();
			marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_orange);
			marks_title_scale_bar_tv.setTextColor(Color.parseColor("#ff8080"));

			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);

			String topScore = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
			if (ScoreTypeEnums.SCORINGBAR.getCode().equals(topScore)) {// 滑块显示
				marking_scoringboard_grid.setVisibility(View.VISIBLE);
				btnScoringOpen.setVisibility(View.GONE);

			} else {// 数值计分模式
				marking_scoringboard_score.setVisibility(View.VISIBLE);
				btnScoringOpen.setVisibility(View.VISIBLE);
			}
			 if (isMoreMarkPoint == true) {
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			 } else {
				 marking_scoringboard_itemno.setVisibility(View.GONE);
			 }

		} else if (setting_marking_transverse_scoringboard.getVisibility() == View.VISIBLE) {

			// Reopens the horizontal board according to the stored horizontal mode, with the open
			// button hidden.
			clickAllClose();

			String downScore = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
			if (ScoreTypeEnums.SCORINGBAR.getCode().equals(downScore)) {// 滑块显示

				setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
				marking_score_down_bar_h.setVisibility(View.VISIBLE);
				btnScoringOpen.setVisibility(View.GONE);

			} else {// 数值计分模式
				setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
				marking_score_down_bar.setVisibility(View.VISIBLE);
				btnScoringOpen.setVisibility(View.GONE);
			}
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
			if (isMoreMarkPoint == true) {
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			 } else {
				 marking_scoringboard_itemno.setVisibility(View.GONE);
			 }

		} else {
			// Nothing to keep, so every panel closes.
			clickAllClose();
		}
	}
	public void imgScoringUp(View view) {
		scrollUp();
	}

	/**
	 * Scrolls the point list up by one row. With the first visible row at 3 it moves to 2; at row
	 * 0 it does nothing.
	 */
	private void scrollUp() {
		int first = list_subject_title.getFirstVisiblePosition();
		if (first == 0) {
			return;
		} else {
			first--;
		}
		// Reaching the top grays the up arrow.
		if (first == 0) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
			scoring_up.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable, null, null);
		}
		if (jsonSubjectArray != null) {
			// Rows remain below when first plus five is less than the point count, so down is lit.
			if ((first + 5) < jsonSubjectArray.size()) {
				Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_arrow_down_orange);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable, null, null);
			}
		}

		list_subject_title.setSelection(first);
	}

	public void imgScoringDown(View view) {
		scrollDown();
	}

	/**
	 * Scrolls the point list down by one row, which is allowed only while the first visible row is
	 * below size minus 5; with 8 points it stops at first row 3.
	 */
	private void scrollDown() {
		int first = list_subject_title.getFirstVisiblePosition();
		if (jsonSubjectArray != null) {
			if ((jsonSubjectArray.size() - 5) > first) {
			} else {
				return;
			}
		} else {
			return;
		}
		first++;
		// Reaching the last possible top row grays the down arrow.
		if (first == (jsonSubjectArray.size() - 5)) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
			scoring_down.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable, null, null);
		}
		// Any row above the first visible one lights the up arrow.
		if (first > 0) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
			scoring_up.setCompoundDrawablesWithIntrinsicBounds(null,rightDrawable, null, null);
		}
		list_subject_title.setSelection(first);
	}

	/**
	 * Close errors are only logged, since the drawable is already built.
	 */
	private void closeStream(InputStream inputStream) {
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 点击打开图片固定显示
	private void initImage() {
        // The preview dialog fills the screen. Tapping the image closes it,
        // and tapping set_image opens it.
        dialog = new Dialog(this, R.style.FullActivity);
        // m is the activity window's attribute object, given full width and height and applied to
        // the dialog's window.
        WindowManager.LayoutParams m = this.getWindow().getAttributes();
        m.width=WindowManager.LayoutParams.MATCH_PARENT;
        m.height=WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(m);

        // The picture matches the stored vertical mode when the dialog is created.
        bigImageView = getImageView();
        dialog.setContentView(bigImageView);
        bigImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                ImmersionBar.destroy(MarkingProblemPaperActivity.this, dialog);
            }
        });

        set_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.show();
            }
        });

	}

	/**
	 * Builds the full-screen preview view with the upper picture for the stored vertical mode:
	 * BREAKTHEBAR picks pic_up_1, any other value pic_up_2.
	 */
	private ImageView getImageView() {
		ImageView view = new ImageView(this);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		String topScore = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
		if (ScoreTypeEnums.BREAKTHEBAR.getCode().equals(topScore)) {
              InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_1);
              view.setImageDrawable(BitmapDrawable.createFromStream(inputStream, null));	
		} else {
            InputStream inputStream = MarkingProblemPaperActivity.this.getResources().openRawResource(R.drawable.pic_up_2);
            view.setImageDrawable(BitmapDrawable.createFromStream(inputStream, null));
		}
		return view;
	}

	/**
	 * Handles every loader reply on the thread that created the activity; each message.what
	 * selects a step, and a pending progress dialog is dismissed whatever the reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (m_dialog != null) {
				m_dialog.dismiss();
				ImmersionBar.destroy(MarkingProblemPaperActivity.this, m_dialog);
			}

			switch (msg.what) {
			case 2080:// 获取可批改的题目集合

				// Item list from the task-list request.
				progress_loading_layout.setVisibility(View.GONE);

				markableItemsVO = (MarkableItemsVO) msg.obj;
				// Keeps only the items whose id occurs as a whole id in m_arritemids, in their
				// original order.
				if (markableItemsVO != null&& StringUtils.isNotEmpty(m_arritemids)&& markableItemsVO.getMarkbableitems().length > 0) {

					List<String> todoItemIds = new ArrayList<String>();
					for (int i = 0; i < markableItemsVO.getMarkbableitems().length; i++) {
						if (MarkingArbitrationPaperActivity.containsWholeId(m_arritemids, markableItemsVO.getMarkbableitems()[i])) {
							todoItemIds.add(markableItemsVO.getMarkbableitems()[i]);
						}
					}
					String arrU[] = new String[todoItemIds.size()];
					todoItemIds.toArray(arrU);
					// 重置数据
					markableItemsVO.setMarkbableitems(arrU);
				}
				// 根据数据绑定到listview上

				if (markableItemsVO != null) {
					// The first remaining item becomes current; with an empty list m_itemid stays
					// as it was, and loadUpdatePageValue shows the no-data view if it is still
					// empty.
					if (markableItemsVO.getMarkbableitems().length > 0) {// 表示有可批阅的试题
						m_itemid = markableItemsVO.getMarkbableitems()[0];
						markableItemsVO.setSelected(m_itemid);
					}

					pgQDataTableAdapter = new PgQData3TableAdapter(MarkingProblemPaperActivity.this, markableItemsVO,"problem");

					RelativeLayout.LayoutParams rlParams;
					// Same column rule as in onCreate: more than seven items use two columns 128dp
					// wide.
					if (markableItemsVO.getMarkbableitems().length > 7) {
						marking_topiclog_list.setNumColumns(2);
						rlParams = new RelativeLayout.LayoutParams(PixelUtil.dip2px(128),ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						rlParams = new RelativeLayout.LayoutParams(PixelUtil.dip2px(74),ViewGroup.LayoutParams.WRAP_CONTENT);
						marking_topiclog_list.setNumColumns(1);
					}
					marking_topiclog_list.setLayoutParams(rlParams);
					marking_topiclog_list.setAdapter(pgQDataTableAdapter);

					// 所有数据都处理好、
					loadUpdatePageValue();

				} else {
					// No list at all: reset the screen, then show the no-data view.
					marking_init_view();
					marking_nodata_view("NODATA");

				}

				break;
			case 2075:// 进入评阅某道题

				progress_loading_layout.setVisibility(View.GONE);

				 // No papers left to mark for this item, so the no-data view is shown.
				 if(msg.obj==null) {
					 marking_nodata_view("NODATA");
				 }else {
					 itemVoList=(List<ItemVo>) msg.obj;
					 if(itemVoList!=null&&itemVoList.size()>0) {
						 // Only the first paper is marked; its item id and encode fill the title.
						 itemVo=itemVoList.get(0);
						 yong_left_text_tv.setText(itemVo.getItemid() + "题");// 试题编号
						 yong_left_text_encode.setText("（" + itemVo.getEncode()+"）");
						 
						 String problemType=itemVo.getProblemType();
						 
						 // Maps the paper's problem type code to its label, using the same codes
						 // as the report radios; other codes leave the label as it was.
						 if("0".equals(problemType)) {
							 marking_data_score_dottedline_text_type.setText("图像不清晰");
						 }else if("1".equals(problemType)){
							 marking_data_score_dottedline_text_type.setText("非作答区");
						 }else if("2".equals(problemType)) {
							 marking_data_score_dottedline_text_type.setText("其他");
						 }else if("JUDGE".equals(problemType)) {
							 marking_data_score_dottedline_text_type.setText("选做题错号");
						 }
						 
						 marking_data_score_dottedline_text_type.setVisibility(View.VISIBLE);
					 }
					 
					 marks_title_label.setText("剩余：");
					 // The remaining count is the number of papers in the reply.
					 marks_title_num.setText(""+itemVoList.size());
					 marks_title_icon.setVisibility(View.GONE);

					 //加载图片
					 loadApiHttpMstrPage();
					 
				 }
				 
				break;
			// 2076 means the join request failed, shown as no network.
			case 2076:
				progress_loading_layout.setVisibility(View.GONE);
				marking_nodata_view("NONETWORK");
				break;
			case 5209:
				progress_loading_layout.setVisibility(View.GONE);
				Toast.makeText(MarkingProblemPaperActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 5211:
				progress_loading_layout.setVisibility(View.GONE);
				// Item details arrive after message 5344 requests them; they set up the score
				// points and boards.
				itemDetailsVo = (ItemDetailsVo) msg.obj;
				bindScorePoints();
				break;
			case 5212:
				progress_loading_layout.setVisibility(View.GONE);
				Toast.makeText(MarkingProblemPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Scores saved: the same item is joined again to load the next paper, and the entered
			// score is cleared.
			case 5214:// 分数提交完成
				Toast.makeText(MarkingProblemPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG ).show();
				loadUpdatePageValue();
				btnScoringOpen.setVisibility(View.GONE);
				pgQDataTableAdapter.notifyDataSetChanged();
				m_yes_score = "";
				marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
				break;
			case 5215:
				progress_loading_layout.setVisibility(View.GONE);
				Toast.makeText(MarkingProblemPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG ).show();
				break;
			// All images are now cached, so they can be drawn from storage.
			case 2047:// 图片已缓存到本地，加载图片
				marking_img_view();
				break;
			// Download failed, shown as no network.
			case 2048:
				marking_nodata_view("NONETWORK");
				break;
			case 2081:
				progress_loading_layout.setVisibility(View.GONE);
				marking_nodata_view("NONETWORK");
				// 继续执行下一分支
			case 5208:
				// Both 2081 and 5208 end by closing the problem-report dialog.
				progress_loading_layout.setVisibility(View.GONE);
				// 关闭问题卷提交框
				OnProblemCancel(null);
				break;
			// Asks for the problem-paper list and the item details for the current exam, group,
			// item and paper; both replies come back through this handler.
			case 5344:
				progress_loading_layout.setVisibility(View.GONE);
				myAsynMarkingLoader.getProblemPaperListMethod(m_examid, m_groupid, m_itemid, m_paperid);
				myAsynMarkingLoader.getItemDetails(m_examid, m_itemid, m_paperid);
				break;
			// 5345 shows the no-network view.
			case 5345:
				progress_loading_layout.setVisibility(View.GONE);
				marking_nodata_view("NONETWORK");
				break;
			default:
				break;
			}
		}
	};

}
