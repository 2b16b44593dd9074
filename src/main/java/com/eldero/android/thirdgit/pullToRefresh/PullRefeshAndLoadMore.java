/*
 * Adapts SingleLayoutListView to one two-method listener: pull-down refresh and load-more both
 * reach the same object, and one completion call ends whichever of them was running.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、滑到底部加载更多的 ListView，两种动作由同一个监听器接收，
 * 结束时都调用 onRefreshComplete。刷新头部是第 0 行。
 */
public class PullRefeshAndLoadMore extends SingleLayoutListView {

	public interface OnRefreshListener {
		void onPullDownRefresh();

		void onPullUpRefresh();
	}

	public PullRefeshAndLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces both listeners on the base list, and each callback forwards to listener. The
	 * listener must therefore be non-null by the time the user pulls or reaches the footer.
	 */
	public void setonRefreshListener(final OnRefreshListener listener) {
		setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onPullDownRefresh();
			}
		});
		setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onPullUpRefresh();
			}
		});
	}

	/**
	 * Ends the refresh header and the load-more state together, so the caller need not know which
	 * action it is finishing. Calling it after only one action also clears loading and rewrites
	 * the footer text.
	 */
	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		onLoadMoreComplete();
	}
}
