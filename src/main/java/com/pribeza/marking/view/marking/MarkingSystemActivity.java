/*
 * Serves as a marking settings screen: each option is a string flag kept through Common.get and
 * Common.setParam under a fixed key on IndexActivity.myIndexActivity. onCreate reads the intent
 * extras, restores every flag into images, colours and visibility, and builds one tappable score
 * chip per whole score. Each tap handler writes its flag at once and redraws its own group, so
 * settings persist without pressing save. btnPageSave only broadcasts "UpdateMarkingScoreSystem",
 * with a dstatus telling whether the zuowen flag changed since opening, then closes the screen.
 * The mode handlers also rewrite the auto-submit flag, so those two groups depend on each other.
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

public class MarkingSystemActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_left_text_tv) TextView yong_left_text_tv;
	@ViewInject(id = R.id.yong_title_back_button) ImageView yong_title_back_button;
	/**
	 * Taps go to this wider view rather than to the back image itself, which only shows the arrow.
	 */
	@ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack") View yong_title_back_button_view;
	@ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
	
	@ViewInject(id = R.id.marking_system_save_llt) LinearLayout marking_system_save_llt;
	@ViewInject(id = R.id.marking_system_save_img, click = "btnGoSave") ImageView marking_system_save_img;
	@ViewInject(id = R.id.marking_system_save_button, click = "btnPageSave") Button marking_system_save_button;
	
	@ViewInject(id = R.id.marking_system_mode_llt) LinearLayout marking_system_mode_llt;
	@ViewInject(id = R.id.marking_system_mode_img1, click = "btnModeData1") ImageView marking_system_mode_img1;
	/**
	 * Image and title share one handler so a tap on either selects the option; the same pairing is
	 * used for the sub-mode and zuowen rows.
	 */
	@ViewInject(id = R.id.marking_system_mode_img1_title, click = "btnModeData1") TextView marking_system_mode_img1_title;
	@ViewInject(id = R.id.marking_system_mode_img2, click = "btnModeData2") ImageView marking_system_mode_img2;
	@ViewInject(id = R.id.marking_system_mode_img2_title, click = "btnModeData2") TextView marking_system_mode_img2_title;
	
	@ViewInject(id = R.id.marking_system_mode_img2_rel) RelativeLayout marking_system_mode_img2_rel;
	@ViewInject(id = R.id.marking_system_mode_img2_rel_img1, click = "btnMode2Data1") ImageView marking_system_mode_img2_rel_img1;
	@ViewInject(id = R.id.marking_system_mode_img2_rel_title1, click = "btnMode2Data1") TextView marking_system_mode_img2_rel_title1;
	@ViewInject(id = R.id.marking_system_mode_img2_rel_img2, click = "btnMode2Data2") ImageView marking_system_mode_img2_rel_img2;
	@ViewInject(id = R.id.marking_system_mode_img2_rel_title2, click = "btnMode2Data2") TextView marking_system_mode_img2_rel_title2;
	
	/**
	 * Holds the seven step-size chips; at most one is highlighted at a time, matching the stored
	 * step flag.
	 */
	@ViewInject(id = R.id.marking_system_step_scroll) LinearLayout marking_system_step_scroll;
	@ViewInject(id = R.id.marking_system_step_scroll_text_05, click = "btnStepData05") TextView marking_system_step_scroll_text_05;
	@ViewInject(id = R.id.marking_system_step_scroll_text_1, click = "btnStepData1") TextView marking_system_step_scroll_text_1;
	@ViewInject(id = R.id.marking_system_step_scroll_text_15, click = "btnStepData15") TextView marking_system_step_scroll_text_15;
	@ViewInject(id = R.id.marking_system_step_scroll_text_2, click = "btnStepData2") TextView marking_system_step_scroll_text_2;
	@ViewInject(id = R.id.marking_system_step_scroll_text_3, click = "btnStepData3") TextView marking_system_step_scroll_text_3;
	@ViewInject(id = R.id.marking_system_step_scroll_text_4, click = "btnStepData4") TextView marking_system_step_scroll_text_4;
	@ViewInject(id = R.id.marking_system_step_scroll_text_5, click = "btnStepData5") TextView marking_system_step_scroll_text_5;
	
	/**
	 * Score chips are inflated into this container in order from 0, so child index i always holds
	 * the chip for score i, which the click handler relies on.
	 */
	@ViewInject(id = R.id.marking_system_common_scroll) LinearLayout marking_system_common_scroll;
	@ViewInject(id = R.id.marking_system_zuowen_img1, click = "btnZuoWenData1") ImageView marking_system_zuowen_img1;
	@ViewInject(id = R.id.marking_system_zuowen_img1_title, click = "btnZuoWenData1") TextView marking_system_zuowen_img1_title;
	@ViewInject(id = R.id.marking_system_zuowen_img2, click = "btnZuoWenData2") ImageView marking_system_zuowen_img2;
	@ViewInject(id = R.id.marking_system_zuowen_img2_title, click = "btnZuoWenData2") TextView marking_system_zuowen_img2_title;
	@ViewInject(id = R.id.marking_system_zuowen_lly) LinearLayout marking_system_zuowen_lly;

	/**
	 * These are copied from the intent extras in onCreate and stay empty when the intent carries
	 * no extras.
	 */
	private String m_totalScore = "";
	private String m_datatype = "";
	private String m_subid = "";
	private String m_teaid = "";
	private String m_mergetype = "";
	/**
	 * Snapshot of the zuowen flag taken in onCreate, compared against the current value in
	 * btnPageSave.
	 */
	private String m_score_system_zuowen = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected fields are only usable after this call, so every view access below must
		// follow it.
		setContentView(R.layout.aciivity_marking_system);

		yong_title_text_tv.setText("阅卷设置");

    	yong_title_back_button.setVisibility(View.VISIBLE);
    	yong_title_back_button_view.setVisibility(View.VISIBLE);
    	
    	Intent intent = getIntent();
    	if(null != intent && null != intent.getExtras()){
    		m_subid = intent.getExtras().getString("subid");
    		m_teaid = intent.getExtras().getString("teaid");
    		m_totalScore = intent.getExtras().getString("totalScore");
    		m_datatype = intent.getExtras().getString("datatype");
    		m_mergetype = intent.getExtras().getString("mergetype");
    	}
    	
    	// Mergetype "1" hides both the auto-submit toggle and the mode choice, though their stored
    	// flags are still read and drawn below.
    	if(m_mergetype.equals("1")){
    		marking_system_save_llt.setVisibility(View.GONE);
    		marking_system_mode_llt.setVisibility(View.GONE);
    	}
    	
    	String gosataus = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_");
    	// Only "1" shows the open image; empty or any other stored value shows closed.
    	if(gosataus.equals("1")){
    		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_open);
    	}else{
    		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_close);
    	}
    	
    	String mode1_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_");
    	// In these radio pairs icon_radio_h marks the chosen item: mode1 "1" means the second mode
    	// is chosen, and its sub-options panel is shown and restored from the mode2 flag.
    	if(mode1_status.equals("1")){
    		marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_g);
			marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_h);
			marking_system_mode_img2_rel.setVisibility(View.VISIBLE);
			String mode2_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_");
			// Mode2 "1" selects the second sub-option, matching what btnMode2Data2 stores.
			if(mode2_status.equals("1")){
				marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_g);
				marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_h);
			}else{
				marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_h);
				marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_g);
			}
    	}else{
    		marking_system_mode_img2_rel.setVisibility(View.GONE);
    		marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_h);
    		marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_g);
    	}
    	
    	// All step chips are reset first so that exactly one, or none, ends up highlighted by the
    	// chain below.
    	clearSetpData();
    	
    	String setp_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_");
    	// An empty flag, meaning never set, falls back to step 1; a value matching none of the
    	// seven strings leaves every chip unhighlighted.
    	if(setp_status.equals("1") || setp_status.equals("")){
    		marking_system_step_scroll_text_1.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_1.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}else if(setp_status.equals("2")){
    		marking_system_step_scroll_text_2.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_2.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}else if(setp_status.equals("3")){
    		marking_system_step_scroll_text_3.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_3.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}else if(setp_status.equals("4")){
    		marking_system_step_scroll_text_4.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_4.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}else if(setp_status.equals("5")){
    		marking_system_step_scroll_text_5.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_5.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}else if(setp_status.equals("0.5")){
    		marking_system_step_scroll_text_05.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_05.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}else if(setp_status.equals("1.5")){
    		marking_system_step_scroll_text_15.setTextColor(getResources().getColor(R.color.default_whiteColor));
    		marking_system_step_scroll_text_15.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
    	}
    	
    	// The selected scores are stored per subject and teacher as a comma-led list such as
    	// ",3,10"; an empty string means none.
    	String common_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_common_"+""+m_subid+"_"+m_teaid);
		// totalScore must parse as a float; the loop covers each whole number up to it, so "7.5"
		// yields chips 0 through 7.
		for(int i=0;i<=Float.parseFloat(m_totalScore);i++){
			// Chips stop at 100, giving at most 101 children however large totalScore is.
			if(i<=100){
				View viewItem = LayoutInflater.from(this).inflate(R.layout.item_marking_commontext_item, null);
				TextView textview = (TextView)viewItem.findViewById(R.id.marking_system_common_text);
				// Wrapping both sides in commas makes the match exact: for ",3,10" the text
				// ",,3,10," contains ",10," but not ",1,".
				if(("," + common_status + ",").indexOf("," + i + ",") > -1){
					textview.setTextColor(getResources().getColor(R.color.default_whiteColor));
					textview.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
				}else{
					textview.setTextColor(getResources().getColor(R.color.default_BlackColor));
					textview.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
				}
				textview.setText(""+i);
				// The tag carries the score so the shared listener knows which chip was tapped.
				textview.setTag(i);
				textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int tag = Integer.parseInt(view.getTag().toString());
						// The list is read fresh on every tap rather than cached, so it always
						// reflects the last write.
						String status = Common.get(IndexActivity.myIndexActivity,"common_examid_data_score_system_common_" + "" + m_subid + "_" + m_teaid);
						// Status already starts with a comma, so only a trailing comma is needed
						// for the exact-match test.
						if((status + ",").indexOf("," + tag + ",") > -1){
							// A list holding only this score, such as ",5" for tag 5, becomes
							// empty.
							if((status + ",").equals("," + tag + ",")){
								status = "";
							}else{
								// A middle entry is cut out: ",3,5,7" with tag 5 becomes ",3,7". A
								// last entry has no trailing comma, so ",3,5" is left unchanged
								// here.
								status = status.replace("," + tag + ",", ",");
								// The last-entry case is handled here: ",3,5" gets a comma,
								// ",3,5," then loses ",5," and becomes ",3".
								if(status.endsWith("," + tag)){
									status = (status + ",").replace("," + tag + ",", "");
								}
							}
							Common.setParam(IndexActivity.myIndexActivity,"common_examid_data_score_system_common_" + "" + m_subid + "_" + m_teaid, status);
							// Because the child index equals the score, the loop finds the tapped
							// chip and redraws only it as unselected.
							for (int index=0; index< marking_system_common_scroll.getChildCount(); index++) {
								if (index == tag) {
									TextView textview = (TextView) marking_system_common_scroll
											.getChildAt(index).findViewById(
													R.id.marking_system_common_text);
									textview.setTextColor(getResources().getColor(R.color.default_BlackColor));
									textview.setBackgroundResource(R.drawable.marking_score_text_bg_xml2);
								}
							}
						}else{
							// Adding appends the score with a leading comma, so an empty list
							// becomes ",4" and ",3" becomes ",3,4".
							Common.setParam(IndexActivity.myIndexActivity,"common_examid_data_score_system_common_" + "" + m_subid + "_" + m_teaid, status + "," + tag);
							for (int index=0; index< marking_system_common_scroll.getChildCount(); index++) {
								if (index == tag) {
									TextView textview = (TextView) marking_system_common_scroll
											.getChildAt(index).findViewById(
													R.id.marking_system_common_text);
									textview.setTextColor(getResources().getColor(R.color.default_whiteColor));
									textview.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
								}
							}
						}
					}
				});
				marking_system_common_scroll.addView(viewItem);
			}
		}
		
		// The zuowen row is shown only for datatype "6". The stored value is read on opening in
		// every case, for the comparison in btnPageSave.
		m_score_system_zuowen = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_");
		// Hidden first so that only datatype "6" makes it visible.
		marking_system_zuowen_lly.setVisibility(View.GONE);
		if(null != m_datatype && (m_datatype.equals("6"))){
			marking_system_zuowen_lly.setVisibility(View.VISIBLE);
			// Zuowen "1" selects the second radio item, matching what btnZuoWenData2 stores.
			if(m_score_system_zuowen.equals("1")){
				marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_g);
				marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_h);
			}else{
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
		// System.gc only asks the runtime for a collection; nothing here depends on it running.
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	public void btnTitleBack(View view){
		// Leaving this way sends no broadcast, though every tapped setting has already been saved.
		finish();
	}
	
	public void btnGoSave(View view){
		String mode1_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_");
		// While the second mode is chosen, auto-submit cannot be switched on; a message says
		// click-scoring cannot be submitted automatically, and the flag stays as btnModeData2 left
		// it.
		if(mode1_status.equals("1")){
			Toast.makeText(this, "点击打分不能自动提交", Toast.LENGTH_LONG).show();
		}else{
	    	String gosataus = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_");
	    	// The toggle flips between "1" and "0"; any other stored value, empty included,
	    	// becomes "1".
	    	if(gosataus.equals("1")){
	    		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_", "0");
	    		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_close);
	    	}else{
	    		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_", "1");
	    		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_open);
	    	}
		}
	}
	
	public void btnModeData1(View view){
		// Choosing the first mode hides the sub-options and forces auto-submit on, both stored and
		// drawn, regardless of its previous value.
		marking_system_mode_img2_rel.setVisibility(View.GONE);
		marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_g);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_", "0");
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_", "1");
		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_open);
	}
	
	/**
	 * Choosing the second mode shows the sub-options restored from the stored mode2 flag and
	 * forces auto-submit off, which btnGoSave then keeps off.
	 */
	public void btnModeData2(View view){
		marking_system_mode_img1.setBackgroundResource(R.drawable.icon_radio_g);
		marking_system_mode_img2.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_mode_img2_rel.setVisibility(View.VISIBLE);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode1_", "1");
		String mode2_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_");
		if(mode2_status.equals("1")){
			marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_g);
			marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_h);
		}else{
			marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_h);
			marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_g);
		}
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_gosave_", "0");
		marking_system_save_img.setBackgroundResource(R.drawable.p_g_s_close);
	}
	
	/**
	 * Sub-option handlers store mode2 as "0" or "1"; they can only be tapped while the second
	 * mode's panel is visible.
	 */
	public void btnMode2Data1(View view){
		marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_g);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_", "0");
	}
	
	public void btnMode2Data2(View view){
		marking_system_mode_img2_rel_img1.setBackgroundResource(R.drawable.icon_radio_g);
		marking_system_mode_img2_rel_img2.setBackgroundResource(R.drawable.icon_radio_h);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_mode2_", "1");
	}
	
	/**
	 * Restores every step chip to the black, unselected look; each step handler calls it first so
	 * a previously chosen chip is cleared.
	 */
	public void clearSetpData(){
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
	 * Each step handler clears all chips, stores its value as a string and highlights its own
	 * chip; the string must equal one of those tested in onCreate to be restored.
	 */
	public void btnStepData1(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "1");
		marking_system_step_scroll_text_1.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_1.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * Stores "2", restored by the matching branch in onCreate.
	 */
	public void btnStepData2(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "2");
		marking_system_step_scroll_text_2.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_2.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * Stores "3", restored by the matching branch in onCreate.
	 */
	public void btnStepData3(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "3");
		marking_system_step_scroll_text_3.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_3.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * Stores "4", restored by the matching branch in onCreate.
	 */
	public void btnStepData4(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "4");
		marking_system_step_scroll_text_4.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_4.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * Stores "5", restored by the matching branch in onCreate.
	 */
	public void btnStepData5(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "5");
		marking_system_step_scroll_text_5.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_5.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * The half step is stored as the text "0.5", not as a number, and onCreate compares it
	 * literally.
	 */
	public void btnStepData05(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "0.5");
		marking_system_step_scroll_text_05.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_05.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * Stored as the text "1.5", compared literally in onCreate.
	 */
	public void btnStepData15(View view){
		clearSetpData();
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_setp_", "1.5");
		marking_system_step_scroll_text_15.setTextColor(getResources().getColor(R.color.default_whiteColor));
		marking_system_step_scroll_text_15.setBackgroundResource(R.drawable.marking_score_text_bg_xml1);
	}
	
	/**
	 * Stores zuowen "0" and marks the first item chosen; btnPageSave compares this flag with its
	 * value at opening.
	 */
	public void btnZuoWenData1(View view){
		marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_h);
		marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_g);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_", "0");
	}
	
	/**
	 * Stores zuowen "1" and marks the second item chosen.
	 */
	public void btnZuoWenData2(View view){
		marking_system_zuowen_img1.setBackgroundResource(R.drawable.icon_radio_g);
		marking_system_zuowen_img2.setBackgroundResource(R.drawable.icon_radio_h);
		Common.setParam(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_", "1");
	}
	
	/**
	 * All settings are already persisted, so saving only notifies listeners and closes the screen.
	 */
	public void btnPageSave(View view){
		String zuowen_status = Common.get(IndexActivity.myIndexActivity, "common_examid_data_score_system_zuowen_");
		Intent intent = new Intent("UpdateMarkingScoreSystem");
		// dstatus is "1" only when the flag differs from its value at opening: opening with "0"
		// and picking the second item gives "1", while switching there and back again gives "0".
		if(m_score_system_zuowen.equals(zuowen_status)){
			intent.putExtra("dstatus", "0");
		}else{
			intent.putExtra("dstatus", "1");
		}
		// The broadcast is sent through the shared IndexActivity instance rather than this
		// activity, which finishes right after.
		IndexActivity.myIndexActivity.sendBroadcast(intent);
    	finish();
	}
}
