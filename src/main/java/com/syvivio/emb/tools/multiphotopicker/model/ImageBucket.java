package com.syvivio.emb.tools.multiphotopicker.model;

import java.util.List;

/**
 * 相册列表
 *
 */
public class ImageBucket {

    /**
     * 图片数量
     */
	public int count = 0;

	/**
	 *相册名
	 */
	public String bucketName;

	/**
	 * 图片列表
	 */
	public List<ImageItem> imageList;

	/**
	 * 相册是否被选中
	 */
	public boolean selected = false;
}
