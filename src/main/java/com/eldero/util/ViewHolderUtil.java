/*
 * Caches child-view lookups for list item views, so findViewById runs once per id for each
 * recycled view.
 */
package com.eldero.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
	/** 从 convertView 的缓存中取子控件 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The cache lives in the view's tag, so the tag must not be used for anything else, or
		// this cast fails.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// An id with no matching child is stored as null and looked up again on the next call,
			// because a null entry is a cache miss.
			holder.put(id, child);
		}
		return (T) child;
	}
}
