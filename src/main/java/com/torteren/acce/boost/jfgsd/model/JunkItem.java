/*
 * Holds one entry of the junk and cleaning lists in public mutable fields that callers read and
 * write directly: flags, sets of packages, processes and files, running processes, a size and
 * display text. The constructor fills the identity fields and always seeds children with exactly
 * one JunkEntry built from the app name, the child icon and the path. The class is Serializable,
 * but appIcon and thumbnail are transient, so the drawable and bitmap are dropped on
 * serialization.
 */
package com.torteren.acce.boost.jfgsd.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Class representing a junk item.
 */
public class JunkItem implements Serializable {
	
	public boolean enabled = false;
	public boolean deletable = false;
	public boolean checked;
	public boolean expanded=false;
	public Set packageNames;
	public Set processNames;
	public Set apkFiles;
	public Set cacheFiles;
	public Set residualFiles;
	public List<RunningProcessBean> runningProcesses;
	public transient Drawable appIcon;
	public String packageName;
    public String label;
    public boolean selected;
	public int progress;
	
	public JunkItem(int type, Bitmap thumbnail, long size, String packageName, int sortOrder,
			boolean system, String appName,String label,String path,Bitmap childIcon) {
		this.type = type;
		this.thumbnail = thumbnail;
		this.size = size;
		this.packageName = packageName;
		this.sortOrder = sortOrder;
		this.system = system;
		this.appName=appName;
		this.label=label;
		this.selected = false;
		this.progress = 0;
		this.path=path;
		// children is a raw List, so entries are not type-checked; after construction it always
		// holds this single seeded entry.
		children = new ArrayList<JunkEntry>();
		JunkEntry child = new JunkEntry();
		child.icon = childIcon;
		child.checked = true;
		child.label = appName;
		// The child's packageName receives the path, not the package name, so path must be
		// assigned before this line or the child gets null.
		child.packageName = this.path;
		children.add(child);
	}

	public List children;
	public int type;
	public transient Bitmap thumbnail;
	public long size;

	/**
	 * These initializers run before the constructor body even though they appear below it, so
	 * every new item starts with count 0, state 1 and empty summary and title.
	 */
	public int count = 0;
	public int state = 1;
	public String summary = "";
	public int sortOrder;
	public String appName;
	public boolean system;

	public String title = "";
	public String path;
	/**
	 * Throws NullPointerException if this item's packageName is null or other is null; a null
	 * packageName on other alone just gives false.
	 */
	public final boolean isSamePackage(JunkItem other) {
		return this.packageName.equals(other.packageName);
	}

	@Override
	public String toString() {
		// Appends packageName, label, appName, path, type and size in that order between decoded
		// separators; null fields are appended as the text "null".
		StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
		sb.append(packageName);
		sb.append(StringDecoder.decode(""));
		sb.append(label);
		sb.append(StringDecoder.decode(""));
		sb.append(appName);
		sb.append(StringDecoder.decode(""));
		sb.append(path);
		sb.append(StringDecoder.decode(""));
		sb.append(type);
		sb.append(StringDecoder.decode(""));
		sb.append(size);
		sb.append(StringDecoder.decode(""));
		return sb.toString();
	}
}
