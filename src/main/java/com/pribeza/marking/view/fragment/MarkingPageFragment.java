/*
 * Shows the exam-paper list in a pull-to-refresh XListView. It first uses the cached list from
 * IndexActivity.myDataSource. When that list is empty, or on a refresh, tap or broadcast, it asks
 * AsynMarkingLoader to fetch. The loader reports back through the handler's message codes, and the
 * handler rebuilds the list or shows the no-data panel, and for some codes broadcasts
 * "updateExamList". Scroll state is forwarded to PhotoLoader so image loading pauses while the
 * list moves.
 */
package com.pribeza.marking.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.asyn.PhotoLoader;
import com.pribeza.marking.model.ExamPapersVO;
import com.pribeza.marking.ui.XListView;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.adapter.ExanListTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Acts as the XListView pull listener and a click listener, so refresh, load-more and clicks all
 * go through the same loader call.
 */
public class MarkingPageFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    //进入页面
    private int currIndex = 0;

    //主页面
    @ViewInject(id = R.id.exam_sublist)
    LinearLayout exam_sublist;
    /**
     * Taken from the layout inflated in InitViewPager, not injected, so it is null until
     * InitViewPager runs.
     */
    private XListView exam_list_listView;//考试列表
    /**
     * The list currently shown; whether it is null or empty decides if the error handlers show the
     * no-data panel.
     */
    private ArrayList<ExamPapersVO> examPapersVOS;
    private ExanListTableAdapter exanListTableAdapter;

    /**
     * Created lazily by whichever trigger fires first, then reused so every fetch reports to the
     * same handler.
     */
    private AsynMarkingLoader myAsynMarkingLoader = null;

    //无数据 / 加载中
    private RelativeLayout nodata_layout;
    private RelativeLayout progress_loading_layout;
    private ImageView marking_nodata_tv;
    private TextView marking_nodata_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_marking, container, false);
        // Injection has to run before the title text and initDate, because those use the injected
        // views.
        FinalActivity.initInjectedView(this, rootView);
        yong_title_text_tv.setText("评卷");
        initDate(rootView);
        // Registered only after the views exist, since the receiver's refresh touches the list
        // view.
        registeredBroadcast();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        // 注册接收
        IntentFilter filter = new IntentFilter();
        // The receiver below checks the same action string, so both must change together.
        filter.addAction("updatePageMarkingList");
        filter.setPriority(1);//设置优先级
        // 注册广播
        getActivity().registerReceiver(receiver, filter);
    }

    private void initDate(View rootView) {
        InitViewPager(rootView);
        LoadViewPager();
    }

    private void InitViewPager(View rootView) {
        LayoutInflater mInflater = getActivity().getLayoutInflater(); //渲染器
        // Inflated with no parent and attached to exam_sublist below; removeAllViews first keeps a
        // repeated call from stacking copies.
        View view = mInflater.inflate(R.layout.activity_marking_homelist, null);
        exam_list_listView = (XListView) view.findViewById(R.id.data_listView);
        nodata_layout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        marking_nodata_tv = (ImageView) nodata_layout.findViewById(R.id.marking_nodata_tv);
        marking_nodata_text = (TextView) nodata_layout.findViewById(R.id.marking_nodata_text);
        // Tapping the no-data image retries the fetch, using the same lazy loader as the other
        // triggers.
        marking_nodata_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myAsynMarkingLoader == null) {
                    myAsynMarkingLoader = new AsynMarkingLoader(handler);
                }
                myAsynMarkingLoader.getExamListMethod();
            }
        });
        progress_loading_layout = (RelativeLayout) view.findViewById(R.id.progress_loading_layout);
        // Pull-to-refresh is on and pull-to-load-more is off.
        exam_list_listView.setPullLoadEnable(false);
        exam_list_listView.setPullRefreshEnable(true);
        exam_list_listView.setXListViewListener(this);
        exam_list_listView.setOnScrollListener(mScrollListener);//设置滚动事件
        exam_sublist.removeAllViews();

        exam_sublist.setVisibility(View.VISIBLE);
        exam_sublist.addView(view);
    }

    //加载列表数据
    private void LoadViewPager() {
        // Cached data is shown at once without a network call; only an empty or null cache falls
        // through to a fetch.
        examPapersVOS = IndexActivity.myDataSource.getExamPapersList();
        if (examPapersVOS != null && examPapersVOS.size() > 0) {
            // A new adapter is built for each load, so the list shows exactly the current cache
            // contents.
            exanListTableAdapter = new ExanListTableAdapter(getActivity(), exam_list_listView, examPapersVOS);
            exam_list_listView.setAdapter(exanListTableAdapter);
            exam_list_listView.setPullLoadEnable(false);
            exam_list_listView.setPullRefreshEnable(true);
            exam_list_listView.setXListViewListener(this);
            // Ends any running refresh animation and hides both overlays, because this path can
            // run from the handler after a fetch.
            exam_list_listView.stopRefresh();
            exam_list_listView.stopLoadMore();
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            exam_list_listView.showFootText("考试只有这些哦~快去创建考试吧！");
        } else {
            if (myAsynMarkingLoader == null) {
                myAsynMarkingLoader = new AsynMarkingLoader(handler);
            }
            // The result comes back asynchronously through the handler, which calls LoadViewPager
            // again on code 2000.
            myAsynMarkingLoader.getExamListMethod();
        }
    }

    @Override
    public void onClick(View view) {
        if (myAsynMarkingLoader == null) {
            myAsynMarkingLoader = new AsynMarkingLoader(handler);
        }
        myAsynMarkingLoader.getExamListMethod();
    }

    @Override
    public void onRefresh() {
        if (myAsynMarkingLoader == null) {
            myAsynMarkingLoader = new AsynMarkingLoader(handler);
        }
        myAsynMarkingLoader.getExamListMethod();
    }

    @Override
    public void onLoadMore() {
        if (myAsynMarkingLoader == null) {
            myAsynMarkingLoader = new AsynMarkingLoader(handler);
        }
        myAsynMarkingLoader.getExamListMethod();
    }

    /**
     * Closes the refresh, labels the last refresh time "刚刚" and hides the overlays after a
     * successful load.
     */
    private void onLoad1() {
        exam_list_listView.stopRefresh();
        exam_list_listView.stopLoadMore();
        exam_list_listView.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    //网络异常处理
    //网络异常不能刷新提示
    private void onError2() {
        // The footer text is hidden so it does not show under an empty list.
        exam_list_listView.hideFootText();
        exam_list_listView.stopRefresh();
        exam_list_listView.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        // The panel appears only when nothing is listed. From the handler this branch always shows
        // the panel, because onData1 runs first and empties examPapersVOS.
        if (examPapersVOS != null && examPapersVOS.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
            marking_nodata_tv.setBackgroundResource(R.drawable.pic_no_network);
            marking_nodata_text.setText("当前网络不可用，请检查网络！");
        }
    }

    /**
     * Same as onError2 except for the image and message shown in the no-data panel.
     */
    private void onError1() {
        exam_list_listView.hideFootText();
        exam_list_listView.stopRefresh();
        exam_list_listView.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        if (examPapersVOS != null && examPapersVOS.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
            marking_nodata_tv.setBackgroundResource(R.drawable.pic_examination);
            marking_nodata_text.setText("现在没有考试哦，快去创建考试吧！");
        }
    }

    private void onData1() {
        // Replaces the data with a fresh empty list and adapter, so rows from an earlier load
        // disappear.
        examPapersVOS = new ArrayList<>();
        exanListTableAdapter = new ExanListTableAdapter(getActivity(), exam_list_listView, examPapersVOS);
        exam_list_listView.setAdapter(exanListTableAdapter);
    }

    /**
     * 接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updatePageMarkingList")) {
                // An external "updatePageMarkingList" broadcast triggers the same refetch as a
                // pull-to-refresh.
                onRefresh();
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; this lets the loader's results update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built for every message but sent only for codes 2004, 2001 and 2000; 2003 clears the
            // list without broadcasting.
            Intent intent = new Intent("updateExamList");
            switch (msg.what) {
                // Clears the list and then shows the no-exam image and text.
                case 2004://没有考试
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                    onData1();
                    onError1();
                    break;
                // Clears the list, shows the no-network panel and toasts msg.obj.
                case 2001:
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                    onData1();
                    onError2();
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2000://服务器数据更新
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                    // Re-reads the cache into a new adapter, then onLoad1 ends the refresh state.
                    LoadViewPager();
                    onLoad1();
                    break;
                case 2003://视图数据不能更新
                    onData1();
                    onError2();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * listview滚动监听
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch-scroll and fling lock PhotoLoader and idle unlocks it, so images load only
            // while the list is still.
            switch (scrollState) {
                case SCROLL_STATE_IDLE://停止滚动图片继续加载
                    PhotoLoader.unlock();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL://滚动过程中禁止加载图片
                    PhotoLoader.lock();
                    break;
                case SCROLL_STATE_FLING://滚动过程中禁止加载图片
                    PhotoLoader.lock();
                    break;
                default:
                    break;
            }
        }
    };
}
