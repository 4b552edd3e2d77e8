/*
 * Shows a list of ScoreValueVO scores as text cells, reusing rows through a holder kept in the
 * view tag. scoreType picks the cell's background selector: orange for PROBLEM and ARBITRATION,
 * blue for BACK, and green for NORMAL or any other value. Cells read their data through
 * ArrayAdapter.getItem, and the count comes from the same list passed to the superclass.
 */
package com.pribeza.marking.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.model.ScoreValueVO;

import java.util.List;

public class ScoreValueAdapter extends ArrayAdapter {
	private final int resourceId;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 输入框中上下拖拽中的list
	 */
	private List<ScoreValueVO> listSubjuctNumber;

	/**
	 * A single holder field is shared by all rows, but getView assigns it before each use, so it
	 * carries no data from one row to the next.
	 */
	ViewHolder holder;
	/**
	 * 批阅类型
	 */
	private String scoreType;

	public ScoreValueAdapter(Context context, int textViewResourceId,
			List<ScoreValueVO> objects, String scoreType) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.resourceId = textViewResourceId;
		this.listSubjuctNumber = objects;
		this.scoreType = scoreType;
	}

	@Override
	public int getCount() {
		// This is the same list given to super, so the count and getItem stay in step as long as
		// the list is changed only in place.
		return listSubjuctNumber.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// Inflating with a null root means the item root's layout_ attributes are not applied
			// from the parent.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.score_value_item, null);
			holder = new ViewHolder();
			holder.scortTitle = (TextView) convertView.findViewById(R.id.text_score_value);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreValueVO vo =(ScoreValueVO) getItem(position);
		holder.scortTitle.setText(vo.getScore());
		// The text color is white in every branch; only the background selector differs.
		if ("PROBLEM".equals(scoreType) || "ARBITRATION".equals(scoreType)) {
			holder.scortTitle.setTextColor(getContext().getResources()
					.getColor(R.color.default_whiteColor));
			holder.scortTitle
					.setBackgroundResource(R.drawable.marking_scroreboard_selector_orange);
		} else if ("NORMAL".equals(scoreType)) {
			holder.scortTitle.setTextColor(getContext().getResources()
					.getColor(R.color.default_whiteColor));
			holder.scortTitle
					.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
		} else if("BACK".equals(scoreType)) {
			holder.scortTitle.setTextColor(getContext().getResources()
					.getColor(R.color.default_whiteColor));
			holder.scortTitle
					.setBackgroundResource(R.drawable.marking_scroreboard_selector_blue);
		}else {
			holder.scortTitle.setTextColor(getContext().getResources()
					.getColor(R.color.default_whiteColor));
			holder.scortTitle
					.setBackgroundResource(R.drawable.marking_scroreboard_selector_green);
		}
		return convertView;
	
	}

	class ViewHolder {
		TextView scortTitle;

	}
	
}
