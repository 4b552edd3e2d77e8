/*
 * Binds a list of MarkingMerge records to rows that show each record's dataid and two icons, one
 * for each check flag. getView reuses rows through a ViewHolder kept in the view tag. It picks
 * each icon's drawable by whether that flag equals "1", and sets each icon to broadcast the
 * record's dataid and that flag's value under its own action. The adapter only reads the list and
 * never writes the flags, so a row changes only when the list's owner changes the record and the
 * list is drawn again.
 */
package com.pribeza.marking.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.bean.MarkingMerge;

import java.util.ArrayList;

public class MarkingMergeCheckAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to send the click broadcasts; the constructor takes an
	 * Activity for it.
	 */
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Kept by reference, not copied, and read again on every getCount and getView call, so a null
	 * list throws there.
	 */
	private ArrayList<MarkingMerge> listMarkingMerge = null;

	/**
	 * Holds the three child views of one inflated row; it is stored as the row's tag so a recycled
	 * row skips the findViewById lookups.
	 */
	class ViewHolder {
		public TextView item_lv_text_name;
		public ImageView item_choose_list_lv_img1;
		public ImageView item_choose_list_lv_img2;
	}

	public MarkingMergeCheckAdapter(Activity context,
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
			// A recycled view with no tag is inflated again, because the else branch casts the tag
			// to a ViewHolder.
			convertView = inflater.inflate(R.layout.item_list_merge_check,
					parent, false);
			holder = new ViewHolder();
			holder.item_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_lv_text_name);
			holder.item_choose_list_lv_img1 = (ImageView) convertView
					.findViewById(R.id.item_choose_list_lv_img1);
			holder.item_choose_list_lv_img2 = (ImageView) convertView
					.findViewById(R.id.item_choose_list_lv_img2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so both click listeners capture this row's record; the listeners are set
		// again on every bind, so a recycled row never reports the record it showed before.
		final MarkingMerge markingMerge = listMarkingMerge
				.get(position);

		holder.item_lv_text_name.setText(markingMerge.getDataid());
		// The flag is compared with the string "1": datacheck1 "1" shows quangou001, and any other
		// value, including "0", shows quangou002. Both branches set a drawable so a recycled row
		// drops its old icon. A null flag throws.
		if (markingMerge.getDatacheck1().equals("1")) {
			holder.item_choose_list_lv_img1
					.setBackgroundResource(R.drawable.quangou001);
		} else {
			holder.item_choose_list_lv_img1
					.setBackgroundResource(R.drawable.quangou002);
		}
		if (markingMerge.getDatacheck2().equals("1")) {
			holder.item_choose_list_lv_img2
					.setBackgroundResource(R.drawable.cuo2wu001);
		} else {
			holder.item_choose_list_lv_img2
					.setBackgroundResource(R.drawable.cuo2wu002);
		}

		holder.item_choose_list_lv_img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The broadcast carries the flag value as it was when the row was bound, not a
				// toggled value; the receiver registered for this action decides the new state.
				Intent intent = new Intent("clickMarkingMergeCheckData1");
				intent.putExtra("dataid", markingMerge.getDataid());
				intent.putExtra("datacheck", markingMerge.getDatacheck1());
				context.sendBroadcast(intent);

			}
		});

		holder.item_choose_list_lv_img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same payload as the first icon, but under its own action, so receivers can tell
				// which of the two flags was tapped.
				Intent intent = new Intent("clickMarkingMergeCheckData2");
				intent.putExtra("dataid", markingMerge.getDataid());
				intent.putExtra("datacheck", markingMerge.getDatacheck2());
				context.sendBroadcast(intent);

			}
		});
		return convertView;
	}

}
