/*
 * Binds MarkingMerge records to rows that show the record's dataid and a score cell. getView reads
 * three string fields to set the cell's text, its text color and its border, and reuses rows
 * through a ViewHolder kept in the view tag. Tapping the score cell broadcasts the record's dataid
 * together with its datascore.
 */
package com.pribeza.marking.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.bean.MarkingMerge;

import java.util.ArrayList;

public class MarkingMergeScoreAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Kept by reference and read on every getCount and getView call; a null list throws there.
	 */
	private ArrayList<MarkingMerge> listMarkingMerge = null;

	class ViewHolder {
		public TextView item_lv_text_name;
		public TextView item_lv_text_data;
	}

	public MarkingMergeScoreAdapter(Activity context,
			ArrayList<MarkingMerge> listMarkingMerge) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listMarkingMerge = listMarkingMerge;
	}

	@Override
	public int getCount() {
		return listMarkingMerge.size();
	}

	@Override
	public Object getItem(int position) {
		return listMarkingMerge.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 显示时使用缓存
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_merge_score,
					parent, false);
			holder = new ViewHolder();
			holder.item_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_lv_text_name);
			holder.item_lv_text_data = (TextView) convertView
					.findViewById(R.id.item_lv_text_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MarkingMerge markingMerge = listMarkingMerge
				.get(position);

		holder.item_lv_text_name.setText(markingMerge.getDataid());
		// When datavalue is empty, the cell shows the 满分 prefix followed by datavalue2. For
		// example, datavalue "" with datavalue2 "10" shows " 满分10", while datavalue "7" shows "
		// 7". A null datavalue throws.
		if (markingMerge.getDatavalue().equals("")) {
			holder.item_lv_text_data.setText(" 满分"
					+ markingMerge.getDatavalue2());
		} else {
			holder.item_lv_text_data.setText(" " + markingMerge.getDatavalue());
		}

		// 设置红色提示项
		if (markingMerge.getDatayes().equals("1")) {
			// Only a datayes of exactly "1" turns the text red. Both branches set a color so that
			// a recycled row does not keep the previous row's color.
			holder.item_lv_text_data.setTextColor(context.getResources()
					.getColor(R.color.red));
		} else {
			holder.item_lv_text_data.setTextColor(context.getResources()
					.getColor(R.color.default_BlackColor4));
		}

		// 设置选中项
		if (markingMerge.getDataselect().equals("1")) {
			// The border follows the same rule with dataselect: "1" draws the red border, and any
			// other value draws the plain one, which also resets recycled rows.
			holder.item_lv_text_data
					.setBackgroundResource(R.drawable.text_border_red);
		} else {
			holder.item_lv_text_data
					.setBackgroundResource(R.drawable.text_border_write);
		}

		holder.item_lv_text_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sends datascore, which is a separate field from the datavalue or datavalue2
				// shown in the cell.
				Intent intent = new Intent("clickMarkingMergeScoreData");
				intent.putExtra("dataid", markingMerge.getDataid());
				intent.putExtra("datavalue", markingMerge.getDatascore());
				context.sendBroadcast(intent);

			}
		});
		return convertView;
	}

}
