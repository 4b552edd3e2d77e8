/*
 * Lists score points as numbered cells and ties the cell at defItem to two outside TextViews that
 * hold its score. Every time getView binds the default position, it writes that point's score into
 * both TextViews and styles the cell according to subjectType. Other cells get a white background,
 * with colored text when their checkedFlag is set. Callers choose the default cell with
 * setDefSelect and must redraw the list for the change to show.
 */
package com.pribeza.marking.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.model.ScorePointsVO;
import com.pribeza.marking.util.StringUtils;

import java.util.List;

public class SubjectNumberAdapter extends ArrayAdapter {
	/**
	 * 资源ID
	 */
	private final int resourceId;
	/**
	 * 批阅类型
	 */
	private String subjectType;
	/**
	 * 分数输入框
	 */
	private TextView scoreTextviewUp;
	/**
	 * In every branch both TextViews receive the same value.
	 */
	private TextView scoreTextviewDown;
	/**
	 * 输入框中上下拖拽中的list
	 */
	private List<ScorePointsVO> scoreList;
	/**
	 * 默认选择的项
	 */
	private int defItem;
	/**
	 * A single holder field is shared across rows and assigned before each use, so it holds no
	 * state between calls.
	 */
	ViewHolder holder;

	public int getDefItem() {
		return defItem;
	}

	public SubjectNumberAdapter(Context context, int textViewResourceId,
			List<ScorePointsVO> objects, String subject, TextView up,
			TextView down) {
		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.scoreList = objects;
		this.subjectType = subject;
		this.scoreTextviewUp = up;
		this.scoreTextviewDown = down;
	}

	/**
	 * defItem starts at 0, so the first cell is the default until this is called. There is no
	 * range check: a position outside the list highlights nothing and leaves the two TextViews
	 * unchanged.
	 */
	public void setDefSelect(int sel) {
		defItem = sel;
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView triggers inflation; a recycled view is expected to already carry
		// its holder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.subject_item, null);
			holder = new ViewHolder();
			holder.subjectTitle = (TextView) convertView
					.findViewById(R.id.subject_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ScorePointsVO scVO = scoreList.get(position);
		// The alias is split on a literal dot and the second part is shown: "3.2" shows "2", while
		// an alias with no dot throws ArrayIndexOutOfBoundsException. When the alias is empty the
		// text is not set at all, so a recycled cell keeps what it showed before.
		if (StringUtils.isNotEmpty(scVO.getAlias())) {
			String alias = scVO.getAlias();
			holder.subjectTitle.setText(alias.split("\\.")[1]);
		}

		// The two TextViews are written during binding, so they are written again each time the
		// default row is redrawn.
		if (defItem == position) {
			if ("NORMAL".equals(subjectType) || "PROBLEM".equals(subjectType)) {
				// For NORMAL and PROBLEM, an empty totalScore clears both TextViews, and otherwise
				// the score is copied. For example, NORMAL with a totalScore of "" shows "" in
				// both. Every other type always copies the score.
				if (StringUtils.isEmpty(scVO.getTotalScore())) {
					scoreTextviewUp.setText("");
					scoreTextviewDown.setText("");
				} else {
					scoreTextviewUp.setText(scVO.getScore());
					scoreTextviewDown.setText(scVO.getScore());
				}
			} else {
				scoreTextviewUp.setText(scVO.getScore());
				scoreTextviewDown.setText(scVO.getScore());
			}
			// Here subjectType sets only the default cell's background; its text stays white in
			// every case.
			if ("PROBLEM".equals(subjectType) || "ARBITRATION".equals(subjectType)) {
				holder.subjectTitle.setTextColor(getContext().getResources()
						.getColor(R.color.default_whiteColor));
				holder.subjectTitle
						.setBackgroundResource(R.drawable.bg_arbitration_number);
			} else if ("NORMAL".equals(subjectType)) {
				holder.subjectTitle.setTextColor(getContext().getResources()
						.getColor(R.color.default_whiteColor));
				holder.subjectTitle
						.setBackgroundResource(R.drawable.bg_number);
			} else if("BACK".equals(subjectType)) {
				holder.subjectTitle.setTextColor(getContext().getResources()
						.getColor(R.color.default_whiteColor));
				holder.subjectTitle
						.setBackgroundResource(R.drawable.bg_back_number);
			}else {
				holder.subjectTitle.setTextColor(getContext().getResources()
						.getColor(R.color.default_whiteColor));
				holder.subjectTitle
						.setBackgroundResource(R.drawable.bg_number);
			}
		} else {
			// Each non-default cell is first reset to plain styling, which clears a recycled
			// default look, and then recolored below if its point is checked.
			holder.subjectTitle.setTextColor(getContext().getResources()
					.getColor(R.color.input_font));
			holder.subjectTitle
					.setBackgroundResource(R.color.default_whiteColor);
			// A checked point keeps the white background and changes only its text color: orange
			// for PROBLEM and ARBITRATION, blue for BACK, and the tab color otherwise.
			if (scVO.getCheckedFlag()) {
				if ("PROBLEM".equals(subjectType) || "ARBITRATION".equals(subjectType)) {
					holder.subjectTitle.setTextColor(getContext()
							.getResources().getColor(R.color.input_font_orange));
					holder.subjectTitle
							.setBackgroundResource(R.color.default_whiteColor);
				} else if ("NORMAL".equals(subjectType)) {
					holder.subjectTitle.setTextColor(getContext()
							.getResources().getColor(R.color.default_tab_select));
					holder.subjectTitle
							.setBackgroundResource(R.color.default_whiteColor);
				} else if("BACK".equals(subjectType)) {
					holder.subjectTitle.setTextColor(getContext()
							.getResources().getColor(R.color.input_font_blue));
					holder.subjectTitle
							.setBackgroundResource(R.color.default_whiteColor);
				}else {
					holder.subjectTitle.setTextColor(getContext()
							.getResources().getColor(R.color.default_tab_select));
					holder.subjectTitle
							.setBackgroundResource(R.color.default_whiteColor);
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView subjectTitle;

	}

}
