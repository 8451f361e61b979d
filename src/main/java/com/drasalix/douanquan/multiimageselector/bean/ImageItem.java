/*
 * Public-field holder for one image's name, path and time, all set once by the constructor.
 */
package com.drasalix.douanquan.multiimageselector.bean;

public class ImageItem {
	public String name;
	public String path;
	public long time;

	public ImageItem(String name, String path, long time) {
		this.name = name;
		this.path = path;
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		boolean anwser;
		try {
			ImageItem other = (ImageItem) o;
			// Two items match by name with case ignored, so path and time play no part.
			anwser = this.name.equalsIgnoreCase(other.name);
		} catch (ClassCastException e) {
			e.printStackTrace();
			anwser = super.equals(o);
		}
		return anwser;
	}
}
