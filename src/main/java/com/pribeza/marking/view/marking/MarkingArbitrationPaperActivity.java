/*
 * Runs a full-screen marking screen for papers that already carry up to three earlier marks. It
 * asks the loader to join marking for one item, gets the paper list and the item's score points
 * back through one Handler, crops and stacks the answer images, and collects one score per score
 * point before sending them all back. The items to choose from come either from the launching
 * Intent's itemId or from the loader's markable-items reply, filtered by the arrItemIds extra.
 * Keypads, a generated value grid, a row of step buttons and two copy-a-reference buttons all
 * write into the shared scoreList and redraw the running total. The static m_itemid, scorePointsVO
 * and m_itemdetails_id hold the current item and score point across these handlers, so the join
 * reply must come before the list and details replies, and those must come before the images.
 */
package com.pribeza.marking.view.marking;

import android.Manifest;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.androids.utils.Util;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.asyn.AsynURLLocalImageLoader;
import com.pribeza.marking.enums.ScoreTypeEnums;
import com.pribeza.marking.model.ImgVO;
import com.pribeza.marking.model.ItemDetailsVo;
import com.pribeza.marking.model.ItemVo;
import com.pribeza.marking.model.MarkDetailsVO;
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
import com.pribeza.marking.util.TypeConverter;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.adapter.PgQData3TableAdapter;
import com.pribeza.marking.view.adapter.PgRecordHistoryDataTableAdapter;
import com.pribeza.marking.view.adapter.ScoreValueAdapter;
import com.pribeza.marking.view.adapter.SubjectNumberAdapter;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @name 仲裁阅卷页面
 *
 */
public class MarkingArbitrationPaperActivity extends FinalActivity implements XListView.IXListViewListener{

	/**
	 * Storage permissions asked for at startup, because the answer images are read from a cache
	 * folder on external storage.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	/**
	 * Shown only on notch screens, where onCreate sets its width to the notch height so the
	 * content sits clear of the cut-out.
	 */
	@ViewInject(id=R.id.notch_layout)
	RelativeLayout notch_layout;

	/**
	 * Request code sent with the storage permission request; onCreate goes on building the screen
	 * without waiting for the user's answer.
	 */
	private static int REQUEST_PERMISSION_CODE = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static current score point and its alias outlive any one instance of this Activity,
		// so they are cleared here; otherwise the keypad methods would bound input by a score
		// point from an earlier item.
		m_itemdetails_id = null;
		scorePointsVO = null;
		// Only API levels above 21 run the runtime check. requestPermissions returns at once, so
		// the code below runs before the user answers the prompt.
		if(Build.VERSION.SDK_INT>21){
			int permission2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission2 != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(PERMISSIONS_STORAGE,REQUEST_PERMISSION_CODE);
			}
		}

		// FinalActivity fills the @ViewInject fields when setContentView runs, so notch_layout and
		// every other injected view is null before this line.
		setContentView(R.layout.aciivity_marking_data3);
		ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();  //隐藏状态栏


		// The notch height becomes the width of a strip with full parent height, so the notch
		// takes up a fixed band of the layout.
		boolean hasNotchScreen = ImmersionBar.hasNotchScreen(this); //判断是否是刘海屏
		if (hasNotchScreen) {
			int notchHeight = ImmersionBar.getNotchHeight(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(notchHeight, ViewGroup.LayoutParams.MATCH_PARENT);
			notch_layout.setLayoutParams(params);
			notch_layout.setVisibility(View.VISIBLE);
		}


		// This one view is looked up by hand because it has no @ViewInject annotation.
		progress_loading_layout = (RelativeLayout)findViewById(R.id.progress_loading_layout); 
		// Without extras no item is set and no request is sent, so the screen keeps its layout
		// defaults.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			m_examid=bundle.getString("examId");
			m_paperid=bundle.getString("paperId");
			m_groupid=bundle.getString("groupId");	
			m_groupname = bundle.getString("groupName");
			m_areaid=bundle.getString("areaId");	
			m_areaname = bundle.getString("areaName");
			m_arritemids = bundle.getString("arrItemIds");
			m_itemid = bundle.getString("itemId");

			//当前如果已经有值，则不再重新获取值
			if(StringUtils.isNotEmpty(m_itemid)){
				// A single-entry item list is built straight from itemId. For itemId "5", the list
				// is ["5"], "5" is selected, and the markable-items request is skipped.
				markableItemsVO = new MarkableItemsVO();
				markableItemsVO.setExamid(m_examid);
				markableItemsVO.setPaperid(m_paperid);  //试卷任务ID
				progress_loading_layout.setVisibility(View.GONE);

				String itmeids = m_itemid;
				String itemidArr[] =new String[]{itmeids};
				markableItemsVO.setMarkbableitems(itemidArr);
				markableItemsVO.setSelected(itmeids);

				pgQDataTableAdapter = new PgQData3TableAdapter(this, markableItemsVO,"arbitration");
				RelativeLayout.LayoutParams para;
				// More than seven items get a two-column list 128dp wide; otherwise one column
				// 74dp wide. The single-item path above therefore always takes the one-column
				// branch.
				if(markableItemsVO.getMarkbableitems().length>7) {
					marking_topiclog_list.setNumColumns(2);
					para =  new RelativeLayout.LayoutParams(PixelUtil.dip2px(128), ViewGroup.LayoutParams.WRAP_CONTENT);
				}else{
					para =  new RelativeLayout.LayoutParams(PixelUtil.dip2px(74), ViewGroup.LayoutParams.WRAP_CONTENT);
					marking_topiclog_list.setNumColumns(1);
				}
				marking_topiclog_list.setLayoutParams(para);

				marking_topiclog_list.setAdapter(pgQDataTableAdapter);
				// Starts the load chain: join marking, then the paper list and item details, then
				// the images.
				loadUpdatePageValue();
			}else{
				// With no itemId the markable-items list is requested first; its reply (case 2080)
				// selects the first item and then calls loadUpdatePageValue.
				if(myAsynMarkingLoader==null){
					myAsynMarkingLoader = new AsynMarkingLoader(handler);
				}
				myAsynMarkingLoader.getMarkTaskListMethod(m_examid, m_groupid, m_paperid,"normal","arbitration");
			}
		}

		// Both score-type preferences are stored through IndexActivity.myIndexActivity, so that
		// Activity must already exist. An empty value defaults to BREAKTHEBAR, which
		// onBtnopenSetting and OnSubmit later read back to preselect the radio buttons.
		String m_scordeType = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
		String m_scordeType2 = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
		if(StringUtils.isEmpty(m_scordeType)){
			Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
		}
		if(StringUtils.isEmpty(m_scordeType2)){
			Common.setParam(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
		}


		//设置图层可以拖动
		DragViewUtil.drag(marking_data_score_dottedline_text,"ARBITRATION");
		DragViewUtil.drag(marking_data_score_dottedline_text1,"ARBITRATION");
		DragViewUtil.drag(marking_data_score_dottedline_text2,"ARBITRATION");
		DragViewUtil.drag(marking_data_score_dottedline_text_type,"ARBITRATION");

		// A tap on the outer frame closes every open panel but keeps whichever keypad was visible;
		// see whiteClickNotScore.
		marking_main_data_lll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				whiteClickNotScore();
			}
		});

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this Activity.
		registeredBroadcast();
	}

	/**
	 * Left empty because loadRecordHistoryPage turns off both pull-to-refresh and load-more on the
	 * record list.
	 */
	@Override
	public void onRefresh() {

	}
	@Override
	public void onLoadMore() {

	}
	/**
	 * Progress dialog shown while scores are being submitted. handleMessage dismisses it at the
	 * start of every reply, and marking_img_view dismisses it too.
	 */
	private ProgressDialog m_dialog;
	/**
	 * Items the marker can choose from. Its selected id follows m_itemid and is updated by the
	 * 2080 reply and by the item-change broadcast.
	 */
	private MarkableItemsVO markableItemsVO;
	private PgQData3TableAdapter pgQDataTableAdapter;

	@ViewInject(id=R.id.yong_left_text_tv)
	TextView yong_left_text_tv;	

	@ViewInject(id=R.id.yong_left_text_encode)
	TextView yong_left_text_encode;
	@ViewInject(id=R.id.yong_title_back_button)
	ImageView yong_title_back_button;
	@ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button_view)
	View yong_title_back_button_view;

	@ViewInject(id=R.id.markingDrawView_scrollview1)
	ScrollView markingDrawView_scrollview1;	//最外层滚动视图
	@ViewInject(id=R.id.markingDrawView_lly1)
	LinearLayout markingDrawView_lly1;	//图片id
	private RelativeLayout progress_loading_layout;	//加载效果

	@ViewInject(id=R.id.set_image)
	ImageView set_image;//设置界面图像

	@ViewInject(id=R.id.setingMenu)
	RelativeLayout setingMenu;//主菜单
	@ViewInject(click="onBtnopenSetting",id=R.id.openSetting)
	ImageView openSetting;//打开菜单 
	@ViewInject(id=R.id.radio_choose_mume)
	RadioGroup radio_choose_mume;//主菜单Group
	@ViewInject(id=R.id.radio_reset)
	RadioButton radio_reset;//重置
	@ViewInject(id=R.id.radio_problem)
	RadioButton radio_problem;//问题卷
	@ViewInject(id=R.id.radio_seting)
	RadioButton radio_seting;//设置
	@ViewInject(click="onBtnbackSetting",id=R.id.btn_setting_back)
	ImageButton btn_setting_back;//设置返回
	@ViewInject(click="OnSettingClose",id = R.id.image_button_close)
	ImageButton image_button_close;//关闭设置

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




	@ViewInject(id=R.id.setting_marking_set_dialog)
	RelativeLayout setting_marking_set_dialog;//设置弹窗
	@ViewInject(click="OnCancel",id=R.id.btn_cancel)
	Button btn_cancel;//设置-取消/上一步
	@ViewInject(click="OnSubmit",id=R.id.btn_submit)
	Button btn_submit;//设置-下一步/完成


	@ViewInject(id=R.id.setting_marking_problem_dialog)
	RelativeLayout setting_marking_problem_dialog;//问题卷窗口
	@ViewInject(click="OnProblemCancel",id=R.id.btn_proble_cancel)
	Button btn_proble_cancel;//问题卷-取消
	@ViewInject(click="submitProblemPaper",id=R.id.btn_proble_confirm)
	Button btn_proble_confirm;//问题卷-确认
	@ViewInject(id=R.id.problem_edit_text)
	EditText problem_edit_text;//问题卷

	@ViewInject(id=R.id.setting_marking_datalog_layout)
	RelativeLayout setting_marking_datalog_layout;//右侧记录
	@ViewInject(id=R.id.setting_marking_topiclog_layout)
	RelativeLayout setting_marking_topiclog_layout;//右侧分题选择
	@ViewInject(id=R.id.marking_topiclog_list)
	MyGridview marking_topiclog_list;	//分题时的网格布局ID

	@ViewInject(id=R.id.setting_marking_nodata_layout)
	RelativeLayout setting_marking_nodata_layout;	//没有数据
	@ViewInject(id=R.id.setting_marking_nonetwork_layout)
	RelativeLayout setting_marking_nonetwork_layout;	//没有网络


	@ViewInject(click="btnScoringOpen",id=R.id.scoringOpen)
	TextView btnScoringOpen;	//上下滑动按钮

	//记录拖动元素，第一个布局，第二天布局，第三个布局
	@ViewInject(id=R.id.marking_data_score_dottedline_text)
	TextView marking_data_score_dottedline_text;
	@ViewInject(click="markingScoreLineOne",id=R.id.marking_data_score_dottedline_text1)
	TextView marking_data_score_dottedline_text1;
	@ViewInject(click="markingScoreLineTwo",id=R.id.marking_data_score_dottedline_text2)
	TextView marking_data_score_dottedline_text2;
	@ViewInject(id=R.id.marks_title_scale_return_icon)
	ImageView marks_title_scale_return_icon;//左上角返回logo
	@ViewInject(click="btnTopMarkingLog",id=R.id.marks_title_scale_return)
	LinearLayout marks_title_scale_return;//左上角返回
	@ViewInject(id=R.id.marks_title_scale_return_tv)
	TextView marks_title_scale_return_tv;//左上角返回文本

	@ViewInject(id=R.id.marks_title_scale_bar_icon)
	ImageView marks_title_scale_bar_icon;//划卷 图片
	@ViewInject(click="btnTopScoreBoard",id=R.id.marks_title_scale_bar)
	LinearLayout marks_title_scale_bar;//划卷
	@ViewInject(id=R.id.marks_title_scale_bar_tv)
	TextView marks_title_scale_bar_tv;//划卷 文本

	@ViewInject(id=R.id.marks_title_select_question_icon)
	ImageView marks_title_select_question_icon;//选题logo
	@ViewInject(click="btnTopTopicData",id=R.id.marks_title_select_question)
	LinearLayout marks_title_select_question;//选题
	@ViewInject(id=R.id.marks_title_select_question_tv)
	TextView marks_title_select_question_tv;//选题 文本

	@ViewInject(id=R.id.marks_title_continue)
	Button marks_title_continue;//继续阅卷

	@ViewInject(id=R.id.marks_title_label)
	TextView marks_title_label;//剩余
	@ViewInject(id=R.id.marks_title_num)
	TextView marks_title_num;// 剩余数量
	@ViewInject(id=R.id.marks_title_icon)
	ImageView marks_title_icon;//尖角图标
	@ViewInject(id=R.id.marks_linerLayout)
	LinearLayout marks_linerLayout;//剩余数据部分

	@ViewInject(id=R.id.marks_title_content)
	RelativeLayout marks_title_content;//分数展示部分
	@ViewInject(id=R.id.marks_should_txt)
	TextView marks_should_txt;//阅分组总共答题数text
	@ViewInject(id=R.id.marks_self_task_txt)
	TextView marks_self_task_txt;//本人阅卷任务数text
	@ViewInject(id=R.id.marks_my_avg_txt)
	TextView marks_my_avg_txt;//个人平均分text
	@ViewInject(id=R.id.marks_all_avg_txt)
	TextView marks_all_avg_txt;//阅分组平均分text


	@ViewInject(id=R.id.setting_marking_scoringboard_layout)
	RelativeLayout setting_marking_scoringboard_layout;//划卷

	@ViewInject(id=R.id.setting_marking_transverse_scoringboard)
	RelativeLayout setting_marking_transverse_scoringboard;//横版码本

	@ViewInject(id=R.id.linear_dynamic)
	LinearLayout linear_dynamic;

	@ViewInject(id=R.id.marking_scoringboard_grid)
	LinearLayout marking_scoringboard_grid;//竖版码本
	@ViewInject(id=R.id.marking_scoringboard_score)
	LinearLayout marking_scoringboard_score;//横版码本
	@ViewInject(id=R.id.marking_scoringboard_text_value)
	TextView marking_scoringboard_text_value;//分数
	@ViewInject(click="btnScoreingBoardFull",id=R.id.marking_scoringboard_text_full)
	TextView marking_scoringboard_text_full;//满分
	@ViewInject(click = "btnScoreingBoard0A",id=R.id.marking_scoringboard_text_0)
	TextView marking_scoringboard_text_0;//分数
	@ViewInject(click = "btnScoreingBoard05",id=R.id.marking_scoringboard_text_05)
	TextView marking_scoringboard_text_05;//加0.5
	@ViewInject(click = "btnScoreingBoard1A",id=R.id.marking_scoringboard_text_1)
	TextView marking_scoringboard_text_1;//分数
	@ViewInject(click = "btnScoreingBoard2A",id=R.id.marking_scoringboard_text_2)
	TextView marking_scoringboard_text_2;//分数
	@ViewInject(click = "btnScoreingBoard3A",id=R.id.marking_scoringboard_text_3)
	TextView marking_scoringboard_text_3;//分数
	@ViewInject(click = "btnScoreingBoard4A",id=R.id.marking_scoringboard_text_4)
	TextView marking_scoringboard_text_4;//分数
	@ViewInject(click = "btnScoreingBoard5A",id=R.id.marking_scoringboard_text_5)
	TextView marking_scoringboard_text_5;//分数
	@ViewInject(click = "btnScoreingBoard6A",id=R.id.marking_scoringboard_text_6)
	TextView marking_scoringboard_text_6;//分数
	@ViewInject(click = "btnScoreingBoard7A",id=R.id.marking_scoringboard_text_7)
	TextView marking_scoringboard_text_7;//分数
	@ViewInject(click = "btnScoreingBoard8A",id=R.id.marking_scoringboard_text_8)
	TextView marking_scoringboard_text_8;//分数
	@ViewInject(click = "btnScoreingBoard9A",id=R.id.marking_scoringboard_text_9)
	TextView marking_scoringboard_text_9;//分数
	@ViewInject(click = "btnScoreingBoardZero",id=R.id.marking_scoringboard_text_zero)
	TextView marking_scoringboard_text_zero; //0分
	@ViewInject(click = "btnScoreingBoardDelete",id=R.id.marking_scoringboard_text_delete)
	ImageView marking_scoringboard_text_delete; //清空分数
	@ViewInject(click = "btnScoreingBoardnext",id=R.id.marking_scoringboard_text_next)
	TextView marking_scoringboard_text_next; //下一个
	@ViewInject(click = "btnScoreingBoardSave",id=R.id.marking_scoringboard_text_save)
	TextView marking_scoringboard_text_save; //保存

	@ViewInject(click="btnTransverserScoreingBoardFull",id=R.id.marking_transverser_scoringboard_text_full)
	TextView marking_transverser_scoringboard_text_full;//满分
	@ViewInject(click = "btnTransverserScoreingBoard0A",id=R.id.marking_transverser_scoringboard_text_0)
	TextView marking_transverser_scoringboard_text_0;//分数
	@ViewInject(click = "btnTransverserScoreingBoard05",id=R.id.marking_transverser_scoringboard_text_05)
	TextView marking_transverser_scoringboard_text_05;//加0.5
	@ViewInject(click = "btnTransverserScoreingBoard1A",id=R.id.marking_transverser_scoringboard_text_1)
	TextView marking_transverser_scoringboard_text_1;//分数
	@ViewInject(click = "btnTransverserScoreingBoard2A",id=R.id.marking_transverser_scoringboard_text_2)
	TextView marking_transverser_scoringboard_text_2;//分数
	@ViewInject(click = "btnTransverserScoreingBoard3A",id=R.id.marking_transverser_scoringboard_text_3)
	TextView marking_transverser_scoringboard_text_3;//分数
	@ViewInject(click = "btnTransverserScoreingBoard4A",id=R.id.marking_transverser_scoringboard_text_4)
	TextView marking_transverser_scoringboard_text_4;//分数
	@ViewInject(click = "btnTransverserScoreingBoard5A",id=R.id.marking_transverser_scoringboard_text_5)
	TextView marking_transverser_scoringboard_text_5;//分数
	@ViewInject(click = "btnTransverserScoreingBoard6A",id=R.id.marking_transverser_scoringboard_text_6)
	TextView marking_transverser_scoringboard_text_6;//分数
	@ViewInject(click = "btnTransverserScoreingBoard7A",id=R.id.marking_transverser_scoringboard_text_7)
	TextView marking_transverser_scoringboard_text_7;//分数
	@ViewInject(click = "btnTransverserScoreingBoard8A",id=R.id.marking_transverser_scoringboard_text_8)
	TextView marking_transverser_scoringboard_text_8;//分数
	@ViewInject(click = "btnTransverserScoreingBoard9A",id=R.id.marking_transverser_scoringboard_text_9)
	TextView marking_transverser_scoringboard_text_9;//分数
	@ViewInject(id=R.id.marking_transverser_scoringboard_text_value)
	TextView marking_transverser_scoringboard_text_value;//分数
	@ViewInject(click = "btnTransverserScoreingBoardZero",id=R.id.marking_transverser_scoringboard_text_zero)
	TextView marking_transverser_scoringboard_text_zero; //0分
	@ViewInject(click = "btnTransverserScoreingBoardDelete",id=R.id.marking_transverser_scoringboard_text_delete)
	LinearLayout marking_transverser_scoringboard_text_delete; //清空分数
	@ViewInject(click = "btnTransverserScoreingBoardNext",id=R.id.marking_transverser_scoringboard_text_next)
	TextView marking_transverser_scoringboard_text_next; //下一个
	@ViewInject(click = "btnTransverserScoreingBoardSave",id=R.id.marking_transverser_scoringboard_text_save)
	TextView marking_transverser_scoringboard_text_save; //保存
	@ViewInject(click = "btnTransverserScoreingBoardBack",id=R.id.marking_transverser_scoringboard_text_back)
	LinearLayout marking_transverser_scoringboard_text_back; 

	@ViewInject(id=R.id.marking_scoringboard_itemno)
	LinearLayout marking_scoringboard_itemno;
	@ViewInject(click = "imgScoringUp",id=R.id.scoring_up)
	TextView scoring_up;
	@ViewInject(click = "imgScoringDown",id=R.id.scoring_down)
	TextView scoring_down;

	@ViewInject(id=R.id.list_subject_title)
	ListView list_subject_title;	//分数点,竖版排列


	@ViewInject(id=R.id.marking_score_down_bar)
	LinearLayout marking_score_down_bar; //学生得分点横线ID
	@ViewInject(id=R.id.marking_score_down_bar_h)
	LinearLayout marking_score_down_bar_h; //学生得分点横线ID
	@ViewInject(id=R.id.marking_main_data_lll1)
	RelativeLayout marking_main_data_lll1;	//framlayout 最外层包裹
	@ViewInject(id=R.id.marking_back_line)
	TextView marking_back_line;
	@ViewInject(id=R.id.markingDrawView1_tt)
	FrameLayout markingDrawView1_tt;	//部分背景
	@ViewInject(click="btnScoreingLineFull",id=R.id.marking_line_up_score_full)
	LinearLayout marking_line_up_score_full; //满分
	@ViewInject(click="btnScoreingLineFull",id=R.id.marking_score_down_bar_h_text_full)
	TextView marking_score_down_bar_h_text_full; //满分
	@ViewInject(click="btnScoreingLineZero",id=R.id.marking_line_up_score_zero)
	LinearLayout marking_line_up_score_zero;
	@ViewInject(click="btnScoreingLineZero",id=R.id.marking_score_down_bar_h_zero)
	TextView marking_score_down_bar_h_zero;
	@ViewInject(click = "btnTransverserScoreingBoardBack",id=R.id.marking_transverser_scoringboard_text_back_h)
	LinearLayout marking_transverser_scoringboard_text_back_h; 
	@ViewInject(id=R.id.marking_data_score_dottedline_text_type) //手动输入分数
	TextView marking_data_score_dottedline_text_type;

	public  String m_examid = "";  //考试ID
	public  String m_paperid = "";  //试卷id
	public String m_marktype = "";	//阅卷类型
	/**
	 * Static, so it keeps its value after the Activity finishes; onCreate overwrites it from the
	 * extras, and an empty value leads loadUpdatePageValue to the no-data view.
	 */
	public  static String m_itemid = "";  //当前题目ID
	public  static String m_areaid = "";  //专属分组ID
	public  static String m_groupid = "";  //当前试题点分组
	public  static String m_arritemids = "";  //可阅题目ID列表
	/**
	 * Alias of the current score point. When it and scorePointsVO are both non-null, the keypad
	 * methods check input against the point's full mark; otherwise they accept any value.
	 */
	public  static String m_itemdetails_id;  //当前分数点别名
	/**
	 * Freshly parsed copy of the current score point from jsonSubjectArray, so getScore is its
	 * full mark. The matching entry in scoreList instead gets the entered value written into its
	 * score field.
	 */
	public static ScorePointsVO scorePointsVO;
	private ArrayList<MarkedItemVO>markedItemVOArrayList;//当前记录列表
	@ViewInject(id=R.id.data_datalog_listView)
	XListView data_datalog_listView;
	private PgRecordHistoryDataTableAdapter pgRecordHistoryDataTableAdapter;

	public static String m_areaname = "";  //专属分组名称
	public static String m_groupname = "";  //阅卷分组名称


	private AsynMarkingLoader myAsynMarkingLoader=null;			//数据异步请求处理器
	private AsynURLLocalImageLoader asynURLLocalImageLoader =null;	//下载网络图片
	/**
	 * Placeholder text for the value views; the keypad methods strip it before parsing, so it
	 * never reaches a number.
	 */
	private static String  SCORE_DEFUALT_TXT = "请输入分数"; 		//分数填写默认值提示
	/**
	 * Value entered for the current score point. An empty string means the point stays unchecked
	 * when setScoreValue copies it into scoreList.
	 */
	private String m_yes_score ="";  //当前勾选的分数
	private ItemDetailsVo itemDetailsVo; //当前题目分数点

	private ArrayList<ImgVO>imgVOArrayList = new ArrayList<ImgVO>();//所有图片
	private String m_vimgBase64Str = "";	//图片BASE64编码！留作备用空间
	private int m_markingDrawValue = 0;	//阅卷id图层值（如果有多个图层，采用累加的方式、
	private float m_scale = 0;  //当前进行的缩放比例
	private int m_ImgWidth_new = 0;  //正常默认按照拼接缩放尺寸
	private int m_ImgWidth_old = 0;  //正常默认缩放尺寸

	private String problemType;

	/**
	 * Raw score-point array from the item details. nextBind and the list click parse their current
	 * point again from here, so the full mark is never lost to an entered score.
	 */
	JSONArray jsonSubjectArray = null;
	/**
	 * One entry per score point, in jsonSubjectArray order; each entry holds the entered score and
	 * a checked flag. The whole list is sent by funMarkPageDataSave.
	 */
	List<ScorePointsVO> scoreList = null;

	private SubjectNumberAdapter subjectAdapter;
	private ScoreValueAdapter scoreAdapter;
	List<ScoreValueVO> scoreValueVOS = null;
	/**
	 * True when the item has more than one score point; it decides whether the score-point column
	 * next to the keypads is shown.
	 */
	private boolean isMoreMarkPoint = false;
	View subjectCheckView = null;
	private List<ItemVo> itemVoList;
	private ItemVo itemVo;  //当前题目信息
	/**
	 * Set in onScroll when the score-point list reaches its last or first row, and cleared in
	 * onScrollStateChanged once scrolling stops and the arrow icons have been recoloured.
	 */
	private boolean isLastRow = false;
	private boolean isFirstRow = false;


	//试卷图片缩放
	GestureViewBinder bindScale;


	@Override
	protected void onResume() {
		super.onResume();		
	}
	@Override
	protected  void onPause() {
		super.onPause();	
		// Only a hint to the runtime; the large cropped bitmaps are freed whenever it chooses to
		// collect them.
		System.gc();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registeredBroadcast in onCreate; without it the receiver would still hold this
		// Activity after it is destroyed.
		unregisterReceiver(receiver);
		System.gc();
	}


	public void btnTitleBack(View v){
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key only finishes the screen after the user confirms, and returning true stops
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");  
			builder.setPositiveButton("确定",  
					new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int whichButton) { 
							finish();
						}
					});
			builder.setNegativeButton("取消", null);  
			builder.create().show();  
			return true;
		}  
		return super.onKeyDown(keyCode, event);  
	} 

	/**
	 * The problem text box is enabled only for problem type "2"; the cursor then goes to the end
	 * of the text.
	 */
	private void setProblemEditEnable(boolean enable) {
		problem_edit_text.setFocusable(enable);
		problem_edit_text.setFocusableInTouchMode(enable);
		problem_edit_text.setEnabled(enable);
		if(enable){
			problem_edit_text.requestFocus();
			problem_edit_text.setSelection(problem_edit_text.getText().length());
		}
	}

	/**
	 *@name 问题卷提交
	 */
	public  void submitProblemPaper(View v){
		// A problem type must be chosen, and text is required only for type "2". For example, type
		// "0" with an empty box is submitted, but type "2" with an empty box gives the fill-in
		// toast.
		String m_str = problem_edit_text.getText().toString();
		if(!StringUtils.isEmpty(problemType)&&(!StringUtils.isEmpty(m_str)||!"2".equals(problemType))){
			if(myAsynMarkingLoader==null){
				myAsynMarkingLoader = new AsynMarkingLoader();
			}
			progress_loading_layout.setVisibility(View.VISIBLE);
			// Reads every paper field from itemVo, so the paper-list reply (case 2075) must have
			// set it first; the reply is handled by case 5208 or 5209.
			myAsynMarkingLoader.submitProblemPaperMethod(itemVo.getEncode(),itemVo.getExamid(),itemVo.getGroupid(),itemVo.getItemid(),Common.get(IndexActivity.myIndexActivity, "commonUserMobile"),itemVo.getPaperid(),itemVo.getPjseq(),
					m_str,problemType);
		}else{
			Toast.makeText(this, "请填写信息！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 *@name 加载记录
	 */
	public void loadRecordHistoryPage(){ 
		// Keeps any existing record list and shows it with pull-to-refresh and load-more turned
		// off, so the empty onRefresh and onLoadMore are never needed.
		if(markedItemVOArrayList==null){
			markedItemVOArrayList = new ArrayList<MarkedItemVO>();
		}
		pgRecordHistoryDataTableAdapter = new PgRecordHistoryDataTableAdapter(MarkingArbitrationPaperActivity.this,markedItemVOArrayList);
		data_datalog_listView.setAdapter(pgRecordHistoryDataTableAdapter);
		data_datalog_listView.setPullLoadEnable(false);
		data_datalog_listView.setPullRefreshEnable(false);
		data_datalog_listView.setXListViewListener(this);
		data_datalog_listView.stopRefresh();
		data_datalog_listView.stopLoadMore();
	}
	/**
	 *@name 分数板
	 * 打开分数板 划卷
	 */
	public void btnTopScoreBoard(View e){
		// Opens the board only when both keypad layouts are hidden; otherwise both board panels
		// are closed. After the hide-then-show steps below, marking_scoringboard_score ends up
		// visible and marking_scoringboard_grid hidden.
		if(marking_scoringboard_score.getVisibility()==View.GONE&&marking_scoringboard_grid.getVisibility()==View.GONE){
			clickAllClose();
			marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_orange); 
			marks_title_scale_bar_tv.setTextColor(Color.parseColor("#ff8080"));
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
			marking_scoringboard_score.setVisibility(View.GONE);
			marking_scoringboard_grid.setVisibility(View.GONE);
			btnScoringOpen.setVisibility(View.VISIBLE);

			marking_scoringboard_score.setVisibility(View.VISIBLE);
			marking_scoringboard_grid.setVisibility(View.GONE);
			if(isMoreMarkPoint){
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			}else{
				marking_scoringboard_itemno.setVisibility(View.GONE);
			}
		}else{
			scaleBarHide();
			scaleBarHHide();

		}


	}

	/**
	 * Two-step settings wizard whose step is stored in the button text. Step one saves the UP
	 * preference and preselects the radios from the stored DOWN preference; on "完成", step two
	 * saves the DOWN preference and closes the dialog.
	 */
	public void OnSubmit(View v){

		if(btn_submit.getText().toString().equals("完成")){

			if(radio_seting1.isChecked()){
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(), ScoreTypeEnums.BREAKTHEBAR.getCode());
				set_image.setImageResource(R.drawable.pic_down_1);
			}
			if(radio_seting2.isChecked()){
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode(), ScoreTypeEnums.SCORINGBAR.getCode());
				set_image.setImageResource(R.drawable.pic_down_2);
			}

			Toast.makeText(MarkingArbitrationPaperActivity.this, "设置成功！",
					Toast.LENGTH_SHORT).show();

			setting_marking_set_dialog.setVisibility(View.GONE);
		}else{
			if(radio_seting1.isChecked()){
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(), ScoreTypeEnums.BREAKTHEBAR.getCode());
			}
			if(radio_seting2.isChecked()){
				Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(), ScoreTypeEnums.SCORINGBAR.getCode());
			}
			// The radio is reset to the stored DOWN value, so step two opens on the saved choice,
			// not on the one just picked for UP.
			String m_scordeType2 = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_DOWN.getCode());
			if(ScoreTypeEnums.BREAKTHEBAR.getCode().equals(m_scordeType2)){
				radio_seting1.setChecked(true);
			}else{
				radio_seting2.setChecked(true);
			}
			btn_cancel.setText("上一步");
			btn_submit.setText("完成");
			if(radio_seting1.isChecked()){
				set_image.setImageResource(R.drawable.pic_up_1);
			}
			if(radio_seting2.isChecked()){
				set_image.setImageResource(R.drawable.pic_up_2);
			}
			setting_marking_set_dialog.setVisibility(View.VISIBLE);
		}


	}

	public void OnCancel(View v){
		// On step two, "上一步" goes back to step one by relabelling the buttons and showing the UP
		// image; preferences already saved stay as they are. On step one the dialog just closes.
		if(btn_cancel.getText().toString().equals("上一步")){
			if(radio_seting1.isChecked()){
				set_image.setImageResource(R.drawable.pic_up_1);
			}
			if(radio_seting2.isChecked()){
				set_image.setImageResource(R.drawable.pic_up_2);
			}

			btn_submit.setText("下一步");	
			btn_cancel.setText("取消");
		}else{
			setting_marking_set_dialog.setVisibility(View.GONE);

		}

	}
	public void OnProblemCancel(View v){

		setting_marking_problem_dialog.setVisibility(View.GONE);
	}
	public void OnSettingClose(View v){
		setting_marking_set_dialog.setVisibility(View.GONE);
	}
	/**
	 *@name 选题
	 * 打开或收起分题选择
	 */
	public void btnTopTopicData(View v){

		// Toggles the item chooser; opening it closes every other panel and hides the board button
		// so the two don't overlap.
		if(setting_marking_topiclog_layout.getVisibility()==View.GONE){
			clickAllClose();

			marks_title_select_question_tv.setTextColor(Color.parseColor("#ff8080"));				
			marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_orange);
			setting_marking_topiclog_layout.setVisibility(View.VISIBLE);

			btnScoringOpen.setVisibility(View.GONE);
		}else{
			markSelectQHide();
			btnScoringOpen.setVisibility(View.VISIBLE);
		}



	}

	public void btnScoringOpen(View v){
		// Closes everything else, then shows the transverse board together with the vertical score
		// bar; marking_score_down_bar ends up visible after the hide-then-show pair.
		clickAllClose();
		setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
		marking_scoringboard_score.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.GONE);
		marking_score_down_bar_h.setVisibility(View.GONE);
		marking_score_down_bar.setVisibility(View.GONE);
		marking_scoringboard_grid.setVisibility(View.GONE);
		marking_score_down_bar.setVisibility(View.VISIBLE);
		setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
		if(isMoreMarkPoint){
			marking_scoringboard_itemno.setVisibility(View.VISIBLE);
		}else{
			marking_scoringboard_itemno.setVisibility(View.GONE);
		}

	}


	/**
	 *@name 菜单
	 * 进入菜单
	 */
	public void  onBtnopenSetting(View v){		

		// Clearing the radio selection with check(-1) means a later tap on an option already
		// chosen still fires the change listener set in marking_init_view.
		clickAllClose();
		setingMenu.setVisibility(View.VISIBLE);
		openSetting.setVisibility(View.GONE);


		radio_choose_mume.check(-1);

		String m_scordeType = Common.get(IndexActivity.myIndexActivity,ScoreTypeEnums.SCOREING_TYPE_UP.getCode());
		if(ScoreTypeEnums.BREAKTHEBAR.getCode().equals(m_scordeType)){
			radio_seting1.setChecked(true);
			set_image.setImageResource(R.drawable.pic_up_1);

		}else{
			radio_seting2.setChecked(true);
			set_image.setImageResource(R.drawable.pic_up_2);
		}
	}	
	/**
	 *@name 退出菜单
	 */
	public void  onBtnbackSetting(View v){		
		setingMenu.setVisibility(View.GONE);
		openSetting.setVisibility(View.VISIBLE);

	}
	/**
	 *@name 清空
	 * 清空划卷 选中分数
	 */
	public void btnScoreingBoardDelete(View e){


		// With m_yes_score empty, setScoreValue unchecks the current point and the running total
		// shows it as "_".
		marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
		m_yes_score = "";
		setScoreValue();

	}

	/**
	 *@name 满分按钮
	 * 划卷 赋予当前分数点满分
	 */
	public void btnScoreingBoardFull(View e){
		// Without a current score point the value text stays as it is and whatever it shows
		// becomes m_yes_score. After the value is stored, nextBind moves on to the next point.
		if(m_itemdetails_id != null && scorePointsVO!=null){
			marking_scoringboard_text_value.setText(scorePointsVO.getScore());
		}
		m_yes_score = marking_scoringboard_text_value.getText().toString();
		setScoreValue();
		nextBind();
	}
	/**
	 *@name 分数0
	 * 划卷 赋予当前分数点 0分
	 */
	public void btnScoreingBoardZero(View e){
		// Zero needs no bounds check, so it is stored straight away and the next point is
		// selected.
		marking_scoringboard_text_value.setText("0");	
		m_yes_score = marking_scoringboard_text_value.getText().toString();
		setScoreValue();
		nextBind();
	}
	/**
	 *@name 加0.5分
	 */
	public void btnScoreingBoard05(View e){
		// Adds 0.5 to the value shown, counting the placeholder or an empty value as 0. For
		// example, with full mark 3: "2" becomes "2.5", then "3.0", then a toast because 3.5 > 3.
		// Unlike full and zero, it does not move on, so the marker can keep adding.
		String _str_text = marking_scoringboard_text_value.getText().toString().replace(SCORE_DEFUALT_TXT, "");
		if(StringUtils.isEmpty(_str_text)){
			_str_text = "0";
		}
		if(m_itemdetails_id != null && scorePointsVO!=null){
			if(Float.parseFloat(scorePointsVO.getScore())>=Float.parseFloat(_str_text)+0.5){

				marking_scoringboard_text_value.setText(Float.parseFloat(_str_text)+0.5+"");
				m_yes_score =marking_scoringboard_text_value.getText().toString();
				setScoreValue();
			}else{
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		}else{
			marking_scoringboard_text_value.setText(Float.parseFloat(_str_text)+0.5+"");
			m_yes_score =marking_scoringboard_text_value.getText().toString();
			showViewScoreDottenlineValue();
		}


	}
	/**
	 *@name 分数0
	 */
	public void btnScoreingBoard0A(View e){
		// Each digit button from here to 9 hands its digit to scoreBoardClick together with the
		// vertical board's value view.
		scoreBoardClick("0",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数1
	 */
	public void btnScoreingBoard1A(View e){
		scoreBoardClick("1",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数2
	 */
	public void btnScoreingBoard2A(View e){
		scoreBoardClick("2",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数3
	 */
	public void btnScoreingBoard3A(View e){
		scoreBoardClick("3",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数4
	 */
	public void btnScoreingBoard4A(View e){
		scoreBoardClick("4",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数5
	 */
	public void btnScoreingBoard5A(View e){
		scoreBoardClick("5",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数6
	 */
	public void btnScoreingBoard6A(View e){
		scoreBoardClick("6",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数7
	 */
	public void btnScoreingBoard7A(View e){
		scoreBoardClick("7",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数8
	 */
	public void btnScoreingBoard8A(View e){
		scoreBoardClick("8",marking_scoringboard_text_value);
	}
	/**
	 *@name 分数9
	 */
	public void btnScoreingBoard9A(View e){
		scoreBoardClick("9",marking_scoringboard_text_value);
	}
	/**
	 *@name 下一个分数点
	 */
	public void btnScoreingBoardnext(View e){

		nextBind();
	}
	/**
	 *@name 保存
	 * 保存当前选中分数 
	 */
	public void btnScoreingBoardSave(View e){
		// The board's save button uses the same all-points-checked gate as the other save paths.
		btnMarkPageDataSave(e);	
	}

	/**
	 * @name横版清空
	 */
	public void btnTransverserScoreingBoardDelete(View e){
		// The transverse delete button hides itself once the value is cleared; every
		// value-entering transverse button below shows it again.
		marking_transverser_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
		marking_transverser_scoringboard_text_delete.setVisibility(View.GONE);
		m_yes_score = "";
		setScoreValue();


	}

	/**
	 * 
	 * @name满分
	 */
	public void btnTransverserScoreingBoardFull(View e){
		// Unlike the vertical full-mark button, this one does nothing when there is no current
		// score point.
		if(m_itemdetails_id == null || scorePointsVO==null){
			return;
		}
		marking_transverser_scoringboard_text_value.setText(scorePointsVO.getScore());
		m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
		setScoreValue();
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
		nextBind();

	}

	/**
	 * @name0分
	 */
	public void btnTransverserScoreingBoardZero(View e){
		marking_transverser_scoringboard_text_value.setText("0");
		m_yes_score = marking_transverser_scoringboard_text_value.getText().toString();
		setScoreValue();
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
		nextBind();
	}
	/**
	 * 
	 * @name 加0.5分
	 */
	public void btnTransverserScoreingBoard05(View e){
		// Same half-point step as btnScoreingBoard05, but on the transverse value view; it also
		// shows the delete button whenever a value is set.
		String _str_text = marking_transverser_scoringboard_text_value.getText().toString().replace(SCORE_DEFUALT_TXT, "");
		if(StringUtils.isEmpty(_str_text)){
			_str_text = "0";
		}
		if(m_itemdetails_id != null && scorePointsVO!=null){
			if(Float.parseFloat(scorePointsVO.getScore())>=Float.parseFloat(_str_text)+0.5){
				marking_transverser_scoringboard_text_value.setText(Float.parseFloat(_str_text)+0.5+"");
				m_yes_score =marking_transverser_scoringboard_text_value.getText().toString();
				setScoreValue();
				marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		}else{
			marking_transverser_scoringboard_text_value.setText(Float.parseFloat(_str_text)+0.5+"");
			m_yes_score =marking_transverser_scoringboard_text_value.getText().toString();
			showViewScoreDottenlineValue();
			marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 
	 * @name分数0
	 */
	public void btnTransverserScoreingBoard0A(View e){
		// Each transverse digit button appends its digit through scoreBoardClick and then shows
		// the delete button.
		scoreBoardClick("0",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数1
	 */
	public void btnTransverserScoreingBoard1A(View e){
		scoreBoardClick("1",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数2
	 */
	public void btnTransverserScoreingBoard2A(View e){
		scoreBoardClick("2",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数3
	 */
	public void btnTransverserScoreingBoard3A(View e){
		scoreBoardClick("3",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数4
	 */
	public void btnTransverserScoreingBoard4A(View e){
		scoreBoardClick("4",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数5
	 */
	public void btnTransverserScoreingBoard5A(View e){
		scoreBoardClick("5",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数6
	 */
	public void btnTransverserScoreingBoard6A(View e){
		scoreBoardClick("6",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数7
	 */
	public void btnTransverserScoreingBoard7A(View e){
		scoreBoardClick("7",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数8
	 */
	public void btnTransverserScoreingBoard8A(View e){
		scoreBoardClick("8",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @name分数9
	 */
	public void btnTransverserScoreingBoard9A(View e){
		scoreBoardClick("9",marking_transverser_scoringboard_text_value);
		marking_transverser_scoringboard_text_delete.setVisibility(View.VISIBLE);
	}

	/**
	 * @name码板分数计算
	 */
	public void scoreBoardClick(String score, TextView textView) {
		// Appends a digit to the value shown and checks the result against the full mark. For
		// example, "1" plus "2" gives "12", which is accepted if the full mark is at least 12. A
		// lone "0" is replaced, not extended, so "0" plus "5" becomes "5". The placeholder counts
		// as empty, so it plus "3" becomes "3".
		String _str_text = textView.getText().toString().replace(SCORE_DEFUALT_TXT, "");
		if (m_itemdetails_id != null && scorePointsVO != null) {
			// The candidate string is parsed before the check, so "2.5" plus "1" is tested as
			// 2.51.
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(_str_text + score)) {
				_str_text = _str_text.trim().equals("0") ? "" : _str_text;
				textView.setText(_str_text + score);
				m_yes_score = textView.getText().toString();
				setScoreValue();
			} else {
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		} else {
			// With no current score point the digit is appended without any bounds check and only
			// the total line is redrawn.
			textView.setText(_str_text + score);
			m_yes_score = textView.getText().toString();
			showViewScoreDottenlineValue();
		}
	}
	/**
	 *@name 横版码板保存
	 */
	public void btnTransverserScoreingBoardSave(View v){
		// Uses the same save path as the vertical board's save button.
		btnMarkPageDataSave(null);
	}
	/**
	 *@name 关闭横版码板
	 */
	public void btnTransverserScoreingBoardBack(View v){
		// Closes the transverse board and shows the button that reopens it.
		setting_marking_transverse_scoringboard.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies m_yes_score into the scoreList entry at the adapter's selected row and records that
	 * row and the static point's full mark on it. bindScorePoints must have run, since scoreList
	 * and subjectAdapter are used without a null check.
	 */
	private void setScoreValue(){
		// This local variable hides the static field, so the full mark below is read through the
		// class name.
		ScorePointsVO scorePointsVO = scoreList.get(subjectAdapter.getDefItem());
		scorePointsVO.setPosition(subjectAdapter.getDefItem());
		scorePointsVO.setTotalScore(MarkingArbitrationPaperActivity.scorePointsVO.getScore());
		scorePointsVO.setScore(m_yes_score);
		// An empty value leaves the point unchecked, which keeps btnMarkPageDataSave from
		// submitting.
		scorePointsVO.setCheckedFlag(StringUtils.isNotEmpty(m_yes_score));
		scoreList.set(subjectAdapter.getDefItem(), scorePointsVO);
		subjectAdapter.notifyDataSetChanged();
		showViewScoreDottenlineValue();
	}

	public void btnTransverserScoreingBoardNext(View v){
		nextBind();
	}


	/**
	 *@name 保存当前阅卷数据
	 */
	public void btnMarkPageDataSave(View v){
		// Submits only when every score point is checked; an empty scoreList has nothing
		// unchecked, so it goes straight to submission.
		boolean checked = true;
		for (ScorePointsVO vo : scoreList) {
			if (!vo.getCheckedFlag()) {
				checked = false;
				break;
			}
		}
		if (checked) {
			// nextBind runs before the request, so the selection and value views move on while the
			// submission is pending.
			nextBind();
			funMarkPageDataSave();
		} else {
			Toast.makeText(this, "请您给试卷打一个分值!", Toast.LENGTH_LONG).show();
		}
	}

	private void funMarkPageDataSave() {
		if (myAsynMarkingLoader == null) {
			myAsynMarkingLoader = new AsynMarkingLoader(handler);
		}
		// The dialog stays up until the next Handler message, which dismisses it whatever the
		// message code is.
		m_dialog = ProgressDialog.show(MarkingArbitrationPaperActivity.this, "", "正在提交分数......");
		// Sends the paper's encode, pjseq and taskId from itemVo together with the full scoreList;
		// the reply comes back as case 5214 or 5215.
		myAsynMarkingLoader.saveArbitrationScore(itemVo.getEncode(), m_examid, m_groupid, m_itemid, m_paperid, itemVo.getPjseq(), scoreList, itemVo.getTaskId());

	}

	/**
	 * "NODATA" shows the empty view and clears the title; any other message shows the
	 * network-error view. Clicks on the board, menu and counters are turned off here and turned
	 * back on only by the item-change broadcast.
	 */
	private void marking_nodata_view(String msg){
		clickAllClose();
		closeAllScoreShow();

		if("NODATA".equals(msg)){
			setting_marking_nodata_layout.setVisibility(View.VISIBLE);
			setting_marking_nonetwork_layout.setVisibility(View.GONE);
			yong_left_text_tv.setText("");
		}else{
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
		markingDrawView_scrollview1.setVisibility(View.GONE);
		btnScoringOpen.setVisibility(View.GONE);

	}


	/**
	 * Runs again on every load. Each setOnCheckedChangeListener replaces the one set before, so
	 * listeners do not pile up.
	 */
	private void marking_init_view(){
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_back_button_view.setVisibility(View.VISIBLE);
		if(!StringUtils.isEmpty(m_itemid)){
			yong_left_text_tv.setText(m_itemid+"题");//题目
		}
		yong_left_text_tv.setVisibility(View.VISIBLE);
		yong_left_text_encode.setVisibility(View.VISIBLE);
		btnScoringOpen.setVisibility(View.VISIBLE);
		radio_choose_mume.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Reset stores "1" as the zoom for this paper and item, under the same key read in
				// marking_img_view, and reloads the images, so the view comes back at scale 1.
				if(radio_reset.isChecked()){
					//重置
					radio_choose_mume.check(-1);
					clickAllClose();
					Common.setParam(IndexActivity.myIndexActivity, m_paperid+"$$"+m_itemid, String.valueOf(1));

					loadApiHttpMstrPage();
					radio_choose_mume.check(-1);

				}
				// Problem and settings options close the other panels, then open their own dialog;
				// radio_problem and radio_seting are hidden at the end of this method.
				if(radio_problem.isChecked()){
					//问题卷
					radio_choose_mume.check(-1);
					clickAllClose();

					setting_marking_set_dialog.setVisibility(View.GONE);
					setting_marking_problem_dialog.setVisibility(View.VISIBLE);
				}
				if(radio_seting.isChecked()){
					//设置
					radio_choose_mume.check(-1);
					clickAllClose();
					setting_marking_set_dialog.setVisibility(View.VISIBLE);
					setting_marking_problem_dialog.setVisibility(View.GONE);
					btn_cancel.setText("取消");	
					btn_submit.setText("下一步");		
					set_image.setImageResource(R.drawable.pic_up);
					image_button_close.setVisibility(View.VISIBLE);

				}
			}
		});
		radio_problem_group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The four problem types are split over two radio groups, and each group clears
				// the other, so only one type is ever checked. Type "2" alone enables the text
				// box.
				if(radio_problem1.isChecked()){
					radio_problem_group2.check(-1);
					problemType = "0";
					problem_edit_text.setText("");
					setProblemEditEnable(false);
				}
				if(radio_problem2.isChecked()){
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
				if(radio_problem3.isChecked()){
					radio_problem_group1.check(-1);
					problemType = "2";

					problem_edit_text.setText("");
					setProblemEditEnable(true);

				}
				if(radio_problem4.isChecked()){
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
				if(radio_seting1.isChecked()){
					Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.BREAKTHEBAR.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());

					Log.e("radio_seting1", "onCheckedChanged: ");
				}
				if(radio_seting2.isChecked()){
					Common.setParam(IndexActivity.myIndexActivity, ScoreTypeEnums.SCORINGBAR.getCode(),ScoreTypeEnums.BREAKTHEBAR.getCode());
					Log.e("radio_seting2", "onCheckedChanged: ");
				}

			}
		});

		// A value of "0" means visible: the return and continue controls are hidden, and the score
		// bar and item chooser are shown.
		allBtnShowOrHide("1","0","0","1");
		setting_marking_datalog_layout.setVisibility(View.GONE);  //右侧记录试题
		setting_marking_nodata_layout.setVisibility(View.GONE);	//没有数据
		setting_marking_nonetwork_layout.setVisibility(View.GONE);
		marks_title_label.setText("剩余：");
		marks_title_num.setText("");
		marks_title_icon.setVisibility(View.GONE);

		// 划卷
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

		btnScoringOpen.setVisibility(View.VISIBLE);
		closeAllScoreShow();
		marking_data_score_dottedline_text1.setBackgroundResource(R.drawable.marking_score_dottedline_orange);

		marking_data_score_dottedline_text1.setTextColor(Color.parseColor("#99ff8080"));

		marking_data_score_dottedline_text2.setBackgroundResource(R.drawable.marking_score_dottedline_orange);

		marking_data_score_dottedline_text2.setTextColor(Color.parseColor("#99ff8080"));

		marking_data_score_dottedline_text.setBackgroundResource(R.drawable.marking_score_dottedline_orange);

		marking_data_score_dottedline_text.setTextColor(Color.parseColor("#99ff8080"));

		// Places the marker's own total line at a fixed offset of 19dp left and 78dp top; the user
		// can then drag it (see DragViewUtil in onCreate).
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Util.dp2px(this,19),Util.dp2px(this,78),0,0);
		marking_data_score_dottedline_text.setLayoutParams(layoutParams);
		radio_problem.setVisibility(View.GONE);
		radio_seting.setVisibility(View.GONE);
		marking_back_line.setVisibility(View.GONE);

	}

	private void closeAllScoreShow(){
		marking_data_score_dottedline_text1.setVisibility(View.GONE);
		marking_data_score_dottedline_text2.setVisibility(View.GONE);
		marking_data_score_dottedline_text.setVisibility(View.GONE);
		marking_data_score_dottedline_text_type.setVisibility(View.GONE);

	}
	/** 
	 *@name 加载图片
	 */
	private void marking_img_view(){

		// Crops each answer image to its relative box, scales the crops to fit, stacks them
		// vertically and binds pinch zoom. Any exception, for example a crop box outside the
		// bitmap, is caught and leads to the network-error view.
		try {
			markingDrawView_scrollview1.setVisibility(View.GONE);
			m_markingDrawValue = 1;
			markingDrawView_scrollview1.setVisibility(View.VISIBLE);
			markingDrawView_scrollview1.scrollTo(0,0);			//界面滑动到顶部
			markingDrawView1_tt.removeAllViews();
			markingDrawView_lly1.removeAllViews();
			// Space reserved beside the images: 95 times the scaled density, or 190 if that can't
			// be read. Screen height minus this is the width available for the images.
			int m_screenInitWid = 190;
			try {
				m_screenInitWid = (int) (IndexActivity.myScaledDensity*95.0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final int m_screenHei = IndexActivity.myScreenHeight;
			//测量判断缩放大小
			float maxWid = 0;

			// First pass only measures. It finds the widest crop that is wider than the available
			// space; maxWid stays 0 when every crop fits, and the scale then stays 1.
			for (int i = 0; i < imgVOArrayList.size(); i++) {
				ImgVO tempImgVO = imgVOArrayList.get(i);

				String imgUrlTemp = tempImgVO.getUrl().replace("http://","").replace("https://", "").replace("/", "_").replace("?", "_");
				Bitmap b1 = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder+File.separator+imgUrlTemp);
				// The relative values are fractions of the source bitmap. A 2000x1000 image with x
				// 0.1 and w 0.5 gives x=200 and width 1000.
				int m_x1 = (int) (b1.getWidth()*Double.parseDouble(tempImgVO.getRelativex()));
				int m_y1 = (int) (b1.getHeight()*Double.parseDouble(tempImgVO.getRelativey()));
				int m_w1 = (int) (b1.getWidth()*Double.parseDouble(tempImgVO.getRelativew()));
				int m_h1 = (int) (b1.getHeight()*Double.parseDouble(tempImgVO.getRelativeh()));
				Bitmap b2 = Bitmap.createBitmap(b1, m_x1, m_y1, m_w1, m_h1);

				if(b2.getWidth()>maxWid&&b2.getWidth()>(m_screenHei-m_screenInitWid)){  //最大宽 
					maxWid = b2.getWidth();
				}
			}               

			//计算放大比例
			double scale = 1f;
			if(maxWid>0){
				// For example, screen height 1080 and density 2 leave 1080-190=890 of available
				// space; a widest crop of 1200 gives a scale of about 0.74, so a crop 300 high is
				// shown 222 high.
				scale = (m_screenHei-m_screenInitWid)/maxWid;    
			}
			int m_view_hei = 0;
			//图片垂直方向上堆积
			for (int i = 0; i < imgVOArrayList.size(); i++) {
				// Second pass decodes each image again, crops it the same way and adds it to the
				// column with a tag that carries its index.
				final ImgVO tempImgVO = imgVOArrayList.get(i);
				final ImageView m_imageView =(ImageView)LayoutInflater.from(this).inflate(R.layout.item_marking_backimgage_item_vertical_merge, markingDrawView_lly1, false);
				m_imageView.setTag("marking_imgage"+String.valueOf(i));			
				String imgUrlTemp = tempImgVO.getUrl().replace("http://","").replace("https://", "").replace("/", "_").replace("?", "_");
				Bitmap b1 = FileUtils.getSDCardImg(FileUtils.FileCaCheImageFolder+File.separator+imgUrlTemp);
				int m_x = (int) (b1.getWidth()*Double.parseDouble(tempImgVO.getRelativex()));
				int m_y = (int) (b1.getHeight()*Double.parseDouble(tempImgVO.getRelativey()));
				int m_w = (int) (b1.getWidth()*Double.parseDouble(tempImgVO.getRelativew()));
				int m_h= (int) (b1.getHeight()*Double.parseDouble(tempImgVO.getRelativeh()));
				Bitmap b2 = Bitmap.createBitmap(b1, m_x, m_y, m_w, m_h);

				if(i==0){
					m_ImgWidth_old = b2.getHeight();
				}
				int bitWid = b2.getHeight();

				m_imageView.setImageBitmap(b2);
				m_imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				markingDrawView_lly1.addView(m_imageView);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)m_imageView.getLayoutParams();
				layoutParams.topMargin = 10;
				//当图片宽度大于缩放的值，则以宽（原先长）为准

				if(maxWid>(m_screenHei-m_screenInitWid)){
					// Only the height is set; FIT_CENTER keeps the aspect ratio inside it. The
					// scaled height is what adds to the total height.
					layoutParams.height = (int) (bitWid*scale);
					m_imageView.setLayoutParams(layoutParams);
					if(i ==0){
						m_ImgWidth_new = layoutParams.height;
						bitWid = layoutParams.height;
					}else{
						bitWid = layoutParams.height;

					}

				}else{
					if(i==0){
						m_ImgWidth_new = m_ImgWidth_old;
						bitWid =m_ImgWidth_old;
					}
				}

				// The total height adds each shown height plus a gap of 10 times the scaled
				// density.
				m_view_hei = m_view_hei+bitWid +(int) (10.0*IndexActivity.myScaledDensity);		//总高度
			}
			//填充屏幕
			if(m_view_hei<IndexActivity.myScreenWidth){
				// A short column is padded to screen width minus 160, so the scrollable area never
				// comes out smaller than the screen.
				m_view_hei = IndexActivity.myScreenWidth-160;
				markingDrawView_lly1.setMinimumHeight(m_view_hei);
			}


			// Copied to a final local so the Runnable below can read it.
			int _height = m_view_hei;
			//对视图进行缩放操作
			markingDrawView_scrollview1.post(new Runnable() {
				// Runs after the next layout pass, once the frame has layout params to resize. It
				// restores the zoom saved for this paper and item, defaulting to 1, and saves
				// every later zoom change under the same key.
				@Override
				public void run() {
					try {
						ViewGroup.LayoutParams m_para = markingDrawView1_tt.getLayoutParams();    //getLayoutParams
						m_para.height = _height;
						m_para.width =  m_screenHei;
						markingDrawView1_tt.setLayoutParams(m_para);
						if(!m_vimgBase64Str.equals("")){
							Bitmap vbm = TypeConverter.base64ToBitmap(m_vimgBase64Str);
							if(vbm!=null){
								BitmapDrawable vbmd = new BitmapDrawable(vbm);
							}
						}
						//缩放动作
						bindScale =   GestureViewBinder.bind(MarkingArbitrationPaperActivity.this,markingDrawView_scrollview1, marking_main_data_lll1,_height, 0);
						// GestureViewBinder.bind is the object that reads the saved scale and
						// reports later zoom changes through the listener below.
						bindScale.isScrollView = true;
						if(bindScale != null){
							String m_scale = Common.get(IndexActivity.myIndexActivity,m_paperid+"$$"+m_itemid);
							if(StringUtils.isEmpty(m_scale)){
								bindScale.setScale(1f);
							}else{
								bindScale.setScale(Float.parseFloat(m_scale));
							}
						}
						bindScale.resetPosion();
						bindScale.setOnScaleListener(new GestureViewBinder.OnScaleListener() {

							@Override
							public void onScale(float scale) {
								Common.setParam(IndexActivity.myIndexActivity, m_paperid+"$$"+m_itemid, String.valueOf(scale));
							}
						});
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			});

			// On success both loading indicators close here, even though the zoom is still being
			// set up in the posted Runnable.
			progress_loading_layout.setVisibility(View.GONE);
			if(m_dialog!= null){
				m_dialog.dismiss();
				ImmersionBar.destroy(this, m_dialog);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			progress_loading_layout.setVisibility(View.GONE);
			if(m_dialog!= null){
				m_dialog.dismiss();
				ImmersionBar.destroy(this, m_dialog);
			}
			marking_nodata_view("NONETWORK");
		}

	}

	/**
	 * Each argument controls one title control: "0" shows it and any other value hides it.
	 */
	private void allBtnShowOrHide(String x1,String x2,String x3 ,String x4){
		if("0".equals(x1)){
			marks_title_scale_return.setVisibility(View.VISIBLE);
		}else{
			marks_title_scale_return.setVisibility(View.GONE);	
		}
		if("0".equals(x2)){
			marks_title_scale_bar.setVisibility(View.VISIBLE);
		}else{
			marks_title_scale_bar.setVisibility(View.GONE);
		}
		if("0".equals(x3)){
			marks_title_select_question.setVisibility(View.VISIBLE);
		}else{
			marks_title_select_question.setVisibility(View.GONE);
		}
		if("0".equals(x4)){
			marks_title_continue.setVisibility(View.VISIBLE);	

		}else{
			marks_title_continue.setVisibility(View.GONE);
		}
	}

	//收起所有弹出布局
	private void clickAllClose(){
		// Puts every pop-up panel and title icon back to its closed, grey state; callers then open
		// the one panel they need.
		markReturnHide();
		markSelectQHide();
		scaleBarHide();
		scaleBarHHide();
		markScaledHide();
		leftMenuHide();

	}

	/**
	 *@name 收起分数展示部分（已评 剩余）
	 */

	private void markScaledHide(){
		marks_title_content.setVisibility(View.GONE);
		marks_title_label.setTextColor(Color.parseColor("#606266"));
		marks_title_num.setTextColor(Color.parseColor("#606266"));
		marks_title_icon.setBackgroundResource(R.drawable.icon_arrow_down);		
	}

	private void markReturnHide(){
		marks_title_scale_return_icon.setBackgroundResource(R.drawable.nav_back_gray); 
		marks_title_scale_return_tv.setTextColor(Color.parseColor("#606266"));
		setting_marking_datalog_layout.setVisibility(View.GONE);
	}
	private void scaleBarHide(){
		marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_gray); 
		marks_title_scale_bar_tv.setTextColor(Color.parseColor("#606266"));
		setting_marking_scoringboard_layout.setVisibility(View.GONE);
		marking_scoringboard_grid.setVisibility(View.GONE);
		marking_scoringboard_score.setVisibility(View.GONE);
	}

	private void scaleBarHHide(){
		setting_marking_transverse_scoringboard.setVisibility(View.GONE);
		// Closing the transverse board always brings back the button that reopens it.
		btnScoringOpen.setVisibility(View.VISIBLE);
	}

	private void markSelectQHide(){
		marks_title_select_question_tv.setTextColor(Color.parseColor("#606266"));
		marks_title_select_question_icon.setBackgroundResource(R.drawable.nav_choose_gray);
		setting_marking_topiclog_layout.setVisibility(View.GONE);
	}
	private void leftMenuHide(){
		setingMenu.setVisibility(View.GONE);
		setting_marking_problem_dialog.setVisibility(View.GONE);
		setting_marking_set_dialog.setVisibility(View.GONE);
		openSetting.setVisibility(View.VISIBLE);

	}

	/**
	 * Reacts to item changes that other screens send as broadcasts. It expects the new id in the
	 * "itemid" extra, clears the entered value, turns back on the clicks that marking_nodata_view
	 * turned off and restarts the load chain. Exceptions, such as markableItemsVO still being
	 * null, are printed and ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {  

		@Override  
		public void onReceive(Context context, Intent intent) {  
			if(intent.getAction().equals("chageMarkingPageQuestion")){
				try {

					m_itemid =  intent.getStringExtra("itemid");
					markableItemsVO.setSelected(m_itemid);
					
					m_yes_score = "";

					showViewScoreDottenlineValue();
					marks_title_scale_bar.setClickable(true);
					openSetting.setClickable(true);
					marks_linerLayout.setClickable(true);
					btnScoringOpen.setClickable(true);
					loadUpdatePageValue();
					pgQDataTableAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}  
	};

	//加入阅卷，重新加载当前题目
	public void loadUpdatePageValue(){
		// Resets the screen, then either shows no-data for an empty item id or asks to join
		// marking; the join reply (case 5344) goes on to request the paper list and the details.
		marking_init_view();
		if(StringUtils.isEmpty(m_itemid)){
			progress_loading_layout.setVisibility(View.GONE);
			marking_nodata_view("NODATA");
		}else{
			if(myAsynMarkingLoader == null) {
				myAsynMarkingLoader = new AsynMarkingLoader(handler);
			}
			myAsynMarkingLoader.joinToMark(m_examid, m_paperid,m_itemid, m_groupid,m_groupname,m_areaid,m_areaname);
			progress_loading_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds the running-total line. Checked points show their score, unchecked points show "_",
	 * and the checked scores are added up as floats. For example, with item score 10 and points 3,
	 * unchecked, 2, it shows "总分（10）： 3+_+2=5.0".
	 */
	public void showViewScoreDottenlineValue(){

		String m_content = "<font color='#ff8080'>总分（）：</font>";
		
		// Both branches that have item details build the same heading; the value of m_yes_score
		// does not change it.
		if(itemDetailsVo!=null && !StringUtils.isEmpty(m_yes_score)){
			m_content = "<font color='#ff8080'>总分（"+itemDetailsVo.getScore()+"）：</font>";
		}else if(itemDetailsVo!=null && StringUtils.isEmpty(m_yes_score)){
			m_content = "<font color='#ff8080'>总分（"+itemDetailsVo.getScore()+"）：</font>";
		}else if(itemDetailsVo==null && StringUtils.isEmpty(m_yes_score)){
			
		}
		if(!(scoreList == null || scoreList.size() <= 0)) {
			m_content += " ";
			float score = 0.0f;
			for (int i = 0; i < scoreList.size(); i++) {
				ScorePointsVO scorePointsVO = scoreList.get(i);
				if (scorePointsVO.getCheckedFlag()) {
					if (i != scoreList.size() - 1) {
						m_content += (scorePointsVO.getScore() + "+");
						score += StringUtils.isNotEmpty(scorePointsVO.getScore()) ? Float.parseFloat(scorePointsVO.getScore()) : 0;
					} else {
						m_content += (scorePointsVO.getScore());
						score += StringUtils.isNotEmpty(scorePointsVO.getScore()) ? Float.parseFloat(scorePointsVO.getScore()) : 0;
					}
				} else {
					if (i != scoreList.size() - 1) {
						m_content += ("_+");
					} else {
						m_content += ("_");
					}
				}

			}
			m_content = m_content + "=" + score;
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// 63 is the compact mode flag for Html.fromHtml, which API 24 and later require; older
			// levels use the one-argument form.
			marking_data_score_dottedline_text.setText(Html.fromHtml(m_content,63));
		} else {
			marking_data_score_dottedline_text.setText(Html.fromHtml(m_content));
		}
		if(marking_data_score_dottedline_text.getVisibility()!=View.VISIBLE){
			marking_data_score_dottedline_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Priority 1 only matters for ordered broadcasts; this receiver acts only on the
	 * "chageMarkingPageQuestion" action.
	 */
	public void registeredBroadcast(){  
		IntentFilter filter=new IntentFilter();  
		filter.addAction("chageMarkingPageQuestion");  
		filter.setPriority(1);
		//注册广播  
		this.registerReceiver(receiver, filter);
	}  

	/**
	 *@name 加载试卷图片，本地没有缓存的先下载
	 */
	public void loadApiHttpMstrPage() {
		// Parses itemVo's image list and works out each image's cache file name. Images already on
		// disk are drawn at once; otherwise the missing ones are downloaded first and case 2047
		// draws them.
		try {
			imgVOArrayList = new ArrayList<ImgVO>();
			if(StringUtils.isEmpty(m_itemid)){
				// An empty item id is filled in from the current paper, so the zoom key built from
				// paper and item id is complete.
				m_itemid = itemVo.getItemid();
			}

			
			JSONArray imgs = JSONArray.parseArray(itemVo.getImgs());
			HashSet<String> urlSet = new HashSet<>();
			for (int i =0;i<imgs.size();i++){
				ImgVO imgVO=JSONObject.toJavaObject(imgs.getJSONObject(i), ImgVO.class);
				// The cache name removes the scheme and turns "/" and "?" into "_". A URL whose
				// part after the scheme is h/p/f.png?v=2 is stored as h_p_f.png_v=2, and
				// marking_img_view reads it back under that name.
				String imgUrlTemp = imgVO.getUrl().replace("http://","").replace("https://", "").replace("/", "_").replace("?", "_");
				File imageFile = new File(FileUtils.FileCaCheImageFolder,imgUrlTemp);
				if(!imageFile.exists()|| imageFile.isDirectory()){
					// A set removes duplicate URLs, so an image used by several crops is
					// downloaded once.
					urlSet.add(imgVO.getUrl());
				}
				imgVOArrayList.add(JSONObject.toJavaObject(imgs.getJSONObject(i),ImgVO.class));
			}
			if(urlSet.size()==0){
				marking_img_view();
			}else {
				if(asynURLLocalImageLoader == null) {
					asynURLLocalImageLoader = new AsynURLLocalImageLoader(handler);
				}
				asynURLLocalImageLoader.loadLocalBitmap(urlSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//异步请求结果处理
	private Handler handler= new Handler(){
		// Every asynchronous reply comes here on the main thread. Any progress dialog is closed
		// first, whatever the message code is.
		public void handleMessage(Message msg) {
			if (m_dialog != null) {
				m_dialog.dismiss();
				ImmersionBar.destroy(MarkingArbitrationPaperActivity.this, m_dialog);
			}
			switch (msg.what) {
				case 5344:
					//加入阅卷成功
					progress_loading_layout.setVisibility(View.GONE);
					// After joining, the paper list and the score-point details are both
					// requested; each reply is handled on its own below.
					myAsynMarkingLoader.getArbitrationPaperListMethod(m_examid, m_groupid, m_itemid, m_paperid);
					myAsynMarkingLoader.getItemDetails(m_examid, m_itemid, m_paperid);

					break;

				case 5345:
					progress_loading_layout.setVisibility(View.GONE);
					marking_nodata_view("NONETWORK");
					break;

				case 2075:
					//仲裁试卷列表
					progress_loading_layout.setVisibility(View.GONE);
					// The first paper in the list becomes the current one, and the count shown is
					// the length of the list. The reference lines and then the images are loaded
					// from that paper.
					if(msg.obj == null){
						marking_nodata_view("NODATA");
					}else{
						itemVoList = (List<ItemVo>) msg.obj;
						if(itemVoList != null && itemVoList.size() > 0){
							itemVo = itemVoList.get(0);
							yong_left_text_tv.setText(itemVo.getItemid() + "题");
							yong_left_text_encode.setText("（" + itemVo.getEncode() + "）");
						}else{
							marking_nodata_view("NODATA");
							break;
						}
						marks_title_label.setText("剩余：");
						marks_title_num.setText("" + itemVoList.size());
						marks_title_icon.setVisibility(View.GONE);
						setScoreLine();
						loadApiHttpMstrPage();
					}
					break;

				case 2076:
					progress_loading_layout.setVisibility(View.GONE);
					marking_nodata_view("NONETWORK");
					break;

				case 2080:
					//可阅题目列表
					progress_loading_layout.setVisibility(View.GONE);
					// The markable-items reply replaces the whole list.
					markableItemsVO =(MarkableItemsVO) msg.obj;
					// Only items whose id occurs as a whole id in m_arritemids are kept.
					if(markableItemsVO!=null && StringUtils.isNotEmpty(m_arritemids) && markableItemsVO.getMarkbableitems().length>0){
						// Only ids that appear whole in m_arritemids are kept. For arrItemIds
						// "12,3" and items 1, 3 and 12, it keeps 3 and 12. If nothing is left,
						// m_itemid keeps its earlier value.
						List<String> tempList = new ArrayList<>();
						for(int i=0;i<markableItemsVO.getMarkbableitems().length;i++){
							if(containsWholeId(m_arritemids, markableItemsVO.getMarkbableitems()[i])){
								tempList.add(markableItemsVO.getMarkbableitems()[i]);
							}
						}
						String[] strings = new String[tempList.size()];
						tempList.toArray(strings);
						markableItemsVO.setMarkbableitems(strings);
					}
					if(markableItemsVO!=null){
						if(markableItemsVO.getMarkbableitems().length>0){
							m_itemid =markableItemsVO.getMarkbableitems()[0];
							markableItemsVO.setSelected(m_itemid);
						}
						// Same column rule as onCreate: more than seven items gives two columns.
						pgQDataTableAdapter = new PgQData3TableAdapter(MarkingArbitrationPaperActivity.this, markableItemsVO,"arbitration");
						RelativeLayout.LayoutParams para;
						if(markableItemsVO.getMarkbableitems().length>7){
							marking_topiclog_list.setNumColumns(2);
							para =  new RelativeLayout.LayoutParams(PixelUtil.dip2px(128), ViewGroup.LayoutParams.WRAP_CONTENT);
						}else{
							para =  new RelativeLayout.LayoutParams(PixelUtil.dip2px(74), ViewGroup.LayoutParams.WRAP_CONTENT);
							marking_topiclog_list.setNumColumns(1);
						}
						marking_topiclog_list.setLayoutParams(para);
						marking_topiclog_list.setAdapter(pgQDataTableAdapter);
						loadUpdatePageValue();
					}else{
						marking_init_view();
						marking_nodata_view("NODATA");
					}


					break;
				case 2081:
					progress_loading_layout.setVisibility(View.GONE);
					marking_nodata_view("NONETWORK");
					break;
				case 5211:
					//题目分数点详情
					progress_loading_layout.setVisibility(View.GONE);
					// The score-point details decide how many points scoreList has, which keypads
					// and columns appear, and the full mark each point may take.
					itemDetailsVo =(ItemDetailsVo) msg.obj;
					bindScorePoints();
					break;
				case 5212:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingArbitrationPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 5208:
					//问题卷提交成功
					progress_loading_layout.setVisibility(View.GONE);
					OnProblemCancel(null);

					break;
				case 5209:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingArbitrationPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

					break;

				case 5205:
					//阅卷状态
					progress_loading_layout.setVisibility(View.GONE);
					// The counters shown are the marker's completed tasks and the group averages.
					TeacherStatusVO obj = (TeacherStatusVO)msg.obj;
					setMarkedNum(obj);
					break;

				case 5206:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingArbitrationPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 5214:
					//分数提交成功
					progress_loading_layout.setVisibility(View.GONE);
					// After a successful save, the load chain runs again to fetch the next paper,
					// and the entered value is reset to the placeholder.
					Toast.makeText(MarkingArbitrationPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

					loadUpdatePageValue();
					btnScoringOpen.setVisibility(View.GONE);
					pgQDataTableAdapter.notifyDataSetChanged();
					m_yes_score = "";
					marking_scoringboard_text_value.setText(SCORE_DEFUALT_TXT);
					break;

				case 5215:
					progress_loading_layout.setVisibility(View.GONE);
					Toast.makeText(MarkingArbitrationPaperActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// The download reply: on success the images are drawn from the cache, and on
				// failure (case 2048) the network-error view appears.
				case 2047:
					//图片下载完成
					marking_img_view();
					break;
				case 2048:
					marking_nodata_view("NONETWORK");
					break;

			}
		};
	};

	//设置记录界面考试状态
	private void setMarkedNum(TeacherStatusVO teacherStatusVO){
		// The "已评" count is the sum of the first, second and third task counts.
		int total = teacherStatusVO.getFirstTaskCnt()+teacherStatusVO.getSecondTaskCnt()+teacherStatusVO.getThirdTaskCnt();
		marks_title_label.setText("已评：");
		marks_title_icon.setVisibility(View.VISIBLE);
		marks_title_num.setText(total+"");
		marks_should_txt.setText(teacherStatusVO.getGroupAvgTaskCnt()+"");
		marks_self_task_txt.setText(teacherStatusVO.getGroupTaskCnt()+"");
		marks_my_avg_txt.setText(teacherStatusVO.getAvgScoreIncludeZero()+"");
		marks_all_avg_txt.setText(teacherStatusVO.getGroupAvgScoreIncludeZero()+"");
	}

	/**
	 * @name绑定分数点
	 */
	private void bindScorePoints() {

		// Builds the score-point state for the current item: jsonSubjectArray, scoreList, the
		// point list adapter, the value grid and the horizontal value row. Without score points
		// only scorePointsVO is cleared, so the keypads accept any value.
		if (itemDetailsVo != null && itemDetailsVo.getScorePoints() != null) {
			jsonSubjectArray = JSONArray.parseArray(itemDetailsVo.getScorePoints());
			if (jsonSubjectArray.size() > 1) {
				isMoreMarkPoint = true;
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
				// The code treats five rows as the visible part of the point list, so the down
				// arrow turns orange only when there are more than five points.
				if (jsonSubjectArray.size() > 5) {
					Drawable drawableHui = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
					scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, drawableHui, null, null);
					Drawable drawableCheng = getResources().getDrawable(R.drawable.icon_arrow_down_orange);
					scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, drawableCheng, null, null);
				} else {
					Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
					scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
					Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
					scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
				}
			} else {
				isMoreMarkPoint = false;
				marking_scoringboard_itemno.setVisibility(View.GONE);
			}
			// The first point becomes the current one. scoreList gets its own objects parsed from
			// the same JSON, so entering scores never changes jsonSubjectArray.
			scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(0), ScorePointsVO.class);
			m_itemdetails_id = scorePointsVO.getAlias();

			scoreList = new ArrayList<ScorePointsVO>();
			for (int i = 0; i < jsonSubjectArray.size(); i++) {
				ScorePointsVO scorePointsVO = new ScorePointsVO();
				scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(i), ScorePointsVO.class);
				scoreList.add(scorePointsVO);
			}
			showViewScoreDottenlineValue();


			// Both value views are passed in, so the adapter can work with either board's value
			// view.
			subjectAdapter = new SubjectNumberAdapter(this, R.layout.subject_item, scoreList, "NORMAL", marking_scoringboard_text_value, marking_transverser_scoringboard_text_value);
			list_subject_title.setAdapter(subjectAdapter);

			subjectAdapter.setDefSelect(0);
			subjectAdapter.notifyDataSetChanged();

			bindFirstGrid(scorePointsVO);
			addLinerDynamic();

			//listview监听
			list_subject_title.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Choosing a point clears both value views and parses the point again for
						// its full mark; the grid's click listener reads the new scoreValueVOS
						// field, so clickBindGrid does not need to attach it again.
						marking_scoringboard_text_value.setText("");
						marking_transverser_scoringboard_text_value.setText("");
						MarkingArbitrationPaperActivity.scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(arg2), ScorePointsVO.class);
						subjectAdapter.setDefSelect(arg2);
						subjectAdapter.notifyDataSetChanged();

						m_itemdetails_id = MarkingArbitrationPaperActivity.scorePointsVO.getAlias();
						clickBindGrid(MarkingArbitrationPaperActivity.scorePointsVO);
						addLinerDynamic();
						showViewScoreDottenlineValue();
					}
				}
			);


			list_subject_title.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						//最后一行处理逻辑
						Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
						scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
						Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
						scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
						isLastRow = false;
					}
					if (isFirstRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
						scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
						Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_orange);
						scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
						isFirstRow = false;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Reaching the bottom sets isLastRow and reaching the top sets isFirstRow.
					// Only one of them is true at a time, and onScrollStateChanged acts on it once
					// scrolling stops.
					if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
						isLastRow = true;
						isFirstRow = false;

					}
					if (firstVisibleItem == 0) {
						isFirstRow = true;
						isLastRow = false;

					}

				}
			});
		} else {
			scorePointsVO = null;
		}
	}


	/**
	 * @name 点击跟新每题分数点
	 */
	private void clickBindGrid(ScorePointsVO scorePointsVO) {
		// Rebuilds the value grid for a new point. The click listener attached in bindFirstGrid
		// stays on the same GridView.
		getScoreValue(scorePointsVO);
		scoreAdapter = new ScoreValueAdapter(MarkingArbitrationPaperActivity.this, R.layout.score_value_item, scoreValueVOS, "ARBITRATION");
		GridView gridView = (GridView) findViewById(R.id.score_grive);
		gridView.setAdapter(scoreAdapter);
		scoreAdapter.notifyDataSetChanged();
	}

	/**
	 * @name初加载的时候，跟新每题分数点
	 */
	private void bindFirstGrid(ScorePointsVO scorePointsVO) {
		getScoreValue(scorePointsVO);
		scoreAdapter = new ScoreValueAdapter(MarkingArbitrationPaperActivity.this, R.layout.score_value_item, scoreValueVOS, "ARBITRATION");
		GridView gridView = (GridView) findViewById(R.id.score_grive);
		gridView.setAdapter(scoreAdapter);
		gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Looks up the tapped value in the current scoreValueVOS. Once it is stored, a
				// save starts as soon as every point is checked, so the last point's value submits
				// the paper.
				ScoreValueVO scoreValueVO = scoreValueVOS.get(arg2);
				scoringBarClick(scoreValueVO.getScore());
				boolean check = true;
				for (ScorePointsVO scorePointsVO : scoreList) {

					if (!scorePointsVO.getCheckedFlag()) {
						check = false;
						break;
					}
				}
				if (check) {
					btnMarkPageDataSave(null);
				}
			}
		});
	}

	/**
	 * @name 分数点的满分
	 */
	public void btnScoreingLineFull(View v) {
		// Full and zero go through scoringBarClick, which moves to the next point, and submit as
		// soon as no point is left unchecked.
		scoringBarClick(scorePointsVO.getScore());
		boolean check = true;
		for (ScorePointsVO scorePointsVO : scoreList) {
			if (!scorePointsVO.getCheckedFlag()) {
				check = false;
				break;
			}
		}

		if (check) {
			btnMarkPageDataSave(null);
		}

	}

	/**
	 * @name 分数点的0分
	 */
	public void btnScoreingLineZero(View v) {
		scoringBarClick("0");
		boolean check = true;
		for (ScorePointsVO scorePointsVO : scoreList) {
			if (!scorePointsVO.getCheckedFlag()) {
				check = false;
				break;
			}
		}
		if (check) {
			btnMarkPageDataSave(null);
		}
	}

	/**
	 * @name 动态生成横版分数点
	 */
	private void addLinerDynamic() {
		// Rebuilds the horizontal value row: one button and one separator per value. Each button
		// passes its own text to scoringBarClick, then saves automatically once every point is
		// checked.
		linear_dynamic.removeAllViews();
		for (ScoreValueVO scoreValueVOS : scoreValueVOS) {
			TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_tv, linear_dynamic, false);
			View v_line = LayoutInflater.from(this).inflate(R.layout.setting_marking_transverse_scoringboard_line, linear_dynamic, false);

			textView.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
			textView.setText(scoreValueVOS.getScore());
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView tv = (TextView) v;
					scoringBarClick(tv.getText().toString());
					boolean check = true;
					for (ScorePointsVO scorePointsVO : scoreList) {
						if (!scorePointsVO.getCheckedFlag()) {
							check = false;
							break;
						}
					}
					if (check) {
						btnMarkPageDataSave(null);
					}
				}
			});
			linear_dynamic.addView(textView);
			linear_dynamic.addView(v_line);

		}
	}

	/**
	 * @name计算出每题分数点所有的分值
	 */

	private void getScoreValue(ScorePointsVO scorePointsVO) {
		// Lists every multiple of the step up to the full mark, starting at one step, since zero
		// has its own button. Step 0.5 and full mark 2 give 0.5, 1.0, 1.5, 2.0. BigDecimal built
		// from the float strings keeps step 0.1 from drifting below 1.0.
		scoreValueVOS = new ArrayList<ScoreValueVO>();
		BigDecimal step = new BigDecimal(Float.toString(Float.parseFloat(scorePointsVO.getStep())));
		BigDecimal full = new BigDecimal(Float.toString(Float.parseFloat(scorePointsVO.getScore())));

		for (BigDecimal j = step; j.compareTo(full) <= 0; j = j.add(step)) {
			ScoreValueVO scoreValueVO = new ScoreValueVO(Float.toString(j.floatValue()));
			scoreValueVOS.add(scoreValueVO);
		}
	}

	/**
	 * Looks for id as a whole token, where the characters on each side are not letters or digits.
	 * For ids "12,3", id "3" matches at index 3 after the comma, but id "1" fails because a "2"
	 * follows it and there is no other occurrence.
	 */
	public static boolean containsWholeId(String ids, String id) {
		int from = ids.indexOf(id);
		while (from >= 0) {
			int end = from + id.length();
			boolean startOk = from == 0 || !Character.isLetterOrDigit(ids.charAt(from - 1));
			boolean endOk = end == ids.length() || !Character.isLetterOrDigit(ids.charAt(end));
			if (startOk && endOk) {
				return true;
			}
			// Searching again from one character later also finds overlapping occurrences, such as
			// the second "11" in "111,11".
			from = ids.indexOf(id, from + 1);
		}
		return false;
	}


	/**
	 * @name分数点横版阅卷
	 */
	public void scoringBarClick(String text) {
		// Checks the value against the current point's full mark, stores it as checked (including
		// "0"), and moves on. With no current point it only records the value and redraws the
		// total.
		if (m_itemdetails_id != null && scorePointsVO != null) {
			if (Float.parseFloat(scorePointsVO.getScore()) >= Float.parseFloat(text)) {
				m_yes_score = text;
				ScorePointsVO scorePointsVO = scoreList.get(subjectAdapter.getDefItem());
				scorePointsVO.setPosition(subjectAdapter.getDefItem());
				scorePointsVO.setTotalScore(MarkingArbitrationPaperActivity.scorePointsVO.getScore());
				scorePointsVO.setScore(m_yes_score);
				scorePointsVO.setCheckedFlag(true);
				scoreList.set(subjectAdapter.getDefItem(), scorePointsVO);
				subjectAdapter.notifyDataSetChanged();
				showViewScoreDottenlineValue();
				nextBind();
			} else {
				Toast.makeText(this, "已到最高分数", Toast.LENGTH_LONG).show();
			}
		} else {
			m_yes_score = text;
			showViewScoreDottenlineValue();
		}
	}

	/**
	 * Clears both value views and, unless the last point is selected, selects the next point and
	 * rebuilds its value grid and row. It then scrolls the five-row window. Example with 7 points
	 * and rows 0 to 4 showing: moving from 5 to 6 gives num 6, and 6-0 >= 5, so the window scrolls
	 * to row 2; row 2 equals 7-5, so the down arrow turns grey and the up arrow orange.
	 */
	private void nextBind() {
		marking_scoringboard_text_value.setText("");
		marking_transverser_scoringboard_text_value.setText("");
		int i = subjectAdapter.getDefItem();
		if (i < jsonSubjectArray.size() - 1) {
			scorePointsVO.getAlias();
			scorePointsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(i + 1), ScorePointsVO.class);
			subjectAdapter.setDefSelect(i + 1);
			subjectAdapter.notifyDataSetChanged();
			m_itemdetails_id = scorePointsVO.getAlias();
			clickBindGrid(scorePointsVO);
			addLinerDynamic();
			showViewScoreDottenlineValue();
		}
		int num = i + 1;
		int size = jsonSubjectArray.size();
		if (i == size - 1) {
			// When the last point is already selected, the window is pinned to end at it and the
			// down arrow turns grey.
			list_subject_title.setSelection(i - 4);
			Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
			scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
			if (size > 5) {
				Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
				scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
			}
		} else {
			int lastVisiblePosition = list_subject_title.getFirstVisiblePosition();
			if (num - lastVisiblePosition >= 5) {
				int tagetCellIndex = num - 4;
				if (tagetCellIndex == size - 5) {
					Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
					scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
				}
				if (tagetCellIndex > 0) {
					Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
					scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
				}
				list_subject_title.setSelection(tagetCellIndex);
			}
			// If the new point is above the window, the list scrolls so that point becomes the top
			// row.
			if (num < lastVisiblePosition) {
				list_subject_title.setSelection(num);
			}
		}
	}

	/**
	 * @name设置参考分数
	 */

	private void setScoreLine() {
		// Fills the reference lines from up to three earlier marks. If one mark is missing, the
		// other two go to lines one and two and the marker's own line is left alone. If all three
		// exist, the one whose userId equals the stored commonUserId goes on the own line as "总分";
		// if neither the first nor the second matches, the third is taken as the marker's own.
		try {
			String text1 = itemVo.getFirstMark();
			String text2 = itemVo.getSecondMark();
			String text3 = itemVo.getThirdMark();
			String text1Detail = itemVo.getFirstMarkDetails();
			String text2Detail = itemVo.getSecondMarkDetails();
			String text3Detail = itemVo.getThirdMarkDetails();

			marking_data_score_dottedline_text1.setVisibility(View.VISIBLE);
			// These tags tell setMarkDetatils which reference copy, itemDetailsVo1 or
			// itemDetailsVo2, to fill.
			marking_data_score_dottedline_text1.setTag("text1");
			marking_data_score_dottedline_text2.setVisibility(View.VISIBLE);
			marking_data_score_dottedline_text2.setTag("text2");
			marking_data_score_dottedline_text.setVisibility(View.VISIBLE);
			if (null == text1) {
				setMarkDetatils(text2, text2Detail, marking_data_score_dottedline_text1, false);
				setMarkDetatils(text3, text3Detail, marking_data_score_dottedline_text2, false);
			} else if (null == text2) {
				setMarkDetatils(text1, text1Detail, marking_data_score_dottedline_text1, false);
				setMarkDetatils(text3, text3Detail, marking_data_score_dottedline_text2, false);
			} else if(null == text3) {
				setMarkDetatils(text1, text1Detail, marking_data_score_dottedline_text1, false);
				setMarkDetatils(text2, text2Detail, marking_data_score_dottedline_text2, false);
			} else {
				String userId = Common.get(IndexActivity.myIndexActivity, "commonUserId");
				JSONObject text1Marker = JSONObject.parseObject(text1);
				if (text1Marker.get("userId").equals(userId)) {
					setMarkDetatils(text2, text2Detail, marking_data_score_dottedline_text1, false);
					setMarkDetatils(text3, text3Detail, marking_data_score_dottedline_text2, false);
					setMarkDetatils(text1, text1Detail, marking_data_score_dottedline_text, true);
				} else {
					JSONObject text2Marker = JSONObject.parseObject(text2);
					if (text2Marker.get("userId").equals(userId)) {
						setMarkDetatils(text1, text1Detail, marking_data_score_dottedline_text1, false);
						setMarkDetatils(text3, text3Detail, marking_data_score_dottedline_text2, false);
						setMarkDetatils(text2, text2Detail, marking_data_score_dottedline_text, true);
					} else {
						setMarkDetatils(text1, text1Detail, marking_data_score_dottedline_text1, false);
						setMarkDetatils(text2, text2Detail, marking_data_score_dottedline_text2, false);
						setMarkDetatils(text3, text3Detail, marking_data_score_dottedline_text, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Formats one mark as "name：points=total". For a mark with gettedScore 7 and point scores 3
	 * and 4 from teacher T, it shows "T：3+4=7"; the marker's own mark shows "总分：3+4=7". An empty
	 * mark or detail string returns early, leaving the text and the reference copy as they were.
	 */
	private void setMarkDetatils(String text, String text2, TextView tv, boolean isMine) {
		if (StringUtils.isEmpty(text) || StringUtils.isEmpty(text2)) {
			return;
		}
		JSONObject markers = JSONObject.parseObject(text);
		JSONArray jsonSubjectArray = JSONArray.parseArray(text2);
		// Only the first detail entry is read; it supplies both the teacher name and the point
		// scores.
		MarkDetailsVO markDetailsVO = JSONObject.toJavaObject(jsonSubjectArray.getJSONObject(0), MarkDetailsVO.class);
		if ("text1".equals(tv.getTag())) {
			itemDetailsVo1 = new ItemDetailsVo();
			itemDetailsVo1.setScorePoints(markDetailsVO.getScorePoints());
		} else if ("text2".equals(tv.getTag())) {
			itemDetailsVo2 = new ItemDetailsVo();
			itemDetailsVo2.setScorePoints(markDetailsVO.getScorePoints());
		}
		String teacherName = markDetailsVO.getTeacherName();
		List<ScorePointsVO> scorePointsVOS = JSONObject.parseArray(markDetailsVO.getScorePoints(), ScorePointsVO.class);
		String m_content = isMine? "总分：": teacherName+"：";
		for (ScorePointsVO scorePointsVO : scorePointsVOS) {
			m_content += (scorePointsVO.getScore() + "+");
		}
		// Removes the "+" left after the last point score before the total is added.
		m_content = m_content.substring(0, m_content.length() - 1);
		m_content = m_content + "=" + markers.getString("gettedScore");
		m_content = "<font color='#ff8080'>" + m_content + "</font>";
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tv.setText(Html.fromHtml(m_content, 63));
		} else {
			tv.setText(Html.fromHtml(m_content));
		}
	}

	/**
	 * Point scores of the marks shown on reference lines one and two; the copy buttons below read
	 * them.
	 */
	private ItemDetailsVo itemDetailsVo1;
	private ItemDetailsVo itemDetailsVo2;

	/**
	 * Copies the first reference marker's score for each point into scoreList by index and marks
	 * every point checked. The reference must list the points in the same order and have no more
	 * of them than scoreList. The paper is not submitted; the marker still saves.
	 */
	public void markingScoreLineOne(View v) {

		if (itemDetailsVo1 != null) {
			List<ScorePointsVO> scorePoints = JSONObject.parseArray(itemDetailsVo1.getScorePoints(), ScorePointsVO.class);
			if (scoreList != null && scoreList.size() > 0) {
				for (int i = 0; i < scorePoints.size(); i++) {
					ScorePointsVO pointsVO = scorePoints.get(i);
					ScorePointsVO scorePointsVO = scoreList.get(i);
					scorePointsVO.setScore(pointsVO.getScore());
					scorePointsVO.setCheckedFlag(true);
					scoreList.set(i, scorePointsVO);
				}
			}

			subjectAdapter.notifyDataSetChanged();
			showViewScoreDottenlineValue();
		}
	}

	/**
	 * Same as markingScoreLineOne, but for the mark shown on reference line two.
	 */
	public void markingScoreLineTwo(View v) {
		if (itemDetailsVo2 != null) {
			List<ScorePointsVO> scorePoints = JSONObject.parseArray(itemDetailsVo2.getScorePoints(), ScorePointsVO.class);
			if (scoreList != null && scoreList.size() > 0) {
				for (int i = 0; i < scorePoints.size(); i++) {
					ScorePointsVO pointsVO = scorePoints.get(i);
					ScorePointsVO scorePointsVO = scoreList.get(i);
					scorePointsVO.setScore(pointsVO.getScore());
					scorePointsVO.setCheckedFlag(true);
					scoreList.set(i, scorePointsVO);
				}
			}

			subjectAdapter.notifyDataSetChanged();
			showViewScoreDottenlineValue();
		}
	}

	/**
	 * A tap on the image area closes menus and dialogs but reopens whichever keypad was showing;
	 * with no keypad open it just closes everything.
	 */
	private void whiteClickNotScore(){
		if(marking_scoringboard_grid.getVisibility()==View.VISIBLE||marking_scoringboard_score.getVisibility()==View.VISIBLE){
			clickAllClose();
			marks_title_scale_bar_icon.setBackgroundResource(R.drawable.nav_mark_orange); 
			marks_title_scale_bar_tv.setTextColor(Color.parseColor("#ff8080"));
			setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
			marking_scoringboard_score.setVisibility(View.VISIBLE);
			btnScoringOpen.setVisibility(View.VISIBLE);

			if(isMoreMarkPoint){
				marking_scoringboard_itemno.setVisibility(View.VISIBLE);
			}else{
				marking_scoringboard_itemno.setVisibility(View.GONE);
			}
		}else{
			if(setting_marking_transverse_scoringboard.getVisibility()==View.VISIBLE){
				clickAllClose();
				setting_marking_transverse_scoringboard.setVisibility(View.VISIBLE);
				btnScoringOpen.setVisibility(View.GONE);
				setting_marking_scoringboard_layout.setVisibility(View.VISIBLE);
				if(isMoreMarkPoint){
					marking_scoringboard_itemno.setVisibility(View.VISIBLE);
				}else{
					marking_scoringboard_itemno.setVisibility(View.GONE);
				}
			}else{
				clickAllClose();
			}
		}
	}

	public void imgScoringUp(View v) {
		scrollUp();
	}

	/**
	 * Moves the point list up one row. For example, top row 3 becomes 2; the down arrow turns
	 * orange when 2+5 < the point count, and the up arrow turns grey when the top row reaches 0.
	 */
	private void scrollUp() {

		int defItem = list_subject_title.getFirstVisiblePosition();
		if (defItem == 0) {
			return;
		}

		defItem--;
		if (defItem == 0) {
			Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
			scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
		}
		if (jsonSubjectArray != null) {
			int listSize = defItem + 5;
			if (listSize < jsonSubjectArray.size()) {
				Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_orange);
				scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
			}
		}
		list_subject_title.setSelection(defItem);

	}

	public void imgScoringDown(View v) {
		scrollDown();
	}

	/**
	 * Moves the point list down one row, up to point count minus five. With 8 points the limit is
	 * 3: from top row 2 the list goes to 3, the down arrow turns grey and the up arrow turns
	 * orange.
	 */
	private void scrollDown() {
		int defItem = list_subject_title.getFirstVisiblePosition();

		if (jsonSubjectArray != null) {

			int count = jsonSubjectArray.size() - 5;
			if (count > defItem) {
				defItem++;
				if (defItem == count) {
					Drawable down = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
					scoring_down.setCompoundDrawablesWithIntrinsicBounds(null, down, null, null);
				}
				if (defItem > 0) {
					Drawable up = getResources().getDrawable(R.drawable.icon_arrow_up_orange);
					scoring_up.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
				}
				list_subject_title.setSelection(defItem);
			}
		}

	}


}
