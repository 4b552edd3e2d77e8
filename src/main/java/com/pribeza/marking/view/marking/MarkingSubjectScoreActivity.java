/*
 * Shows a score table for one subject. InitViewData1 reads cached JSON text for the subject id
 * from the launch intent and turns its teaList array into SubScoreModel rows. MySubAdapter draws
 * each row as four fixed cells plus up to fifty class-average cells, and the header titles come
 * from the first row's class list. Touches on the pinned header or the list go to the header's
 * scroll view, which pushes its scroll changes to every row's scroll view. A broadcast for the
 * same subject id either replaces the table with a message or reloads it.
 */
package com.pribeza.marking.view.marking;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.bean.SubScoreModel;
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

public class MarkingSubjectScoreActivity extends FinalActivity {

    /**
     * The back arrow image has no click handler of its own. Taps reach btnTitleBack through
     * yong_title_back_button_view, and initDate makes both views visible.
     */
    @ViewInject(id = R.id.yong_title_back_button, click = "")
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
    View yong_title_back_button_view;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    /**
     * Pinned header row above the list. It holds the header's horizontal scroll view and the
     * header cells textView11 to textView60, whose titles and visibility getView sets while
     * drawing position 0.
     */
    RelativeLayout mHead1;
    /**
     * Table body. It and mHead1 are hidden together when there is nothing to show, and shown
     * together when a matching broadcast without a message arrives.
     */
    ListView mListView1;
    /**
     * Shown in place of the table when a matching broadcast carries non-empty msg text. It is
     * hidden again by the next matching broadcast with an empty msg.
     */
    TextView page_text_show1;
    /**
     * Created on the first load that yields a teaList array and kept afterwards; later loads only
     * notify it.
     */
    MySubAdapter myAdapter1;
    /**
     * Rows for the adapter. InitViewData1 replaces this with a fresh list on every call, and
     * getCount and getView read the field each time, so the adapter sees the newest list once it
     * is notified.
     */
    private ArrayList<SubScoreModel> lstSubScoreModel = null;
    /**
     * Built once in onCreate with a Handler created there, so that Handler is bound to the main
     * thread's looper.
     */
    private AsynMarkingLoader myAsynMarkingLoader = null;
    /**
     * Subject id from the launch intent's subid extra. It forms the cache key in InitViewData1, is
     * compared with each broadcast's data extra, and is passed on by btnScoreData. While it is the
     * empty string, every broadcast is ignored.
     */
    private String m_subid = "";
    /**
     * The left title button has no click handler; InitTextView gives it a look that sets it apart
     * from the right one.
     */
    @ViewInject(id = R.id.yong_title_page_btn_left, click = "")
    Button yong_title_page_btn_left;
    /**
     * Tapping the right title button runs btnScoreData.
     */
    @ViewInject(id = R.id.yong_title_page_btn_right, click = "btnScoreData")
    Button yong_title_page_btn_right;

    //自定义的广播接收器
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the data extra equals m_subid. Example with m_subid "12": data "12"
            // with a non-empty msg shows that text and hides the table. Data "12" with msg ""
            // hides the text, shows the table and reloads it from the cache. Data "13" changes
            // nothing.
            String action = intent.getAction();
            if (action.equals("PageMarkingExamItemSubScoreItem")) {
                String data = intent.getStringExtra("data");
                String msg = intent.getStringExtra("msg");
                // Matching subject with a non-empty message, so the message replaces both the
                // header and the list.
                if (!m_subid.equals("") && (data.equals(m_subid)) && !msg.equals("")) {
                    page_text_show1.setText(msg);
                    page_text_show1.setVisibility(View.VISIBLE);
                    mHead1.setVisibility(View.GONE);
                    mListView1.setVisibility(View.GONE);
                } else {
                    // Matching subject with an empty message: restore the table and re-read the
                    // cache. InitViewData1 may hide the table again if the cache entry is empty or
                    // has no teaList.
                    if (!m_subid.equals("") && (data.equals(m_subid))) {
                        page_text_show1.setVisibility(View.GONE);
                        mHead1.setVisibility(View.VISIBLE);
                        mListView1.setVisibility(View.VISIBLE);
                        InitViewData1();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because FinalActivity fills the @ViewInject fields when the
        // content view is set, and initDate uses those fields at once.
        setContentView(R.layout.activity_markingscorelist);
        Intent myIntent = this.getIntent();
        if (myIntent != null && myIntent.getExtras() != null) {
            // Read before initDate, because InitViewData1 builds its cache key from m_subid. When
            // the intent carries no extras, m_subid keeps its empty default.
            m_subid = myIntent.getExtras().getString("subid");
        }
        initDate();
        // Registered after initDate, so the views the receiver changes already exist. onDestroy
        // undoes this, which keeps registration matched to the activity's lifetime.
        registeredBroadcast();
        // The guard means the loader is created only on the first pass through onCreate for this
        // instance.
        if (myAsynMarkingLoader == null)
            myAsynMarkingLoader = new AsynMarkingLoader(new Handler());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This only asks the runtime for a garbage collection each time the screen leaves the
        // foreground. It changes none of the table's state.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in registeredBroadcast. The receiver refers to this
        // activity's views, so it must not outlive the activity.
        this.unregisterReceiver(receiver);
    }

    /**
     * Registers the receiver for the one action string that onReceive checks. The two strings must
     * stay identical or updates will not arrive.
     */
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("PageMarkingExamItemSubScoreItem");
        // Priority only orders delivery among receivers of an ordered broadcast for this action.
        // onReceive never aborts the broadcast, so lower-priority receivers still get it.
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }

    /**
     * Order matters. InitTextView styles the title buttons. InitViewPager looks up mHead1,
     * mListView1 and page_text_show1 and attaches touch listeners. Only then can InitViewData1
     * hide, show or fill those views.
     */
    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        InitTextView();
        InitViewPager();
        InitViewData1();
    }

    /**
     * Bound through the click attribute of yong_title_back_button_view. It closes this screen,
     * which leads to onDestroy and unregisters the receiver.
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Bound to the right title button. It opens MarkingSubjectScore2Activity with the same subid
     * extra, so the next screen works on the same subject, and leaves this screen on the back
     * stack.
     */
    public void btnScoreData(View v) {
        Intent myIntent = new Intent(MarkingSubjectScoreActivity.this, MarkingSubjectScore2Activity.class);
        myIntent.putExtra("subid", m_subid);
        startActivity(myIntent);
    }

    /**
     * Looks up the table views and wires scrolling. The header and the list each get a touch
     * listener that feeds their gestures to the header's horizontal scroll view. The header also
     * gets the same background colour that getView gives odd rows.
     */
    private void InitViewPager() {
        mListView1 = (ListView) findViewById(R.id.listView);
        mHead1 = (RelativeLayout) findViewById(R.id.head);
        // The header is made clickable so its onTouchEvent keeps accepting a gesture after
        // ACTION_DOWN. Without that, the header would stop receiving the move events its listener
        // forwards.
        mHead1.setFocusable(true);
        mHead1.setClickable(true);
        mHead1.setBackgroundColor(Color.parseColor("#F0EFF4"));
        mHead1.setOnTouchListener(new ListViewSubAndHeadViewTouchLinstener());
        page_text_show1 = (TextView) findViewById(R.id.page_text_show);
        // The list gets its own listener instance. Because onTouch returns false, the ListView
        // still handles vertical scrolling and row taps after each event is copied to the header.
        mListView1.setOnTouchListener(new ListViewSubAndHeadViewTouchLinstener());
    }

    // Forwards touches to the header's horizontal scroll view so the whole table scrolls together
    class ListViewSubAndHeadViewTouchLinstener implements View.OnTouchListener {
        /**
         * Looks up the header's scroll view on every event instead of caching it. The header's own
         * sideways scroll then moves the rows through OnScrollChangedListenerImp, and returning
         * false leaves the event unconsumed for the view that received it.
         */
        public boolean onTouch(View arg0, MotionEvent arg1) {
            ((HorizontalScrollView) MarkingSubjectScoreActivity.this.mHead1.findViewById(R.id.horizontalScrollView1)).onTouchEvent(arg1);
            return false;
        }
    }

    // Keeps a row's scroll view in step with the header's scroll view
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        /**
         * The row scroll view this listener moves. getView creates one listener for each row view
         * it inflates.
         */
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollView) {
            mScrollViewArg = scrollView;
        }

        /**
         * Receives the header's new offset and scrolls the row to it. For example, a header scroll
         * to l = 240 brings every registered row to x = 240; t is passed through unchanged.
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

    /**
     * Rebuilds lstSubScoreModel from the cached text for this subject. The text must be a JSON
     * object whose teaList is an array, embedded or as text, of objects with teaNum, teaType,
     * teaScore, gradeAvg and classList. Empty cache text, or a teaList that is blank or the text
     * null, hides the table. Otherwise the rows are parsed and the adapter is created or notified.
     */
    private void InitViewData1() {
        lstSubScoreModel = new ArrayList<SubScoreModel>();
        // The key joins a fixed prefix and the subject id, so subid "12" reads the entry
        // common_examid_data_subscorelist_12.
        String data = Common.get(IndexActivity.myIndexActivity, "common_examid_data_subscorelist_" + m_subid);
        if (data == null || data.equals("")) {
            mHead1.setVisibility(View.GONE);
            mListView1.setVisibility(View.GONE);
        } else {
            try {
                JSONObject obje = new JSONObject(data);
                // getString returns the array's JSON text when teaList holds an array, and the
                // text null when it holds JSON null. That is why the check below also compares
                // against "null". A missing key throws and lands in the catch block.
                String teaList = obje.getString("teaList");
                if (teaList == null || teaList.trim().equals("") || teaList.trim().equals("null")) {
                    mHead1.setVisibility(View.GONE);
                    mListView1.setVisibility(View.GONE);
                } else {
                    // Each item is copied field by field as strings. classList is kept as raw JSON
                    // text and parsed again in getView every time a row is drawn. A missing key in
                    // any item throws, leaving only the earlier items in the list.
                    JSONArray resobje = new JSONArray(teaList);
                    for (int n = 0; n < resobje.length(); n++) {
                        SubScoreModel subScoreModel = new SubScoreModel();
                        JSONObject job2 = resobje.getJSONObject(n);
                        subScoreModel.setTeaNum(job2.getString("teaNum"));
                        subScoreModel.setTeaType(job2.getString("teaType"));
                        subScoreModel.setTeaScore(job2.getString("teaScore"));
                        subScoreModel.setGradeAvg(job2.getString("gradeAvg"));
                        subScoreModel.setClassList(job2.getString("classList"));
                        // Items are appended in teaList order, which becomes the row order on
                        // screen.
                        lstSubScoreModel.add(subScoreModel);
                    }
                    // The adapter is created on the first successful load. Later loads notify it,
                    // so the ListView rebuilds its rows from lstSubScoreModel.
                    if (myAdapter1 == null) {
                        // R.layout.item_sub_1 is the row layout that getView inflates for each new
                        // row view.
                        myAdapter1 = new MySubAdapter(this, R.layout.item_sub_1);
                        mListView1.setAdapter(myAdapter1);
                    } else {
                        myAdapter1.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // On a parse failure, the rows added before the bad item stay in lstSubScoreModel,
                // and notifying an existing adapter shows that partial set. Example: a teaList of
                // five items whose third lacks teaScore leaves two rows. If no adapter exists yet,
                // nothing is attached.
                e.printStackTrace();
                if (myAdapter1 != null) {
                    myAdapter1.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Draws lstSubScoreModel by position. Each new row view is inflated once, its cells are cached
     * in a ViewHolder stored as the view's tag, and its horizontal scroll view is registered with
     * the header's scroll view so it follows sideways scrolling.
     */
    public class MySubAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        /**
         * Gains one holder for each row view inflated; recycled rows add nothing.
         */
        public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
        int id_row_layout;

        public MySubAdapter(Context context, int id_row_layoutArg) {
            this.id_row_layout = id_row_layoutArg;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Reads the activity's current list. Replacing lstSubScoreModel in InitViewData1 changes
         * the row count once setAdapter or notifyDataSetChanged runs.
         */
        public int getCount() {
            return lstSubScoreModel.size();
        }

        /**
         * getView binds rows straight from lstSubScoreModel by position, so neither getItem nor
         * getItemId takes part in filling rows.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds or reuses a row and hides every class cell. It then fills the four fixed cells
         * and shows one class cell per entry in the row's classList, also setting header titles
         * when drawing position 0. Class entry k goes to cell 11 + k, so entries 0 to 49 map to
         * textView11 to textView60.
         */
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;

            View viewRow1 = null;
            // With no view to recycle, a row is inflated and its cells are looked up once. The
            // ViewHolder spares repeating these lookups when ListView later hands the view back as
            // convertView.
            if (convertView == null) {
                // Holds the activity's monitor while the row is inflated, its cells are looked up
                // and its listener is added to the header.
                synchronized (MarkingSubjectScoreActivity.this) {
                    viewRow1 = mInflater.inflate(id_row_layout, null);
                    holder = new ViewHolder();
                    // The header scroll view is looked up by this same id, so both the row layout
                    // and the header layout rely on R.id.horizontalScrollView1.
                    MyHScrollView scrollView1 = (MyHScrollView) viewRow1.findViewById(R.id.horizontalScrollView1);
                    holder.scrollView = scrollView1;
                    holder.item_data_list_rel = (RelativeLayout) viewRow1.findViewById(R.id.item_data_list_rel);
                    holder.txt1 = (TextView) viewRow1.findViewById(R.id.textView1);
                    holder.txt2 = (TextView) viewRow1.findViewById(R.id.textView2);
                    holder.txt3 = (TextView) viewRow1.findViewById(R.id.textView3);
                    holder.txt4 = (TextView) viewRow1.findViewById(R.id.textView4);
                    holder.txt11 = (TextView) viewRow1.findViewById(R.id.textView11);
                    holder.txt12 = (TextView) viewRow1.findViewById(R.id.textView12);
                    holder.txt13 = (TextView) viewRow1.findViewById(R.id.textView13);
                    holder.txt14 = (TextView) viewRow1.findViewById(R.id.textView14);
                    holder.txt15 = (TextView) viewRow1.findViewById(R.id.textView15);
                    holder.txt16 = (TextView) viewRow1.findViewById(R.id.textView16);
                    holder.txt17 = (TextView) viewRow1.findViewById(R.id.textView17);
                    holder.txt18 = (TextView) viewRow1.findViewById(R.id.textView18);
                    holder.txt19 = (TextView) viewRow1.findViewById(R.id.textView19);
                    holder.txt20 = (TextView) viewRow1.findViewById(R.id.textView20);
                    holder.txt21 = (TextView) viewRow1.findViewById(R.id.textView21);
                    holder.txt22 = (TextView) viewRow1.findViewById(R.id.textView22);
                    holder.txt23 = (TextView) viewRow1.findViewById(R.id.textView23);
                    holder.txt24 = (TextView) viewRow1.findViewById(R.id.textView24);
                    holder.txt25 = (TextView) viewRow1.findViewById(R.id.textView25);
                    holder.txt26 = (TextView) viewRow1.findViewById(R.id.textView26);
                    holder.txt27 = (TextView) viewRow1.findViewById(R.id.textView27);
                    holder.txt28 = (TextView) viewRow1.findViewById(R.id.textView28);
                    holder.txt29 = (TextView) viewRow1.findViewById(R.id.textView29);
                    holder.txt30 = (TextView) viewRow1.findViewById(R.id.textView30);
                    holder.txt31 = (TextView) viewRow1.findViewById(R.id.textView31);
                    holder.txt32 = (TextView) viewRow1.findViewById(R.id.textView32);
                    holder.txt33 = (TextView) viewRow1.findViewById(R.id.textView33);
                    holder.txt34 = (TextView) viewRow1.findViewById(R.id.textView34);
                    holder.txt35 = (TextView) viewRow1.findViewById(R.id.textView35);
                    holder.txt36 = (TextView) viewRow1.findViewById(R.id.textView36);
                    holder.txt37 = (TextView) viewRow1.findViewById(R.id.textView37);
                    holder.txt38 = (TextView) viewRow1.findViewById(R.id.textView38);
                    holder.txt39 = (TextView) viewRow1.findViewById(R.id.textView39);
                    holder.txt40 = (TextView) viewRow1.findViewById(R.id.textView40);
                    holder.txt41 = (TextView) viewRow1.findViewById(R.id.textView41);
                    holder.txt42 = (TextView) viewRow1.findViewById(R.id.textView42);
                    holder.txt43 = (TextView) viewRow1.findViewById(R.id.textView43);
                    holder.txt44 = (TextView) viewRow1.findViewById(R.id.textView44);
                    holder.txt45 = (TextView) viewRow1.findViewById(R.id.textView45);
                    holder.txt46 = (TextView) viewRow1.findViewById(R.id.textView46);
                    holder.txt47 = (TextView) viewRow1.findViewById(R.id.textView47);
                    holder.txt48 = (TextView) viewRow1.findViewById(R.id.textView48);
                    holder.txt49 = (TextView) viewRow1.findViewById(R.id.textView49);
                    holder.txt50 = (TextView) viewRow1.findViewById(R.id.textView50);
                    holder.txt51 = (TextView) viewRow1.findViewById(R.id.textView51);
                    holder.txt52 = (TextView) viewRow1.findViewById(R.id.textView52);
                    holder.txt53 = (TextView) viewRow1.findViewById(R.id.textView53);
                    holder.txt54 = (TextView) viewRow1.findViewById(R.id.textView54);
                    holder.txt55 = (TextView) viewRow1.findViewById(R.id.textView55);
                    holder.txt56 = (TextView) viewRow1.findViewById(R.id.textView56);
                    holder.txt57 = (TextView) viewRow1.findViewById(R.id.textView57);
                    holder.txt58 = (TextView) viewRow1.findViewById(R.id.textView58);
                    holder.txt59 = (TextView) viewRow1.findViewById(R.id.textView59);
                    holder.txt60 = (TextView) viewRow1.findViewById(R.id.textView60);
                    // Every inflated row adds a listener to the header. The header therefore
                    // drives each row view that ListView has created, and recycled views keep
                    // their listener.
                    MyHScrollView headSrcrollView = (MyHScrollView) mHead1
                            .findViewById(R.id.horizontalScrollView1);
                    headSrcrollView
                            .AddOnScrollChangedListener(new OnScrollChangedListenerImp(
                                    scrollView1));
                    // The tag lets the else branch recover this holder when the view comes back as
                    // convertView.
                    viewRow1.setTag(holder);
                    mHolderList.add(holder);
                }

            } else {
                viewRow1 = convertView;
                // A recycled view may still show another position's data; everything set below is
                // rewritten for the current position.
                holder = (ViewHolder) convertView.getTag();
            }

            SubScoreModel obj = lstSubScoreModel.get(position);
            // Stripes the rows: even positions are white and odd positions get #F0EFF4, the
            // header's colour. For example, position 3 gets #F0EFF4.
            if (position % 2 == 0) {
                holder.item_data_list_rel.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.item_data_list_rel.setBackgroundColor(Color.parseColor("#F0EFF4"));
            }
            // The four fixed columns, taken from teaNum, teaType, teaScore and gradeAvg in that
            // order.
            holder.txt1.setText(obj.getTeaNum());
            holder.txt2.setText(obj.getTeaType());
            holder.txt3.setText(obj.getTeaScore());
            holder.txt4.setText(obj.getGradeAvg());
            // Only position 0 drives the header. All fifty header class cells are hidden here, and
            // the switch below re-shows one per class in this row's classList, titled with its
            // className. Class names in other rows are never used, and header cells change only
            // when position 0 is drawn.
            if (position == 0) {
                ((TextView) mHead1.findViewById(R.id.textView11)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView12)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView13)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView14)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView15)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView16)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView17)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView18)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView19)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView20)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView21)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView22)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView23)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView24)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView25)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView26)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView27)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView28)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView29)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView30)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView31)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView32)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView33)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView34)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView35)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView36)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView37)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView38)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView39)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView40)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView41)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView42)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView43)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView44)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView45)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView46)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView47)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView48)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView49)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView50)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView51)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView52)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView53)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView54)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView55)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView56)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView57)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView58)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView59)).setVisibility(View.GONE);
                ((TextView) mHead1.findViewById(R.id.textView60)).setVisibility(View.GONE);
            }
            // Hides all fifty class cells before filling, so a recycled row does not keep stale
            // cells. For example, a view reused from a row with 8 classes for a row with 3 shows
            // only txt11 to txt13.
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
            try {
                // An empty, blank or "null" classList skips the parsing and leaves every class
                // cell hidden.
                String classListData = obj.getClassList();
                if (classListData == null || classListData.trim().equals("") || classListData.trim().equals("null")) {
                } else {
                    JSONArray resobje = new JSONArray(classListData);
                    // k runs over every class entry, including any beyond the fifty cells the
                    // switch can fill.
                    for (int k = 0; k < resobje.length(); k++) {
                        JSONObject job2 = resobje.getJSONObject(k);
                        // There is one case per cell because the holder keeps separate fields.
                        // Each case sets its cell to the entry's classAvg and, at position 0, sets
                        // the matching header cell to its className.
                        switch (k) {
                            case 0:
                                holder.txt11.setText(job2.getString("classAvg"));
                                holder.txt11.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView11)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView11)).setText(job2.getString("className"));
                                }
                                // Each case ends with break; without it, the next case would also
                                // write this entry's values into the following cell.
                                break;

                            case 1:
                                holder.txt12.setText(job2.getString("classAvg"));
                                holder.txt12.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView12)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView12)).setText(job2.getString("className"));
                                }
                                break;


                            case 2:
                                holder.txt13.setText(job2.getString("classAvg"));
                                holder.txt13.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView13)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView13)).setText(job2.getString("className"));
                                }
                                break;

                            case 3:
                                holder.txt14.setText(job2.getString("classAvg"));
                                holder.txt14.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView14)).setText(job2.getString("className"));
                                }
                                break;


                            case 4:
                                holder.txt15.setText(job2.getString("classAvg"));
                                holder.txt15.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView15)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView15)).setText(job2.getString("className"));
                                }
                                break;

                            case 5:
                                holder.txt16.setText(job2.getString("classAvg"));
                                holder.txt16.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView16)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView16)).setText(job2.getString("className"));
                                }
                                break;


                            case 6:
                                holder.txt17.setText(job2.getString("classAvg"));
                                holder.txt17.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView17)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView17)).setText(job2.getString("className"));
                                }
                                break;

                            case 7:
                                holder.txt18.setText(job2.getString("classAvg"));
                                holder.txt18.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView18)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView18)).setText(job2.getString("className"));
                                }
                                break;


                            case 8:
                                holder.txt19.setText(job2.getString("classAvg"));
                                holder.txt19.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView19)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView19)).setText(job2.getString("className"));
                                }
                                break;

                            case 9:
                                holder.txt20.setText(job2.getString("classAvg"));
                                holder.txt20.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView20)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView20)).setText(job2.getString("className"));
                                }
                                break;


                            case 10:
                                holder.txt21.setText(job2.getString("classAvg"));
                                holder.txt21.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView21)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView21)).setText(job2.getString("className"));
                                }
                                break;

                            case 11:
                                holder.txt22.setText(job2.getString("classAvg"));
                                holder.txt22.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView22)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView22)).setText(job2.getString("className"));
                                }
                                break;


                            case 12:
                                holder.txt23.setText(job2.getString("classAvg"));
                                holder.txt23.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView23)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView23)).setText(job2.getString("className"));
                                }
                                break;

                            case 13:
                                holder.txt24.setText(job2.getString("classAvg"));
                                holder.txt24.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView24)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView24)).setText(job2.getString("className"));
                                }
                                break;


                            case 14:
                                holder.txt25.setText(job2.getString("classAvg"));
                                holder.txt25.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView25)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView25)).setText(job2.getString("className"));
                                }
                                break;

                            case 15:
                                holder.txt26.setText(job2.getString("classAvg"));
                                holder.txt26.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView26)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView26)).setText(job2.getString("className"));
                                }
                                break;


                            case 16:
                                holder.txt27.setText(job2.getString("classAvg"));
                                holder.txt27.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView27)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView27)).setText(job2.getString("className"));
                                }
                                break;

                            case 17:
                                holder.txt28.setText(job2.getString("classAvg"));
                                holder.txt28.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView28)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView28)).setText(job2.getString("className"));
                                }
                                break;


                            case 18:
                                holder.txt29.setText(job2.getString("classAvg"));
                                holder.txt29.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView29)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView29)).setText(job2.getString("className"));
                                }
                                break;

                            case 19:
                                holder.txt30.setText(job2.getString("classAvg"));
                                holder.txt30.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView30)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView30)).setText(job2.getString("className"));
                                }
                                break;


                            case 20:
                                holder.txt31.setText(job2.getString("classAvg"));
                                holder.txt31.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView31)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView31)).setText(job2.getString("className"));
                                }
                                break;

                            case 21:
                                holder.txt32.setText(job2.getString("classAvg"));
                                holder.txt32.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView32)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView32)).setText(job2.getString("className"));
                                }
                                break;


                            case 22:
                                holder.txt33.setText(job2.getString("classAvg"));
                                holder.txt33.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView33)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView33)).setText(job2.getString("className"));
                                }
                                break;

                            case 23:
                                holder.txt34.setText(job2.getString("classAvg"));
                                holder.txt34.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView34)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView34)).setText(job2.getString("className"));
                                }
                                break;


                            case 24:
                                holder.txt35.setText(job2.getString("classAvg"));
                                holder.txt35.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView35)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView35)).setText(job2.getString("className"));
                                }
                                break;

                            case 25:
                                holder.txt36.setText(job2.getString("classAvg"));
                                holder.txt36.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView36)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView36)).setText(job2.getString("className"));
                                }
                                break;


                            case 26:
                                holder.txt37.setText(job2.getString("classAvg"));
                                holder.txt37.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView37)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView37)).setText(job2.getString("className"));
                                }
                                break;

                            case 27:
                                holder.txt38.setText(job2.getString("classAvg"));
                                holder.txt38.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView38)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView38)).setText(job2.getString("className"));
                                }
                                break;


                            case 28:
                                holder.txt39.setText(job2.getString("classAvg"));
                                holder.txt39.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView39)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView39)).setText(job2.getString("className"));
                                }
                                break;

                            case 29:
                                holder.txt40.setText(job2.getString("classAvg"));
                                holder.txt40.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView40)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView40)).setText(job2.getString("className"));
                                }
                                break;


                            case 30:
                                holder.txt41.setText(job2.getString("classAvg"));
                                holder.txt41.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView41)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView41)).setText(job2.getString("className"));
                                }
                                break;

                            case 31:
                                holder.txt42.setText(job2.getString("classAvg"));
                                holder.txt42.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView42)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView42)).setText(job2.getString("className"));
                                }
                                break;


                            case 32:
                                holder.txt43.setText(job2.getString("classAvg"));
                                holder.txt43.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView43)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView43)).setText(job2.getString("className"));
                                }
                                break;

                            case 33:
                                holder.txt44.setText(job2.getString("classAvg"));
                                holder.txt44.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView44)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView44)).setText(job2.getString("className"));
                                }
                                break;


                            case 34:
                                holder.txt45.setText(job2.getString("classAvg"));
                                holder.txt45.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView45)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView45)).setText(job2.getString("className"));
                                }
                                break;

                            case 35:
                                holder.txt46.setText(job2.getString("classAvg"));
                                holder.txt46.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView46)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView46)).setText(job2.getString("className"));
                                }
                                break;


                            case 36:
                                holder.txt47.setText(job2.getString("classAvg"));
                                holder.txt47.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView47)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView47)).setText(job2.getString("className"));
                                }
                                break;

                            case 37:
                                holder.txt48.setText(job2.getString("classAvg"));
                                holder.txt48.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView48)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView48)).setText(job2.getString("className"));
                                }
                                break;


                            case 38:
                                holder.txt49.setText(job2.getString("classAvg"));
                                holder.txt49.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView49)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView49)).setText(job2.getString("className"));
                                }
                                break;

                            case 39:
                                holder.txt50.setText(job2.getString("classAvg"));
                                holder.txt50.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView50)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView50)).setText(job2.getString("className"));
                                }
                                break;


                            case 40:
                                holder.txt51.setText(job2.getString("classAvg"));
                                holder.txt51.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView51)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView51)).setText(job2.getString("className"));
                                }
                                break;

                            case 41:
                                holder.txt52.setText(job2.getString("classAvg"));
                                holder.txt52.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView52)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView52)).setText(job2.getString("className"));
                                }
                                break;


                            case 42:
                                holder.txt53.setText(job2.getString("classAvg"));
                                holder.txt53.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView53)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView53)).setText(job2.getString("className"));
                                }
                                break;

                            case 43:
                                holder.txt54.setText(job2.getString("classAvg"));
                                holder.txt54.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView54)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView54)).setText(job2.getString("className"));
                                }
                                break;


                            case 44:
                                holder.txt55.setText(job2.getString("classAvg"));
                                holder.txt55.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView55)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView55)).setText(job2.getString("className"));
                                }
                                break;

                            case 45:
                                holder.txt56.setText(job2.getString("classAvg"));
                                holder.txt56.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView56)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView56)).setText(job2.getString("className"));
                                }
                                break;


                            case 46:
                                holder.txt57.setText(job2.getString("classAvg"));
                                holder.txt57.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView57)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView57)).setText(job2.getString("className"));
                                }
                                break;

                            case 47:
                                holder.txt58.setText(job2.getString("classAvg"));
                                holder.txt58.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView58)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView58)).setText(job2.getString("className"));
                                }
                                break;


                            case 48:
                                holder.txt59.setText(job2.getString("classAvg"));
                                holder.txt59.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView59)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView59)).setText(job2.getString("className"));
                                }
                                break;

                            // The last case: entry 49 fills txt60. There is no case for 50 or
                            // beyond, so those entries are read but not shown.
                            case 49:
                                holder.txt60.setText(job2.getString("classAvg"));
                                holder.txt60.setVisibility(View.VISIBLE);
                                if (position == 0) {
                                    ((TextView) mHead1.findViewById(R.id.textView60)).setVisibility(View.VISIBLE);
                                    ((TextView) mHead1.findViewById(R.id.textView60)).setText(job2.getString("className"));
                                }
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed classList, or an entry without classAvg or className, ends the loop.
                // Cells filled before it stay visible, the rest stay hidden, and the row is still
                // returned; at position 0 the header is left just as partly filled.
                e.printStackTrace();
            }
            // Returned whether it was freshly inflated or recycled; ListView may pass this same
            // instance back later as convertView.
            return viewRow1;
        }


        /**
         * Caches the lookups for one row. txt1 to txt4 are the fixed columns and txt11 to txt60
         * the fifty class columns, indexed by classList position plus 11; there are no txt5 to
         * txt10.
         */
        class ViewHolder {
            TextView txt1;
            TextView txt2;
            TextView txt3;
            TextView txt4;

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

            /**
             * The row's scroll view, the same instance handed to OnScrollChangedListenerImp in
             * getView.
             */
            HorizontalScrollView scrollView;
            /**
             * Row background that getView stripes by position parity.
             */
            RelativeLayout item_data_list_rel;
        }
    }

    /**
     * Styles the two title buttons as a pair. The left button's text colour and background are
     * each set twice and the later calls win. The left button ends with white text and the _xml_2
     * left background, while the right keeps black text and its _xml_2 background.
     */
    private void InitTextView() {
        yong_title_page_btn_left.setText("题目得分");
        yong_title_page_btn_right.setText("学生得分");
        yong_title_page_btn_left.setTextColor(getResources().getColor(R.color.default_BlackColor));
        yong_title_page_btn_right.setTextColor(getResources().getColor(R.color.default_BlackColor));
        yong_title_page_btn_left.setBackgroundResource(R.drawable.activity_top_left_stroke_xml_1);
        yong_title_page_btn_right.setBackgroundResource(R.drawable.activity_top_right_stroke_xml_2);
        // These two calls override the left button's earlier colour and background; moving them
        // above those lines would change its final look.
        yong_title_page_btn_left.setTextColor(getResources().getColor(R.color.default_whiteColor));
        yong_title_page_btn_left.setBackgroundResource(R.drawable.activity_top_left_stroke_xml_2);
    }
}
