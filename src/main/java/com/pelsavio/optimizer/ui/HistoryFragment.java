package com.pelsavio.optimizer.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.optimizer.ui.util.HistoryCleaner;
import com.pelsavio.optimizer.ui.util.OptimizeItem;
import com.pelsavio.optimizer.ui.util.ValueAnimation;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;
import java.util.List;

/**
 * History tab of the optimizer (tab index 2): counts the browser history, the clipboard and the
 * Google Play search history (HistoryCleanThread), and cleans the checked rows
 * (HistoryScanThread), each row's count then running down to what is left.
 */
public class HistoryFragment extends OptimizerBaseFragment implements CompoundButton.OnCheckedChangeListener {
	static final int KIND_BROWSER = 0;
	static final int KIND_CLIPBOARD = 1;
	static final int KIND_MARKET = 2;

	Context context;
	HistoryMessageHandler handler;
	final List historyItems = new ArrayList();
	HistoryAdapter historyAdapter;
	TextView countView;
	private TextView statusText;
	private Button cleanButton;
	private View resultLayout;
	/** Entries in the checked rows when a clean starts. */
	int cleanTarget;
	private int cleanedCount;
	private ValueAnimation totalAnimation;

	public ScanState getScanState() {
		return getStatus();
	}

	/**
	 * Counts the history on a worker thread; the status is set before it starts.
	 */
	@Override
	public void startScan() {
		setStatus(ScanState.SCANNING);
		updateActionState(null);
		new HistoryCleanThread(this).start();
	}

	/** Runs on HistoryCleanThread. A row with nothing in it is disabled and counts as done. */
	void collectHistory() {
		for (Object o : this.historyItems) {
			OptimizeItem item = (OptimizeItem) o;
			int count = countHistory(item.getKind());
			item.setCount(count);
			item.setCountBefore(count);
			item.setCountAfter(count);
			item.setEnabled(count > 0);
			item.setChecked(count > 0);
			item.setSelected(count == 0);
			item.setAnimationPending(false);
		}
		setStatus(ScanState.FINISHED_SCAN);
	}

	private int countHistory(int kind) {
		switch (kind) {
		case KIND_BROWSER:
			String[] urls = HistoryCleaner.getBrowserHistory(this.context);
			return urls == null ? 0 : urls.length;
		case KIND_CLIPBOARD:
			return HistoryCleaner.getClipboardText(getClipboard()).length() > 0 ? 1 : 0;
		default:
			return HistoryCleaner.getSuggestionHistory(this.context).size();
		}
	}

	private ClipboardManager getClipboard() {
		return (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	void startClean() {
		if (getStatus() != ScanState.FINISHED_SCAN) {
			return;
		}
		this.cleanTarget = 0;
		for (Object o : this.historyItems) {
			OptimizeItem item = (OptimizeItem) o;
			if (item.isChecked()) {
				this.cleanTarget += item.getCount();
				item.setCountAfter(0);
			}
		}
		setStatus(ScanState.CLEANNING);
		updateActionState(null);
		new HistoryScanThread(this).start();
	}

	/** Runs on HistoryScanThread: cleans the checked rows and counts what is left in them. */
	void removeHistory() {
		for (Object o : this.historyItems) {
			OptimizeItem item = (OptimizeItem) o;
			if (!item.isChecked()) {
				continue;
			}
			switch (item.getKind()) {
			case KIND_BROWSER:
				HistoryCleaner.suppressBrowserHistory(this.context);
				break;
			case KIND_CLIPBOARD:
				HistoryCleaner.clearClipboard(getClipboard());
				break;
			default:
				HistoryCleaner.clearSearchHistory(this.context);
				break;
			}
			int left = countHistory(item.getKind());
			item.setCountAfter(left);
			item.setSelected(left == 0);
		}
	}

	/** The row's count runs from before to after once the row is drawn. */
	void prepareCountAnimation(int before, int after, OptimizeItem item) {
		ValueAnimation animation = new ValueAnimation(before, after);
		animation.setDuration(1000L);
		item.setParent(animation);
		item.setListener(new HistoryItemListener(this, item));
		item.setAnimationPending(true);
	}

	void bindCountAnimation(TextView view, OptimizeItem item, ValueAnimation animation) {
		animation.setAnimationListener(new HistoryAnimationEndListener(this, view, item));
	}

	/** Runs on HistoryScanThread once the rows are cleaned; target is the entries there were. */
	void onCleanFinished(int target) {
		int left = 0;
		for (Object o : this.historyItems) {
			OptimizeItem item = (OptimizeItem) o;
			if (item.isChecked()) {
				left += item.getCountAfter();
				item.setCount(item.getCountAfter());
			}
		}
		this.cleanedCount = target - left;
		this.totalAnimation = new ValueAnimation(target, left);
		this.totalAnimation.setDuration(1000L);
		this.totalAnimation.setListener(new HistoryProgressListener(this));
		setStatus(ScanState.FINISHED_CLEAN);
	}

	/**
	 * Shows the counts and the button for the current state. firstLeft is the first row with
	 * history left in it, null when there is none.
	 */
	void updateActionState(OptimizeItem firstLeft) {
		if (!isAdded() || this.cleanButton == null) {
			return;
		}
		int total = 0;
		for (Object o : this.historyItems) {
			OptimizeItem item = (OptimizeItem) o;
			if (item.isChecked()) {
				total += item.getCount();
			}
		}
		this.resultLayout.setVisibility(getStatus() == ScanState.FINISHED_CLEAN ? View.VISIBLE : View.GONE);
		switch (getStatus()) {
		case SCANNING:
			this.cleanButton.setEnabled(false);
			this.cleanButton.setText(R.string.optimizer_scanning);
			break;
		case CLEANNING:
			this.cleanButton.setEnabled(false);
			this.cleanButton.setText(R.string.optimizer_history_clean_uping);
			break;
		case FINISHED_CLEAN:
			if (this.totalAnimation != null) {
				this.countView.startAnimation(this.totalAnimation);
				this.totalAnimation = null;
			}
			this.statusText.setText(firstLeft == null ? getString(R.string.optimizer_history_result_all_clean)
					: getString(R.string.optimizer_history_this_time_clean, this.cleanedCount));
			this.cleanButton.setEnabled(true);
			this.cleanButton.setText(R.string.optimizer_done);
			this.cleanButton.setOnClickListener(new HistoryRefreshClickListener(this));
			break;
		default:
			this.countView.setText(String.valueOf(total));
			this.statusText.setText(firstLeft == null ? getString(R.string.optimizer_history_all_clean)
					: getString(R.string.optimizer_history_items, total));
			this.cleanButton.setEnabled(total > 0);
			this.cleanButton.setText(R.string.optimizer_history_clean_up);
			this.cleanButton.setOnClickListener(new HistoryCleanClickListener(this));
			break;
		}
	}

	void applyCheckState(CheckBox checkBox, int state) {
		checkBox.setEnabled(state != OptimizeItem.CHECK_DISABLED);
		checkBox.setChecked(state == OptimizeItem.CHECK_ON);
	}

	/** A row's checkbox: its tag is the row's id. */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		OptimizeItem item = OptimizeItem.findByKind(this.historyItems, ((Integer) button.getTag()).intValue());
		if (item != null && getStatus() == ScanState.FINISHED_SCAN) {
			item.setChecked(isChecked);
			updateActionState(OptimizeItem.findFirstUnselected(this.historyItems));
		}
	}

	/** Counts the history again. */
	void refresh() {
		startScan();
	}

	/** The result slides away, then the history is counted again. */
	void rescan() {
		Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.push_up_out);
		animation.setAnimationListener(new HistoryAnimationListener(this));
		this.resultLayout.startAnimation(animation);
	}

	private void addItem(int kind, int title) {
		OptimizeItem item = new OptimizeItem();
		item.setKind(kind);
		item.setIndex(this.historyItems.size());
		item.setTitle(getString(title));
		this.historyItems.add(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tabIndex = 2;
		this.context = getActivity().getApplicationContext();
		this.handler = new HistoryMessageHandler(this);
		addItem(KIND_BROWSER, R.string.optimizer_history_br);
		addItem(KIND_CLIPBOARD, R.string.optimizer_history_cd);
		if (HistoryCleaner.hasMarketApp(this.context)) {
			addItem(KIND_MARKET, R.string.optimizer_history_gp);
		}
		this.historyAdapter = new HistoryAdapter(this, this.historyItems, getActivity(), this);
		setStatus(ScanState.WAITING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.optimizer_history_fragment, container, false);
		this.countView = (TextView) view.findViewById(R.id.textview_history_count);
		this.statusText = (TextView) view.findViewById(R.id.textview_history_status);
		this.cleanButton = (Button) view.findViewById(R.id.button_history_clean);
		this.resultLayout = view.findViewById(R.id.layout_history_result);
		view.findViewById(R.id.button_history_rescan).setOnClickListener(new HistoryRescanClickListener(this));
		((ListView) view.findViewById(R.id.listview_history)).setAdapter(this.historyAdapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.isCurrentTab() && this.getStatus() == ScanState.WAITING) {
			this.startScan();
		} else {
			updateActionState(OptimizeItem.findFirstUnselected(this.historyItems));
		}
	}
}
