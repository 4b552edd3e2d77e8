/*
 * Binds PapersProgressVO records to progress rows, one per item. Each row shows the item name, a
 * review-mode label, completion percent, arbitration and problem counts, online and total
 * teachers, and a details link. The details link starts TeacherProcessActivity, and the counts
 * start the arbitration and problem screens. Constructor values from the opening screen, together
 * with each row's item id and arbitration count, decide whether the counts can be tapped and
 * whether they keep their layout colors or turn black. Rows alternate between two background
 * colors.
 */
package com.pribeza.marking.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.model.PapersProgressVO;
import com.pribeza.marking.util.FloatConvertUtil;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.marking.MarkingArbitrationPaperActivity;
import com.pribeza.marking.view.marking.MarkingProblemPaperActivity;
import com.pribeza.marking.view.marking.TeacherProcessActivity;

import java.util.ArrayList;

/**
 * 考试进度适配器
 */
public class ExanProcessListTableAdapter extends BaseAdapter {
	/**
	 * Held by reference; each position indexes it directly.
	 */
	private ArrayList<PapersProgressVO> listProcessData = null;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * These values are forwarded to the arbitration and problem screens, and the group id also to
	 * the teacher screen. Detail access needs hasProcessPermiss to be exactly "1". An empty
	 * arrItemIds then grants every item.
	 */
	private String parm_groupId = "";
	private String parm_markType = "";
	private String hasProcessPermiss = "";
	private String arrItemIds = "";

	/**
	 * Stores the caller's values unchanged; a null hasProcessPermiss acts like any value other
	 * than "1".
	 */
	public ExanProcessListTableAdapter(Activity context, ListView listView,
			ArrayList<PapersProgressVO> listProcessData, String groupId,
			String markType, String hasProcessPermiss, String arrItemIds) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listProcessData = listProcessData;
		this.parm_groupId = groupId;
		this.parm_markType = markType;
		this.hasProcessPermiss = hasProcessPermiss;
		this.arrItemIds = arrItemIds;
	}

	@Override
	public int getCount() {
		return listProcessData.size();
	}

	@Override
	public Object getItem(int index) {
		return listProcessData.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_examprocess, parent,false);
			holder = new ViewHolder();
			holder.process_text_name = (TextView) convertView
					.findViewById(R.id.process_text_name);
			holder.process_text_mode = (TextView) convertView
					.findViewById(R.id.process_text_mode);
			holder.process_text_process = (TextView) convertView
					.findViewById(R.id.process_text_process);
			holder.process_text_arbitration = (TextView) convertView
					.findViewById(R.id.process_text_arbitration);
			holder.process_text_problem = (TextView) convertView
					.findViewById(R.id.process_text_problem);
			holder.process_text_online_teachers = (TextView) convertView
					.findViewById(R.id.process_text_online_teachers);
			holder.process_text_teacher_process = (TextView) convertView
					.findViewById(R.id.process_text_teacher_process);
			holder.item_process_list_title = (RelativeLayout) convertView
					.findViewById(R.id.item_process_list_title);
			// The layout's own text colors are saved once, at inflation, so they can be restored
			// after a row without detail permission has set them to black. Reading them on reuse
			// would pick up that black.
			holder.arbitration_colors = holder.process_text_arbitration.getTextColors();
			holder.problem_colors = holder.process_text_problem.getTextColors();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PapersProgressVO processData = listProcessData.get(index);

		holder.process_text_name.setText(processData.getItemName());
		String[] modelName = new String[] { "零评", "单评", "双评", "三评", "四评", "五评", "六评" };
		// pjSeq is parsed as an integer that indexes the seven labels, so it must be 0 through 6;
		// "2" picks the third label.
		holder.process_text_mode.setText(modelName[Integer.valueOf(processData.getPjSeq())]);
		// The percent sign is appended after FloatConvertUtil.convertPercent formats the progress
		// value.
		holder.process_text_process.setText(FloatConvertUtil.convertPercent(processData.getMarkProgress()) + "%");
		holder.process_text_arbitration.setText(processData.getArbitrationPaperCnt());
		holder.process_text_problem.setText(processData.getProblemPaperCnt());
		// Online count, a slash, then the group count: 3 online of 12 gives "3/12".
		holder.process_text_online_teachers.setText(processData.getOnlineTeacherCnt() + "/" + processData.getGroupTeacherCnt());
		holder.process_text_teacher_process.setText("查看详情");

		// Even positions are white and odd positions light gray, so position 0 is white.
		if (index % 2 == 0) {
			holder.item_process_list_title.setBackgroundColor(
					Color.parseColor("#ffffff"));
		} else {
			holder.item_process_list_title.setBackgroundColor(
					Color.parseColor("#f9fafc"));
		}

		// The details link can be tapped in every row, regardless of the permission checks below.
		holder.process_text_teacher_process.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								context,
								TeacherProcessActivity.class);
						// The total is the sum of the three task counts, e.g. 100 + 100 + 20 =
						// 220, sent as the string "220".
						int totalPagers = processData.getFirstTaskCnt()
								+ processData.getSecondTaskCnt()
								+ processData.getThirdTaskCnt();
						intent.putExtra("totalPagers", Integer.valueOf(totalPagers).toString());
						intent.putExtra("examId", processData.getExamId());
						intent.putExtra("paperId", processData.getPaperId());
						intent.putExtra("itemId", processData.getItemId());
						intent.putExtra("itemName", processData.getItemName());
						// Group id comes from the constructor, not from the row.
						intent.putExtra("groupId", parm_groupId);
						context.startActivity(intent);
					}
				});

		/* 是否有详情权限 */
		boolean hasDetailPermiss = false;
		/* 拥有小题组权限才可以看详情 */
		if ("1".equals(hasProcessPermiss)) {
			// Only exactly "1" reaches here. With an item list, the row qualifies only when
			// MarkingArbitrationPaperActivity.containsWholeId finds the row's item id in it. With
			// an empty list, every row qualifies.
			if (!StringUtils.isEmpty(arrItemIds)) {
				if (MarkingArbitrationPaperActivity.containsWholeId(arrItemIds, processData.getItemId())) {
					hasDetailPermiss = true;
				}
			} else {
				hasDetailPermiss = true;
			}

		}
		/* 无详情权限时，仲裁试卷数大于0才可查询 */

		if (hasDetailPermiss || Integer.valueOf(processData.getArbitrationPaperCnt()) > 0) {
			// 仲裁
            holder.process_text_arbitration.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									context,
									MarkingArbitrationPaperActivity.class);
							// The arbitration screen gets this row's exam, paper and item, plus
							// the constructor's mark type and group.
							intent.putExtra("examId",processData.getExamId());
							intent.putExtra("paperId",processData.getPaperId());
							intent.putExtra("markType",parm_markType);
							intent.putExtra("groupId",parm_groupId);
							intent.putExtra("itemId",processData.getItemId());
							context.startActivity(intent);
						}
					});
			// 问题卷
            holder.process_text_problem.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									context,
									MarkingProblemPaperActivity.class);
                            intent.putExtra("examId",
                                    processData.getExamId());
                            intent.putExtra("paperId",
                                    processData.getPaperId());
                            intent.putExtra("markType",
                                    parm_markType);
                            intent.putExtra("groupId",
									parm_groupId);
                            intent.putExtra("itemId",processData.getItemId());
                            context.startActivity(intent);
						}
					});
		} else {
			// Reached without detail permission and with an arbitration count of 0. Both listeners
			// are cleared so a recycled view drops those of its previous row. The problem count is
			// gated by the arbitration count too, so arbitration "0" with problems "5" cannot be
			// tapped.
			holder.process_text_arbitration.setOnClickListener(null);
			holder.process_text_problem.setOnClickListener(null);
		}

		if (!hasDetailPermiss) {
			// Black marks counts that lack detail permission, even when they can still be tapped
			// because the arbitration count is above 0.
			holder.process_text_arbitration.setTextColor(Color.parseColor("#000000"));
			holder.process_text_problem.setTextColor(Color.parseColor("#000000"));
		} else {
			// Restores the colors saved at inflation.
			holder.process_text_arbitration.setTextColor(holder.arbitration_colors);
			holder.process_text_problem.setTextColor(holder.problem_colors);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView process_text_name;
		public TextView process_text_mode;
		public TextView process_text_process;
		public TextView process_text_arbitration;
		public TextView process_text_problem;
		public TextView process_text_online_teachers;
		public TextView process_text_teacher_process;
		public RelativeLayout item_process_list_title;
		/**
		 * Original color lists, read once when the row was inflated.
		 */
		public ColorStateList arbitration_colors;
		public ColorStateList problem_colors;
	}
}
