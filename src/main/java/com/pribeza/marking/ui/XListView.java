/*
 * ListView whose pull-to-refresh and load-more are driven entirely from onTouchEvent, with a
 * code-built header and footer TextView resized through their layout params to show state.
 * Dragging down at the first row grows the header; releasing past refreshHeight sets refreshing
 * and calls onRefresh, and the header stays open until stopRefresh. A footer tap, or a release
 * while the last item is visible, calls onLoadMore when loading is enabled, until stopLoadMore.
 * Neither callback fires unless a listener is set.
 */
package com.pribeza.marking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表。表头和表尾都是代码里建的 TextView：
 * 在顶部下拉超过 REFRESH_HEIGHT 松手调用 onRefresh；点击表尾或松手时已到底部调用 onLoadMore（需 setPullLoadEnable(true)）。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 松手即刷新的下拉高度(dp) */
    private static final int REFRESH_HEIGHT = 60;
    /** 手指移动距离与表头伸长的比例 */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private final TextView headerView;
    private final TextView footerView;
    private final int refreshHeight;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /** 表尾的自定义提示，为 null 时表尾只在可加载时显示 */
    private String footText;
    private String refreshTime;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the 60dp threshold to pixels with the screen density, e.g. 60 * 2.0 = 120px;
        // the same value is also the footer's visible height.
        refreshHeight = (int) (REFRESH_HEIGHT * getResources().getDisplayMetrics().density);
        headerView = newTextView(context);
        footerView = newTextView(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Passing false for isSelectable keeps the header and footer from being treated as
        // selectable list items.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        // The header starts collapsed; updateFooter then chooses the footer's first state, which
        // is hidden while loading is disabled and no footText is set.
        setHeight(headerView, 0);
        updateFooter();
    }

    private TextView newTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff999999);
        // Height 0 at creation; every later size change goes through setHeight, which depends on
        // these AbsListView params being present.
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        return tv;
    }

    private void setHeight(View v, int height) {
        // Mutates the existing LayoutParams in place, then requests layout so the list remeasures
        // the row.
        v.getLayoutParams().height = height;
        v.requestLayout();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling also ends a refresh in progress and collapses the header.
        if (!enable) {
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeight(headerView, 0);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void showFootText(String text) {
        footText = text;
        updateFooter();
    }

    public void hideFootText() {
        footText = null;
        updateFooter();
    }

    /** 表尾：加载中 > 可加载 > 自定义提示 > 隐藏（高度为 0） */
    private void updateFooter() {
        // Example: with loading and pullLoadEnable both false, a footText of "No more" is shown at
        // refreshHeight, while a null footText gives height 0 and hides the footer.
        String text = loading ? "正在加载..." : pullLoadEnable ? "点击加载更多" : footText;
        footerView.setText(text);
        setHeight(footerView, text == null ? 0 : refreshHeight);
    }

    private void updateHeader(int height) {
        // The refreshing state wins; otherwise the label depends on whether the current height has
        // reached the release threshold. The last-update line is added only when setRefreshTime
        // was given a non-null value.
        String text = refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新数据" : "下拉刷新";
        if (refreshTime != null) {
            text += "\n最后更新：" + refreshTime;
        }
        headerView.setText(text);
        setHeight(headerView, height);
    }

    private void startLoadMore() {
        // While loading stays true, further taps and releases do nothing until stopLoadMore clears
        // it.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the raw screen Y so each MOVE can measure the finger's travel since the
                // previous event.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下事件可能被子项消费，此时从第一个移动事件开始计
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // lastY is updated right away, so each delta covers only one event and nothing
                // accumulates.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // 在第一行时下拉（或已拉出表头时回推）改变表头高度，不让列表本身滚动
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || height > 0)) {
                    // The header grows at 1/1.8 of the finger travel, e.g. a 90px drag adds 50px,
                    // and is clamped at 0 when pushed back up. Returning true skips super, so the
                    // list itself does not scroll during the pull.
                    updateHeader(Math.max(0, (int) (height + deltaY / OFFSET_RADIO)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next gesture's first MOVE can seed lastY if its DOWN is not
                // seen here.
                lastY = -1;
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    // Past the threshold with a listener, the header locks at refreshHeight and
                    // shows the refreshing text until stopRefresh. Below the threshold, or with no
                    // listener, it simply collapses.
                    if (headerView.getLayoutParams().height >= refreshHeight && listener != null) {
                        refreshing = true;
                        updateHeader(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeight(headerView, 0);
                    }
                } else if (getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
