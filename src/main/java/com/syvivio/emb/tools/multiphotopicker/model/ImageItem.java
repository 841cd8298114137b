/*
 * Serializable picker entry for one image: its ID, original and thumbnail paths, and whether the
 * user has selected it.
 */
package com.syvivio.emb.tools.multiphotopicker.model;

import java.io.Serializable;

/**
 * 图片信息
 *
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = -7188270558443739436L;

    /**
	 * 图片ID
	 */
	public String imageId;

	/**
     * 原图路径
     */
	public String sourcePath;
	/**
     * 缩略图路径
     */
	public String thumbnailPath;
	/**
     * 是否被选中
     */
	public boolean isSelected = false;
}
