/*
 * Backs a ListView with a list, creating one BaseHolder per new row view and rebinding recycled
 * views to each position's item. Check box state lives in a position map, so a recycled row shows
 * its new position's state rather than the old one's.
 */
package com.syvivio.emb.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用的listview适配器，条目由子类给出的BaseHolder显示
 */
public abstract class SuperBaseAdapter<T> extends BaseAdapter {

	protected List<T> mDatas;
	/** 带CheckBox的条目的选中状态：位置 -> 是否选中 */
	private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();

	public SuperBaseAdapter(List<T> datas) {
		this.mDatas = datas;
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				// Only the constructor fills the map, so positions added later have no entry, and
				// getView treats them as unchecked.
				mMap.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so a ListView asks for no items.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			holder = getItemHolder(position);
			convertView = holder.getRootView();
			convertView.setTag(holder);
		} else {
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.setInitData(mDatas.get(position));
		CheckBox checkBox = holder.getCheckBoxView();
		if (isCheckBox() && checkBox != null) {
			Boolean checked = mMap.get(position);
			checkBox.setChecked(checked != null && checked);
		}
		return convertView;
	}

	/** 条目是否带CheckBox，默认没有 */
	public boolean isCheckBox() {
		return false;
	}

	/** 选中状态 */
	public Map<Integer, Boolean> getMap() {
		return mMap;
	}

	/** 由子类给出条目的holder */
	protected abstract BaseHolder<T> getItemHolder(int position);
}
