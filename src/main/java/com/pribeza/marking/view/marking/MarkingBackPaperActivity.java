/*
 * Shows the answer sheets already marked for one exam item and lets the marker revise their
 * scores. onCreate reads the exam, paper, group, item and encode extras, loads the marked entries
 * from IndexActivity.myDataSource in reverse order, and builds one ViewPager page per entry.
 * loadUpdatePageValue picks the entry whose encode matches, draws its image crops from the local
 * cache (or hands missing URLs to AsynURLLocalImageLoader first), totals its old scores, and asks
 * AsynMarkingLoader for the item details. Every asynchronous result comes back through the single
 * handler, whose case 5211 builds the score-point list that the keypads, bars and grid then edit.
 * A save is allowed only when every point is checked, and it sends the whole list to
 * resubmitNormalScore.
 */
package com.pribeza.marking.view.marking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.pribeza.marking.model.MarkedItemVO;
import com.pribeza.marking.model.ScorePointsVO;
import com.pribeza.marking.model.ScoreValueVO;
import com.pribeza.marking.ui.XListView;
import com.pribeza.marking.ui.destureviewbinder.GestureViewBinder;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.DragViewUtil;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.adapter.MyViewPagerAdapter;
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
 * 集成手势缩放
 * 
 */
public class MarkingBackPaperActivity extends FinalActivity implements XListView.IXListViewListener{

	/**
	 * With afinal's ViewInject, id binds the field to the layout view and click names the method
	 * of this activity that receives that view's clicks, so renaming a handler method means
	 * updating the string as well.
	 */
	@ViewInject(click = "btnTopMarkingLog", id = R.id.marks_title_scale_return)
	LinearLayout marks_title_scale_return;

	@ViewInject(id = R.id.marks_title_scale_return_tv)
	TextView marks_title_scale_return_tv;

	@ViewInject(id = R.id.marks_title_scale_return_icon)
	ImageView marks_title_scale_return_icon;

	@ViewInject(id = R.id.marks_title_scale_bar_icon)
	ImageView marks_title_scale_bar_icon;  

	@ViewInject(id = R.id.marks_title_scale_bar_tv)
	TextView marks_title_scale_bar_tv;

	@ViewInject(id = R.id.marks_title_select_question_icon)
	ImageView marks_title_select_question_icon;

	@ViewInject(id = R.id.marks_title_select_question_tv)
	TextView marks_title_select_question_tv;

	@ViewInject(id = R.id.setting_marking_scoringboard_layout)
	RelativeLayout setting_marking_scoringboard_layout;

	@ViewInject(click = "btnTopScoreBoard", id = R.id.marks_title_scale_bar)
	LinearLayout marks_title_scale_bar;

	@ViewInject(click = "btnTopAgainMark", id = R.id.marks_title_continue)
	Button marks_title_continue;

	@ViewInject(click = "btnTopTopicData", id = R.id.marks_title_select_question)
	LinearLayout marks_title_select_question;

	 @ViewInject(id = R.id.notch_layout)
	 RelativeLayout notch_layout;

	@ViewInject(id = R.id.marks_title_label)
	TextView marks_title_label;

	@ViewInject(id = R.id.marks_title_num)
	TextView marks_title_num;

	@ViewInject(id = R.id.marks_title_icon)
	ImageView marks_title_icon;
	
	@ViewInject(id = R.id.marks_linerLayout)
	LinearLayout marks_linerLayout;

	@ViewInject(id = R.id.marking_back_line)
	TextView marking_back_line;

	@ViewInject(id = R.id.setting_marking_problem_dialog)
	RelativeLayout setting_marking_problem_dialog;

	@ViewInject(id = R.id.setting_marking_topiclog_layout)
	RelativeLayout setting_marking_topiclog_layout;

	@ViewInject(id = R.id.setting_marking_set_dialog)
	RelativeLayout setting_marking_set_dialog;

	@ViewInject(click = "OnSettingClose",id = R.id.image_button_close)
	ImageButton image_button_close;

	@ViewInject(click = "OnProblemCancel",id = R.id.btn_proble_cancel)
	Button btn_proble_cancel;

	@ViewInject(click = "onBtnopenSetting",id = R.id.openSetting)
	ImageView openSetting;

	@ViewInject(id = R.id.setingMenu)
	RelativeLayout setingMenu;

	@ViewInject(click = "onBtnbackSetting",id = R.id.btn_setting_back)
	ImageButton btn_setting_back;

	@ViewInject(click = "submitProblemPaper",id = R.id.btn_proble_confirm)
	Button btn_proble_confirm;

	@ViewInject(click = "OnCancel",id = R.id.btn_cancel)
	Button btn_cancel;

	@ViewInject(click = "OnSubmit",id = R.id.btn_submit)
	Button btn_submit;

	@ViewInject(id = R.id.radio_problem)
	RadioButton radio_problem;

	@ViewInject(id = R.id.radio_problem1)
	RadioButton radio_problem1;

	@ViewInject(id = R.id.radio_problem2)
	RadioButton radio_problem2;

	@ViewInject(id = R.id.radio_problem3)
	RadioButton radio_problem3;

	@ViewInject(id = R.id.radio_problem4)
	RadioButton radio_problem4;

	@ViewInject(id = R.id.radio_reset)
	RadioButton radio_reset;

	@ViewInject(id = R.id.radio_seting)
	RadioButton radio_seting;

	@ViewInject(id = R.id.radio_seting1)
	RadioButton radio_seting1;

	@ViewInject(id = R.id.radio_seting2)
	RadioButton radio_seting2;

	@ViewInject(id = R.id.radio_choose_mume)
	RadioGroup radio_choose_mume;

	@ViewInject(id = R.id.set_image)
	ImageView set_image;

	@ViewInject(id = R.id.yong_title_back_button)
	ImageView yong_title_back_button;

	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button_view)
	View yong_title_back_button_view;

	@ViewInject(id = R.id.yong_left_text_tv)
	TextView yong_left_text_tv;

	@ViewInject(id = R.id.yong_left_text_encode)
	TextView yong_left_text_encode;

	@ViewInject(id = R.id.radio_problem_group1)
	RadioGroup radio_problem_group1;

	@ViewInject(id = R.id.radio_problem_group2)
	RadioGroup radio_problem_group2;

	@ViewInject(id = R.id.radio_seting_group)
	RadioGroup radio_seting_group;

    @ViewInject(id = R.id.problem_edit_text)
    EditText problem_edit_text;

	@ViewInject(id = R.id.marking_view_page)
	ViewPager marking_view_page;

	@ViewInject(click = "btnScoreingBoardSave",id = R.id.marking_scoringboard_text_save)
	TextView marking_scoringboard_text_save;
	/**
	 * The vertical and horizontal save buttons both end in btnMarkPageDataSave, so they share the
	 * same every-point-checked rule.
	 */
	@ViewInject(click = "btnTransverserScoreingBoardSave",id = R.id.marking_transverser_scoringboard_text_save)
	TextView marking_transverser_scoringboard_text_save;
	/** 评分相关按钮 */
	@ViewInject(id = R.id.marking_data_score_dottedline_text)
	TextView marking_data_score_dottedline_text;
	@ViewInject(id = R.id.marking_data_score_dottedline_text1)
	TextView marking_data_score_dottedline_text1;
	@ViewInject(id = R.id.marking_data_score_dottedline_text2)
	TextView marking_data_score_dottedline_text2;
	@ViewInject(id = R.id.marking_data_score_dottedline_text_type)
	TextView marking_data_score_dottedline_text_type;

	@ViewInject(click = "btnScoringOpen",id = R.id.scoringOpen)
	TextView btnScoringOpen;
	@ViewInject(click = "btnScoreingBoardnext",id = R.id.marking_scoringboard_text_next)
	TextView marking_scoringboard_text_next;
	/** 0-9, 0.5, 删除, 满分 */
	@ViewInject(id = R.id.marking_scoringboard_text_value)
	TextView marking_scoringboard_text_value;
	@ViewInject(click = "btnScoreingBoardFull",id = R.id.marking_scoringboard_text_full)
	TextView marking_scoringboard_text_full;
	@ViewInject(click = "btnScoreingBoardZero",id = R.id.marking_scoringboard_text_zero)
	TextView marking_scoringboard_text_zero;
	@ViewInject(click = "btnScoreingBoard05",id = R.id.marking_scoringboard_text_05)
	TextView marking_scoringboard_text_05;
	@ViewInject(click = "btnScoreingBoard0A",id = R.id.marking_scoringboard_text_0)
	TextView marking_scoringboard_text_0;
	@ViewInject(click = "btnScoreingBoard1A",id = R.id.marking_scoringboard_text_1)
	TextView marking_scoringboard_text_1;
	@ViewInject(click = "btnScoreingBoard2A",id = R.id.marking_scoringboard_text_2)
	TextView marking_scoringboard_text_2;
	@ViewInject(click = "btnScoreingBoard3A",id = R.id.marking_scoringboard_text_3)
	TextView marking_scoringboard_text_3;
	@ViewInject(click = "btnScoreingBoard4A",id = R.id.marking_scoringboard_text_4)
	TextView marking_scoringboard_text_4;
	@ViewInject(click = "btnScoreingBoard5A",id = R.id.marking_scoringboard_text_5)
	TextView marking_scoringboard_text_5;
	@ViewInject(click = "btnScoreingBoard6A",id = R.id.marking_scoringboard_text_6)
	TextView marking_scoringboard_text_6;
	@ViewInject(click = "btnScoreingBoard7A",id = R.id.marking_scoringboard_text_7)
	TextView marking_scoringboard_text_7;
	@ViewInject(click = "btnScoreingBoard8A",id = R.id.marking_scoringboard_text_8)
	TextView marking_scoringboard_text_8;
	@ViewInject(click = "btnScoreingBoard9A",id = R.id.marking_scoringboard_text_9)
	TextView marking_scoringboard_text_9;
	@ViewInject(click = "btnScoreingBoardDelete",id = R.id.marking_scoringboard_text_delete)
	ImageView marking_scoringboard_text_delete;
	/** 0-9, 0.5, 删除, 满分 横版评分板 */

	@ViewInject(id = R.id.setting_marking_transverse_scoringboard)
	RelativeLayout setting_marking_transverse_scoringboard;

	@ViewInject(id = R.id.marking_transverser_scoringboard_text_value)
	TextView marking_transverser_scoringboard_text_value;
	@ViewInject(click = "btnTransverserScoreingBoardFull",id = R.id.marking_transverser_scoringboard_text_full)
	TextView marking_transverser_scoringboard_text_full;
	@ViewInject(click = "btnTransverserScoreingBoardZero",id = R.id.marking_transverser_scoringboard_text_zero)
	TextView marking_transverser_scoringboard_text_zero;
	@ViewInject(click = "btnTransverserScoreingBoard05",id = R.id.marking_transverser_scoringboard_text_05)
	TextView marking_transverser_scoringboard_text_05;
	@ViewInject(click = "btnTransverserScoreingBoard0A",id = R.id.marking_transverser_scoringboard_text_0)
	TextView marking_transverser_scoringboard_text_0;
	@ViewInject(click = "btnTransverserScoreingBoard1A",id = R.id.marking_transverser_scoringboard_text_1)
	TextView marking_transverser_scoringboard_text_1;
	@ViewInject(click = "btnTransverserScoreingBoard2A",id = R.id.marking_transverser_scoringboard_text_2)
	TextView marking_transverser_scoringboard_text_2;
	@ViewInject(click = "btnTransverserScoreingBoard3A",id = R.id.marking_transverser_scoringboard_text_3)
	TextView marking_transverser_scoringboard_text_3;
	@ViewInject(click = "btnTransverserScoreingBoard4A",id = R.id.marking_transverser_scoringboard_text_4)
	TextView marking_transverser_scoringboard_text_4;
	@ViewInject(click = "btnTransverserScoreingBoard5A",id = R.id.marking_transverser_scoringboard_text_5)
	TextView marking_transverser_scoringboard_text_5;
	@ViewInject(click = "btnTransverserScoreingBoard6A",id = R.id.marking_transverser_scoringboard_text_6)
	TextView marking_transverser_scoringboard_text_6;
	@ViewInject(click = "btnTransverserScoreingBoard7A",id = R.id.marking_transverser_scoringboard_text_7)
	TextView marking_transverser_scoringboard_text_7;
	@ViewInject(click = "btnTransverserScoreingBoard8A",id = R.id.marking_transverser_scoringboard_text_8)
	TextView marking_transverser_scoringboard_text_8;
	@ViewInject(click = "btnTransverserScoreingBoard9A",id = R.id.marking_transverser_scoringboard_text_9)
	TextView marking_transverser_scoringboard_text_9;
	@ViewInject(click = "btnTransverserScoreingBoardDelete",id = R.id.marking_transverser_scoringboard_text_delete)
	LinearLayout marking_transverser_scoringboard_text_delete;
	@ViewInject(click = "btnTransverserScoreingBoardNext",id = R.id.marking_transverser_scoringboard_text_next)
	TextView marking_transverser_scoringboard_text_next;
	@ViewInject(click = "btnTransverserScoreingBoardBack",id = R.id.marking_transverser_scoringboard_text_back)
	LinearLayout marking_transverser_scoringboard_text_back;
	/**
	 * Both back buttons of the horizontal board are routed to the same handler, which hides that
	 * board.
	 */
	@ViewInject(click = "btnTransverserScoreingBoardBack",id = R.id.marking_transverser_scoringboard_text_back_h)
	LinearLayout marking_transverser_scoringboard_text_back_h;

	/** "得分","得满分","得零分" */
	@ViewInject(click = "btnScoreingLineFull",id = R.id.marking_line_up_score_full)
	LinearLayout marking_line_up_score_full;

	@ViewInject(click = "btnScoreingLineZero",id = R.id.marking_line_up_score_zero)
	LinearLayout marking_line_up_score_zero;
	/** 横条满分、零分按钮 */
	@ViewInject(click = "btnScoreingLineFull",id = R.id.marking_score_down_bar_h_text_full)
	TextView marking_score_down_bar_h_text_full;

	@ViewInject(click = "btnScoreingLineZero",id = R.id.marking_score_down_bar_h_zero)

	TextView marking_score_down_bar_h_zero;
	/** 数据记录 */
	@ViewInject(id = R.id.marking_scoringboard_score)
	LinearLayout marking_scoringboard_score;
	@ViewInject(id = R.id.setting_marking_datalog_layout)
	RelativeLayout setting_marking_datalog_layout;
	@ViewInject(id = R.id.data_datalog_listView)
	XListView data_datalog_listView;

	/** 无网络 */
	@ViewInject(id = R.id.setting_marking_nonetwork_layout)
	RelativeLayout setting_marking_nonetwork_layout;
	@ViewInject(id = R.id.setting_marking_nodata_layout)
	RelativeLayout setting_marking_nodata_layout;

	@ViewInject(id = R.id.marking_score_down_bar)
	LinearLayout marking_score_down_bar;// 获得 竖屏评分出

	@ViewInject(id = R.id.marking_scoringboard_grid)
	LinearLayout marking_scoringboard_grid;

	@ViewInject(id = R.id.marking_scoringboard_itemno)
	LinearLayout marking_scoringboard_itemno;

	@ViewInject(id = R.id.marking_score_down_bar_h)
	LinearLayout marking_score_down_bar_h;

	/**
	 * Placeholder shown in the value fields after a delete; scoreBoardClick and the 0.5 handlers
	 * strip it with replace before parsing, so it is never read as a number.
	 */
	private static String SCORE_DEFUALT_TXT = "请输入分数";

	/**
	 * Encode of the sheet on screen. It is matched against MarkedItemVO.getEncode to choose
	 * markedItemVONow, and it is overwritten by page selection and by the chageMarkingPageDataLog
	 * broadcast.
	 */
	public String m_encode = "";

	/**
	 * Alias of the score point being edited. When this and scorePointsVO are both non-null, the
	 * scoring methods run in capped mode and compare each entry with the point's score. onCreate
	 * sets both to null because static fields outlive a single activity instance.
	 */
	public static String m_itemdetails_id;
	/**
	 * Current score point, always parsed freshly from jsonSubjectArray, so it is a separate object
	 * from the matching scoreList element. Its getScore is the upper bound for entries and is also
	 * written into totalScore.
	 */
	public static ScorePointsVO scorePointsVO;
	/**
	 * Progress dialog opened by funMarkPageDataSave; every handler message and every
	 * marking_img_view run dismiss it, so whichever of them comes next closes it.
	 */
	private ProgressDialog m_dialog;				//提示框

	private PgRecordHistoryDataTableAdapter pgRecordHistoryDataTableAdapter = null;// 数据记录


	/**
	 * Marked entries in reverse order of the data source. ViewPager page i, the position extra and
	 * the broadcast position all index this order. The history adapter is built over this same
	 * list object.
	 */
	private ArrayList<MarkedItemVO> markedItemVOArrayList;

	/**
	 * Entry whose images, old scores, encode and pjseq feed drawing, score merging and
	 * resubmission; it changes on page selection and in handler case 2090.
	 */
	private MarkedItemVO markedItemVONow;

	private SubjectNumberAdapter subjectAdapter;

	private ScoreValueAdapter scoreAdapter;

	/**
	 * One ScrollView per marked entry, created in LoadBackViewPagerSide; marking_img_view fills
	 * only the one at the pager's current index.
	 */
	private List<View> imgViews;

	// 当前页的图片容器
	LinearLayout marking_data_layout;

	FrameLayout marking_frame_layout;

	RelativeLayout marking_main_relout;

	ScrollView marking_scrollview;

	public static String m_groupid = "";
	public static String m_itemid = "";
	public String m_datatype = "";
	public String m_examid = "";
	public String m_paperid = "";
	private String problemType;
	public String m_marktype = "";

	private AsynMarkingLoader myAsynMarkingLoader = null;

	private AsynURLLocalImageLoader asynURLLocalImageLoader = null;

	/**
	 * Text of the current entry. loadApiHttpMstrPage leaves an expression such as 2+1.5=3.5 in it,
	 * while the keypads, bars and grid store a single value such as 4 or 3.5.
	 */
	private String m_yes_score = "";

	/**
	 * Sum of the old scores of markedItemVONow, shown in the header after 原得分.
	 */
	private float m_marked_tatal_score = 0;

	/**
	 * Image crops of the current entry, rebuilt by loadApiHttpMstrPage and read twice by
	 * marking_img_view.
	 */
	private ArrayList<ImgVO> imgVOArrayList = new ArrayList<>();

	private float m_scale = 0.0f;

	/**
	 * Height of the first crop after any downscaling in marking_img_view.
	 */
	private int m_ImgWidth_new = 0;

	/**
	 * Height of the first crop before any downscaling in marking_img_view.
	 */
	private int m_ImgWidth_old = 0;

	/**
	 * Raw score-point definitions from the item details. nextBind and the subject list click parse
	 * elements from it by index to replace scorePointsVO.
	 */
	JSONArray jsonSubjectArray = null;

	/**
	 * One entry per score point, carrying a score and checkedFlag. Saving requires every entry to
	 * be checked, and edits are written back through subjectAdapter.getDefItem as the index.
	 */
	List<ScorePointsVO> scoreList = null;

	/**
	 * Selectable values for the current point from getScoreValue; the grid click listener reads
	 * this field at click time, so it always sees the latest list.
	 */
	List<ScoreValueVO> scoreValueVOS = null;

	/**
	 * True when the item has more than one score point; it decides whether the point-number strip
	 * marking_scoringboard_itemno is shown with either board.
	 */
	private boolean isMoreMarkPoint = false;

	/**
	 * While false, every zoom change reported by GestureViewBinder is saved under paperid$$itemid.
	 */
	private boolean isspecScale = false;

	GestureViewBinder bindScale;

	@ViewInject(id = R.id.list_subject_title)
	ListView list_subject_title;

	private ItemVo itemVo;

	/**
	 * Set from the object of handler case 5211; its score heads the summary line and its score
	 * points drive bindScorePoints.
	 */
	private ItemDetailsVo itemDetailsVo;

	/**
	 * Looked up by hand in onCreate rather than injected. It is shown while details load or a
	 * problem report is sent, and hidden by the handler cases.
	 */
	private RelativeLayout progress_loading_layout;

	@ViewInject(click = "imgScoringUp", id = R.id.scoring_up)
	TextView scoring_up;

	@ViewInject(click = "imgScoringDown", id = R.id.scoring_down)
	TextView scoring_down;

	@ViewInject(id = R.id.linear_dynamic)
	LinearLayout linear_dynamic;

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout must be set before ViewInject fields are touched, since the notch code below
		// already uses notch_layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aciivity_marking_data3);
		//隐藏状态栏
		ImmersionBar.with(this)
				.hideBar(BarHide.FLAG_HIDE_BAR)
				.init();

		//刘海屏适配
		if (ImmersionBar.hasNotchScreen(this)) {
			// On notched screens notch_layout is given the notch height as its width and full
			// height, leaving room along that edge.
			int hight= ImmersionBar.getNotchHeight(this);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(hight,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			notch_layout.setLayoutParams(layoutParams);
			notch_layout.setVisibility(View.VISIBLE);
		}

		progress_loading_layout=(RelativeLayout) findViewById(R.id.progress_loading_layout);
		// Reset so that until case 5211 binds new points, the scoring methods run in uncapped mode
		// and do not reuse a previous instance's point.
		m_itemdetails_id = null;
		scorePointsVO = null;

		// Without extras nothing is loaded and the pager stays empty; only the mode defaults, drag
		// setup, hint and receiver below still run.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_examid = bundle.getString("examId");
			m_paperid = bundle.getString("paperId");
			m_marktype = bundle.getString("markType");
			m_groupid = bundle.getString("groupId");
			m_itemid = bundle.getString("itemId");
			m_encode=bundle.getString("encode");
			//获取加载数据
			markedItemVOArrayList = IndexActivity.myDataSource.getMarkedItems(m_examid, m_groupid, m_itemid, m_paperid);
			// The list is reversed before the pages are built, so page indexes and the position
			// extra refer to the reversed order.
			Collections.reverse(markedItemVOArrayList);
			// Pages must exist before loadUpdatePageValue, because marking_img_view reads imgViews
			// at the pager's current index.
			LoadBackViewPagerSide();
			loadUpdatePageValue();
		}
		// get_down holds the stored SCOREING_TYPE_UP value and get_up the SCOREING_TYPE_DOWN
		// value. Each check re-seeds the key it read with BREAKTHEBAR when nothing is stored yet.
		String get_down = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
		String get_up = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
		if (StringUtils.isEmpty(get_down)) {
			Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(), ScoreTypeEnums.BREAKTHEBAR.getCode());
		}
		if (StringUtils.isEmpty(get_up)) {
			Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(), ScoreTypeEnums.BREAKTHEBAR.getCode());
		}

		DragViewUtil.drag(marking_data_score_dottedline_text,"BACK");
		DragViewUtil.drag( marking_data_score_dottedline_text1,"BACK");
		DragViewUtil.drag( marking_data_score_dottedline_text2,"BACK");
		DragViewUtil.drag( marking_data_score_dottedline_text_type,"BACK");
		// Three seconds after creation the marking_back_line hint is made fully opaque and
		// visible, faded to transparent over one second, and set to GONE when the fade ends so it
		// no longer takes layout space.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				marking_back_line.setAlpha(1f);
				marking_back_line.setVisibility(View.VISIBLE);
				marking_back_line.animate()
						.alpha(0f)
						.setDuration(1000)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								marking_back_line.setVisibility(View.GONE);
							}
						});
			}
		}, 3000);

		// Paired with unregisterReceiver in onDestroy; a receiver registered in an activity must
		// be removed before it is destroyed.
		registeredBroadcast();
	}
	
	public void loadApiHttpMstrPage() {
		try {
			imgVOArrayList=new ArrayList<>();
			m_marked_tatal_score = 0;
				JSONArray imgs = JSONArray.parseArray(markedItemVONow.getImgs());
				// A set, so a URL used by several crops is handed to the image loader only once.
				HashSet<String> Nolist = new HashSet<String>();
				for (int i = 0; i < imgs.size(); i++) {
					ImgVO imgVO=JSONObject.toJavaObject(imgs.getJSONObject(i), ImgVO.class);
					String filename = imgVO.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?","_");
					File img_file = new File(FileUtils.FileCaCheImageFolder,filename);

					// A directory with the cache file's name counts as missing, so that URL is
					// still queued for download.
					if(!img_file.exists() || img_file.isDirectory()){
						Nolist.add(imgVO.getUrl());
					}
					imgVOArrayList.add(JSONObject.toJavaObject(imgs.getJSONObject(i), ImgVO.class));
				}
				//处理图片显示（本地有，调用本地；无，下载）
			if(Nolist.size()==0){
				// When every file is cached, the crops are drawn at once. Otherwise drawing is
				// left to the handler, whose case 2047 calls marking_img_view. The loader is
				// created once and reused for later pages.
				marking_img_view();
			}else{
				if(asynURLLocalImageLoader==null)
					asynURLLocalImageLoader=new AsynURLLocalImageLoader(handler);
				asynURLLocalImageLoader.loadLocalBitmap(Nolist);
			}
			// 计算原得分
				JSONArray scorepoints = JSONArray.parseArray(markedItemVONow.getScorepoints());
				// Builds the old-score expression and total. Starting from an empty m_yes_score,
				// scores 2 and 1.5 give 2+1.5=3.5 and a total of 3.5. A null scorepoints string or
				// a non-numeric score ends in the catch below, with the header left as
				// marking_init_view set it.
				for (int i = 0; i < scorepoints.size(); i++) {
					JSONObject sp = scorepoints.getJSONObject(i);
					if (StringUtils.isEmpty(m_yes_score))
						m_yes_score = sp.getString("score");
					else
						m_yes_score += "+" + sp.getString("score");
					m_marked_tatal_score += Float.parseFloat(sp.getString("score"));
				}
				m_yes_score += "=" + m_marked_tatal_score;
				// The header shows only the total; the full expression stays in m_yes_score.
				marks_title_label.setText("原得分：");
				marks_title_num.setText("" + m_marked_tatal_score);
				marks_title_icon.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

			
	}

	/**
	 * Entry point for showing a sheet; it is called from onCreate, the refresh button and
	 * onPageSelected. The view is reset first, then the last entry whose encode equals m_encode
	 * becomes markedItemVONow. Images and old scores load before the history list, and the details
	 * request runs last; its handler reply hides the loading layout.
	 */
	public void loadUpdatePageValue() {
		marking_init_view();
		if (!StringUtils.isEmpty(m_encode) && (markedItemVOArrayList != null && markedItemVOArrayList.size() > 0)) {
			//复制选中转态
			for (MarkedItemVO dto : markedItemVOArrayList) {
				if (m_encode.equals(dto.getEncode())) {
					dto.setSelected(m_encode);
					markedItemVONow=dto;
				}
			}

			//加载题目题号
			yong_left_text_tv.setText(m_itemid + "题");
			yong_left_text_encode.setText("（" + markedItemVONow.getEncode() + "）");
			if (myAsynMarkingLoader == null)
				myAsynMarkingLoader = new AsynMarkingLoader(handler);
			//加载数据
			loadApiHttpMstrPage();
			loadRecordHistoryPage();
			// The reply to this request is bound in handler case 5211, where bindScorePoints
			// builds scoreList. Until then the scoring methods run in uncapped mode.
			myAsynMarkingLoader.getItemDetails(m_examid,m_itemid,m_paperid);
			progress_loading_layout.setVisibility(View.VISIBLE);
		} else {
			// An empty encode or an empty list shows the no-data view instead of a sheet.
			marking_nodata_view("NODATA");
			progress_loading_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders the summary line as HTML. The 总分 header holds itemDetailsVo's score, or nothing when
	 * details are missing. Then every point contributes its score if checked or _ if not, joined
	 * with + and followed by =sum of the checked scores. For example, points checked 2, unchecked,
	 * checked 1.5 with an item score of 6 give 总分（6）： 2+_+1.5=3.5.
	 */
	public void showViewScoreDottenlineValue() {
		String old_point="<font color='#9926a8FF'>总分（";
		// The header text depends only on whether itemDetailsVo is present; both m_yes_score
		// branches produce the same string.
		if(itemDetailsVo!=null&&!StringUtils.isEmpty(m_yes_score)) {
			old_point +=itemDetailsVo.getScore()+ "）：</font>";
		}else if(itemDetailsVo!=null&&StringUtils.isEmpty(m_yes_score)) {
			old_point +=itemDetailsVo.getScore()+"）：</font>";
		}else if(itemDetailsVo==null){
			if(!StringUtils.isEmpty(m_yes_score))
				old_point +=""+"）：</font>";
			else
				old_point +=""+"）：</font>";
		}
		if(scoreList!=null&&scoreList.size()>0){
			old_point += " ";
			float break_score=0;
			int i=0;
			for(ScorePointsVO scorePointsVO:scoreList){
				if(scorePointsVO.getCheckedFlag()){
					if(i!=scoreList.size()-1) {
						old_point += scorePointsVO.getScore() + "+";
						// Empty scores add nothing to the header text and are skipped in the sum,
						// so Float.parseFloat never sees an empty string here.
						if(StringUtils.isNotEmpty(scorePointsVO.getScore()))
							break_score+=Float.parseFloat(scorePointsVO.getScore());
					}else {
						old_point += scorePointsVO.getScore();
						if(StringUtils.isNotEmpty(scorePointsVO.getScore()))
							break_score+=Float.parseFloat(scorePointsVO.getScore());
					}
				}else{
					if(i!=scoreList.size()-1){
						old_point += "_+";

					}else {
						old_point += "_";
					}
				}
				i++;
			}
			old_point+="=" + break_score;
		}
		// Html.fromHtml with a mode flag exists from API 24; older devices use the one-argument
		// form.
		if(Build.VERSION.SDK_INT>=24)
			marking_data_score_dottedline_text.setText(Html.fromHtml(old_point, Html.FROM_HTML_MODE_COMPACT));
		else
			marking_data_score_dottedline_text.setText(Html.fromHtml(old_point));
		marking_data_score_dottedline_text.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives every asynchronous result on the main thread, since it is created during activity
	 * construction. Each message first dismisses the save dialog; each case then hides the loading
	 * layout and shows the message text, or updates state.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 结束等待页面
			if (m_dialog != null) {
				m_dialog.dismiss();
				ImmersionBar.destroy(MarkingBackPaperActivity.this, m_dialog);
			}
			switch (msg.what) {
				// Draws the current entry's crops once missing images have been fetched.
				case 2047:
					marking_img_view();
					break;
				// Switches to the no-network view, which also disables the toolbar controls.
				case 2048:
					marking_nodata_view("NONETWORK");
					break;
				case 2090:
					// The list is cleared and refilled in place, so the history adapter built over
					// this same object shows the new rows after notifyDataSetChanged.
					if (markedItemVOArrayList != null && markedItemVOArrayList.size() > 0)
						markedItemVOArrayList.clear();
					else
						markedItemVOArrayList = new ArrayList<>();
					markedItemVOArrayList.addAll((ArrayList) msg.obj);
					//倒置数据
					Collections.reverse(markedItemVOArrayList);
					// After the reversal, the entry matching m_encode becomes markedItemVONow
					// again and every other entry is unselected.
					for (MarkedItemVO dto : markedItemVOArrayList) {
						if (m_encode.equals(dto.getEncode())) {
							dto.setSelected(m_encode);
							markedItemVONow = dto;
						} else {
							dto.setSelected("");
						}
					}
					// Assumes loadRecordHistoryPage has already created the adapter.
					pgRecordHistoryDataTableAdapter.notifyDataSetChanged();
					break;
				case 2091:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingBackPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 5208:
					progress_loading_layout.setVisibility(View.GONE);
					// On success the problem-report dialog is closed without a message.
					OnProblemCancel(null);
					break;
				case 5209:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingBackPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 5211:
					progress_loading_layout.setVisibility(View.GONE);
					// The object is the item details; bindScorePoints turns them into scoreList
					// merged with the old scores.
					itemDetailsVo=(ItemDetailsVo) msg.obj;
					bindScorePoints();
					break;
				case 5212:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingBackPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 5214:
					progress_loading_layout.setVisibility(View.GONE);
					// After a successful resubmit the marked list is fetched again; handler case
					// 2090 is the branch that applies a new marked list.
					Toast.makeText(MarkingBackPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					//提交成功后重新加载结果
					myAsynMarkingLoader.getMarkedListMethod(m_examid, m_groupid, m_itemid,m_paperid);
					break;
				case 5215:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingBackPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};


	/**
	 * Lets another screen pick which sheet to show: the broadcast's encode is stored and the pager
	 * is moved to its position, which reloads through onPageSelected. Missing extras are caught
	 * and printed.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("chageMarkingPageDataLog")) {
				try {
					m_encode = intent.getExtras().getString("encode");
					int current = intent.getExtras().getInt("position");
					marking_view_page.setCurrentItem(current);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("chageMarkingPageDataLog");
		// Priority only affects ordered broadcasts; for normal ones every matching receiver gets
		// the intent.
		intentFilter.setPriority(1);
		registerReceiver(receiver, intentFilter);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(receiver);
		System.gc();
	}

	/** 刷新加载 */
	public void btnF5loadGetUpInside(View view) {
		// Reloads the current sheet from the stored m_encode without changing pages.
		loadUpdatePageValue();
	}

	/** 返回按钮 */
	public void btnTitleBack(View view) {
		finish();
	}

	/** 禁止直接点returen键直接返回 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the activity closes only through the
		// dialog's 确定 button; 取消 just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder bd = new AlertDialog.Builder(this);
			bd.setTitle("您确定要返回吗?");
			bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			bd.setNegativeButton("取消", null);// 传递null表示按下取消按钮时候什么都不执行
			AlertDialog ad = bd.create();
			ad.show();// 显示对话框
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 问题试卷说明输入框是否可编辑
	private void setProblemEditEnable(boolean enable) {
		// Focusable, focusable-in-touch-mode and enabled are toggled together so the field can
		// neither be typed into nor focused when disabled. On enable it takes focus with the
		// cursor after any existing text.
		problem_edit_text.setFocusable(enable);
		problem_edit_text.setFocusableInTouchMode(enable);
		problem_edit_text.setEnabled(enable);
		if (enable) {
			problem_edit_text.requestFocus();
			// 光标移动的最后边
			problem_edit_text.setSelection(problem_edit_text.getText().length());
		}
	}

	//加载历史记录
	public void loadRecordHistoryPage() {
		//加载界面的 下拉记录
		if(markedItemVOArrayList==null)
			markedItemVOArrayList=new ArrayList<>();
			// A new adapter is built on every call over the same list object that handler case
			// 2090 refills, and pull refresh and load-more are switched off on the list.
			pgRecordHistoryDataTableAdapter = new PgRecordHistoryDataTableAdapter(MarkingBackPaperActivity.this,markedItemVOArrayList);
			data_datalog_listView.setAdapter(pgRecordHistoryDataTableAdapter);// 数据绑定到listView
			data_datalog_listView.setPullLoadEnable(false);
			data_datalog_listView.setPullRefreshEnable(false);
			data_datalog_listView.setXListViewListener(this);
			data_datalog_listView.stopRefresh();// 停止刷新
			data_datalog_listView.stopLoadMore();// 关闭加载
	}

	//重答
	public void btnTopAgainMark(View view) {
		// Re-enables the toolbar controls that marking_nodata_view disables, then opens
		// MarkingNormalPaperActivity with the same exam, paper, group, item and mark type. No
		// encode or position is passed, and this activity is not finished.
		clickAllClose();
		marks_title_scale_bar.setClickable(true);
		openSetting.setClickable(true);
		marks_linerLayout.setClickable(true);
		marks_title_scale_return.setClickable(true);
		try {
			//调到常规阅卷
			Intent intent = new Intent(MarkingBackPaperActivity.this,MarkingNormalPaperActivity.class);
			intent.putExtra("markType", m_marktype);
			intent.putExtra("examId", m_examid);
			intent.putExtra("paperId", m_paperid);
			intent.putExtra("groupId", m_groupid);
			intent.putExtra("itemId", m_itemid);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//数据记录
	public void btnTopMarkingLog(View view) {
		// Toggles the history panel, using its visibility as the state. Opening closes every other
		// panel and hides the horizontal board button; closing brings the button back.
		if (setting_marking_datalog_layout.getVisibility() == View.GONE) {
			clickAllClose();
			marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_blue);
			marks_title_scale_return_tv.setTextColor(Color.parseColor("#26a8ff"));
			setting_marking_datalog_layout.setVisibility(View.VISIBLE);
			btnScoringOpen.setVisibility(View.GONE);
		} else {
			markReturnHide();
			btnScoringOpen.setVisibility(View.VISIBLE);
		}
	}

	//竖屏评分板
	public void btnTopScoreBoard(View view) {
		// Opens the vertical board only when both its score and grid parts are hidden. The
		// sequence leaves the score part visible and the grid hidden; otherwise both boards are
		// closed.
		if (marking_scoringboard_score.getVisibility() == View.GONE && marking_scoringboard_grid.getVisibility() == View.GONE) {
			clickAllClose();
			marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_blue);
			marks_title_scale_bar_tv.setTextColor(Color.parseColor("#26a8ff"));
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
			marking_scoringboard_score.setVisibility(View.GONE);
			marking_scoringboard_grid.setVisibility(View.GONE);

			btnScoringOpen.setVisibility(View.VISIBLE);
			marking_scoringboard_score.setVisibility(View.VISIBLE);
			marking_scoringboard_grid.setVisibility(View.GONE);
			if(isMoreMarkPoint)
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			else
				marking_scoringboard_itemno.setVisibility(View.GONE);
		} else {
			scaleBarHide();
			scaleBarHHide();
		}
	}

	//评分模式设置：下一步/完成
	public void OnSubmit(View view) {
		// The button text holds the wizard step: "下一步" on step one and "完成" on step two. Step
		// one saves the choice under SCOREING_TYPE_UP and step two under SCOREING_TYPE_DOWN.
		if (btn_submit.getText().toString().equals("完成")) {
			// The radio chosen on step two is saved under the SCOREING_TYPE_DOWN key, and the
			// dialog closes.
			if (radio_seting1.isChecked()) {
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),
						ScoreTypeEnums.BREAKTHEBAR.getCode());
				set_image.setImageResource(R.drawable.pic_down_1);
			}
			if (radio_seting2.isChecked()) {
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),
						ScoreTypeEnums.SCORINGBAR.getCode());
				set_image.setImageResource(R.drawable.pic_down_2);
			}
			Toast.makeText(MarkingBackPaperActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
			setting_marking_set_dialog.setVisibility(View.GONE);
		} else {
			if (radio_seting1.isChecked()) {
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),
						ScoreTypeEnums.BREAKTHEBAR.getCode());
				set_image.setImageResource(R.drawable.pic_down_1);
			}
			if (radio_seting2.isChecked()) {
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),
						ScoreTypeEnums.SCORINGBAR.getCode());
				set_image.setImageResource(R.drawable.pic_down_2);
			}
			// Before step two the radios are preset from the stored SCOREING_TYPE_DOWN value, so
			// step two starts from the saved choice; anything other than BREAKTHEBAR selects the
			// second radio.
			String get = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
			if (ScoreTypeEnums.BREAKTHEBAR.getCode().equals(get)) {
				radio_seting1.setChecked(true);
			} else {
				radio_seting2.setChecked(true);
			}
			btn_cancel.setText("上一步");
			btn_submit.setText("完成");
			setting_marking_set_dialog.setVisibility(View.VISIBLE);
		}

	}

	//评分模式设置：取消/上一步
	public void OnCancel(View view) {
		// On step two, 上一步 returns to step one by restoring its images and button texts; the radio
		// keeps the step-two choice. On step one the button closes the dialog.
		if (btn_cancel.getText().toString().equals("上一步")) {
			if (radio_seting1.isChecked()) {
				set_image.setImageResource(R.drawable.pic_up_1);
			}
			if (radio_seting2.isChecked()) {
				set_image.setImageResource(R.drawable.pic_up_2);
			}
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

	//提交问题试卷
	public void submitProblemPaper(View view) {
		String text = problem_edit_text.getText().toString();
		if (StringUtils.isEmpty(problemType) || (StringUtils.isEmpty(text) && "2".equals(problemType))) {
			Toast.makeText(MarkingBackPaperActivity.this, "请填写信息！", Toast.LENGTH_SHORT).show();
		} else {
			if (myAsynMarkingLoader == null)
				myAsynMarkingLoader = new AsynMarkingLoader();
			progress_loading_layout.setVisibility(View.VISIBLE);
			// The report carries the current entry's encode and pjseq; the loading layout stays up
			// until a handler case hides it.
			myAsynMarkingLoader.submitProblemPaperMethod(markedItemVONow.getEncode(), m_examid, m_groupid, m_itemid,
					Common.get(IndexActivity.myIndexActivity, "commonUserMobile"), m_paperid, markedItemVONow.getPjseq(), text, problemType);
		}
	}

	//题目信息
	public void btnTopTopicData(View view) {
		// Toggles the question-information panel, using its visibility as the state, in the same
		// way btnTopMarkingLog toggles the history panel.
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

	//横屏评分板
	public void btnScoringOpen(View view) {
		// Only the last visibility set on each view counts, so after this sequence the horizontal
		// board, the scoring layout and marking_score_down_bar are visible, while the vertical
		// score part, the grid and marking_score_down_bar_h are hidden.
		clickAllClose();
		setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
		marking_scoringboard_score.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.GONE);
		marking_score_down_bar.setVisibility(View.GONE);
		marking_score_down_bar_h.setVisibility(View.GONE);
		marking_scoringboard_grid.setVisibility(View.GONE);
		marking_score_down_bar.setVisibility(View.VISIBLE);

		setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
		if(isMoreMarkPoint)
			marking_scoringboard_itemno.setVisibility(View.VISIBLE);
		else
			marking_scoringboard_itemno.setVisibility(View.GONE);
	}

	//打开左侧菜单
	public void onBtnopenSetting(View view) {
		clickAllClose();
		setingMenu.setVisibility(View.VISIBLE);
		openSetting.setVisibility(View.GONE);
		// Clearing the selection means choosing the same menu option again still changes the
		// checked state and so reaches the listener set in marking_init_view.
		radio_choose_mume.check(-1);//没有选择（全部取消）
		// The scoring-mode radios and preview image are preset from the stored SCOREING_TYPE_UP
		// value; anything other than BREAKTHEBAR selects the second radio.
		String get = Common.get(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode());//获取保存的用户选择记录
		if (ScoreTypeEnums.BREAKTHEBAR.getCode().equals(get)) {
			radio_seting1.setChecked(true);
			set_image.setImageResource(R.drawable.pic_up_1);
		} else {
			radio_seting2.setChecked(true);
			set_image.setImageResource(R.drawable.pic_up_2);
		}
	}

	//关闭左侧菜单
	public void onBtnbackSetting(View view) {
		setingMenu.setVisibility(View.GONE);
		openSetting.setVisibility(View.VISIBLE);
	}

	/** ------------------------------------竖版评分界面------------------------------- */
	public void btnScoreingBoardDelete(View view) {
		// After the placeholder and m_yes_score are cleared, setScoreValue stores an empty score
		// for the current point, which also unchecks it.
		marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
		m_yes_score="";
		setScoreValue();
	}

	public void btnScoreingBoardFull(View view) {
		// In capped mode the field becomes the point's score. In uncapped mode the field is left
		// as it is, and its text, even the placeholder, is what becomes m_yes_score.
		if(m_itemdetails_id!=null&&scorePointsVO!=null)
			marking_scoringboard_text_value.setText(scorePointsVO.getScore());
		m_yes_score= marking_scoringboard_text_value.getText().toString();
		setScoreValue();
		nextBind();
	}

	public void btnScoreingBoardZero(View view) {
		marking_scoringboard_text_value.setText("0");
		m_yes_score = marking_scoringboard_text_value.getText().toString();
		setScoreValue();
		nextBind();
	}

	public void btnScoreingBoard05(View view) {
		// Adds 0.5 to the field. With a bound of 4, 3 becomes 3.5 and 3.5 becomes 4.0; with a
		// bound of 3.5, 3.5 only shows a toast because 4.0 is above it. The sum is a double, so
		// the field shows one decimal.
		String value = marking_scoringboard_text_value.getText().toString().replace(SCORE_DEFUALT_TXT, "");
		if (StringUtils.isEmpty(value))
			value = "0";
		if(m_itemdetails_id!=null&&scorePointsVO!=null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(value) + 0.5) {
				marking_scoringboard_text_value.setText("" + (Float.parseFloat(value) + 0.5));
				m_yes_score = marking_scoringboard_text_value.getText().toString();
				setScoreValue();
			} else {
				Toast.makeText(MarkingBackPaperActivity.this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		}else{
			// Uncapped mode has no bound and leaves scoreList untouched; only m_yes_score and the
			// summary line change.
			marking_scoringboard_text_value.setText("" + (Float.parseFloat(value) + 0.5));
			m_yes_score = marking_scoringboard_text_value.getText().toString();
			showViewScoreDottenlineValue();
		}
	}

	// -------------------------------------------------------
	public void btnScoreingBoard0A(View view) {
		// Each digit key of the vertical board hands its digit to scoreBoardClick with the
		// vertical value field.
		scoreBoardClick("0",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard1A(View view) {
		scoreBoardClick("1",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard2A(View view) {
		scoreBoardClick("2",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard3A(View view) {
		scoreBoardClick("3",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard4A(View view) {
		scoreBoardClick("4",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard5A(View view) {
		scoreBoardClick("5",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard6A(View view) {
		scoreBoardClick("6",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard7A(View view) {
		scoreBoardClick("7",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard8A(View view) {
		scoreBoardClick("8",marking_scoringboard_text_value);
	}

	public void btnScoreingBoard9A(View view) {
		scoreBoardClick("9",marking_scoringboard_text_value);
	}

	public void btnScoreingBoardnext(View view) {
		nextBind();
	}

	//数据保存
	public void btnScoreingBoardSave(View view) {
		btnMarkPageDataSave(view);
	}

	// ------------------------------------- 横版评分板
	public void btnTransverserScoreingBoardDelete(View view) {
		// Unlike the vertical delete, this only clears the field and m_yes_score and redraws the
		// summary; the current point's stored score in scoreList keeps its value.
		marking_transverser_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
		marking_transverser_scoringboard_text_delete.setVisibility(View.GONE);
		m_yes_score="";
		showViewScoreDottenlineValue();
	}

	public void btnTransverserScoreingBoardFull(View view) {
		if(m_itemdetails_id!=null&&scorePointsVO!=null)
			marking_transverser_scoringboard_text_value.setText(scorePointsVO.getScore());
		m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
		// Like the vertical full key, but the delete button is shown again because the field now
		// holds a value.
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
		// Same 0.5 rule as the vertical board, applied to the horizontal field; the delete button
		// is shown only when a value was accepted.
		String value = marking_transverser_scoringboard_text_value.getText().toString().replace(SCORE_DEFUALT_TXT, "");
		if (StringUtils.isEmpty(value))
			value = "0";
		if(m_itemdetails_id!=null&&scorePointsVO!=null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(value) + 0.5) {
				marking_transverser_scoringboard_text_value.setText("" + (Float.parseFloat(value) + 0.5));
				m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
				setScoreValue();
				marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(MarkingBackPaperActivity.this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		}else{
			marking_transverser_scoringboard_text_value.setText("" + (Float.parseFloat(value) + 0.5));
			m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
			showViewScoreDottenlineValue();
			marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
		}
	}

	// --------------------------------------------------------------------------------------
	public void btnTransverserScoreingBoard0A(View view) {
		// Each horizontal digit key appends through scoreBoardClick and shows the delete button,
		// even when the bound rejected the digit.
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

	/** ------------------------------------------------------------------------ */
	/**
	 * 评分按钮点击功能
	 * @param score     分数
	 * @param set_value 设置分数
	 */
	public void scoreBoardClick(String score, TextView set_value) {
		String old = set_value.getText().toString().replace(SCORE_DEFUALT_TXT, "");
		if(m_itemdetails_id!=null&&scorePointsVO!=null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(old + score)) {
				if (old.trim().equals("0"))
					old = "";
				set_value.setText(old + score);
				m_yes_score = set_value.getText().toString();
				setScoreValue();
			} else {
				Toast.makeText(MarkingBackPaperActivity.this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		}else{
			// In uncapped mode digits are appended without a limit and scoreList is not touched.
			set_value.setText(old + score);
			m_yes_score = set_value.getText().toString();
			showViewScoreDottenlineValue();
		}
	}

	public void btnTransverserScoreingBoardSave(View view) {
		// The view argument is never read by btnMarkPageDataSave, so null is passed.
		btnMarkPageDataSave(null);
	}

	public void btnTransverserScoreingBoardBack(View view) {
		// Hides the horizontal board and point strip and brings back the button that reopens the
		// board.
		setting_marking_transverse_scoringboard.setVisibility(View.GONE);
		marking_scoringboard_itemno.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes m_yes_score into the scoreList entry at the adapter's selected index, with the
	 * current point's score as totalScore. The entry is checked only when the score is non-empty.
	 * Without a bound point, scoreList or adapter, it only redraws the summary.
	 */
	private void setScoreValue() {
		if (scoreList == null || subjectAdapter == null || scorePointsVO == null) {
			showViewScoreDottenlineValue();
			return;
		}
		ScorePointsVO scorePointsVO2 = scoreList.get(subjectAdapter.getDefItem());
		scorePointsVO2.setPosition(subjectAdapter.getDefItem());
		scorePointsVO2.setTotalScore(scorePointsVO.getScore());
		scorePointsVO2.setScore(m_yes_score);
		scorePointsVO2.setCheckedFlag(StringUtils.isNotEmpty(m_yes_score));
		scoreList.set(subjectAdapter.getDefItem(), scorePointsVO2);
		subjectAdapter.notifyDataSetChanged();
		//显示分数
		showViewScoreDottenlineValue();
	}

	public void btnTransverserScoreingBoardNext(View view){
			// Moves to the next point without scoring the current one.
			nextBind();
	}

	/**
	 * 评分版保存按钮执行脚本
	 *
	 * @param view
	 */
	public void btnMarkPageDataSave(View view) {
		boolean checkflag=true;
		for(ScorePointsVO scorePointsVO:scoreList){
			if(!scorePointsVO.getCheckedFlag()){
				checkflag=false;
				break;
			}
		}
		if (checkflag) {
			//数据提交方法
			funMarkPageDataSave();

		} else {
			Toast.makeText(MarkingBackPaperActivity.this, "请您给试卷打一个分值!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the full scoreList together with the current entry's encode and pjseq. The dialog
	 * stays until the handler's next message dismisses it.
	 */
	private void funMarkPageDataSave() {
		if (myAsynMarkingLoader == null)
			myAsynMarkingLoader = new AsynMarkingLoader(handler);
		m_dialog = ProgressDialog.show(this, "", "正在提交分数......");
		myAsynMarkingLoader.resubmitNormalScore(markedItemVONow.getEncode(),m_examid,m_groupid, m_itemid,m_paperid, markedItemVONow.getPjseq(),scoreList,null);
	}

	// 无数据/无网络界面
	private void marking_nodata_view(String no_infat) {
		clickAllClose();
		closeAllScoreShow();
		if ("NODATA".equals(no_infat)) {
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
		marks_title_scale_return.setClickable(false);
		btnScoringOpen.setClickable(false);
		marking_back_line.setVisibility(View.GONE);
		yong_left_text_encode.setText("");
		btnScoringOpen.setVisibility(View.GONE);
	}

	// 初始化界面
	private void marking_init_view() {
		clickAllClose();
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_back_button_view.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(m_itemid)) {
			yong_left_text_tv.setText(m_itemid + "题");
		}
		yong_left_text_tv.setVisibility(View.VISIBLE);
		yong_left_text_encode.setVisibility(View.VISIBLE);
		btnScoringOpen.setVisibility(View.VISIBLE);
		radio_choose_mume.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 左侧菜单：重置、问题试卷、评分设置
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reset stores a zoom of 1 for this paper and item and redraws, so
				// marking_img_view applies scale 1.0 and the saved zoom is dropped.
				if (radio_reset.isChecked()) {// 重置
					clickAllClose();
					Common.setParam(IndexActivity.myIndexActivity, m_paperid + "$$" + m_itemid, String.valueOf(1));
					loadApiHttpMstrPage();
					radio_choose_mume.check(-1);//清除
				}
				// 填写试卷问题
				if (radio_problem.isChecked()) {
					radio_choose_mume.check(-1);
					clickAllClose();
					setting_marking_set_dialog.setVisibility(View.GONE);
					setting_marking_problem_dialog.setVisibility(View.VISIBLE);
				}
				// 设置评分模式
				if (radio_seting.isChecked()) {
					radio_choose_mume.check(-1);
					clickAllClose();
					setting_marking_set_dialog.setVisibility(View.VISIBLE);
					setting_marking_problem_dialog.setVisibility(View.GONE);
					btn_cancel.setText("取消");
					btn_submit.setText("下一步");
					if (radio_seting1.isChecked()) {
						set_image.setImageResource(R.drawable.pic_up_1);
					}
					if (radio_seting2.isChecked()) {
						set_image.setImageResource(R.drawable.pic_up_2);
					}
					image_button_close.setVisibility(View.VISIBLE);
				}
			}
		});

		radio_problem_group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The two problem groups behave as one: checking in one clears the other.
				// problemType becomes 0, 1, 2 or JUDGE, and only type 2 opens the text field.
				if (radio_problem1.isChecked()) {
					radio_problem_group2.check(-1);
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
					setProblemEditEnable(true);//允许输入
				}
				if (radio_problem4.isChecked()) {
					radio_problem_group1.check(-1);
					problemType = "JUDGE";
					problem_edit_text.setText("");
					setProblemEditEnable(false);
				}
			}
		});

		radio_seting_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 保存评分模式

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The stored key is the chosen mode's code, and the stored value is BREAKTHEBAR
				// for both radios.
				if (radio_seting1.isChecked()) {
					Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.BREAKTHEBAR.getCode(), ScoreTypeEnums.BREAKTHEBAR.getCode());
					Log.e("radio_seting1", "onCheckedChanged: ");
				}
				if (radio_seting2.isChecked()) {
					Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCORINGBAR.getCode(), ScoreTypeEnums.BREAKTHEBAR.getCode());
					Log.e("radio_seting2", "onCheckedChanged: ");
				}

			}
		});
		// Only the value 0 shows an item, so the history, scoring and continue items are shown and
		// the question-selection item is hidden.
		allBtnShowOrHide("0", "0", "1", "0");
		setting_marking_datalog_layout.setVisibility(View.GONE);
		markSelectQHide();
		setting_marking_nodata_layout.setVisibility(View.GONE);
		marks_title_label.setText("原得分：");
		marks_title_num.setText("");
		marks_title_icon.setVisibility(View.GONE);
		marking_scoringboard_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_05.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_1.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_2.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_3.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_4.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_5.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_6.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_9.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);

		marking_scoringboard_text_0.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_next.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);

		// 横向评分板
		marking_transverser_scoringboard_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_05.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_1.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_2.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_3.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_4.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_5.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_6.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_9.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_0.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_next.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_save.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_delete.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_back.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);

		//得分板满分、零分
		marking_line_up_score_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_line_up_score_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_score_down_bar_h_text_full.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_score_down_bar_h_zero.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		marking_transverser_scoringboard_text_back_h.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);

		btnScoringOpen.setVisibility(View.VISIBLE);

		closeAllScoreShow();
		marking_data_score_dottedline_text.setBackgroundResource(R.drawable.marking_score_dottedline_blue);
		marking_data_score_dottedline_text.setTextColor(Color.parseColor("#9926a8FF"));
		// The problem-report and scoring-mode options of the left menu are hidden on this screen.
		radio_problem.setVisibility(View.GONE);
		radio_seting.setVisibility(View.GONE);
		// Shown at every load; the delayed task in onCreate fades it out once.
		marking_back_line.setVisibility(View.VISIBLE);
	}

	// 关闭所有评分显示
	private void closeAllScoreShow() {

		marking_data_score_dottedline_text1.setVisibility(View.GONE);
		marking_data_score_dottedline_text2.setVisibility(View.GONE);
		marking_data_score_dottedline_text.setVisibility(View.GONE);
		marking_data_score_dottedline_text_type.setVisibility(View.GONE);
	}


	/**
	 * 显示图片
	 */
	private void marking_img_view() {
		try {
			// 取当前页的视图
			marking_scrollview = (ScrollView) imgViews.get(marking_view_page.getCurrentItem());
			marking_main_relout = (RelativeLayout) marking_scrollview.findViewById(R.id.marking_main_relout);
			marking_main_relout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					whiteClickNotScore();
				}
			});
			marking_frame_layout = (FrameLayout) marking_scrollview.findViewById(R.id.marking_frame_layout);
			marking_data_layout = (LinearLayout) marking_scrollview.findViewById(R.id.marking_data_layout);
			marking_scrollview.scrollTo(0, 0);
			marking_data_layout.removeAllViews();

			LinearLayout.LayoutParams layoutParams2;

			// 获取全图最大宽度
			int unMargin = 190;
			// The margin is 95 density-independent units, so it is 190 pixels at density 2.0; 190
			// is kept when the density cannot be read.
			try {
				unMargin = (int) (95.0 * IndexActivity.myScaledDensity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int f_hight_value_all = IndexActivity.myScreenHeight;
			// Stays 0 unless some crop is wider than the available width, which keeps the scale
			// ratio at 1.0.
			float f_sean_value = 0;
			for (int i = 0; i < imgVOArrayList.size(); i++) {
				ImgVO src = imgVOArrayList.get(i);
				String filename_big = src.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?","_");
				Bitmap src_big = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder + File.separator + filename_big);
				// Relative fractions select the crop: x 0.1, y 0.2, w 0.5, h 0.3 on a 2000 by 3000
				// image give a 1000 by 900 region starting at 200, 600.
				Bitmap tempBitmap = Bitmap.createBitmap(src_big,
						(int) (Double.parseDouble(src.getRelativex()) * src_big.getWidth()),
						(int) (Double.parseDouble(src.getRelativey()) * src_big.getHeight()),
						(int) (Double.parseDouble(src.getRelativew()) * src_big.getWidth()),
						(int) (Double.parseDouble(src.getRelativeh()) * src_big.getHeight()));
				if (tempBitmap.getWidth() > f_sean_value) {
					if (tempBitmap.getWidth() > (f_hight_value_all - unMargin))
						f_sean_value = tempBitmap.getWidth();
				}
			}
			// 超宽时的缩放比例
			double scale_ratio = f_sean_value > 0 ? (f_hight_value_all - unMargin) / f_sean_value : 1.0;

			// With a screen height of 1080 and a 190-pixel margin the available width is 890. A
			// widest crop of 1200 gives a ratio of about 0.7417, so a crop 400 high is drawn 296
			// high.
			float f_hight_value_all2 = 0;
			for (int i = 0; i < imgVOArrayList.size(); i++) {
				ImgVO src = imgVOArrayList.get(i);
				// The view is inflated with the pager as parent only for its layout parameters and
				// then added to marking_data_layout; the params are read back only after addView,
				// when they belong to that LinearLayout.
				ImageView imageView = (ImageView) LayoutInflater.from(MarkingBackPaperActivity.this).inflate(R.layout.item_marking_backimgage_item_vertical_merge, marking_view_page, false);
				imageView.setTag("marking_imgage" + String.valueOf(i));
				String filename_big = src.getUrl().replace("http://", "").replace("https://", "").replace("/", "_").replace("?","_");
				Bitmap src_big = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder + File.separator + filename_big);
				src_big = Bitmap.createBitmap(src_big,
						(int) (Double.parseDouble(src.getRelativex()) * src_big.getWidth()),
						(int) (Double.parseDouble(src.getRelativey()) * src_big.getHeight()),
						(int) (Double.parseDouble(src.getRelativew()) * src_big.getWidth()),
						(int) (Double.parseDouble(src.getRelativeh()) * src_big.getHeight()));
				if (i == 0)
					m_ImgWidth_old = src_big.getHeight();
				float f1 = src_big.getHeight();
				imageView.setImageBitmap(src_big);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				marking_data_layout.addView(imageView);
				layoutParams2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				layoutParams2.topMargin = 10;
				// Heights shrink only when the widest crop exceeds the available width; the first
				// crop's final height goes into m_ImgWidth_new in either branch.
				if (f_sean_value > (f_hight_value_all - unMargin)) {
					layoutParams2.height = (int) (f1 * scale_ratio);
					imageView.setLayoutParams(layoutParams2);
					if (i == 0)
						m_ImgWidth_new = layoutParams2.height;
					f1 = (float) layoutParams2.height;
				} else if (i == 0) {
					m_ImgWidth_new = m_ImgWidth_old;
					f1 = m_ImgWidth_new;
				}
				// 计算全图高
				f_hight_value_all2 += f1 + (int) (10.0 * IndexActivity.myScaledDensity);
			}
			// The content height is the sum of the image heights plus 10 density units per image.
			// For example, heights 200 and 300 at density 2.0 give 200 + 20 + 300 + 20 = 540. When
			// this is less than the screen width minus 160, it is raised to that value and used as
			// the layout's minimum height.
			if (f_hight_value_all2 < IndexActivity.myScreenWidth - 160) {
				f_hight_value_all2 = IndexActivity.myScreenWidth - 160;
				marking_data_layout.setMinimumHeight((int) f_hight_value_all2);
			}
			// The frame gets the content height plus 80 pixels and the full available width.
			final int f_hight_value_all3 = (int) f_hight_value_all2 + 80;
			// Posted so the frame is resized and zoom is bound after the page has been laid out.
			// The saved zoom for paperid$$itemid is restored, or 1.0 is used when none exists.
			marking_scrollview.post(new Runnable() {
				public void run() {
					try {
						ViewGroup.LayoutParams layoutParams = marking_frame_layout.getLayoutParams();
						layoutParams.height = f_hight_value_all3;
						layoutParams.width = f_hight_value_all;
						marking_frame_layout.setLayoutParams(layoutParams);
						bindScale = GestureViewBinder.bind(
								MarkingBackPaperActivity.this,marking_scrollview,
								marking_main_relout,f_hight_value_all3, 0);
						bindScale.isScrollView = false;
						if(bindScale!=null){
							String scale_value=Common.get(IndexActivity.myIndexActivity, m_paperid + "$$" + m_itemid);
							if(StringUtils.isEmpty(scale_value)){
								bindScale.setScale(1.0f);
							}else{
								bindScale.setScale(Float.parseFloat(scale_value));
							}
						}
						bindScale.resetPosion();
						//记录缩放
						bindScale.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
							@Override
							public void onScale(float currentScale) {
								if(!isspecScale)
									Common.setParam(IndexActivity.myIndexActivity, m_paperid + "$$" + m_itemid, String.valueOf(currentScale));
							}
                      });
						} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The save dialog is also dismissed here, in case drawing follows a save.
			if (m_dialog != null) {
				m_dialog.dismiss();
				ImmersionBar.destroy(MarkingBackPaperActivity.this, m_dialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates one identical empty page per marked entry. The start page comes from the position
	 * extra, defaulting to 0, and the change listener is attached afterwards, so setting that
	 * first page does not run onPageSelected.
	 */
	private void LoadBackViewPagerSide() {
		// 解析视图
		imgViews = new ArrayList<View>();
		for (int i = 0; i < markedItemVOArrayList.size(); i++) {
			ScrollView v = (ScrollView) LayoutInflater.from(this).inflate(R.layout.aciivity_marking_main_data, null);
			imgViews.add(v);
		}
		marking_view_page.setAdapter(new MyViewPagerAdapter(imgViews));
		marking_view_page.setCurrentItem(getIntent().getIntExtra("position", 0));
		marking_view_page.setOnPageChangeListener(new PageChangeListener());
		marking_view_page.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles page changes and, as a touch listener, long-press dragging of a view.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener, View.OnTouchListener {

		/**
		 * Time of the last ACTION_DOWN; dragging starts only after delay milliseconds have passed
		 * since it.
		 */
		private long downTime; // 响应触屏事件时间

		private long delay = 1500;// 响应触屏事件 delay 时间 毫秒

		private float downX;

		private float downY;

		private float vgetX;

		private float vgetY;

		private float downWidth;

		private float downHight;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Clears the old-score state, selects the entry at the new index and takes its encode as
		 * m_encode, then reloads the whole screen through loadUpdatePageValue. Errors are caught
		 * so a bad entry does not close the activity.
		 */
		public void onPageSelected(int arg0) {
			try {
				markReturnHide();
				m_yes_score = "";
				//重置原得分
				m_yes_score="";
				m_marked_tatal_score = 0;
				for (int i = 0; i < markedItemVOArrayList.size(); i++) {
					MarkedItemVO dto = markedItemVOArrayList.get(i);
					if (i == arg0) {
						dto.setSelected(m_encode);
						markedItemVONow=dto;
						m_encode = dto.getEncode();
					} else
						dto.setSelected("");
				}
				if (markedItemVONow != null) {
					yong_left_text_tv.setText(m_itemid + "题");
					yong_left_text_encode.setText("（" + markedItemVONow.getEncode() + "）");
					loadUpdatePageValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					downWidth = v.getRight() - v.getLeft();
					downHight = v.getBottom() - v.getTop();
					downTime = System.currentTimeMillis();// 记录点击屏幕的时间
					break;
				case MotionEvent.ACTION_MOVE:
					if ((System.currentTimeMillis() - downTime) >= delay) {
						vgetX = event.getX() - downX;
						vgetY = event.getY() - downY;
						if (vgetX != 0 && vgetY != 0) {
							int l = (int) (v.getLeft() + vgetX);
							int r = (int) (l + downWidth);
							int t = (int) (v.getTop() + vgetY);
							int b = (int) (t + downHight);
							v.layout(l, t, r, b);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.leftMargin = v.getLeft();
					layoutParams.topMargin = v.getTop();
					layoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
					v.setLayoutParams(layoutParams);
					break;
			}
			return false;
		}
	}

	// 屏蔽控件
	private void allBtnShowOrHide(String Log, String ScramBar, String select, String continute) {
		if ("0".equals(Log))
			marks_title_scale_return.setVisibility(View.VISIBLE);
		else
			marks_title_scale_return.setVisibility(View.GONE);

		if ("0".equals(ScramBar))
			marks_title_scale_bar.setVisibility(View.VISIBLE);
		else
			marks_title_scale_bar.setVisibility(View.GONE);

		if ("0".equals(select))
			marks_title_select_question.setVisibility(View.VISIBLE);
		else
			marks_title_select_question.setVisibility(View.GONE);

		if ("0".equals(continute))
			marks_title_continue.setVisibility(View.VISIBLE);
		else
			marks_title_continue.setVisibility(View.GONE);
	}

	// 关闭所有方法
	private void clickAllClose() {
		markReturnHide();
		markSelectQHide();
		scaleBarHide();
		scaleBarHHide();
		leftMenuHide();
	}

	// 左侧菜单及其对话框关闭
	private void leftMenuHide() {
		setingMenu.setVisibility(View.GONE);
		setting_marking_problem_dialog.setVisibility(View.GONE);
		setting_marking_set_dialog.setVisibility(View.GONE);
		openSetting.setVisibility(View.VISIBLE);
	}

	// 记录log关闭
	private void markReturnHide() {
		marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_gray);
		marks_title_scale_return_tv.setTextColor(Color.parseColor("#606266"));
		setting_marking_datalog_layout.setVisibility(View.GONE);
	}

	// 阅卷评分关闭
	private void scaleBarHide() {
		marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_gray);
		marks_title_scale_bar_tv.setTextColor(Color.parseColor("#606266"));
		setting_marking_scoringboard_layout.setVisibility(View.GONE);
		marking_scoringboard_grid.setVisibility(View.GONE);
		marking_scoringboard_score.setVisibility(View.GONE);
	}

	//阅卷横向评分板
	private void scaleBarHHide() {
		setting_marking_transverse_scoringboard.setVisibility(View.GONE);
		// Closing the horizontal board always brings back the button that reopens it.
		btnScoringOpen.setVisibility(View.VISIBLE);
	}

	// 查看答案关闭
	private void markSelectQHide() {
		marks_title_select_question_tv.setTextColor(Color.parseColor("#606266"));
		marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_gray);
		setting_marking_topiclog_layout.setVisibility(View.GONE);
	}

	/**
	 * Builds scoreList from the item details. More than one point shows the point strip, and more
	 * than five start the arrows as up grey and down blue. Old scores are then merged by alias:
	 * definitions A, B, C with old scores A 2 and C 1 leave A checked at 2, C checked at 1, and B
	 * as parsed from the definition. The first point becomes current and the grid, buttons and
	 * list handlers are set up.
	 */
	private void bindScorePoints(){
		if (itemDetailsVo != null && itemDetailsVo.getScorePoints() != null) {
			jsonSubjectArray = JSONArray.parseArray(itemDetailsVo.getScorePoints());
			if(jsonSubjectArray.size()>1){
				isMoreMarkPoint=true;
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			if(jsonSubjectArray.size()>5) {
				//改变上下箭头颜色
				Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
				Drawable bottom_up = getResources().getDrawable(R.drawable.icon_arrow_down_blue);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_up, null, null);
			}else{
				//改变上下箭头颜色
				Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
				Drawable bottom_up = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_up, null, null);
			}
			}else{
				isMoreMarkPoint=false;
				marking_scoringboard_itemno.setVisibility(View.GONE);
			}
			// The first definition becomes the bound point; this fills m_itemdetails_id and
			// switches the scoring methods to capped mode.
			scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(0), ScorePointsVO.class);
			m_itemdetails_id = scorePointsVO.getAlias();
			scoreList=new ArrayList<>();
			for (int i = 0; i < jsonSubjectArray.size(); i++) {
				ScorePointsVO scorePointsVO2=new ScorePointsVO();
				scorePointsVO2 = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(i), ScorePointsVO.class);
				scoreList.add(scorePointsVO2);
			}
			//原得分
			List<ScorePointsVO> oldscoreList = new ArrayList<>();
			JSONArray old_scorepoints = JSONArray.parseArray(markedItemVONow.getScorepoints());

			for (int i = 0; i < old_scorepoints.size(); i++) {
				ScorePointsVO scorePointsVO2=new ScorePointsVO();
				scorePointsVO2 = JSONObject.toJavaObject(old_scorepoints.getJSONObject(i), ScorePointsVO.class);
				oldscoreList.add(scorePointsVO2);
			}
			for (ScorePointsVO scorePointsVOnew : scoreList){
				for (ScorePointsVO scorePointsVOold : oldscoreList) {
					if (scorePointsVOnew.getAlias().equals(scorePointsVOold.getAlias())) {
						scorePointsVOnew.setScore(scorePointsVOold.getScore());
						scorePointsVOnew.setCheckedFlag(true);
					}
				}
			}
			showViewScoreDottenlineValue();
		// The adapter also gets both value fields, and index 0 is selected so getDefItem points at
		// the first point.
		subjectAdapter =new SubjectNumberAdapter(this,R.layout.subject_item,scoreList,"BACK",marking_scoringboard_text_value,marking_transverser_scoringboard_text_value);
		list_subject_title.setAdapter(subjectAdapter);
		subjectAdapter.setDefSelect(0);
		subjectAdapter.notifyDataSetChanged();
		bindFirstGrid(scorePointsVO);
		addLinerDynamic();
		// Choosing a point clears both value fields, makes it current and rebuilds its grid values
		// and buttons from the definition.
		list_subject_title.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
				marking_scoringboard_text_value.setText("");
				marking_transverser_scoringboard_text_value.setText("");
				scorePointsVO=JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(arg2), ScorePointsVO.class);
				subjectAdapter.setDefSelect(arg2);
				subjectAdapter.notifyDataSetChanged();
				m_itemdetails_id=scorePointsVO.getAlias();
				clickBindGrid(scorePointsVO);
				addLinerDynamic();
				showViewScoreDottenlineValue();
		});

		list_subject_title.setOnScrollListener(new AbsListView.OnScrollListener() {
				// onScroll only sets the top or bottom flag; the arrows are recoloured once
				// scrolling stops. At the bottom up turns blue and down grey, at the top up grey
				// and down blue, and each flag is cleared after use.
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 当不滚动时
					if (isLastRow&&scrollState == SCROLL_STATE_IDLE) {
						//改变上下箭头颜色
						Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_blue);
						scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
						Drawable bottom_up = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
						scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_up, null, null);
						isLastRow=false;
					}
					if (isFirstRow && scrollState == SCROLL_STATE_IDLE) {
						//改变上下箭头颜色
						Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
						scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
						Drawable bottom_up = getResources().getDrawable(R.drawable.icon_arrow_down_blue);
						scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_up, null, null);
						isFirstRow=false;
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// 判断是否滚到底部
					if (firstVisibleItem + visibleItemCount == totalItemCount&&totalItemCount>0) {
						isLastRow=true;
						isFirstRow=false;
					}
					if(firstVisibleItem == 0){
						isFirstRow = true;
						isLastRow=false;
					}
				}
			});
		}else{
			// Without score points there is no bound point, so the scoring methods run in uncapped
			// mode.
			scorePointsVO=null;
		}
	}

	//横向得分板
	private void clickBindGrid(ScorePointsVO scorePointsVO){
		getScoreValue(scorePointsVO);
		scoreAdapter= new ScoreValueAdapter(this, R.layout.score_value_item, scoreValueVOS,"BACK");
		GridView gv = (GridView) findViewById(R.id.score_grive);
		gv.setAdapter(scoreAdapter);
		scoreAdapter.notifyDataSetChanged();
	}

	//横向得分板
	private void bindFirstGrid(ScorePointsVO scorePointsVO){
		getScoreValue(scorePointsVO);
		scoreAdapter= new ScoreValueAdapter(this, R.layout.score_value_item, scoreValueVOS,"BACK");
		GridView gv = (GridView) findViewById(R.id.score_grive);
		gv.setAdapter(scoreAdapter);
		// A tapped value scores the current point through scoringBarClick, which also advances.
		// When that makes every point checked, the sheet is saved at once.
		gv.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
			ScoreValueVO scoreValueVO=scoreValueVOS.get(arg2);
			scoringBarClick(scoreValueVO.getScore());
			//全部小题都已打分时自动提交
			boolean checkflag=true;
			for(ScorePointsVO scorePointsVO2:scoreList){
				if(!scorePointsVO2.getCheckedFlag()){
					checkflag=false;
					break;
				}
			}
			if (checkflag) {
				//数据提交方法
				btnMarkPageDataSave(null);
			}
		});
	}

	/**
	 * 行始评分 满分事件
	 * @param view
     */
	public void btnScoreingLineFull(View view){
		scoringBarClick(scorePointsVO.getScore());
		boolean checkflag=true;
		for(ScorePointsVO scorePointsVO2:scoreList){
			if(!scorePointsVO2.getCheckedFlag()){
				checkflag=false;
				break;
			}
		}
		if (checkflag) {
			//数据提交方法
			btnMarkPageDataSave(null);
		}
	}

	/**
	 * 行始评分零分事件
	 * @param view
     */
	public void btnScoreingLineZero(View view){
		// Gives the current point 0 and saves once all points are checked.
		scoringBarClick("0");
		boolean checkflag=true;
		for(ScorePointsVO scorePointsVO2:scoreList){
			if(!scorePointsVO2.getCheckedFlag()){
				checkflag=false;
				break;
			}
		}
		if (checkflag) {
			//数据提交方法
			btnMarkPageDataSave(null);
		}
	}
	//竖式得分板
	private void addLinerDynamic(){
		linear_dynamic.removeAllViews();
		for(ScoreValueVO scoreValueVO:scoreValueVOS){
			TextView tv=(TextView) LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_tv,linear_dynamic,false);
			View linerView = LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_line, linear_dynamic, false);
			tv.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
			tv.setText(scoreValueVO.getScore());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView textView=(TextView)view;
					scoringBarClick(textView.getText().toString());
					boolean checkflag=true;
					for(ScorePointsVO scorePointsVO2:scoreList){
						if(!scorePointsVO2.getCheckedFlag()){
							checkflag=false;
							break;
						}
					}
					if (checkflag) {
						//数据提交方法
						btnMarkPageDataSave(null);
					}
				}
			});
			linear_dynamic.addView(tv);
			linear_dynamic.addView(linerView);
		}
	}
	/**
	 * Lists every multiple of the step up to and including the point's score, using BigDecimal on
	 * the Float strings so repeated adds do not drift. Step 0.5 with score 2 gives 0.5, 1.0, 1.5,
	 * 2.0; step 3 with score 10 gives 3, 6, 9. Zero itself is never listed.
	 */
	private void getScoreValue(ScorePointsVO scorePointsVO){
		scoreValueVOS=new ArrayList<>();
		BigDecimal step = new BigDecimal(Float.toString(Float.parseFloat(scorePointsVO.getStep())));
		for(BigDecimal c=step;c.compareTo(new BigDecimal(Float.toString(Float.parseFloat(scorePointsVO.getScore()))))<=0;c=c.add(step) ){
			ScoreValueVO scoreValueVO=new ScoreValueVO(Float.toString(c.floatValue()));
			scoreValueVOS.add(scoreValueVO);
		}
	}

	/**
	 * In capped mode a value above the point's score only shows a toast. An accepted value is
	 * stored as checked at the adapter's index, the summary is redrawn and nextBind advances. In
	 * uncapped mode only m_yes_score and the summary change.
	 */
	public void scoringBarClick(String score){
		if(m_itemdetails_id!=null&&scorePointsVO!=null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(score)) {
				m_yes_score = score;
				ScorePointsVO scorePointsVO2 = scoreList.get(subjectAdapter.getDefItem());
				scorePointsVO2.setPosition(subjectAdapter.getDefItem());
				scorePointsVO2.setTotalScore(scorePointsVO.getScore());
				scorePointsVO2.setScore(m_yes_score);
				scorePointsVO2.setCheckedFlag(true);
				scoreList.set(subjectAdapter.getDefItem(), scorePointsVO2);
				subjectAdapter.notifyDataSetChanged();
				//显示分数
				showViewScoreDottenlineValue();
				nextBind();
			} else {
				Toast.makeText(MarkingBackPaperActivity.this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		}else{
			m_yes_score = score;
			showViewScoreDottenlineValue();
		}
	}

	/**
	 * Clears both value fields and, unless the current point is the last, makes the next one
	 * current. It then keeps the selection in a five-row window: with 8 points, the sixth selected
	 * and the list at the top, the next is index 6 and the list scrolls to 2. On the last point
	 * the list is set to index minus 4 and the down arrow turns grey.
	 */
	private void nextBind(){
		//清理数据
		marking_scoringboard_text_value.setText("");
		marking_transverser_scoringboard_text_value.setText("");
		if (subjectAdapter == null || jsonSubjectArray == null)
			return;
		//下标
		int goal=subjectAdapter.getDefItem();
		//不是最后一个时切换到下一个
		if(goal<jsonSubjectArray.size()-1){
			scorePointsVO.getAlias();
			scorePointsVO=JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(goal+1), ScorePointsVO.class);
			subjectAdapter.setDefSelect(goal+1);
			subjectAdapter.notifyDataSetChanged();
			m_itemdetails_id=scorePointsVO.getAlias();
			clickBindGrid(scorePointsVO);
			addLinerDynamic();
			showViewScoreDottenlineValue();
		}
		// next is the advanced index even on the last point, where the selection itself did not
		// move.
		int next = goal + 1;
		int length = jsonSubjectArray.size();
		//如果是最后一个，下移滑块
		if (goal == length - 1) {
			list_subject_title.setSelection(goal - 4);
			//改变上下箭头颜色
			Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
			scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
			if(length>5){
				Drawable bottom_up = getResources().getDrawable(R.drawable.icon_arrow_up_blue);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_up, null, null);
			}
		} else {//其余下移一格
				// Scrolls only when the next point would fall beyond the fifth visible row. The
				// down arrow greys when the new first row is length minus 5, and the up arrow
				// turns blue once the first row is past 0.
				int first_hight=list_subject_title.getFirstVisiblePosition();
				if (next - first_hight >= 5) {
					int set_number = next - 4;
					if(set_number ==(length - 5)){
						//改变上下箭头颜色
						Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
						scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
					}
					if (set_number >0) {
						//改变上下箭头颜色
						Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_blue);
						scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
					}
					list_subject_title.setSelection(set_number);
				}
			// If the next point lies above the visible rows, the list jumps straight to it.
			if(next<first_hight) {
				list_subject_title.setSelection(next);
			}
		}

	}

	/**
	 * 点击空白处事件
	 */
	private void whiteClickNotScore(){
		if (marking_scoringboard_grid.getVisibility() == View.VISIBLE || marking_scoringboard_score.getVisibility() == View.VISIBLE) {
			clickAllClose();
			marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_blue);
			marks_title_scale_bar_tv.setTextColor(Color.parseColor("#26a8ff"));
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
			marking_scoringboard_score.setVisibility(View.VISIBLE);

			btnScoringOpen.setVisibility(View.VISIBLE);
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
				if(isMoreMarkPoint)
					marking_scoringboard_itemno.setVisibility(View.VISIBLE);
				else
					marking_scoringboard_itemno.setVisibility(View.GONE);
		} else if (setting_marking_transverse_scoringboard.getVisibility() == View.VISIBLE) {
			clickAllClose();
			setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
			btnScoringOpen.setVisibility(View.GONE);
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
			if(isMoreMarkPoint)
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			else
				marking_scoringboard_itemno.setVisibility(View.GONE);
		} else {
			clickAllClose();
		}
	}
	/**
	 * Set by the subject list's scroll listener and cleared after the arrows are recoloured.
	 */
	private boolean isLastRow=false;
	private boolean isFirstRow=false;

	/**
	 * Required by XListView.IXListViewListener; this screen turns off pull refresh and load-more.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	}
	/**
	 * 绑定事件按钮控制
	 * @param view
     */
	public void imgScoringUp(View view){
		scrollUp();
	}

	/**
	 * Moves the subject list up one row. Reaching the top greys the up arrow, and the down arrow
	 * turns blue while more than five rows lie below; with 8 points and the first row at 3, the
	 * list moves to 2 and down turns blue because 2 + 5 is under 8.
	 */
	private void scrollUp(){
		int position=list_subject_title.getFirstVisiblePosition();
		if(position==0)
			return;
		position--;
		//改变上下箭头颜色
		if(position==0){
			Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
			scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
		}
		//改变上下箭头颜色
		if(jsonSubjectArray!=null&&(position+5)<(jsonSubjectArray.size())){
			Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_down_blue);
			scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
		}
		list_subject_title.setSelection(position);
	}
	
	/**
	 * 绑定事件按钮控制
	 * @param view
     */
	public void imgScoringDown(View view){
		scrollDown();
	}
	
	/**
	 * Moves the subject list down one row while the first visible row is below length minus 5.
	 * With 8 points, moving from 2 to 3 reaches that limit, so down turns grey and up turns blue.
	 */
	private void scrollDown(){
		int position=list_subject_title.getFirstVisiblePosition();
		if(jsonSubjectArray!=null&&(jsonSubjectArray.size()-5)>position){
			position++;
			//改变上下箭头颜色
			if((jsonSubjectArray.size()-5)==position){
				Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
			}
			if(position>0){
				Drawable bottom_off_up = getResources().getDrawable(R.drawable.icon_arrow_up_blue);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, bottom_off_up, null, null);
			}
			list_subject_title.setSelection(position);
		}
	}
}
