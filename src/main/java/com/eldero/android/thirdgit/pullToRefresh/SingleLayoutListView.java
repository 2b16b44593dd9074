/*
 * A ListView with pull-down refresh and load-more. A PullHeader sits in the first header row, and
 * a clickable TextView sits in the last footer row. Touches feed the header, and a completed pull
 * calls refreshListener. Reaching the bottom while idle, or clicking the footer, calls
 * loadMoreListener. The loading and loadFailed flags decide the footer text, and the caller clears
 * them with onLoadMoreComplete or setLoadFailed. A refresh and a load-more are kept from starting
 * while the other runs.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。刷新头部固定是第 0 行（不能刷新时高度为 0），
 * 所以数据的下标是 position-1；加载更多是最后的页脚。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private PullHeader header;
	private TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * All three switches start on, so a new list both refreshes and loads more, loading
	 * automatically at the bottom.
	 */
	private boolean canRefresh = true, canLoadMore = true, autoLoadMore = true;
	private boolean moveToFirstAfterRefresh, refreshOnUIChanged;
	/**
	 * loading is set by loadMore and cleared only by onLoadMoreComplete. While it is true, further
	 * loads and pulls are ignored.
	 */
	private boolean loading, loadFailed;

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 头部和页脚各包一层 FrameLayout：ListView 不按行的高度 0 量，外层才能收成 0 高
		header = new PullHeader(context);
		FrameLayout top = new FrameLayout(context);
		top.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// Passing false for isSelectable keeps the header row from being clicked or selected like
		// a data row.
		addHeaderView(top, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// The footer padding is 15dp converted to pixels. For example, a density of 2.0 gives 30
		// px above and below the text.
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		FrameLayout bottom = new FrameLayout(context);
		bottom.addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addFooterView(bottom, null, false);
		setOnScrollListener(this);
		// Sets the footer's initial text and visibility from the starting flags.
		updateFooter();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		updateFooter();
	}

	/** true：滑到底部自动加载；false：点击页脚加载 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
		updateFooter();
	}

	public void setMoveToFirstItemAfterRefresh(boolean move) {
		moveToFirstAfterRefresh = move;
	}

	/** 界面重新展现时是否自动刷新一次 */
	public void setDoRefreshOnUIChanged(boolean refresh) {
		refreshOnUIChanged = refresh;
	}

	/** 上次加载失败：页脚提示点击重试，滑到底部不再自动加载 */
	public void setLoadFailed(boolean failed) {
		loadFailed = failed;
		updateFooter();
	}

	/** 显示刷新中的头部（不回调 onRefresh，由调用方自己请求数据） */
	public void goRefresh() {
		header.refreshing();
		setSelection(0);
	}

	public void onRefreshComplete() {
		// The state is read before reset, because reset changes it. Only a refresh that was
		// actually showing triggers the jump to the first row.
		boolean wasRefreshing = header.state == PullHeader.REFRESHING;
		header.reset();
		if (wasRefreshing && moveToFirstAfterRefresh) {
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		updateFooter();
	}

	private void loadMore() {
		// Each guard blocks a load: load-more is switched off, a load is already running, there is
		// no listener, or a refresh is in progress. Because of this, repeated scroll or click
		// events call onLoadMore only once per load.
		if (!canLoadMore || loading || loadMoreListener == null || header.state == PullHeader.REFRESHING) return;
		loading = true;
		// Starting a new load clears any earlier failure, so the footer shows the loading text
		// again instead of the retry text.
		loadFailed = false;
		updateFooter();
		loadMoreListener.onLoadMore();
	}

	private void updateFooter() {
		footer.setVisibility(canLoadMore ? VISIBLE : GONE);
		if (loading) footer.setText("正在加载...");
		else if (loadFailed) footer.setText("加载失败，点击重试");
		else footer.setText(autoLoadMore ? "加载更多" : "点击加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A pull counts only when the header row is the first visible position, and only when no
		// load-more is running. The event still goes on to ListView for normal scrolling.
		if (canRefresh && !loading && header.track(ev, getFirstVisiblePosition() == 0) && refreshListener != null) {
			refreshListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the header and the footer. With no data rows it is 2, which equals 1
		// + 1, so an empty list never loads automatically.
		boolean hasItems = getCount() > getHeaderViewsCount() + getFooterViewsCount();
		// Loading starts only when scrolling has stopped and the footer (the last position) is
		// visible. A failed load waits for a footer click instead.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed && hasItems
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// When the window becomes visible again, this shows the refreshing header and calls the
		// listener itself, unlike goRefresh alone. It is skipped if a refresh is already showing.
		if (visibility == VISIBLE && refreshOnUIChanged && canRefresh && refreshListener != null
				&& header.state != PullHeader.REFRESHING) {
			goRefresh();
			refreshListener.onRefresh();
		}
	}
}
