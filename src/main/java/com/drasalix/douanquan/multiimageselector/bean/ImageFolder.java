/*
 * Public-field holder for an image folder: its name, path, cover image and list of images.
 */
package com.drasalix.douanquan.multiimageselector.bean;

import android.text.TextUtils;

import java.util.List;

public class ImageFolder {
	public String name;
	public String path;
	public ImageItem cover;
	public List<ImageItem> images;

	@Override
	public boolean equals(Object o) {
		boolean anwser;
		try {
			ImageFolder other = (ImageFolder) o;
			// Equality rests on path alone, and TextUtils.equals counts two null paths as equal.
			anwser=TextUtils.equals(other.path, path);
		} catch (ClassCastException e) {
			e.printStackTrace();
			anwser = super.equals(o);
		}
		return anwser;
	}
}
