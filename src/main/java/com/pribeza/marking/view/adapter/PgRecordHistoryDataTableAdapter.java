/*
 * Lists marked items as rows that show each item's encode and a total score, and highlights the
 * row whose encode equals that item's own selected value. getView works out the total from the
 * item's scorepoints JSON, which it parses with fastjson and sums through ArithUtil.add. Tapping a
 * row broadcasts its encode and position under "chageMarkingPageDataLog".
 */
package com.pribeza.marking.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pribeza.marking.R;
import com.pribeza.marking.model.MarkedItemVO;
import com.pribeza.marking.util.ArithUtil;

import java.util.ArrayList;

public class PgRecordHistoryDataTableAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Kept by reference; getCount throws if it is null.
	 */
	private ArrayList<MarkedItemVO> markedItemVOArrayList = null;

	public PgRecordHistoryDataTableAdapter(Context context,
			ArrayList<MarkedItemVO> markedItemVOArrayList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.markedItemVOArrayList = markedItemVOArrayList;
	}

	@Override
	public int getCount() {
		return markedItemVOArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MarkedItemVO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final so the row's click listener can send it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// An untagged recycled view is inflated again, because the else branch relies on the tag
		// being a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(
					R.layout.item_marking_datalog_item, parent, false);
			holder = new ViewHolder();
			holder.item_marking_datalog_lly = (LinearLayout) convertView
					.findViewById(R.id.item_marking_datalog_lly);
			holder.item_marking_datalog_txt_no = (TextView) convertView
					.findViewById(R.id.item_marking_datalog_txt_no);
			holder.item_marking_datalog_txt_score = (TextView) convertView
					.findViewById(R.id.item_marking_datalog_txt_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获得题目Item Data
		final MarkedItemVO markedItemVO = markedItemVOArrayList.get(position);

		// A null encode passes here but throws at the equals check below.
		holder.item_marking_datalog_txt_no.setText(markedItemVO.getEncode());

		// Each scorepoints entry must carry a numeric "score", or parsing throws. The row total is
		// their sum: [{"score":"1.5"},{"score":"2"}] gives 3.5. When the parse yields null, the
		// score text is cleared.
		JSONArray scp = JSONArray.parseArray(markedItemVO.getScorepoints());
		if (scp != null) {
			// The sum starts at 0.0, so an empty array shows "0.0", while a null parse result
			// clears the text. The display uses Double.toString, so a sum of 3 shows as "3.0".
			Double sco = 0.0;
			for (int k = 0; k < scp.size(); k++) {
				// Each term goes through ArithUtil.add rather than the plain + operator.
				sco = ArithUtil.add(sco,
						Double.parseDouble(scp.getJSONObject(k).get("score")
								.toString()));
			}

			holder.item_marking_datalog_txt_score.setText(sco.toString());
		} else {
			holder.item_marking_datalog_txt_score.setText("");
		}

		// The selection is compared against each item's own selected field, so every MarkedItemVO
		// has to carry the current selection. Both branches set the background and the text color
		// of both cells, which resets recycled rows.
		if (markedItemVO.getEncode().equals(markedItemVO.getSelected())) {
			holder.item_marking_datalog_txt_no
					.setBackgroundResource(R.drawable.tx_left_corner_bg);
			holder.item_marking_datalog_txt_no.setTextColor(context
					.getResources().getColor(R.color.input_font_blue));

			holder.item_marking_datalog_txt_score
					.setBackgroundResource(R.drawable.tx_right_corner_bg);
			holder.item_marking_datalog_txt_score.setTextColor(context
					.getResources().getColor(R.color.input_font_blue));
		} else {
			holder.item_marking_datalog_txt_no.setBackgroundColor(context
					.getResources().getColor(R.color.translucent_Color));
			holder.item_marking_datalog_txt_no.setTextColor(context
					.getResources().getColor(R.color.white));

			holder.item_marking_datalog_txt_score.setBackgroundColor(context
					.getResources().getColor(R.color.translucent_Color));
			holder.item_marking_datalog_txt_score.setTextColor(context
					.getResources().getColor(R.color.white));
		}

		// The listener sits on the whole row layout, so a tap on either cell sends the same
		// broadcast.
		holder.item_marking_datalog_lly.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent("chageMarkingPageDataLog");
						intent.putExtra("encode", markedItemVO.getEncode());
						// The position is sent together with the encode, so the receiver gets the
						// row index directly.
						intent.putExtra("position", position);
						context.sendBroadcast(intent);
					}
				});
		return convertView;
	}

	class ViewHolder {
		private LinearLayout item_marking_datalog_lly;
		private TextView item_marking_datalog_txt_no;
		private TextView item_marking_datalog_txt_score;
	}

}
