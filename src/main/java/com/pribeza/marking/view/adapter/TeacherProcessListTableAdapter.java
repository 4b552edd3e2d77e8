/*
 * Shows one table row per teacher record, numbering rows from 1 and filling in that teacher's
 * name, two counts and last-marking time. Rows are recycled through a ViewHolder stored in each
 * row's tag, so each inflated row looks up its text views only once. The adapter also holds a
 * mobile-number TextView and its LinearLayout that live outside the list. Tapping a row's mobile
 * cell writes that teacher's number into the TextView and makes the layout visible, so every row
 * feeds the same panel.
 */
package com.pribeza.marking.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.model.TeachersVO;
import com.pribeza.marking.util.TimeUtil;

import java.util.ArrayList;

public class TeacherProcessListTableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<TeachersVO> lsTeachersVO = null;
	/**
	 * Panel text view outside the list, shared by all rows, which receives the number of the last
	 * mobile cell tapped.
	 */
	private TextView teacher_mobile_text;
	/**
	 * Container of the shared panel, made visible after a tap; nothing in this adapter hides it
	 * again.
	 */
	private LinearLayout teacher_mobile_layout;

	public TeacherProcessListTableAdapter(Activity activity, TextView teacher_mobile_text, LinearLayout teacher_mobile_layout, ArrayList<TeachersVO> list) {
		context = activity;
		// 加载布局
		inflater = LayoutInflater.from(context);
		lsTeachersVO = list;
		this.teacher_mobile_text = teacher_mobile_text;
		this.teacher_mobile_layout = teacher_mobile_layout;
	}

	@Override
	public int getCount() {
		// The list is held by reference and must not be null, or this throws.
		return lsTeachersVO.size();
	}

	@Override
	public Object getItem(int position) {
		return lsTeachersVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// A recycled view with no tag is inflated again rather than cast, so only rows built here
		// are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_teacher_process, parent, false);

			vh = new ViewHolder();
			vh.item_index = (TextView) convertView.findViewById(R.id.item_index);
			vh.text_teacher_name = (TextView) convertView.findViewById(R.id.text_teacher_name);
			vh.text_marks = (TextView) convertView.findViewById(R.id.text_marks);
			vh.text_should_marks = (TextView) convertView.findViewById(R.id.text_should_marks);
			vh.text_last_marking = (TextView) convertView.findViewById(R.id.text_last_marking);
			vh.text_mobile = (TextView) convertView.findViewById(R.id.text_mobile);
			// 与ViewHolder关联
			convertView.setTag(vh);
		} else { // 否则直接从缓存中取
			vh = (ViewHolder) convertView.getTag();
		}

		// 赋值的时候，调用viewHolder中存储的View
		final TeachersVO teachersVO = lsTeachersVO.get(position);

		// 设置值
		vh.item_index.setText(String.valueOf(position + 1));
		vh.text_teacher_name.setText(teachersVO.getUserName());
		vh.text_marks.setText(teachersVO.getTotalCnt().toString());
		vh.text_should_marks.setText(teachersVO.getShouldTaskCnt().toString());
		vh.text_last_marking.setText(TimeUtil.converTimeMethod3(Long.valueOf(teachersVO.getLastScoreTime()).longValue()));
		// The listener is set on every bind, not only on inflate, so a recycled row always points
		// at the teacher now shown in it.
		vh.text_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A teacher with no number is ignored, leaving the shared panel as it was.
				if (teachersVO.getMobile() == null)
					return;
				teacher_mobile_text.setText(teachersVO.getMobile());
				teacher_mobile_layout.setVisibility(View.VISIBLE);
			}
		});
		return convertView;
	}

	/**
	 * Caches the six text views of one inflated row, stored as that row's tag.
	 */
	class ViewHolder {

		public TextView item_index;

		public TextView text_teacher_name;

		public TextView text_marks;

		public TextView text_should_marks;

		public TextView text_last_marking;

		public TextView text_mobile;

	}
}
