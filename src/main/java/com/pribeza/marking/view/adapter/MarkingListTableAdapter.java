/*
 * Shows OpenListData entries as single-line rows, each giving the entry's data name, with the
 * row's text view cached in the view tag for reuse.
 */
package com.pribeza.marking.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.bean.OpenListData;

import java.util.ArrayList;

/**
 * 开启列表适配器
 */
public class MarkingListTableAdapter extends BaseAdapter {

	/**
	 * Held by reference; positions index straight into it, and getItem returns the entry itself.
	 */
	private ArrayList<OpenListData> listOpenListData = null;
	private LayoutInflater inflater;
	private Context context;

	public MarkingListTableAdapter(Activity context, ListView listView,
			ArrayList<OpenListData> listOpenListData) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listOpenListData = listOpenListData;
	}

	@Override
	public int getCount() {
		return listOpenListData.size();
	}

	@Override
	public Object getItem(int index) {
		return listOpenListData.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A missing tag means the view has no holder, so a new row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_choose, parent,
					false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OpenListData openListData = listOpenListData.get(index);
		// The only field bound, so nothing else in a recycled row needs resetting.
		holder.item_choose_list_lv_text_name.setText(openListData.getDataname());
		return convertView;
	}

	class ViewHolder {
		public TextView item_choose_list_lv_text_name;
	}
}
