/*
 * Drives the home tab: a banner carousel, up to five exams with their papers, and per-paper
 * buttons that open the marking or process-management screens. onCreateView injects the views,
 * loads banners (after a storage permission prompt when needed), shows the locally stored exam
 * list, requests the exam list from the network and registers a broadcast receiver. Results from
 * AsynMarkingLoader and AsynURLLocalImageLoader come back as messages to the one shared handler,
 * which updates lstExamList or lstBannerUrls and rebuilds the views. The "updateExamList"
 * broadcast rebuilds the list from IndexActivity.myDataSource instead. Scrolling fades the title
 * bar in over scrollHeight pixels.
 */
package com.pribeza.marking.view.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.asyn.AsynURLLocalImageLoader;
import com.pribeza.marking.model.ExamPapersVO;
import com.pribeza.marking.model.ExamVO;
import com.pribeza.marking.ui.ImageIndicatorView;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.TimeUtil;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.VApplication;
import com.pribeza.marking.view.marking.MarkingNormalPaperActivity;
import com.pribeza.marking.view.marking.MarkingProcessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomePageFragment extends Fragment{
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static int REQUEST_PERMISSION_CODE = 1;
	/**
	 * Both storage permissions are requested together whenever write permission is missing.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * These fields are filled by FinalActivity.initInjectedView in onCreateView and stay null
	 * until then, so the handler and receiver depend on the view having been created.
	 */
	@ViewInject(id = R.id.indicate_view)
	ImageIndicatorView imageIndicatorView;
	@ViewInject(id = R.id.marking_nodata_text) 
	TextView marking_nodata_text;
	@ViewInject(id = R.id.nodata_layout) 
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout) 
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.bottomdata_ayout) 
	LinearLayout bottomdata_ayout;
	@ViewInject(id = R.id.bottomdata_lly_sublist) 
	LinearLayout bottomdata_lly_sublist;
	
	@ViewInject(id = R.id.marking_nodata_tv) 
	ImageView marking_nodata_tv;

	@ViewInject(id = R.id.main_layout)
	ScrollView main_layout;
	@ViewInject(id = R.id.tittle_layout)
	RelativeLayout tittle_layout;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * Set from the cached JSON in initBannerDate or from message 3041, and read again by message
	 * 2047, so 2047 shows whatever list 3041 last stored.
	 */
	private List<String> lstBannerUrls = null;
	/**
	 * Replaced by initDate, the handler and the receiver, each time followed by setDataList.
	 */
	private ArrayList<ExamVO> lstExamList = null;

	/**
	 * Both loaders are created lazily, reused, and given the handler, so their results are
	 * delivered on the looper of the thread that built this fragment.
	 */
	private AsynMarkingLoader myAsynMarkingLoader = null;
	private AsynURLLocalImageLoader asynURLLocalImageLoader = null;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 2004 and 2000 both carry an ArrayList<ExamVO>; old rows are removed first because
			// setDataList only appends.
			case 2004:
			case 2000:
				lstExamList = (ArrayList<ExamVO>)msg.obj;
				bottomdata_ayout.setVisibility(View.VISIBLE);
				bottomdata_lly_sublist.removeAllViews();
				setDataList();
				break;
			// Switches to the no-network placeholder and toasts the message text; the getActivity
			// check skips the toast once the fragment is detached.
			case 2003: 
				setDataListError();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 2001: 
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			// The URL list is cached under "bannerUrls" so initBannerDate can show it immediately
			// on the next start.
			case 3041:
				JSONArray jsonArrayUrls = (JSONArray) msg.obj;
				HashSet<String> hsUrls = new HashSet<String>();
				if(jsonArrayUrls != null && jsonArrayUrls.size() > 0){
					//缓存引导页路径
					Common.setParam(VApplication.context, "bannerUrls", jsonArrayUrls.toJSONString());
					lstBannerUrls = JSONObject.parseArray(jsonArrayUrls.toJSONString(), String.class);
					for(String urlStrign:lstBannerUrls){
						ImageView imageView = new ImageView(getContext());
						String lastName = urlStrign.replace("https://", "").replace("http://", "")
								.replace("/", "_").replace("?", "_");
						String mark = FileUtils.FileCaCheMarkFolder + File.separator + lastName;
						File file = new File(FileUtils.FileCaCheImageFolder, mark);
				        // Only URLs with no cached file (or a directory in its place) are
				        // collected for download.
				        if(!file.exists() || file.isDirectory()){
				        	hsUrls.add(urlStrign);
				        }
					}
					// When every image is cached the carousel is shown at once; otherwise only the
					// missing set goes to the image loader, which is given this same handler.
					if(hsUrls.size()==0){
						imageIndicatorView.setupLayoutByPhoto(getActivity(), lstBannerUrls, null, null);
						imageIndicatorView.show();
						imageIndicatorView.setVisibility(View.VISIBLE);
					}else{
						if (asynURLLocalImageLoader == null) {
							asynURLLocalImageLoader = new AsynURLLocalImageLoader(handler);
						}
						asynURLLocalImageLoader.loadLocalBannerBitmap(hsUrls);
					}
				}else{
					// A null or empty reply hides the carousel but leaves the earlier "bannerUrls"
					// cache untouched, so initBannerDate still shows those banners on the next
					// start.
					imageIndicatorView.setVisibility(View.GONE);
				}
			break;
			// Shows the carousel from lstBannerUrls as stored by message 3041.
			case 2047:
				imageIndicatorView.setupLayoutByPhoto(getActivity(), lstBannerUrls, null, null);
				imageIndicatorView.show();
				imageIndicatorView.setVisibility(View.VISIBLE);
				break;
			case 5041:
				imageIndicatorView.setVisibility(View.GONE);
				break;
			case 2048:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	private BroadcastReceiver receiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from the local data source rather than the network; rows are cleared first
			// because setDataList appends.
			if(intent.getAction().equals("updateExamList")){
				lstExamList = IndexActivity.myDataSource.getExamList();
				bottomdata_lly_sublist.removeAllViews();
				setDataList();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and injection must come before anything else here, since initBannerDate and
		// the listener use the injected fields.
		View view = inflater.inflate(R.layout.tab_homepage, container, false);
		FinalActivity.initInjectedView(this, view);
		// Above SDK 21 without write permission, banner loading waits for
		// onRequestPermissionsResult; the exam list below still loads right away.
		if (Build.VERSION.SDK_INT > 21) {
			int permission = ActivityCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				requestPermissions(PERMISSIONS_STORAGE,
						REQUEST_PERMISSION_CODE);
			}else{
				initBannerDate();
			}
		}else{
			initBannerDate();
		}
		yong_title_text_tv.setText("首页");

		// The title bar starts fully transparent (alpha 0) and becomes opaque as the page scrolls.
		tittle_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
		yong_title_text_tv.setTextColor(Color.argb(0,0,0,0));
		main_layout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				Common.debug("oldScrollY： "+scrollY+"scrollY： "+scrollY);
				if(scrollY == 0){
					tittle_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
					yong_title_text_tv.setTextColor(Color.argb(0,0,0,0));
				}else if(scrollY>0 && scrollY<= scrollHeight){
					double d = scrollY *1.0;
					double s = scrollHeight * 1.0;
					int dd = (int)(d/s*255);
					tittle_layout.setBackgroundColor(Color.argb(dd, 255, 255, 255));
					yong_title_text_tv.setTextColor(Color.argb(dd,0,0,0));
				}else{
					tittle_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
					yong_title_text_tv.setTextColor(Color.argb(255,0,0,0));
				}
			}
		});
		
		initDate();
		registeredBroadcast();
		return view;
	}

	/**
	 * Read by the scroll listener at scroll time, so it is set even though it is declared after
	 * onCreateView.
	 */
	private int scrollHeight = 640; //设定滚动多大高度时，标题栏完全显示

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initBannerDate runs for this request code whether or not the permissions were granted,
		// since grantResults is not checked.
		if (requestCode == REQUEST_PERMISSION_CODE) {
			initBannerDate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in registeredBroadcast, using the same receiver instance.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Registers the receiver on the hosting activity for "updateExamList".
	 */
	public void registeredBroadcast(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateExamList");
		myIntentFilter.setPriority(1);
		getActivity().registerReceiver(receiver, myIntentFilter);
	}
	
	/**
	 * Shows cached banners first, wires the placeholder image as a retry, then asks the loader for
	 * fresh banners, whose reply arrives as a handler message.
	 */
	private void initBannerDate(){
		String strBannerUrls = Common.get(VApplication.context, "bannerUrls");
		JSONArray jsonArray = JSONArray.parseArray(strBannerUrls);
		if(jsonArray != null && jsonArray.size()>0){
			lstBannerUrls = JSONObject.parseArray(jsonArray.toJSONString(), String.class);
			imageIndicatorView.setupLayoutByPhoto(getActivity(), lstBannerUrls, null, null);
			imageIndicatorView.show();
			imageIndicatorView.setVisibility(View.VISIBLE);
		}

		// Tapping the placeholder image requests the exam list again; the result comes back
		// through the handler.
		marking_nodata_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myAsynMarkingLoader == null) {
					myAsynMarkingLoader = new AsynMarkingLoader(
							handler);
				}
				myAsynMarkingLoader.getExamListMethod();
			}
		});

		if (myAsynMarkingLoader == null) {
			myAsynMarkingLoader = new AsynMarkingLoader(
					handler);
		}
		myAsynMarkingLoader.getHomeBannerMethod();
	}

	/**
	 * Hides the list and shows the progress layout, then setDataList hides the progress again once
	 * the local list is drawn.
	 */
	private void initDate(){
		bottomdata_ayout.setVisibility(View.GONE);
		progress_loading_layout.setVisibility(View.VISIBLE);
		// The locally stored list is shown first, then replaced when the network reply arrives as
		// message 2000, or as 2004 with an empty list when the server has no exams.
		lstExamList = IndexActivity.myDataSource.getExamList();
		setDataList();
		if (myAsynMarkingLoader == null) {
			myAsynMarkingLoader = new AsynMarkingLoader(
					handler);
		}
		myAsynMarkingLoader.getExamListMethod();
	}

	private void setDataList(){
		// Requires lstExamList to be non-null. At most five exams are shown: 8 exams give 5 rows,
		// 3 give 3.
		if(lstExamList.size()>0){
			int dataSize = 5<lstExamList.size()?5:lstExamList.size();
			for(int i = 0; i < dataSize;i++){
				ExamVO ev = lstExamList.get(i);
				View view = getListData(ev);
				bottomdata_lly_sublist.addView(view);
			}
			bottomdata_ayout.setVisibility(View.VISIBLE);
			nodata_layout.setVisibility(View.GONE);
		}else{
			bottomdata_ayout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			marking_nodata_tv.setBackgroundResource(R.drawable.pic_examination);
			marking_nodata_text.setText("现在没有考试哦，快去创建考试吧！");
		}
		// The loading indicator is hidden on both the data and the empty branch.
		progress_loading_layout.setVisibility(View.GONE);
	}

	/**
	 * Shows the no-network placeholder in place of the list and hides the loading indicator.
	 */
	private void setDataListError(){
		marking_nodata_tv.setBackgroundResource(R.drawable.pic_no_network);
		marking_nodata_text.setText("当前网络不可用，请检查网络！");
		bottomdata_ayout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
		progress_loading_layout.setVisibility(View.GONE);
	}

	/**
	 * Builds one exam row; papers come from the ExamVO, or from the local data source by exam id
	 * when the VO has none.
	 */
	private View getListData(ExamVO ev){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_bottom_list, null);
		TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
		LinearLayout item_layout_list = (LinearLayout) view.findViewById(R.id.item_layout_list);
		LinearLayout marking_layout = (LinearLayout) view.findViewById(R.id.marking_layout);

		home_text_item.setText(ev.getExamName());

		List<ExamPapersVO> lsExamPapersVO = ev.getLsExamPapersVO();
		if(lsExamPapersVO == null || lsExamPapersVO.isEmpty()){
			lsExamPapersVO = IndexActivity.myDataSource.getExamPapersListByExamId(ev.getExamId());
		}
		if(lsExamPapersVO != null && !lsExamPapersVO.isEmpty()) {
			for (int i = 0; i < lsExamPapersVO.size(); i++) {
				ExamPapersVO evo = lsExamPapersVO.get(i);
				View subVeiw = getSubListData(evo);
				item_layout_list.addView(subVeiw);

				// One paper with mark status "0" is enough to give the whole exam frame the gray
				// stroke.
				if("0".equals(lsExamPapersVO.get(i).getMarkStatus())){
					marking_layout.setBackgroundResource(R.drawable.marking_gray_list_stroke_xml);
				}
			}
		}

		return  view;
	}

	/**
	 * Builds one paper row whose buttons depend on mark status and on the user's roles.
	 */
	private View getSubListData(final ExamPapersVO examPapersVO){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_bottom_data, null);

		TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
		home_text_item.setText(examPapersVO.getPaperName());
		TextView home_text_date = (TextView) view.findViewById(R.id.home_text_date);
		// examDate must be a numeric string, since Long.valueOf throws NumberFormatException
		// otherwise.
		home_text_date.setText(TimeUtil.converTimeMethod2(Long.valueOf(examPapersVO.getExamDate())));
		final Button btn_marking = (Button) view.findViewById(R.id.btn_marking);
		final Button btn_process_manage = (Button) view.findViewById(R.id.btn_process_manage);
		final Button btn_unstart = (Button) view.findViewById(R.id.btn_unstart);

		//判断是否开始
		if("0".equals(examPapersVO.getMarkStatus())){
			// For status "0" only the unstart button shows, and the early return means no click
			// listeners are attached to this row.
			btn_unstart.setVisibility(View.VISIBLE);
			btn_marking.setVisibility(View.GONE);
			btn_process_manage.setVisibility(View.GONE);
			return view;
		}else{
			btn_unstart.setVisibility(View.GONE);
			btn_marking.setVisibility(View.VISIBLE);
			btn_process_manage.setVisibility(View.VISIBLE);
			//判断是否进入阅卷流程管理的权限
			//判断权限
			boolean hasProcessPermiss = false;
			// The button shows if any stored role code is in Common.ROLE_HAS_PROCESS_PERMISSION,
			// or if the user is a group or paper leader; being only an item leader does not enable
			// it here.
			String commonUserRoleRigths = Common.get(IndexActivity.myIndexActivity, "commonUserRoleRights");
			JSONArray jsonArray = JSONArray.parseArray(commonUserRoleRigths);
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<String> roleCodes = Arrays.asList(Common.ROLE_HAS_PROCESS_PERMISSION);
				if(roleCodes.contains(jsonObject.getString("roleCode"))){
					hasProcessPermiss = true;
					break;
				}
			}

			if (examPapersVO.getGroupLeader() || examPapersVO.getPaperLeader()) {
				hasProcessPermiss = true;
			}

			if(hasProcessPermiss){
				btn_process_manage.setVisibility(View.VISIBLE);
			}else{
				btn_process_manage.setVisibility(View.GONE);
			}

			
		}
		

		//进入阅卷流程管理界面
		btn_process_manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getActivity(), MarkingProcessActivity.class);
				myIntent.putExtra("paperId", examPapersVO.getPaperId());
				myIntent.putExtra("paperName", examPapersVO.getPaperName());
				myIntent.putExtra("examId", examPapersVO.getExamId());
				myIntent.putExtra("examName", examPapersVO.getExamName());
				myIntent.putExtra("markType", examPapersVO.getMarkType());
				myIntent.putExtra("paperId", examPapersVO.getPaperId());
				myIntent.putExtra("groupId", examPapersVO.getGroupId());
				myIntent.putExtra("groupName", examPapersVO.getGroupName());
				myIntent.putExtra("areaId", examPapersVO.getAreaId());
				myIntent.putExtra("areaName", examPapersVO.getAreaName());
				// "1" when the user leads the group, the paper or any item, else "0".
				myIntent.putExtra("hasProcessPermiss", (examPapersVO.getGroupLeader() || examPapersVO.getPaperLeader() || examPapersVO.getItemLeader()) ? "1" : "0");
				// Group and paper leaders get an empty string; users who are only item leaders get
				// their item ids; everyone else gets an empty string.
				String arrItemIds = (examPapersVO.getGroupLeader() || examPapersVO.getPaperLeader()) ? "" : (examPapersVO.getItemLeader() ? examPapersVO.getArrItemIds() : "");
				myIntent.putExtra("arrItemIds", arrItemIds);
				getActivity().startActivity(myIntent);
			}
		});

		btn_marking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marking screen receives the mark type plus the exam, paper, group and area
				// ids and the group and area names.
				Intent normalPaper = new Intent(getActivity(), MarkingNormalPaperActivity.class);
				normalPaper.putExtra("markType", examPapersVO.getMarkType());
				normalPaper.putExtra("examId", examPapersVO.getExamId());
				normalPaper.putExtra("paperId", examPapersVO.getPaperId());
				normalPaper.putExtra("groupId", examPapersVO.getGroupId());
				normalPaper.putExtra("groupName", examPapersVO.getGroupName());
				normalPaper.putExtra("areaId", examPapersVO.getAreaId());
				normalPaper.putExtra("areaName", examPapersVO.getAreaName());
				getActivity().startActivity(normalPaper);
			}
		});

		return view;
	}

}
