/*
 * Binds a list of ExamPapersVO records to exam rows, each showing the exam name, paper name and
 * formatted exam date. A mark status of "0" puts the row in a gray not-started state with only the
 * unstart button. Any other status shows the marking button and wires buttons that start the
 * marking, progress, arbitration and problem screens, each receiving the paper's identifiers as
 * intent extras. Whether the progress button and the extra pages show depends on the leader flags
 * on each record, plus the role list stored under "commonUserRoleRights". Item leaders who are
 * neither group nor paper leaders also pass their arrItemIds to the screens they open.
 */
package com.pribeza.marking.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.R;
import com.pribeza.marking.model.ExamPapersVO;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.TimeUtil;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.marking.MarkingArbitrationPaperActivity;
import com.pribeza.marking.view.marking.MarkingNormalPaperActivity;
import com.pribeza.marking.view.marking.MarkingProblemPaperActivity;
import com.pribeza.marking.view.marking.MarkingProcessActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 考试列表适配器
 */
public class ExanListTableAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the caller's list is what getCount and getView read; row positions
	 * index straight into it.
	 */
	private ArrayList<ExamPapersVO> listExamPapersList = null;
	private LayoutInflater inflater;
	/**
	 * Used as the starting point for every Intent fired from the row buttons.
	 */
	private Context context;

	public ExanListTableAdapter(Activity context, ListView listView,
			ArrayList<ExamPapersVO> listExamPapersList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listExamPapersList = listExamPapersList;
	}

	@Override
	public int getCount() {
		return listExamPapersList.size();
	}

	@Override
	public Object getItem(int index) {
		return listExamPapersList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view with no tag has no holder, so a new row is inflated rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_exam, parent,
					false);
			holder = new ViewHolder();
			holder.text_view_exam_name = (TextView) convertView
					.findViewById(R.id.text_view_exam_name);
			holder.text_view_paper = (TextView) convertView
					.findViewById(R.id.text_view_paper);
			holder.text_view_date = (TextView) convertView
					.findViewById(R.id.text_view_date);
			holder.btn_marking = (Button) convertView
					.findViewById(R.id.btn_marking);
			holder.btn_process_manage = (Button) convertView
					.findViewById(R.id.btn_process_manage);
			holder.btn_unstart = (Button) convertView
					.findViewById(R.id.btn_unstart);
			holder.layout_other_pages = (LinearLayout) convertView
					.findViewById(R.id.layout_other_pages);
			holder.layout_spite_line = convertView
					.findViewById(R.id.layout_spite_line);
			holder.marking_layout = (LinearLayout) convertView
					.findViewById(R.id.marking_layout);
			holder.btn_arbitration_paper = (TextView) convertView
					.findViewById(R.id.btn_arbitration_paper);
			holder.btn_problem_paper = (TextView) convertView
					.findViewById(R.id.btn_problem_paper);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's record. The listeners are set
		// again on every bind of a started row, so a recycled view never launches with a previous
		// row's data.
		final ExamPapersVO examPapersVO = listExamPapersList.get(index);
		holder.text_view_exam_name.setText(examPapersVO.getExamName());
		holder.text_view_paper.setText(examPapersVO.getPaperName());
		holder.text_view_date.setText(TimeUtil.converTimeMethod2(new Long(
				examPapersVO.getExamDate())));

		// Only the exact string "0" counts as not started; null or any other value falls into the
		// started branch.
		if ("0".equals(examPapersVO.getMarkStatus())) {
			holder.btn_unstart.setVisibility(View.VISIBLE);
			// Hidden with GONE, so these buttons take no space in a not-started row.
			holder.btn_marking.setVisibility(View.GONE);
			holder.btn_process_manage.setVisibility(View.GONE);
			holder.marking_layout
					.setBackgroundResource(R.drawable.marking_gray_list_stroke_xml);
			holder.layout_other_pages.setVisibility(View.GONE);
			holder.layout_spite_line.setVisibility(View.GONE);

		} else {
			holder.marking_layout
					.setBackgroundResource(R.drawable.marking_list_stroke_xml);
			holder.btn_unstart.setVisibility(View.GONE);
			holder.btn_marking.setVisibility(View.VISIBLE);

			// The role list is read from stored settings and parsed again on every bind of a
			// started row.
			String commonUserRoleRights = Common.get(IndexActivity.myIndexActivity, "commonUserRoleRights");
			//将数据转换成json
			JSONArray jsonArray = JSONArray.parseArray(commonUserRoleRights);
			Boolean hasRole = false;
			// Stops at the first role whose roleCode appears in
			// Common.ROLE_HAS_PROCESS_PERMISSION. For roles with codes "A" then "B", where only
			// "B" is listed, the loop sets hasRole at i = 1.
			for (int i=0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (Arrays.asList(Common.ROLE_HAS_PROCESS_PERMISSION).contains(jsonObject.getString("roleCode"))) {  //判断角色code是否在数组内
					hasRole = true;
					break;
				}
			}

			//组长、题组长或拥有进度权限的角色可查阅该试卷进度
			if (examPapersVO.getGroupLeader() || examPapersVO.getPaperLeader() || hasRole) {
				// Shown to group leaders, paper leaders or holders of a listed role.
				holder.btn_process_manage.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so started rows keep the
				// same layout whether or not it shows; an invisible view also takes no taps.
				holder.btn_process_manage.setVisibility(View.INVISIBLE);
			}

			holder.btn_process_manage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							MarkingProcessActivity.class);

					intent.putExtra("paperId", examPapersVO.getPaperId());
					intent.putExtra("paperName", examPapersVO.getPaperName());
					intent.putExtra("examId", examPapersVO.getExamId());
					intent.putExtra("examName", examPapersVO.getExamName());

					intent.putExtra("markType", examPapersVO.getMarkType());
					intent.putExtra("paperId", examPapersVO.getPaperId());
					intent.putExtra("groupId", examPapersVO.getGroupId());
					intent.putExtra("groupName", examPapersVO.getGroupName());
					intent.putExtra("areaId", examPapersVO.getAreaId());
					intent.putExtra("areaName", examPapersVO.getAreaName());
					//组长、题组长、小题组长拥有进度权限
					String hasProcessPermiss = "0";
					// The permission sent on uses the three leader flags, not hasRole. A user who
					// sees the button only through a listed role sends "0", while an item leader
					// sends "1".
					if (examPapersVO.getGroupLeader() || examPapersVO.getPaperLeader() || examPapersVO.getItemLeader()) {
						hasProcessPermiss = "1";
					}
					intent.putExtra("hasProcessPermiss", hasProcessPermiss);
					//有全部权限的时候不需要告诉其（可访问小题id集）
					String arrExamItemIds = "";
					//存在小题组长的时候告诉其（可访问小题id集）
					if (!examPapersVO.getGroupLeader() && !examPapersVO.getPaperLeader() && examPapersVO.getItemLeader()) {
						// Reached only for a pure item leader. A group or paper leader who is also
						// an item leader sends the empty string, which ExanProcessListTableAdapter
						// reads as access to every item.
						arrExamItemIds = examPapersVO.getArrItemIds();
					}
					intent.putExtra("arrItemIds", arrExamItemIds);
					context.startActivity(intent);
				}
			});


			// The arbitration and problem entries show for any of the three leader flags, item
			// leaders included.
			if (examPapersVO.getGroupLeader() || examPapersVO.getPaperLeader() || examPapersVO.getItemLeader()) {
				holder.layout_other_pages.setVisibility(View.VISIBLE);
				holder.layout_spite_line.setVisibility(View.VISIBLE);
			} else {
				holder.layout_other_pages.setVisibility(View.GONE);
				holder.layout_spite_line.setVisibility(View.GONE);
			}

			/* 评阅作文 */
			holder.btn_marking.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The marking screen gets mark type, exam, paper, group and area, but no
					// leader flags or item list.
					Intent intent = new Intent(context,
							MarkingNormalPaperActivity.class);
					intent.putExtra("markType", examPapersVO.getMarkType());
					intent.putExtra("examId", examPapersVO.getExamId());
					intent.putExtra("paperId", examPapersVO.getPaperId());
					intent.putExtra("groupId", examPapersVO.getGroupId());
					intent.putExtra("groupName", examPapersVO.getGroupName());
					intent.putExtra("areaId", examPapersVO.getAreaId());
					intent.putExtra("areaName", examPapersVO.getAreaName());
					context.startActivity(intent);
				}
			});

			// 仲裁作文
			holder.btn_arbitration_paper.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									MarkingArbitrationPaperActivity.class);
							intent.putExtra("markType",
									examPapersVO.getMarkType());
							intent.putExtra("examId",
									examPapersVO.getExamId());
							intent.putExtra("paperId",
									examPapersVO.getPaperId());
							intent.putExtra("groupId",
									examPapersVO.getGroupId());
							intent.putExtra("groupName",
									examPapersVO.getGroupName());
							intent.putExtra("areaId",
									examPapersVO.getAreaId());
							intent.putExtra("areaName",
									examPapersVO.getAreaName());
							//有全部权限的时候不需要告诉其（可访问小题id集）
							String arrExamItemIds = "";
							//存在小题组长的时候告诉其（可访问小题id集）
							if (!examPapersVO.getGroupLeader() && !examPapersVO.getPaperLeader() && examPapersVO.getItemLeader()) {
								// Same rule as the progress button: only a pure item leader passes
								// a restricted item list.
								arrExamItemIds = examPapersVO.getArrItemIds();
							}
							intent.putExtra("arrItemIds", arrExamItemIds);
							context.startActivity(intent);
						}
					});

			// 问题作文
			holder.btn_problem_paper.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									context,
									MarkingProblemPaperActivity.class);
							intent.putExtra("markType", examPapersVO.getMarkType());
							intent.putExtra("examId", examPapersVO.getExamId());
							intent.putExtra("paperId", examPapersVO.getPaperId());
							intent.putExtra("groupId", examPapersVO.getGroupId());
							intent.putExtra("groupName", examPapersVO.getGroupName());
							intent.putExtra("areaId", examPapersVO.getAreaId());
							intent.putExtra("areaName", examPapersVO.getAreaName());
							//有全部权限的时候不需要告诉其（可访问小题id集）
							String arrExamItemIds = "";
							//存在小题组长的时候告诉其（可访问小题id集）
							if (!examPapersVO.getGroupLeader() && !examPapersVO.getPaperLeader() && examPapersVO.getItemLeader()) {
								arrExamItemIds = examPapersVO.getArrItemIds();
							}
							intent.putExtra("arrItemIds", arrExamItemIds);
							context.startActivity(intent);
						}
					});
		}
		// Each visibility and background that differs between the two branches is set in both, so
		// a recycled row fully takes on this record's state.
		return convertView;
	}

	/**
	 * Caches each row's child views in the root view's tag so recycled rows skip the lookups; the
	 * arbitration and problem entries are bound as TextView.
	 */
	class ViewHolder {
		public TextView btn_arbitration_paper;
		public TextView btn_problem_paper;
		public TextView text_view_exam_name;
		public TextView text_view_paper;
		public TextView text_view_date;
		public Button btn_marking;
		public Button btn_process_manage;
		public Button btn_unstart;
		public LinearLayout marking_layout;
		public LinearLayout layout_other_pages;
		public View layout_spite_line; //分割线
	}

}
