/*
 * Lets the user write a title and body, pick up to three device photos, and publish them as a
 * question or a post. Tapping the add label scans MediaStore once into album buckets and a flat
 * images list, which a grid shows. Taps on grid cells and on picked thumbnails toggle
 * ImageItem.isSelected, keep the selected list in step, and redraw the strip of picked thumbnails.
 * Publishing uploads the selected files first, then posts the text with the returned URL lists;
 * with no picture it posts directly. On success it sets a refresh flag on the matching list screen
 * and closes the page.
 */
package com.syvivio.emb.tools.multiphotopicker.view;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.tab.ask.AskAskMaActivity;
import com.syvivio.emb.base.tab.ask.DoctorActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.UploadFileTypeEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UploadListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.tools.multiphotopicker.model.ImageBucket;
import com.syvivio.emb.tools.multiphotopicker.model.ImageItem;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.UploadFileManager;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.DoctorVO;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖/提问：标题、内容和从手机图片里选的图片。图片先上传(uploadFile)，再发布(postIssue)。
 * "code"为1时向bundle里的"doctor"提问，为2时在妈妈说发帖。
 */
public class PublishActivity extends BaseActivity {

	/** 列表和详情页最多显示3张图片 */
	private static final int MAX_PICTURES = 3;
	private NormalTopBar mTitle_Bar;
	private EditText mTitle;
	private EditText mContent;
	/** 已选图片 */
	private LinearLayout mPics;
	private TextView mAdd;
	/** 手机里的图片 */
	private GridView mImages;
	/**
	 * Read from the "code" extra, defaulting to 2. A value of 1 adds the doctor's ID to the post
	 * and sets DoctorActivity's flag on success; any other value sets the AskAskMaActivity flag.
	 */
	private int code;
	/**
	 * Taken from the "doctor" entry of the "bundle" extra. It stays null when no bundle is passed,
	 * and then no doctorId is sent even with code 1.
	 */
	private DoctorVO doctor;
	/** 按相册分组的图片 */
	private List<ImageBucket> buckets;
	/**
	 * Flat list of every scanned picture in bucket order. Grid positions index straight into it.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Picked pictures in the order they were picked, which is also the upload and thumbnail order.
	 * It never grows past MAX_PICTURES and holds the same ImageItem objects as images, so each
	 * item's isSelected flag matches its membership here.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		mTitle_Bar = (NormalTopBar) findViewById(R.id.title_bar);
		mTitle = (EditText) findViewById(R.id.et_publish_title);
		mContent = (EditText) findViewById(R.id.et_publish_content);
		mPics = (LinearLayout) findViewById(R.id.ll_publish_pics);
		mAdd = (TextView) findViewById(R.id.tv_publish_add);
		mImages = (GridView) findViewById(R.id.gv_publish_images);

		code = getIntent().getIntExtra("code", 2);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			doctor = (DoctorVO) bundle.getSerializable("doctor");
		}
		mTitle_Bar.setTitle(getIntent().getStringExtra("modelName"));
		mTitle_Bar.setVaccinateVisibility(true);
		// The top bar's vaccinate view is reused as the publish button.
		mTitle_Bar.getViewVaccinate().setText("发布");
		initEvent();
	}

	private void initEvent() {
		mTitle_Bar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle_Bar.getViewVaccinate().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null buckets list means the media store has not been scanned yet. The first
				// tap scans it and sets the adapter, and later taps only toggle the grid's
				// visibility.
				if (buckets == null) {
					loadBuckets();
					mImages.setAdapter(new ImageAdapter());
				}
				mImages.setVisibility(mImages.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		mImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				// Caps the selection. With 3 already picked, a tap on an unpicked image only shows
				// a toast, while a tap on a picked one still unpicks it.
				if (!item.isSelected && selected.size() >= MAX_PICTURES) {
					ShowToast.show("最多选择" + MAX_PICTURES + "张图片", PublishActivity.this);
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					selected.add(item);
				} else {
					selected.remove(item);
				}
				((BaseAdapter) mImages.getAdapter()).notifyDataSetChanged();
				showSelected();
			}
		});
	}

	/** 从媒体库读出手机里的图片，按相册分组 */
	private void loadBuckets() {
		// A LinkedHashMap keeps buckets in the order their first image appears. With the
		// DATE_ADDED DESC sort, the album holding the newest picture comes first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				// Column indexes follow the columns array: 0 is the ID, 1 is the file path and 2
				// is the album name.
				item.imageId = cursor.getString(0);
				item.sourcePath = cursor.getString(1);
				// The full file path doubles as the thumbnail path, so grid cells decode the
				// original files.
				item.thumbnailPath = item.sourcePath;
				String name = cursor.getString(2);
				// A null album name is a valid map key, so images without one share a single
				// bucket.
				ImageBucket bucket = map.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		// After this runs, buckets is non-null, which stops the add handler from scanning again
		// and appending the same images twice.
		buckets = new ArrayList<ImageBucket>(map.values());
		for (ImageBucket bucket : buckets) {
			images.addAll(bucket.imageList);
		}
	}

	/** 已选的图片，点一下取消 */
	private void showSelected() {
		mPics.removeAllViews();
		// Converts 64dp to pixels; for example, at density 2.0 that is 128 px, with a right margin
		// of size/16 = 8 px.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		for (final ImageItem item : selected) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(R.drawable.loading_pic);
			ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, iv, OptionsUtils.getNotCircleOptions());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the flag and removes the item together so the grid border and the
					// strip stay in step, then rebuilds the strip.
					item.isSelected = false;
					selected.remove(item);
					((BaseAdapter) mImages.getAdapter()).notifyDataSetChanged();
					showSelected();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 16;
			mPics.addView(iv, params);
		}
	}

	/** 有图片先上传，再发布 */
	private void publish() {
		// With no picture picked, the issue is posted at once with null URL lists.
		if (selected.isEmpty()) {
			postIssue(null, null);
			return;
		}
		List<String> paths = new ArrayList<String>();
		for (ImageItem item : selected) {
			paths.add(item.sourcePath);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", UploadFileTypeEnums.FILETYPE_1.getType());
		UploadFileManager.upload(paths, params, new UploadListener<List<List<String>>>() {
			@Override
			public void onResult(final List<List<String>> result, final Exception e) {
				// runOnUiThread runs the block at once if already on the UI thread and posts it
				// otherwise, so the toast and the next request run there either way.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result is treated as failure and the exception's message is
						// shown. Otherwise the first list is sent as picUrl and the second as
						// miniPicUrl.
						if (result == null) {
							ShowToast.show(e.getMessage(), PublishActivity.this);
						} else {
							postIssue(result.get(0), result.get(1));
						}
					}
				});
			}
		});
	}

	private void postIssue(List<String> picUrl, List<String> miniPicUrl) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("title", mTitle.getText().toString());
		parameters.put("issueDetails", mContent.getText().toString());
		parameters.put("picUrl", picUrl);
		parameters.put("miniPicUrl", miniPicUrl);
		// doctorId is sent only for a question to a doctor that arrived in the bundle.
		if (code == 1 && doctor != null) {
			parameters.put("doctorId", doctor.getDcotorId());
		}
		CommonReq.sendReq(UrlsParams.USER_ASK_POST_ISSUE, JsonUtils.tojson(parameters), new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// "0" is success; any other code shows the server's message and keeps the page
				// open for another try.
				if ("0".equals(resultCode.getRtn_code())) {
					// 返回列表页时刷新
					if (code == 1) {
						// The flags are static fields, so the list screen can read them after this
						// page has finished.
						DoctorActivity.TOSEND_FLAG = true;
					} else {
						AskAskMaActivity.TOSEND_ASKMA_FLAG = true;
					}
					ShowToast.show("发布成功", PublishActivity.this);
					finish();
				} else {
					ShowToast.show(resultCode.getRtn_msg(), PublishActivity.this);
				}
			}

			@Override
			public void againRequestData() {
			}
		});
	}

	/**
	 * Grid adapter over the flat images list. Cells fill the column width, and the selection state
	 * is read from each item on every bind.
	 */
	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(PublishActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Row height is 80dp, for example 160 px at density 2.0, with size/20 = 8 px of
				// padding on each side. That padding is the band where the background color shows
				// as a border.
				int size = (int) (80 * getResources().getDisplayMetrics().density);
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				iv.setPadding(size / 20, size / 20, size / 20, size / 20);
			}
			ImageItem item = images.get(position);
			// 选中的图片带蓝色边框
			iv.setBackgroundColor(item.isSelected ? 0xff2a8ce5 : 0x00000000);
			// The placeholder is set before loading so a recycled cell does not keep showing the
			// previous picture while the new one decodes.
			iv.setImageResource(R.drawable.loading_pic);
			ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, iv, OptionsUtils.getNotCircleOptions());
			return iv;
		}
	}
}
