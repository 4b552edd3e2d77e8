/*
 * Shows home-screen modules, each with a title, an icon loaded through Universal Image Loader, and
 * an unread badge. The badge shows only when the stored value under the module code plus
 * "_messagecount" is "1".
 */
package com.pribeza.marking.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.bean.ModuleList;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.VApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeDataBaseAdapter extends BaseAdapter{

	private ArrayList<ModuleList>lstModuleList = null;
	private LayoutInflater inflater;
	
	public HomeDataBaseAdapter(Context context,ArrayList<ModuleList> lstModuleList){
		this.inflater = LayoutInflater.from(context);
		this.lstModuleList = lstModuleList;
	}

	@Override
	public int getCount() {
		return lstModuleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ModuleList at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null || convertView.getTag() ==null){
			convertView = inflater.inflate(R.layout.item_home_item, parent,false);
			holder = new ViewHolder();
			holder.item_data_backimage = (ImageView)convertView.findViewById(R.id.item_data_backimage);
			holder.item_data_message_count = (ImageView)convertView.findViewById(R.id.item_data_message_count);
			holder.item_data_title = (TextView)convertView.findViewById(R.id.item_data_title);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ModuleList moduleList = this.lstModuleList.get(position);

		// Hidden first so a recycled view does not keep the previous module's badge; the check
		// below shows it again when needed.
		holder.item_data_message_count.setVisibility(View.GONE);
		// Loads the icon URL into the reused ImageView using the display options held in
		// VApplication.anim.
		ImageLoader.getInstance().displayImage(moduleList.getModuleico(), holder.item_data_backimage, VApplication.anim);
		
		String modulecode = moduleList.getModulecode();

		// For module code "mod1" the key read is "mod1_messagecount"; any stored value other than
		// "1" leaves the badge hidden.
		if(Common.get(IndexActivity.myIndexActivity,modulecode + "_messagecount").equals("1")){
			holder.item_data_message_count.setVisibility(View.VISIBLE);
		}
		
		holder.item_data_title.setText(moduleList.getModulename());
				
		return convertView;
	}

	/**
	 * Child views cached in the row's tag so recycled rows skip the lookups.
	 */
	class ViewHolder {
		private ImageView item_data_backimage;
		private ImageView item_data_message_count;
		private TextView item_data_title;
	}
}
