/*
 * Shows the markable item ids of one MarkableItemsVO as buttons, highlighting the id equal to the
 * VO's selected value. paperType chooses the highlight style. Tapping a button broadcasts its id
 * under "chageMarkingPageQuestion". The adapter never changes the selection itself, so the
 * highlight moves only after the VO's selected value changes and the list is drawn again.
 */
package com.pribeza.marking.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.pribeza.marking.R;
import com.pribeza.marking.model.MarkableItemsVO;

public class PgQData3TableAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private MarkableItemsVO markableItemsVO;

	/**
	 * The string "normal" picks btn_corner_bg; any other value, including null, picks the orange
	 * variant.
	 */
	private String paperType;

	public PgQData3TableAdapter(Context context,
			MarkableItemsVO markableItemsVO, String paperType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.markableItemsVO = markableItemsVO;
		this.paperType = paperType;
	}

	@Override
	public int getCount() {
		// A null VO or a null id array gives zero rows, so getView never reads either of them in
		// that case.
		int cnt = 0;
		if (markableItemsVO != null
				&& markableItemsVO.getMarkbableitems() != null) {
			cnt = markableItemsVO.getMarkbableitems().length;
		}
		return cnt;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_marking_topiclog_item,
					parent, false);
			holder = new ViewHolder();
			holder.item_marking_topic_button = (Button) convertView
					.findViewById(R.id.item_marking_topic_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获得题目Item Data
		final String itemId = markableItemsVO.getMarkbableitems()[position];

		String sht = itemId;

		// 显示
		holder.item_marking_topic_button.setText(sht);

		// 高亮当前选择的题目
		if (itemId.equals(markableItemsVO.getSelected())) {
			// The test calls itemId.equals, so a null selected value simply leaves every button
			// unhighlighted, while a null entry in the id array throws.
			if ("normal".equals(paperType)) {
				holder.item_marking_topic_button
						.setBackgroundResource(R.drawable.btn_corner_bg);
			} else {
				holder.item_marking_topic_button
						.setBackgroundResource(R.drawable.btn_corner_bg_orange);
			}
		} else {
			// Buttons that are not selected get a fully transparent background, which clears any
			// highlight a recycled button still had.
			holder.item_marking_topic_button.setBackgroundColor(Color
					.parseColor("#00FFFFFF"));
		}

		// 题目点击事件
		holder.item_marking_topic_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the tapped id is sent; whatever handles this action does the actual switch.
				Intent intent = new Intent("chageMarkingPageQuestion");
				intent.putExtra("itemid", itemId);
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private Button item_marking_topic_button;
	}
}
