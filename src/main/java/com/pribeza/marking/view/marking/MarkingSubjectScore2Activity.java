/*
 * Shows a score table for one subject and one class, built from a JSON string cached under a key
 * made of the subject id and class name. onCreate reads the subject id, wires the views, registers
 * a broadcast receiver and loads the first class that DataHelper lists. The class picker and the
 * receiver reload the table the same way. InitViewData2 parses the cached "stuList" into
 * lstStudentScoreModel, which MyScoreAdapter reads directly. Each row's "teaList" becomes up to 50
 * extra columns, labelled from the first row. Touches on the header or the list scroll the header,
 * which passes its offset on to every row.
 */
package com.pribeza.marking.view.marking;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.bean.OpenListData;
import com.pribeza.marking.bean.StudentScoreModel;
import com.pribeza.marking.db.DataHelper;
import com.pribeza.marking.ui.MyHScrollView;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header row, list and message text are looked up in InitViewPager, so every method that
 * touches them can run only after initDate. The adapter is created by the first successful parse
 * and reused for every later class or reload.
 */
public class MarkingSubjectScore2Activity  extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button)
	ImageView yong_title_back_button;
	/**
	 * Tapping the back view or the left page button both finish this screen through btnTitleBack.
	 */
	@ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
	View yong_title_back_button_view;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	/**
	 * The left tab has no screen switch of its own. It shares btnTitleBack, so tapping it closes
	 * this screen and returns to the activity below it in the back stack.
	 */
	@ViewInject(id = R.id.yong_title_page_btn_left, click = "btnTitleBack")
	Button yong_title_page_btn_left;
	/**
	 * The right tab has no click handler here; InitTextView only styles it.
	 */
	@ViewInject(id = R.id.yong_title_page_btn_right)
	Button yong_title_page_btn_right;
	
	/**
	 * Shows the current class name and opens the class picker in btnStudShow when tapped.
	 */
	@ViewInject(id = R.id.page_text_right_list, click = "btnStudShow")
	TextView page_text_right_list;
	
	
	
	/** 自定义ListView**/
	MyScoreAdapter myAdapter2;
	/**
	 * Rows of the score table, filled by myAdapter2.
	 */
	ListView mListView2;
	/**
	 * Fixed header row above the list. Its horizontalScrollView1 child carries the column labels
	 * and is the scroll source that every row follows.
	 */
	RelativeLayout mHead2;
	/**
	 * Shown in place of the header and list when the receiver gets a non-empty error message for
	 * this subject.
	 */
	TextView page_text_show2;
	/**
	 * Rebuilt as a new list on every InitViewData2 call. The adapter reads this field on each call
	 * and keeps no copy of its own, so notifyDataSetChanged is enough to show a new class.
	 */
	private ArrayList<StudentScoreModel> lstStudentScoreModel = null;
	/**
	 * Created once in onCreate and bound to the Handler of the thread running onCreate, which is
	 * the main thread.
	 */
	private AsynMarkingLoader myAsynMarkingLoader = null;
	/**
	 * Subject id from the launching Intent. The receiver ignores every broadcast while this is
	 * empty.
	 */
	private String m_subid = "";
	/**
	 * Selected class name, which is part of the cache key. It stays empty until onCreate or the
	 * picker sets it.
	 */
	private String m_className = "";
	/**
	 * Kept so the picker's cancel entry can dismiss the dialog it belongs to.
	 */
	private AlertDialog alert;
	
	/**
	 * My score broadcastreceiver
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Runs on the main thread for each matching broadcast. A broadcast for another subject
		// fails both branches and changes nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// This is the only action added to the filter, so the check matters only if more
			// actions are registered later.
			if (intent.getAction().equals("PageMarkingExamItemStudentScoreItem")) {
				String m_SubjectID = intent.getStringExtra("data");
				String m_ErrMessage = intent.getStringExtra("msg");
				// A non-empty "msg" for this subject means the load failed, and the message
				// replaces the table. For example, "data" equal to m_subid with "msg" set to
				// "timeout" hides the header and list and shows that text.
				if (!m_subid.equals("") && m_SubjectID.equals(m_subid)
						&& !m_ErrMessage.equals("")) {
					
					page_text_show2.setText(m_ErrMessage);
					page_text_show2.setVisibility(View.VISIBLE);
					mHead2.setVisibility(View.GONE);
					mListView2.setVisibility(View.GONE);
					
				}else if (!m_subid.equals("") && m_SubjectID.equals(m_subid)) {
					
					// An empty message counts as success. The views are shown first, and then the
					// cache is read again. If the cache is still empty, that read hides them
					// again.
					page_text_show2.setVisibility(View.GONE);
					mHead2.setVisibility(View.VISIBLE);
					mListView2.setVisibility(View.VISIBLE);
					
					// The reload reads only the cache, so the table shows whatever is stored under
					// the current subject and class key when the broadcast arrives.
					InitViewData2();
				}
			}

		}
	};
	
	

	/**
	 * m_subid is set before initDate because initDate ends with a load whose cache key includes
	 * it. That first load runs with m_className still empty; the load for a real class happens
	 * further down.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_markingscorelist2);
		Intent cIntent = getIntent();
		// Without extras, m_subid keeps its empty default and the receiver ignores every
		// broadcast.
		if (cIntent != null && cIntent.getExtras() != null) {
			m_subid = cIntent.getExtras().getString("subid");
		}
		// initDate comes before registeredBroadcast because the receiver touches the views that
		// InitViewPager looks up.
		initDate();
		registeredBroadcast();
		
		if (myAsynMarkingLoader == null) {
			myAsynMarkingLoader = new AsynMarkingLoader(new Handler());
		}
		
		//取当前科目中的第一个班级的列表
		DataHelper myDataSource = IndexActivity.myDataSource;
		// btnStudShow runs the same query, so the class shown at start is the first real entry of
		// the picker.
		ArrayList<OpenListData> templst = myDataSource.getOpenListData("stud", m_subid,0);
		if(templst!=null && templst.size()>0){
			// With no classes, the label keeps its layout text and the table keeps whatever state
			// the initDate load left.
			m_className = templst.get(0).getDataname();
			page_text_right_list.setText(m_className);
			mHead2.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.VISIBLE);
			// The views are shown before the load so that an empty cache can hide them again
			// inside InitViewData2.
			InitViewData2();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * System.gc is only a request, and the runtime may ignore it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * Pairs with the registerReceiver call made in onCreate through registeredBroadcast.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver); // 取消监听
	}

	/**
	 * Register the score broadcast receiver
	 */
	public void registeredBroadcast() {
		// The receiver is registered in onCreate and unregistered in onDestroy, so broadcasts
		// arrive for the whole life of this screen, even while it is paused.
		IntentFilter mIntentFilter = new IntentFilter();
		// 加载数据项
		mIntentFilter
				.addAction("PageMarkingExamItemStudentScoreItem");
		// Priority only orders delivery among the receivers of an ordered broadcast; ordinary
		// broadcasts ignore it.
		mIntentFilter.setPriority(1);
		this.registerReceiver(receiver, mIntentFilter);
	}

	/**
	 * Initialize data related matters
	 */
	private void initDate() {
		// Order matters here: InitViewPager assigns mListView2, mHead2 and page_text_show2, and
		// InitViewData2 uses them straight after.
		yong_title_back_button.setVisibility(ImageView.VISIBLE);
		yong_title_back_button_view.setVisibility(View.VISIBLE);
		
		InitTextView();
		InitViewPager();
		InitViewData2();
	}

	/**
	 * Back button is clicked back operation
	 * 
	 * @param view
	 */
	public void btnTitleBack(View view) {
		// Also bound to the left page button, so both controls leave the screen.
		finish();
	}
	
	/**
	 * Shows the classes of the current subject in a picker whose entry 0 is a cancel item.
	 * Choosing a class updates m_className and the label and shows that class's table.
	 */
	public void btnStudShow(View view) {
		// itemIds holds the value for each entry and itemNames holds its label. The two arrays
		// have the same length, so the dialog's index selects from both.
		CharSequence[] itemIds;
		CharSequence[] itemNames;
		
		DataHelper myDataSource = IndexActivity.myDataSource;
		// Queried again on every tap, so the picker reflects the database at that moment rather
		// than the list read in onCreate.
		ArrayList<OpenListData> templst = myDataSource.getOpenListData("stud", m_subid, 0);
		if(templst!=null && templst.size()>0){
			// There is one extra slot for the cancel entry at index 0. Example: classes A and B
			// give itemIds {"", A, B}; tapping B passes which = 2, and itemIds[2] is B.
			itemIds = new CharSequence[templst.size() + 1];
			itemNames = new CharSequence[templst.size() + 1];
			itemIds[0] = "";
			itemNames[0] = "取消  ";
			for (int i = 0; i < templst.size(); i++) {
				OpenListData openListData = templst.get(i);
				itemIds[i + 1] = openListData.getDataname();
				itemNames[i + 1] = openListData.getDataname();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择班级");
			builder.setItems(itemNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped index into itemNames, and 0 is the cancel entry.
					if(which!=0){
						// itemIds is read inside this listener, so it has to stay effectively
						// final.
						m_className = itemIds[which].toString();
						page_text_right_list.setText(m_className);
						mHead2.setVisibility(View.VISIBLE);
						mListView2.setVisibility(View.VISIBLE);
						InitViewData2();
						
						if (myAsynMarkingLoader == null) {
							myAsynMarkingLoader = new AsynMarkingLoader(new Handler());
						}
						
					}else{
						// Picking any other entry closes the dialog by itself. The cancel entry
						// dismisses it through the stored alert.
						alert.dismiss();
					}
				}
			});
			// Stored in alert so the listener, which runs later, can dismiss it.
			alert = builder.create();
			alert.show();
		}else{
			// A null or empty class list shows a toast instead of an empty picker.
			Toast.makeText(this, "没有班级", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 考生自定义 View
	 */
	private void InitViewPager() {
		// 学生得分
		mListView2 = (ListView) findViewById(R.id.listView);
		// Making the header clickable lets its own touch handling claim the down event. That way
		// the move events that follow also reach the forwarding listener, which returns false.
		mHead2 = (RelativeLayout) findViewById(R.id.head);
		mHead2.setFocusable(true);
		mHead2.setClickable(true);
		// Same color as the odd rows in getView.
		mHead2.setBackgroundColor(Color.parseColor("#F0EFF4"));
		// The header and the list use the same forwarder, so a horizontal drag on either one
		// scrolls the header's labels.
		mHead2.setOnTouchListener(new ListViewScoreAndHeadViewTouchLinstener());
		page_text_show2 = (TextView) findViewById(R.id.page_text_show);
		// The list still scrolls vertically because the forwarder returns false and lets ListView
		// handle each event as well.
		mListView2.setOnTouchListener(new ListViewScoreAndHeadViewTouchLinstener());
	}
	
	/**
	 * Sends every touch on the header or the list to the header's scroll view, which is looked up
	 * again on each event. The header scroll view then moves each row through the listeners added
	 * in getView.
	 */
	class ListViewScoreAndHeadViewTouchLinstener implements
			android.view.View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			((HorizontalScrollView) mHead2.findViewById(R.id.horizontalScrollView1))
					.onTouchEvent(event);
			// Returning false leaves the event to the touched view's own handling, so list flings
			// and taps keep working.
			return false;
		}
	}
	

	// 学生得分 适配器
	public class MyScoreAdapter extends BaseAdapter {

		/**
		 * The layout inflated for each new row; InitViewData2 passes item_score_1.
		 */
		int id_row_layout;
		LayoutInflater mInflater;
		/**
		 * Grows by one holder for each inflated row. Recycled rows reuse their holder without
		 * adding another.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		/**
		 * The context is used only to get the inflater.
		 */
		public MyScoreAdapter(Context context, int layoutId) {
			this.id_row_layout = layoutId;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the activity's list on each call, so a reassigned list shows after
		 * notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return lstStudentScoreModel.size();
		}

		/**
		 * Rows are not looked up through the adapter: every item is null and every id is 0.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}
		
		/**
		 * Fills one row. All 50 extra cells are hidden first and then shown one per teaList entry,
		 * because a recycled row still has the text and visibility of the student it last showed.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				// Holds the activity's monitor while the row and its header listener are set up.
				synchronized (MarkingSubjectScore2Activity.this) {
					convertView = mInflater.inflate(id_row_layout, null);

					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView
							.findViewById(R.id.horizontalScrollView1);
					// The row's scroll view is also handed to the header listener below, which
					// scrolls it to match the header's offset.
					holder.scrollView = scrollView1;
					
					holder.item_data_list_rel = (RelativeLayout) convertView
							.findViewById(R.id.item_data_list_rel);

					// txt1 to txt3 are the fixed columns: name, rank text and score.
					holder.txt1 = (TextView) convertView.findViewById(R.id.textView1);
					holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);
					holder.txt3 = (TextView) convertView.findViewById(R.id.textView3);

					// txt11 to txt60 are the 50 per-entry cells, matching textView11 to textView60
					// in the header.
					holder.txt11 = (TextView) convertView.findViewById(R.id.textView11);
					holder.txt12 = (TextView) convertView.findViewById(R.id.textView12);
					holder.txt13 = (TextView) convertView.findViewById(R.id.textView13);
					holder.txt14 = (TextView) convertView.findViewById(R.id.textView14);
					holder.txt15 = (TextView) convertView.findViewById(R.id.textView15);
					holder.txt16 = (TextView) convertView.findViewById(R.id.textView16);
					holder.txt17 = (TextView) convertView.findViewById(R.id.textView17);
					holder.txt18 = (TextView) convertView.findViewById(R.id.textView18);
					holder.txt19 = (TextView) convertView.findViewById(R.id.textView19);
					holder.txt20 = (TextView) convertView.findViewById(R.id.textView20);
					holder.txt21 = (TextView) convertView.findViewById(R.id.textView21);
					holder.txt22 = (TextView) convertView.findViewById(R.id.textView22);
					holder.txt23 = (TextView) convertView.findViewById(R.id.textView23);
					holder.txt24 = (TextView) convertView.findViewById(R.id.textView24);
					holder.txt25 = (TextView) convertView.findViewById(R.id.textView25);
					holder.txt26 = (TextView) convertView.findViewById(R.id.textView26);
					holder.txt27 = (TextView) convertView.findViewById(R.id.textView27);
					holder.txt28 = (TextView) convertView.findViewById(R.id.textView28);
					
					holder.txt29 = (TextView) convertView.findViewById(R.id.textView29);
					holder.txt30 = (TextView) convertView.findViewById(R.id.textView30);
					holder.txt31 = (TextView) convertView.findViewById(R.id.textView31);
					holder.txt32 = (TextView) convertView.findViewById(R.id.textView32);
					holder.txt33 = (TextView) convertView.findViewById(R.id.textView33);
					holder.txt34 = (TextView) convertView.findViewById(R.id.textView34);
					holder.txt35 = (TextView) convertView.findViewById(R.id.textView35);
					holder.txt36 = (TextView) convertView.findViewById(R.id.textView36);
					holder.txt37 = (TextView) convertView.findViewById(R.id.textView37);
					holder.txt38 = (TextView) convertView.findViewById(R.id.textView38);
					
					
					holder.txt39 = (TextView) convertView.findViewById(R.id.textView39);
					holder.txt40 = (TextView) convertView.findViewById(R.id.textView40);
					holder.txt41 = (TextView) convertView.findViewById(R.id.textView41);
					holder.txt42 = (TextView) convertView.findViewById(R.id.textView42);
					holder.txt43 = (TextView) convertView.findViewById(R.id.textView43);
					holder.txt44 = (TextView) convertView.findViewById(R.id.textView44);
					holder.txt45 = (TextView) convertView.findViewById(R.id.textView45);
					holder.txt46 = (TextView) convertView.findViewById(R.id.textView46);
					holder.txt47 = (TextView) convertView.findViewById(R.id.textView47);
					holder.txt48 = (TextView) convertView.findViewById(R.id.textView48);
					
					
					holder.txt49 = (TextView) convertView.findViewById(R.id.textView49);
					holder.txt50 = (TextView) convertView.findViewById(R.id.textView50);
					holder.txt51 = (TextView) convertView.findViewById(R.id.textView51);
					holder.txt52 = (TextView) convertView.findViewById(R.id.textView52);
					holder.txt53 = (TextView) convertView.findViewById(R.id.textView53);
					holder.txt54 = (TextView) convertView.findViewById(R.id.textView54);
					holder.txt55 = (TextView) convertView.findViewById(R.id.textView55);
					holder.txt56 = (TextView) convertView.findViewById(R.id.textView56);
					holder.txt57 = (TextView) convertView.findViewById(R.id.textView57);
					holder.txt58 = (TextView) convertView.findViewById(R.id.textView58);
					
					
					holder.txt59 = (TextView) convertView.findViewById(R.id.textView59);
					holder.txt60 = (TextView) convertView.findViewById(R.id.textView60);
					
					
					
					
					((MyHScrollView) mHead2.findViewById(R.id.horizontalScrollView1))
							.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
									scrollView1));
					// The listener added just above ties this row's scroll view to the header for
					// as long as the row exists. Recycling keeps the listener, so the header gets
					// one listener per inflated row, not one per position.
					convertView.setTag(holder);
					mHolderList.add(holder);
				}
			} else {
				// A recycled row carries its holder in its tag and already follows the header.
				holder = (ViewHolder) convertView.getTag();
			}
			// 给每一行赋初值
			StudentScoreModel singleRowStudent = lstStudentScoreModel
					.get(position);
			// Row colors alternate by position. Position 4 gives 4 % 2 = 0, which is white;
			// position 5 gives 1, which is the header's color.
			if (position % 2 == 0) {
				holder.item_data_list_rel.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
			} else {
				// 奇数行背景
				holder.item_data_list_rel.setBackgroundColor(Color
						.parseColor("#F0EFF4"));
			}
			holder.txt1.setText(singleRowStudent.getStuName());// 姓名
			// The two values are joined with a slash, so classSort 3 and gradeSort 27 show as
			// 3/27.
			holder.txt2.setText(singleRowStudent.getClassSort() + "/" + singleRowStudent.getGradeSort());// 班级/年级
			// stuScore is shown as the stored text, with no formatting.
			holder.txt3.setText(singleRowStudent.getStuScore());
			
			// Header labels are rebuilt only while drawing position 0. All 50 are hidden here and
			// shown again below for each entry in that row's teaList, so the header follows the
			// first student's list. Example: three entries show textView11 to textView13 with
			// their teaName values and hide the rest.
			if(position==0){
				((TextView) mHead2.findViewById(R.id.textView11)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView12)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView13)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView14)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView15)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView16)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView17)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView18)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView19)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView20)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView21)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView22)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView23)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView24)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView25)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView26)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView27)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView28)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView29)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView30)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView31)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView32)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView33)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView34)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView35)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView36)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView37)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView38)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView39)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView40)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView41)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView42)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView43)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView44)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView45)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView46)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView47)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView48)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView49)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView50)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView51)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView52)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView53)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView54)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView55)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView56)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView57)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView58)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView59)).setVisibility(View.GONE);
				((TextView) mHead2.findViewById(R.id.textView60)).setVisibility(View.GONE);
			}
			
			// Every row is cleared before its entries are applied. Without this, a recycled row
			// that last had more entries would still show the old scores.
			holder.txt11.setVisibility(View.GONE);
			holder.txt12.setVisibility(View.GONE);
			holder.txt13.setVisibility(View.GONE);
			holder.txt14.setVisibility(View.GONE);
			holder.txt15.setVisibility(View.GONE);
			holder.txt16.setVisibility(View.GONE);
			holder.txt17.setVisibility(View.GONE);
			holder.txt18.setVisibility(View.GONE);
			holder.txt19.setVisibility(View.GONE);
			holder.txt20.setVisibility(View.GONE);
			holder.txt21.setVisibility(View.GONE);
			holder.txt22.setVisibility(View.GONE);
			holder.txt23.setVisibility(View.GONE);
			holder.txt24.setVisibility(View.GONE);
			holder.txt25.setVisibility(View.GONE);
			holder.txt26.setVisibility(View.GONE);
			holder.txt27.setVisibility(View.GONE);
			holder.txt28.setVisibility(View.GONE);
			holder.txt29.setVisibility(View.GONE);
			holder.txt30.setVisibility(View.GONE);
			holder.txt31.setVisibility(View.GONE);
			holder.txt32.setVisibility(View.GONE);
			holder.txt33.setVisibility(View.GONE);
			holder.txt34.setVisibility(View.GONE);
			holder.txt35.setVisibility(View.GONE);
			holder.txt36.setVisibility(View.GONE);
			holder.txt37.setVisibility(View.GONE);
			holder.txt38.setVisibility(View.GONE);
			holder.txt39.setVisibility(View.GONE);
			holder.txt40.setVisibility(View.GONE);
			holder.txt41.setVisibility(View.GONE);
			holder.txt42.setVisibility(View.GONE);
			holder.txt43.setVisibility(View.GONE);
			holder.txt44.setVisibility(View.GONE);
			holder.txt45.setVisibility(View.GONE);
			holder.txt46.setVisibility(View.GONE);
			holder.txt47.setVisibility(View.GONE);
			holder.txt48.setVisibility(View.GONE);
			holder.txt49.setVisibility(View.GONE);
			holder.txt50.setVisibility(View.GONE);
			holder.txt51.setVisibility(View.GONE);
			holder.txt52.setVisibility(View.GONE);
			holder.txt53.setVisibility(View.GONE);
			holder.txt54.setVisibility(View.GONE);
			holder.txt55.setVisibility(View.GONE);
			holder.txt56.setVisibility(View.GONE);
			holder.txt57.setVisibility(View.GONE);
			holder.txt58.setVisibility(View.GONE);
			holder.txt59.setVisibility(View.GONE);
			holder.txt60.setVisibility(View.GONE);
				
			try
	     	{
		        JSONObject reader=null;
		        JSONArray jArray=null;
		        // InitViewData2 stored teaList as JSON text, and it is parsed again each time the
		        // row is drawn.
		        String stuScoreStr =  singleRowStudent.getTeaList();
		        // Null, blank or the text null all mean the row has no entries, and every extra
		        // cell stays hidden. A JSON null read with getString arrives as the text null.
		        if(stuScoreStr!=null&&!stuScoreStr.trim().equals("")&&!stuScoreStr.trim().equals("null")){
		        	jArray = new JSONArray(stuScoreStr);
					// Entry i goes to the cell numbered 11 + i: i = 0 fills txt11 and i = 49 fills
					// txt60. Entries from index 50 on match no case and are skipped.
					for (int i = 0; i < jArray.length(); i++) {
						reader = jArray.getJSONObject(i);
						switch(i){
							// Each case sets the cell's text from "teaScore" and shows the cell.
							// For position 0, it also labels the matching header column with
							// "teaName".
							case 0: holder.txt11.setText(reader.getString("teaScore")); holder.txt11.setVisibility(View.VISIBLE);
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView11)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView11)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 1: holder.txt12.setText(reader.getString("teaScore")); holder.txt12.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView12)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView12)).setText(reader.getString("teaName"));
								 	}
							 	break;
							case 2: holder.txt13.setText(reader.getString("teaScore")); holder.txt13.setVisibility(View.VISIBLE);
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView13)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView13)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 3: holder.txt14.setText(reader.getString("teaScore")); holder.txt14.setVisibility(View.VISIBLE); 
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView14)).setText(reader.getString("teaName"));
								 	}
									break;
							case 4: holder.txt15.setText(reader.getString("teaScore")); holder.txt15.setVisibility(View.VISIBLE);
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView15)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView15)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 5: holder.txt16.setText(reader.getString("teaScore")); holder.txt16.setVisibility(View.VISIBLE);
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView16)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView16)).setText(reader.getString("teaName"));
								 	}
									break;
							case 6: holder.txt17.setText(reader.getString("teaScore")); holder.txt17.setVisibility(View.VISIBLE);
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView17)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView17)).setText(reader.getString("teaName"));
								 	}
									break;
							case 7: holder.txt18.setText(reader.getString("teaScore")); holder.txt18.setVisibility(View.VISIBLE);
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView18)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView18)).setText(reader.getString("teaName"));
								 	}
									break;
							case 8: holder.txt19.setText(reader.getString("teaScore")); holder.txt19.setVisibility(View.VISIBLE);
									if(position==0){
										((TextView) mHead2.findViewById(R.id.textView19)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView19)).setText(reader.getString("teaName"));
								 	}
									break;
							case 9: holder.txt20.setText(reader.getString("teaScore")); holder.txt20.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView20)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView20)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 10: holder.txt21.setText(reader.getString("teaScore")); holder.txt21.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView21)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView21)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 11: holder.txt22.setText(reader.getString("teaScore")); holder.txt22.setVisibility(View.VISIBLE);
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView22)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView22)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 12: holder.txt23.setText(reader.getString("teaScore")); holder.txt23.setVisibility(View.VISIBLE);
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView23)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView23)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 13: holder.txt24.setText(reader.getString("teaScore")); holder.txt24.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView24)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView24)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 14: holder.txt25.setText(reader.getString("teaScore")); holder.txt25.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView25)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView25)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 15: holder.txt26.setText(reader.getString("teaScore")); holder.txt26.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView26)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView26)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 16: holder.txt27.setText(reader.getString("teaScore")); holder.txt27.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView27)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView27)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 17: holder.txt28.setText(reader.getString("teaScore")); holder.txt28.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView28)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView28)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 18: holder.txt29.setText(reader.getString("teaScore")); holder.txt29.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView29)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView29)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 19: holder.txt30.setText(reader.getString("teaScore")); holder.txt30.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView30)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView30)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 20: holder.txt31.setText(reader.getString("teaScore")); holder.txt31.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView31)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView31)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 21: holder.txt32.setText(reader.getString("teaScore")); holder.txt32.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView32)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView32)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 22: holder.txt33.setText(reader.getString("teaScore")); holder.txt33.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView33)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView33)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 23: holder.txt34.setText(reader.getString("teaScore")); holder.txt34.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView34)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView34)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 24: holder.txt35.setText(reader.getString("teaScore")); holder.txt35.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView35)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView35)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 25: holder.txt36.setText(reader.getString("teaScore")); holder.txt36.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView36)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView36)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 26: holder.txt37.setText(reader.getString("teaScore")); holder.txt37.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView37)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView37)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 27: holder.txt38.setText(reader.getString("teaScore")); holder.txt38.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView38)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView38)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 28: holder.txt39.setText(reader.getString("teaScore")); holder.txt39.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView39)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView39)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 29: holder.txt40.setText(reader.getString("teaScore")); holder.txt40.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView40)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView40)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 30: holder.txt41.setText(reader.getString("teaScore")); holder.txt41.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView41)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView41)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 31: holder.txt42.setText(reader.getString("teaScore")); holder.txt42.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView42)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView42)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 32: holder.txt43.setText(reader.getString("teaScore")); holder.txt43.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView43)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView43)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 33: holder.txt44.setText(reader.getString("teaScore")); holder.txt44.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView44)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView44)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 34: holder.txt45.setText(reader.getString("teaScore")); holder.txt45.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView45)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView45)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 35: holder.txt46.setText(reader.getString("teaScore")); holder.txt46.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView46)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView46)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 36: holder.txt47.setText(reader.getString("teaScore")); holder.txt47.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView47)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView47)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 37: holder.txt48.setText(reader.getString("teaScore")); holder.txt48.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView48)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView48)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 38: holder.txt49.setText(reader.getString("teaScore")); holder.txt49.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView49)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView49)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 39: holder.txt50.setText(reader.getString("teaScore")); holder.txt50.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView50)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView50)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 40: holder.txt51.setText(reader.getString("teaScore")); holder.txt51.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView51)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView51)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 41: holder.txt52.setText(reader.getString("teaScore")); holder.txt52.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView52)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView52)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 42: holder.txt53.setText(reader.getString("teaScore")); holder.txt53.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView53)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView53)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 43: holder.txt54.setText(reader.getString("teaScore")); holder.txt54.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView54)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView54)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 44: holder.txt55.setText(reader.getString("teaScore")); holder.txt55.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView55)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView55)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 45: holder.txt56.setText(reader.getString("teaScore")); holder.txt56.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView56)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView56)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 46: holder.txt57.setText(reader.getString("teaScore")); holder.txt57.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView57)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView57)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 47: holder.txt58.setText(reader.getString("teaScore")); holder.txt58.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView58)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView58)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 48: holder.txt59.setText(reader.getString("teaScore")); holder.txt59.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView59)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView59)).setText(reader.getString("teaName"));
								 	}
								 	break;
							case 49: holder.txt60.setText(reader.getString("teaScore")); holder.txt60.setVisibility(View.VISIBLE); 
								 	if(position==0){
								 		((TextView) mHead2.findViewById(R.id.textView60)).setVisibility(View.VISIBLE);
								 		((TextView)mHead2.findViewById(R.id.textView60)).setText(reader.getString("teaName"));
								 	}
								 	break;
						}
					}		        	
		        }

	         }
	         catch(JSONException e)
	         {
	             // A missing "teaScore" or "teaName" key, or bad JSON, stops the loop. Cells
	             // filled before the failing entry stay visible, the rest stay hidden, and the row
	             // is still returned.
	             e.printStackTrace();
	         }
			
			// The same view is returned whether it was just inflated or recycled.
			return convertView;
		}

		/**
		 * Caches the row's views so recycled rows skip findViewById. scrollView is declared as
		 * HorizontalScrollView but holds the MyHScrollView found in getView.
		 */
		class ViewHolder {
			HorizontalScrollView scrollView;
			RelativeLayout item_data_list_rel;
			
			TextView txt1;
			TextView txt2;
			TextView txt3;

			TextView txt11;
			TextView txt12;
			TextView txt13;
			TextView txt14;
			TextView txt15;
			TextView txt16;
			TextView txt17;
			TextView txt18;
			TextView txt19;
			TextView txt20;
			TextView txt21;
			TextView txt22;
			TextView txt23;
			TextView txt24;
			TextView txt25;
			TextView txt26;
			TextView txt27;
			TextView txt28;
			TextView txt29;
			TextView txt30;
			TextView txt31;
			TextView txt32;
			TextView txt33;
			TextView txt34;
			TextView txt35;
			TextView txt36;
			TextView txt37;
			TextView txt38;
			TextView txt39;
			TextView txt40;
			TextView txt41;
			TextView txt42;
			TextView txt43;
			TextView txt44;
			TextView txt45;
			TextView txt46;
			TextView txt47;
			TextView txt48;
			TextView txt49;
			TextView txt50;
			TextView txt51;
			TextView txt52;
			TextView txt53;
			TextView txt54;
			TextView txt55;
			TextView txt56;
			TextView txt57;
			TextView txt58;
			TextView txt59;
			TextView txt60;
		}

		/**
		 * Receives the header's scroll changes and replays them on one row, which keeps every row
		 * aligned with the header labels.
		 */
		class OnScrollChangedListenerImp implements
				MyHScrollView.OnScrollChangedListener {
			/**
			 * The row scroll view this listener moves; there is one instance per inflated row.
			 */
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollView) {
				mScrollViewArg = scrollView;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Mirrors the header's new offset with an animated scroll. Example: a header
				// scrolled to x = 120 makes this row call smoothScrollTo(120, t).
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

	}
	
	// 初始化考生得分 数据
	private void InitViewData2() {
		// The old list is dropped before the cache is read, so rows from two classes never mix in
		// one list.
		lstStudentScoreModel = new ArrayList<StudentScoreModel>();
		
		// The key joins the subject id and the class name: subject 12 and class A give
		// common_examid_data_studentscorelist_12_A. The first call, from initDate, uses an empty
		// class name, so its key ends with an underscore.
		String getSignMsg = Common.get(IndexActivity.myIndexActivity,
				"common_examid_data_studentscorelist_" + m_subid + "_" + m_className);
		// With no cached string, the header and list are hidden, but nothing here makes them
		// visible again. Only the receiver's success branch and choosing a class do that, before
		// they call this method.
		if (getSignMsg == null || getSignMsg.equals("")) { // 本地无缓存文件情况下
			mHead2.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
		} else {
			try {
				// The cached string has to be a JSON object; anything else goes to the catch
				// below.
				JSONObject cbookIndexObj = new JSONObject(getSignMsg);

				JSONObject reader=null;
		        JSONArray jArray=null;
		        // stuList is read as text. getString returns an array value as its JSON text,
		        // which is parsed again just below. A missing key throws into the catch.
		        String stuListStr =  cbookIndexObj.getString("stuList");
		        // Same null and blank checks as the teaList check in getView.
		        if(stuListStr!=null&&!stuListStr.trim().equals("")&&!stuListStr.trim().equals("null")){
		        	jArray = new JSONArray(stuListStr);
					// Every entry needs stuName, gradeSort, classSort, stuScore and teaList. The
					// first entry missing a key throws, and the students read before it stay in
					// the list.
					for (int i = 0; i < jArray.length(); i++) {
						StudentScoreModel studentScoreModel = new StudentScoreModel();
						reader = jArray.getJSONObject(i);
						studentScoreModel.setStuName(reader.getString("stuName"));
						studentScoreModel.setGradeSort(reader.getString("gradeSort"));
						studentScoreModel.setClassSort(reader.getString("classSort"));
						studentScoreModel.setStuScore(reader.getString("stuScore"));
						// teaList is kept as JSON text and parsed only when its row is drawn.
						studentScoreModel.setTeaList(reader.getString("teaList"));
						lstStudentScoreModel.add(studentScoreModel);
					}
					
					// The adapter is created after the first whole array has been parsed into the
					// list. Later loads notify it.
					if (myAdapter2 == null) {
						myAdapter2 = new MyScoreAdapter(this, R.layout.item_score_1);
						mListView2.setAdapter(myAdapter2);
					} else {
						myAdapter2.notifyDataSetChanged();
					}
		        	
		        }else{
		        	// An empty stuList hides the table without touching the adapter.
		        	mHead2.setVisibility(View.GONE);
					mListView2.setVisibility(View.GONE);
		        }
		        
			} catch (JSONException e) {
				e.printStackTrace();
				// A failed parse still refreshes an existing adapter, so it shows the students
				// parsed before the error, or none. If the very first parse fails, no adapter
				// exists yet.
				if (myAdapter2 != null) {
					myAdapter2.notifyDataSetChanged();
				}
			}
			
		}
		
	}
	
	/**
	 * 标题切换按钮
	 */
	private void InitTextView() {
		// Labels both tabs; the left one leaves the screen through btnTitleBack.
		yong_title_page_btn_left.setText("题目得分");
		yong_title_page_btn_right.setText("学生得分");
		
		yong_title_page_btn_left.setTextColor(getResources().getColor(R.color.default_BlackColor));
		yong_title_page_btn_right.setTextColor(getResources().getColor(R.color.default_BlackColor));
		
		yong_title_page_btn_left.setBackgroundResource(R.drawable.activity_top_left_stroke_xml_1);
		yong_title_page_btn_right.setBackgroundResource(R.drawable.activity_top_right_stroke_xml_2);
		// These later calls override the right tab's color and background set above. The right tab
		// ends with white text on activity_top_right_stroke_xml_1, and the left keeps black text
		// on activity_top_left_stroke_xml_1.
		yong_title_page_btn_right.setTextColor(getResources().getColor(R.color.default_whiteColor));
		yong_title_page_btn_right.setBackgroundResource(R.drawable.activity_top_right_stroke_xml_1);
	}


}
