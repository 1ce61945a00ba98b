/*
 * List view with a stretchable header that shows a suggestion text above the risk items. Move
 * events at the top of the list resize the header through setHeaderHeight. mHandler animates the
 * height in 10 ms steps, toward the refreshing height for startRefreshing or toward zero for
 * completeRefreshing. onInterceptTouchEvent records the touch-down point and header height that
 * dispatchTouchEvent and onTouchEvent measure the drag from. The header takes list position 0, and
 * two 30-pixel footers pad the bottom.
 */
package com.pelsavio.socialprivacyscanner.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

public class PrivacyScanRiskListView extends ListView {
    private TextView padding1;
    private TextView padding2;
    private Context mContext;
    
    private static final int REFRESH = 0;
    private static final int NORMAL = 1;
    /**
     * Converted to pixels in initialize: at density 2.0 this gives mHeaderHeight 140.
     */
    private static final int HEADER_HEIGHT_DP = 70;
    private View mHeaderContainer = null;
    View mHeaderView = null;
    /**
     * mY is the Y at touch-down and mHistoricalY the Y of the previous move; their differences
     * give drag length and direction.
     */
    private float mY = 0;
    private float mHistoricalY = 0;
    private int mHistoricalTop = 0;
    /**
     * Header container height at touch-down, the base the drag is added to.
     */
    private int mInitialHeight = 0;
    /**
     * Set once a pull-up has been turned into a fresh DOWN, so that happens once per gesture;
     * cleared on UP and on pull-down.
     */
    private boolean mFlag = false;
    private boolean mArrowUp = false;
    private boolean mIsRefreshing = false;
    int mHeaderHeight = 0;
    // For header view
    // Judge the header view is shown or not
    private boolean headerIsShown = true;

    // Animates the header height; arg1 carries the height to apply
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each step applies its height and queues the next one 10 ms later until the target is
            // reached.
            int height = msg.arg1;
            switch (msg.what) {
                case REFRESH:
                    // shrink the header down to its refreshing height
                    if (height > mHeaderHeight + 1) {
                        setHeaderHeight(height);
                        sendMessageDelayed(obtainMessage(REFRESH, (height + mHeaderHeight) / 2, 0), 10);
                    } else {
                        setHeaderHeight(mHeaderHeight + 1);
                    }
                    break;
                case NORMAL:
                    // collapse the header
                    if (height > 1) {
                        setHeaderHeight(height);
                        sendMessageDelayed(obtainMessage(NORMAL, height / 2, 0), 10);
                    } else {
                        setHeaderHeight(0);
                    }
                    break;
                default:
            }
        }
    };
    
    public PrivacyScanRiskListView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public PrivacyScanRiskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public PrivacyScanRiskListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }
    
	private void initialize() {
		// Inflated without a parent, so the container may have no layout params until the list
		// lays it out; setHeaderHeight and onInterceptTouchEvent allow for that.
		mHeaderContainer = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.privacy_scan_suggest_item, null);
		mHeaderView = mHeaderContainer.findViewById(R.id.rl_text_block);
		TextView tvSuggest = (TextView)mHeaderView.findViewById(R.id.tv_suggest);
		tvSuggest.setTypeface(StringUtil.getRobotoRegularFont(mContext));
		this.addHeaderView(mHeaderContainer);
		padding1 = new TextView(mContext);
		padding1.setHeight(30);
		this.addFooterView(padding1);
		padding2 = new TextView(mContext);
		padding2.setHeight(30);
		this.addFooterView(padding2);
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * metrics.density);
	}

	/**
	 * Sets the container height and shifts the text block by topMargin = height - mHeaderHeight:
	 * at 141 with a 140 header the margin is 1, and at 0 it is -140. Heights of 1 or less hide the
	 * block.
	 */
	final void setHeaderHeight(int height) {
		if (height <= 1){
			mHeaderView.setVisibility(View.GONE);
		}else {
			mHeaderView.setVisibility(View.VISIBLE);
		}
		AbsListView.LayoutParams headContainerParams = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
		if (headContainerParams == null) {
			headContainerParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		headContainerParams.height = height;
		mHeaderContainer.setLayoutParams(headContainerParams);
		RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) mHeaderView.getLayoutParams();
		if (headParams == null) {
			headParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		headParams.topMargin = (-mHeaderHeight + height);
		mHeaderView.setLayoutParams(headParams);
		if ( ! mIsRefreshing) {
			if (height > mHeaderHeight && ! mArrowUp) {
				mArrowUp = true;			// Arrow Up
			} else if (height < mHeaderHeight && mArrowUp) {
				mArrowUp = false;
			}
		}
	}

	public void completeRefreshing() {
		mHandler.sendMessage(mHandler.obtainMessage(NORMAL, mHeaderHeight, 0));
		mIsRefreshing = false;
		headerIsShown = false;
	    invalidateViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only moves while list position 0, the header row, is on screen can stretch it.
		if ((ev.getAction() == MotionEvent.ACTION_MOVE) && (getFirstVisiblePosition() == 0)) {
			float tempY = 0;
			float historicalY = 0;
			tempY = ev.getY();
			historicalY = mHistoricalY;
			float offsetY = tempY - historicalY;
			// scroll up more than the sensivity
			// judge the Y diffrence
			int diff = (int) (ev.getY() - mY);
			// Half the finger travel is added, so a 100-pixel drag from a collapsed header asks
			// for 50, clamped at 0 below.
			int actualHeight = diff / 2 + mInitialHeight;
			// header is 0 when pull down the top of the Listview
			if (actualHeight < 0) {
				actualHeight = 0;
			}
			// Nothing changes until the finger is farther than the touch slop from the touch-down
			// point.
			if (Math.abs(mY - ev.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				if (offsetY > 0) {
					// allow the top item of the list slide during pull down
					if (getChildAt(0).getTop() == 0) {
						int tempHeight = 1;
						// While pulling down, the header never drops below mHeaderHeight + 1, so
						// the whole text block shows at once.
						if (actualHeight > mHeaderHeight) {
							tempHeight = actualHeight;
						} else {
							tempHeight = mHeaderHeight + 1;
						}
						setHeaderHeight(tempHeight);
						// Turned into a cancel so the list itself does not scroll while the header
						// grows.
						ev.setAction(MotionEvent.ACTION_CANCEL);
						mFlag = false;
					}
				} else if (offsetY < 0) {
					// pull up
					if (getChildAt(0).getTop() == 0 && getChildAt(1) != null && getChildAt(1).getTop() <= 1 && !mFlag) {
						// Pulling up at the top restarts the list's gesture from this point as a
						// DOWN, so normal scrolling takes over.
						ev.setAction(MotionEvent.ACTION_DOWN);
						mFlag = true;
					}
				}
			}
			mHistoricalY = ev.getY();
		}

		try {
			ret = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pending animation steps are dropped so a new drag starts from the current height.
			mHandler.removeMessages(REFRESH);
			mHandler.removeMessages(NORMAL);
			mY = ev.getY();
			mHistoricalY = mY;
			if(mHeaderContainer.getLayoutParams() != null) {
				mInitialHeight = mHeaderContainer.getLayoutParams().height;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!mIsRefreshing) {
				// pull up
				if (mArrowUp) {
					int bounceHeight = 0;
					int diff = (int) (ev.getY() - mY);
					int tempHeight = diff / 2 + mInitialHeight;
					if (tempHeight > mHeaderHeight + 30) {
						bounceHeight = mHeaderHeight + 30;
					} else {
						bounceHeight = tempHeight;
					}
					if (!headerIsShown)
						headerIsShown = true;
				} else if (getChildAt(0).getTop() == 0) {
					//reach to the topest
				}
			}
			mFlag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mHistoricalTop = getChildAt(0).getTop();
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Position 0 is the header and is swallowed; other positions shift down by one, so a click
		// on 3 reaches listeners as 2.
		if ( position == 0 ) {
			return true;
		} else {
			return super.performItemClick(view, position-1, id);
		}
	}
	public void startRefreshing() {
	    // The height mHeaderHeight + 1 fails the halving test at once, so the header jumps
	    // straight to refreshing height.
	    mHandler.sendMessage(mHandler.obtainMessage(REFRESH, mHeaderHeight + 1, 0));
	    mIsRefreshing = true;
	    headerIsShown = true;
	    invalidateViews();
	}
	
	public void setHeaderViewVisibility(boolean visibility) {
		try{
			if (mHeaderContainer != null){
				Logger.debug("view not null");
				if(visibility){
					// Re-added only when no header is present, so repeated calls do not stack it.
					if(getHeaderViewsCount() == 0){
						addHeaderView(mHeaderContainer);
					}
				}else{
					removeHeaderView(mHeaderContainer);
				}
			} else {
				Logger.debug("view is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setHeaderMsg(final int resId) {
        // Posted to mHandler so the text changes on the thread whose looper the handler uses,
        // whichever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TextView tvSuggest = (TextView)mHeaderView.findViewById(R.id.tv_suggest);
                tvSuggest.setText(resId);
            }
        });
    }
}
