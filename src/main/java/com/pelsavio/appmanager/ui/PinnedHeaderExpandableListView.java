/*
 * Extends ExpandableListView to pin a header view, supplied by a ListActionCallback, over the top
 * of the list for the group at the first visible row. The header is measured in onMeasure, placed
 * at the top in onLayout and drawn over the rows in dispatchDraw. On each scroll updateHeader
 * pushes it up as the next group's header approaches and reports the current group to the
 * callback. Touches inside the header band toggle that group and never reach the list, and the
 * view stays its own scroll listener while forwarding events to any listener set from outside.
 */
package com.pelsavio.appmanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView implements
    AbsListView.OnScrollListener {

  /**
   * Set on ACTION_DOWN inside the header band and cleared once an ACTION_UP there has toggled a
   * group.
   */
  private boolean headerPressed = false;
  private View headerView;
  private int headerWidth;
  private int headerHeight;

  private OnScrollListener scrollListener;
  private ListActionCallback headerUpdateListener;

  public PinnedHeaderExpandableListView(Context context) {
    super(context);
    initView();
  }

  public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    setFadingEdgeLength(0);
    // Registering through the overridden setter leaves the forward target empty, since this view
    // is never stored as scrollListener.
    setOnScrollListener(this);
  }

  protected void updateHeader() {
    if (headerView != null) {
      int pos = getFirstVisiblePosition();
      long groupPos = getExpandableListPosition(pos);
      int groupId = getPackedPositionGroup(groupPos);
      int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(pos + 1));
      // Pushing applies only when the next flat row starts the following group, i.e. is its
      // header.
      if (nextGroupPos == groupId + 1) {
        // Push the pinned header up as the next group's header reaches it
        View nextView = getChildAt(1);
        if (nextView != null && nextView.getTop() <= headerHeight) {
          // Example: headerHeight 40 and next header top 25 give offset 15, so the header spans
          // -15 to 25 and its bottom meets the next header's top.
          int offset = headerHeight - nextView.getTop();
          headerView.layout(0, -offset, headerWidth, headerHeight - offset);
        } else {
          headerView.layout(0, 0, headerWidth, headerHeight);
        }
      } else {
        headerView.layout(0, 0, headerWidth, headerHeight);
      }
      if (headerUpdateListener != null) {
        headerUpdateListener.onGroupToggled(groupId);
      }
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (headerView != null) {
      // Drawn after the rows, so it covers them using the bounds set by onLayout or updateHeader.
      drawChild(canvas, headerView, getDrawingTime());
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean ret = false;
    int x = (int) ev.getX();
    int y = (int) ev.getY();
    int itemPos = pointToPosition(x, y);
  
    // Touches anywhere in the header's vertical band are consumed here. A group is toggled only on
    // an UP that follows a DOWN in the band and maps to a real group, one other than -1.
    if (headerView != null
        && y >= headerView.getTop()
        && y <= headerView.getBottom()) {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        headerPressed = true;
      } else if (ev.getAction() == MotionEvent.ACTION_UP) {
        long packedPos = getExpandableListPosition(itemPos);
        int groupPos = getPackedPositionGroup(packedPos);
        if (groupPos != -1 && headerPressed) {
          if (isGroupExpanded(groupPos)) {
            collapseGroup(groupPos);
          } else {
            expandGroup(groupPos);
          }
          headerPressed = false; // reset flag
        }
      }
      ret = true;
    } else {
      ret = super.dispatchTouchEvent(ev);
    }
    return ret;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (headerView != null) {
      headerView.layout(0, 0, headerWidth, headerHeight);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (headerView != null) {
      // Measured with the list's own specs; the cached size is used by every later layout call.
      measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
      headerWidth = headerView.getMeasuredWidth();
      headerHeight = headerView.getMeasuredHeight();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // No header update while the list is empty.
    if (totalItemCount > 0) {
      updateHeader();
    }
    if (scrollListener != null) {
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (headerView != null) {
      // When scrolling stops at the very top, any partial push offset is cleared.
      if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0) {
        headerView.layout(0, 0, headerWidth, headerHeight);
      }
    }
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  public void setOnHeaderUpdateListener(ListActionCallback listener) {
    this.headerUpdateListener = listener;
    if (listener != null) {
      // The header view is replaced only for a non-null listener, so passing null stops group
      // reports but keeps any header already set. The current group is reported at once, and a
      // layout is requested so the new header gets measured.
      headerView = listener.getContentView();
      long pos = getExpandableListPosition(getFirstVisiblePosition());
      int groupPos = getPackedPositionGroup(pos);
      listener.onGroupToggled(groupPos);
      requestLayout();
      postInvalidate();
    }
  }

  @Override
  public void setOnScrollListener(OnScrollListener onScrollListener) {
    // Keep this view as the real listener and forward events to the given one
    if (onScrollListener != this) {
      // Ignoring this view as a target keeps onScroll from forwarding to itself without end.
      this.scrollListener = onScrollListener;
    }
    super.setOnScrollListener(this);
  }

}
