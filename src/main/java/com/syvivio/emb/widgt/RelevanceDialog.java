/*
 * Shows a dialog listing children with checkboxes and reports which rows the user ticked.
 * showDialog must run after initData has found the views. It binds the adapter and wires the
 * buttons. A row tap flips that row's CheckBox and records the new state in the adapter's map,
 * keyed by data index. Confirm collects the indices whose map value is true and passes them to
 * clickRelevance, while cancel calls clickCancel, so subclasses decide what follows.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.holder.DialogHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.emiaobao.emiaobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关联成功弹窗
 */
public abstract class RelevanceDialog extends CircleDialog {

	private TextView mCancel;
	private TextView mConfirm;
	private ListView mListView;
	private DataAdapter adapter;
	/**
	 * Holds the checked state set by the most recent row tap; only the item click listener writes
	 * it.
	 */
	private boolean flag = true;
	public RelevanceDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		return View.inflate(context, R.layout.relevance_success, null);
	}

	@Override
	protected void initData() {
		View view = getRootView();
		// Adding this header shifts every list position by one, so data row 0 sits at list
		// position 1.
		View mHeader = View.inflate(UIUtils.getContext(), R.layout.listview_header, null);
		mListView = (ListView) findViewById(R.id.lv_loadData);
		mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		mConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		mListView.addHeaderView(mHeader);
		show();
	}
	
	public TextView getCancelView(){
		return mCancel;
	}
	
	public TextView getConfirmView(){
		return mConfirm;
	}
	
	public ListView getListView(){
		return mListView;
	}

	public void showDialog(List<ChildVO> data){
		adapter = new DataAdapter(data);
		mListView.setAdapter(adapter);
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Integer> list = new ArrayList<>();
				Map<Integer, Boolean> map = adapter.getMap();
				System.out.println(map.toString()+"+++++++++++++++++++++++++++");
				int size = map.size();
				// Walks keys 0 to size-1 in order; for example, a map {0:true, 1:false, 2:true}
				// yields the list [0, 2].
				for(int i=0; i<size; i++){
					if(map.get(i)){
						list.add(i);
					}
				}
				System.out.println(list.toString()+"------------------");
				clickRelevance(list);
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancel();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CheckBox mPress = (CheckBox) view.findViewById(R.id.ck_press);
				// Rows that have no ck_press CheckBox are skipped, and their taps change nothing
				// in the map.
				if(mPress != null){
					flag = !mPress.isChecked();
					mPress.setChecked(flag);
					Map<Integer, Boolean> map = adapter.getMap();
					// position is offset by the list header
					map.put(position-1, mPress.isChecked());
				}
			}
		});
		
	}
	
	protected abstract void clickRelevance(List<Integer> list);
	
	protected abstract void clickCancel();
	
	class DataAdapter extends SuperBaseAdapter<ChildVO>{
		public DataAdapter(List<ChildVO> data) {
			super(data);
		}

		@Override
		protected BaseHolder<ChildVO> getItemHolder(int position) {
			return new DialogHolder();
		}
		
		@Override
		public boolean isCheckBox() {
			return true;
		}
	}

}
