/*
 * Screen that edits per-subject, per-teacher marking settings, each kept in the Common key-value
 * store under a key ending in "_" + subid + "_" + teaid. onCreate reads the ids, total score and
 * data type from the launching intent, then restores every control from the stored values. These
 * settings are auto-save, mode, mode sub-option, step size, the set of common scores, and, for
 * data type "6" only, the zuowen option. Each click handler writes its new value straight to the
 * store and restyles its views. The save button then broadcasts "UpdateMarkingScoreSystem" and
 * closes the screen. Every store call passes IndexActivity.myIndexActivity as its context, so that
 * static must be set before this screen opens.
 */
package com.pribeza.marking.view.marking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MarkingSystem2Activity extends FinalActivity {
	/**
	 * Together with m_teaid, forms the suffix of every settings key, so each subject and teacher
	 * pair keeps its own settings. If the intent lacks the extra, getString returns null and the
	 * key then contains the text null.
	 */
	private String m_subid = "";

	private String m_teaid = "";

	/**
	 * Decimal text from the intent, parsed in onCreate to decide how many common-score chips are
	 * built.
	 */
	private String m_totalScore = "";

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageView yong_title_back_button;

	@ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
	View yong_title_back_button_view;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yong_left_text_tv)
	TextView yong_left_text_tv;

	@ViewInject(id = R.id.marking_system_save_img, click = "btnGoSave")
	ImageView marking_system_save_img;

	@ViewInject(id = R.id.marking_system_mode_img1, click = "btnModeData1")
	ImageView marking_system_mode_img1;

	@ViewInject(id = R.id.marking_system_mode_img1_title, click = "btnModeData1")
	TextView marking_system_mode_img1_title;

	@ViewInject(id = R.id.marking_system_mode_img2, click = "btnModeData2")
	ImageView marking_system_mode_img2;

	@ViewInject(id = R.id.marking_system_mode_img2_title, click = "btnModeData2")
	TextView marking_system_mode_img2_title;

	@ViewInject(id = R.id.marking_system_mode_img2_rel)
	RelativeLayout marking_system_mode_img2_rel;

	@ViewInject(id = R.id.marking_system_mode_img2_rel_img1, click = "btnMode2Data1")
	ImageView marking_system_mode_img2_rel_img1;

	@ViewInject(id = R.id.marking_system_mode_img2_rel_title1, click = "btnMode2Data1")
	TextView marking_system_mode_img2_rel_title1;

	@ViewInject(id = R.id.marking_system_mode_img2_rel_img2, click = "btnMode2Data2")
	ImageView marking_system_mode_img2_rel_img2;

	@ViewInject(id = R.id.marking_system_mode_img2_rel_title2, click = "btnMode2Data2")
	TextView marking_system_mode_img2_rel_title2;

	@ViewInject(id = R.id.marking_system_step_scroll_text_1, click = "btnStepData1")
	TextView marking_system_step_scroll_text_1;

	@ViewInject(id = R.id.marking_system_step_scroll_text_2, click = "btnStepData2")
	TextView marking_system_step_scroll_text_2;

	@ViewInject(id = R.id.marking_system_step_scroll_text_3, click = "btnStepData3")
	TextView marking_system_step_scroll_text_3;

	@ViewInject(id = R.id.marking_system_step_scroll_text_4, click = "btnStepData4")
	TextView marking_system_step_scroll_text_4;

	@ViewInject(id = R.id.marking_system_step_scroll_text_5, click = "btnStepData5")
	TextView marking_system_step_scroll_text_5;

	@ViewInject(id = R.id.marking_system_step_scroll_text_05, click = "btnStepData05")
	TextView marking_system_step_scroll_text_05;

	@ViewInject(id = R.id.marking_system_step_scroll_text_15, click = "btnStepData15")
	TextView marking_system_step_scroll_text_15;

	/**
	 * Receives one inflated chip per score in ascending order from 0, so a child's index equals
	 * its score; the chip click handler relies on this.
	 */
	@ViewInject(id = R.id.marking_system_common_scroll)
	LinearLayout marking_system_common_scroll;

	@ViewInject(id = R.id.marking_system_zuowen_lly)
	LinearLayout marking_system_zuowen_lly;

	@ViewInject(id = R.id.marking_system_zuowen_img1, click = "btnZuoWenData1")
	ImageView marking_system_zuowen_img1;

	@ViewInject(id = R.id.marking_system_zuowen_img1_title, click = "btnZuoWenData1")
	TextView marking_system_zuowen_img1_title;

	@ViewInject(id = R.id.marking_system_zuowen_img2, click = "btnZuoWenData2")
	ImageView marking_system_zuowen_img2;

	@ViewInject(id = R.id.marking_system_zuowen_img2_title, click = "btnZuoWenData2")
	TextView marking_system_zuowen_img2_title;

	@ViewInject(id = R.id.marking_system_save_button, click = "btnPageSave")
	Button marking_system_save_button;

	/**
	 * Only the value "6" makes the zuowen option panel visible.
	 */
	private String m_datatype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Annotated views are bound during this call, so every use of those fields must come after
		// it.
		this.setContentView(R.layout.aciivity_marking_system);
		yong_title_text_tv.setText("阅卷设置");
		yong_title_back_button.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_subid = intent.getExtras().getString("subid");
			m_teaid = intent.getExtras().getString("teaid");
			m_totalScore = intent.getExtras().getString("totalScore");
			m_datatype = intent.getExtras().getString("datatype");
		}

		// Any stored value other than "1", including an empty one, shows the auto-save switch as
		// p_g_s_close.
		String ss_gosave = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_" + m_subid + "_" + m_teaid);
		if (ss_gosave.equals("1")) {
			marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_open);
		} else {
			marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_close);
		}

		String ss_mode1 = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_" + m_subid + "_" + m_teaid);
		// Stored mode "1" pairs with the icon state that btnModeData2 sets, and it also reveals
		// the sub-option panel, whose radios come from the separate mode2 key.
		if (ss_mode1.equals("1")) {
			marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_g);
			marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_h);
			marking_system_mode_img2_rel.setVisibility(View.VISIBLE);
			String ss_mode2 = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_" + m_subid + "_" + m_teaid);
			if (ss_mode2.equals("1")) {
				marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_g);
				marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_h);
			} else {
				marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_h);
				marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_g);
			}

		} else {
			marking_system_mode_img2_rel.setVisibility(View.GONE);
			marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_h);
			marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_g);
		}

		// Resets every step chip to the unselected style first, so that at most one chip ends up
		// highlighted.
		clearSetpData();
		String ss_setp = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid);
		// An empty step value is treated as "1", so a fresh pair starts with the first chip
		// selected. A value matching no chip leaves all of them unselected.
		if (ss_setp.equals("1") || ss_setp.equals("")) {
			marking_system_step_scroll_text_1.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_1.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		} else if (ss_setp.equals("2")) {
			marking_system_step_scroll_text_2.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_2.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		} else if (ss_setp.equals("3")) {
			marking_system_step_scroll_text_3.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_3.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		} else if (ss_setp.equals("4")) {
			marking_system_step_scroll_text_4.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_4.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		} else if (ss_setp.equals("5")) {
			marking_system_step_scroll_text_5.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_5.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		} else if (ss_setp.equals("0.5")) {
			marking_system_step_scroll_text_05.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_05.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		} else if (ss_setp.equals("1.5")) {
			marking_system_step_scroll_text_15.setTextColor(getResources().getColor(R.color.default_whiteColor));
			marking_system_step_scroll_text_15.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
		}

		String ss_common = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_common_" + m_subid + "_" + m_teaid);
		// The loop runs from 0 up to the whole part of the total, inclusive. A total of 10.5 gives
		// chips 0 to 10, eleven in all.
		float mFloatTotalscore = Float.parseFloat(m_totalScore);
		for (int i = 0; i <= mFloatTotalscore; i++) {
			// Caps the list at chips 0 to 100. For larger totals the loop keeps counting but adds
			// nothing more.
			if (i <= 100) {
				View mView = LayoutInflater.from(this).inflate(R.layout.item_marking_commontext_item, null);
				TextView textSocrt = (TextView) mView.findViewById(R.id.marking_system_common_text);
				// The stored list has the form ",3,10", with a leading comma. Wrapping it in
				// commas on both sides matches whole numbers only: for i = 1, ",,3,10," does not
				// contain ",1,", while for i = 10 it does.
				if (("," + ss_common+",").indexOf("," + i + ",") > -1) {
					textSocrt.setTextColor(getResources().getColor(R.color.default_whiteColor));
					textSocrt.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
				} else {
					textSocrt.setTextColor(getResources().getColor(R.color.default_BlackColor));
					textSocrt.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
				}
				textSocrt.setText("" + i);
				// The integer tag carries the chip's score to the click handler, which parses it
				// back from text.
				textSocrt.setTag(i);
				textSocrt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int score = Integer.parseInt(v.getTag().toString());
						// Re-reads the stored list on every click rather than using the value from
						// onCreate, so successive toggles build on the latest saved state.
						String ss_common = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_common_" + m_subid + "_" + m_teaid);
						// Only a trailing comma is added here. This works because every non-empty
						// stored list begins with a comma.
						boolean is_select = (ss_common+",").indexOf("," + score + ",") > -1 ? true : false;
						if (is_select) {
							// The list holds only this score, for example ",5" when removing 5, so
							// it becomes empty.
							if ((ss_common+",").equals("," + score + ",")) {
								ss_common = "";
							}
							else {
								// Replacing ",5," with "," drops a leading or middle entry while
								// keeping the separators: ",5,7" becomes ",7" and ",3,5,7" becomes
								// ",3,7".
								ss_common = ss_common.replace("," + score + ",", ",");
								// A last entry has no comma after it, so the replacement above
								// misses it. For ",3,5" removing 5, the text ",3,5," has ",5,"
								// deleted, leaving ",3".
								if(ss_common.endsWith("," + score)){
									ss_common = (ss_common+",").replace("," + score + ",", "");
								}
							}
						} else {
							// Appending keeps the leading-comma form: "" becomes ",4" and ",3"
							// becomes ",3,4".
							ss_common = ss_common + "," + score;
						}
						Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_common_" + m_subid + "_" + m_teaid, ss_common);
						// Finds the chip by child index, which equals its score because of the
						// order chips were added. The style flips according to the state before
						// the toggle.
						for (int i = 0; i < marking_system_common_scroll.getChildCount(); i++) {
							if (i == score) {
								TextView textSocrt = (TextView) marking_system_common_scroll.getChildAt(i).findViewById(R.id.marking_system_common_text);
								if (!is_select) {
									textSocrt.setTextColor(getResources().getColor(R.color.default_whiteColor));
									textSocrt.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
								} else {
									textSocrt.setTextColor(getResources().getColor(R.color.default_BlackColor));
									textSocrt.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
								}
							}
						}
					}
				});
				marking_system_common_scroll.addView(mView);
			}
		}

		// Hidden by default. Only data type "6" shows the panel and restores its radios from the
		// zuowen key.
		marking_system_zuowen_lly.setVisibility(View.GONE);
		if (m_datatype != null && m_datatype.equals("6")) {
			marking_system_zuowen_lly.setVisibility(View.VISIBLE);
			String ss_zuowen = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_" + m_subid + "_" + m_teaid);
			if (ss_zuowen.equals("1")) {
				marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_g);
				marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_h);
			} else {
				marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_h);
				marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_g);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only asks the VM to run a collection; nothing in this screen depends on it.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Returns without broadcasting. Settings changed here are already stored, because each handler
	 * writes immediately.
	 */
	public void btnTitleBack(View view) {
		this.finish();
	}

	/**
	 * While stored mode is "1", the switch is not toggled and a long toast is shown instead.
	 * Otherwise the stored value flips between "0" and "1", with any non-"1" value becoming "1".
	 */
	public void btnGoSave(View view) {
		String ss_mode1 = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_" + m_subid + "_" + m_teaid);
		if (ss_mode1.equals("1")) {
			Toast.makeText(MarkingSystem2Activity.this, "点击打分不能自动提交", Toast.LENGTH_LONG).show();
		} else {
			String ss_save = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_" + m_subid + "_" + m_teaid);
			if (ss_save.equals("1")) {
				Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_" + m_subid + "_" + m_teaid, "0");
				marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_close);
			} else {
				Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_" + m_subid + "_" + m_teaid, "1");
				marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_open);
			}
		}
	}

	/**
	 * Stores mode "0", hides the sub-option panel and forces auto-save on ("1"), so choosing this
	 * mode also changes the auto-save switch.
	 */
	public void btnModeData1(View view) {
		marking_system_mode_img2_rel.setVisibility(View.GONE);
		marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_g);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_" + m_subid + "_" + m_teaid, "0");
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_" + m_subid + "_" + m_teaid, "1");
		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_open);
	}

	/**
	 * Stores mode "1", shows the sub-option panel with its radios restored from the mode2 key, and
	 * forces auto-save off ("0"). This keeps the state that btnGoSave refuses to toggle.
	 */
	public void btnModeData2(View view) {
		marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_g);
		marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_mode_img2_rel.setVisibility(View.VISIBLE);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_" + m_subid + "_" + m_teaid, "1");
		String ss_mode2 = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_" + m_subid + "_" + m_teaid);
		if (ss_mode2.equals("1")) {
			marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_g);
			marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_h);
		} else {
			marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_h);
			marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_g);
		}
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_" + m_subid + "_" + m_teaid, "0");
		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_close);
	}

	/**
	 * Stores sub-option "0". The sub-option value is kept even while its panel is hidden.
	 */
	public void btnMode2Data1(View view) {
		marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_g);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_" + m_subid + "_" + m_teaid, "0");
	}

	/**
	 * Stores sub-option "1", the value onCreate and btnModeData2 read as this radio being chosen.
	 */
	public void btnMode2Data2(View view) {
		marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_g);
		marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_h);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_" + m_subid + "_" + m_teaid, "1");
	}

	/**
	 * Gives every step chip the unselected colour and background. Each step handler calls it
	 * before highlighting its own chip.
	 */
	public void clearSetpData() {
		marking_system_step_scroll_text_1.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_1.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
		marking_system_step_scroll_text_2.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_2.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
		marking_system_step_scroll_text_3.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_3.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
		marking_system_step_scroll_text_4.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_4.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
		marking_system_step_scroll_text_5.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_5.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
		marking_system_step_scroll_text_05.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_05.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
		marking_system_step_scroll_text_15.setTextColor(getResources().getColor(R.color.default_BlackColor));
		marking_system_step_scroll_text_15.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
	}

	/**
	 * Each step handler stores the exact text that onCreate compares against, so the restored
	 * highlight matches the last tap.
	 */
	public void btnStepData1(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "1");
		marking_system_step_scroll_text_1.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_1.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	public void btnStepData2(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "2");
		marking_system_step_scroll_text_2.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_2.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	public void btnStepData3(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "3");
		marking_system_step_scroll_text_3.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_3.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	public void btnStepData4(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "4");
		marking_system_step_scroll_text_4.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_4.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	public void btnStepData5(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "5");
		marking_system_step_scroll_text_5.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_5.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	/**
	 * Stores "0.5" as text, not a number. Any reader of this key must compare it as a string, as
	 * onCreate does.
	 */
	public void btnStepData05(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "0.5");
		marking_system_step_scroll_text_05.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_05.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	public void btnStepData15(View view) {
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_" + m_subid + "_" + m_teaid, "1.5");
		marking_system_step_scroll_text_15.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_15.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}

	/**
	 * Stores zuowen "0". Both zuowen handlers are reachable only when the panel is shown for data
	 * type "6".
	 */
	public void btnZuoWenData1(View view) {
		marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_g);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_" + m_subid + "_" + m_teaid, "0");
	}

	/**
	 * Stores zuowen "1", which onCreate restores by giving zuowen_img1 the icon_radio_g drawable.
	 */
	public void btnZuoWenData2(View view) {
		marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_g);
		marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_h);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_" + m_subid + "_" + m_teaid, "1");
	}

	/**
	 * The broadcast carries no extras. Any receiver for "UpdateMarkingScoreSystem" must read the
	 * new values back from the store using the same keys.
	 */
	public void btnPageSave(View view) {
		Intent intent = new Intent("UpdateMarkingScoreSystem");
		IndexActivity.myIndexActivity.sendBroadcast(intent);
		this.finish();
	}
}
