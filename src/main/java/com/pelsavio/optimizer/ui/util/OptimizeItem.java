package com.pelsavio.optimizer.ui.util;

import java.util.List;

/**
 * Optimize Item.
 */
public class OptimizeItem {
	/**
	 * Plain holder for one optimize entry's display and selection data.
	 */
	private int weight;
	private String title;
	private int priority;
	private int order;
	private boolean enabled;
	private boolean hidden;
	private boolean selected;
	private int kind;
	private int count;
	private int index;
	/**
	 * The animation this item belongs to, set by the caller. It may stay null.
	 */
	private ValueAnimation parent;
	/**
	 * History rows: checked is the user's choice to clean the row, countBefore what the last scan
	 * found and countAfter what is left after cleaning. A row is selected (done) once nothing is
	 * left to clean in it.
	 */
	private boolean checked;
	private int countBefore;
	private int countAfter;
	/** The count animation waits for the row to be drawn. */
	private boolean animationPending;

	/** getCheckState values: unchecked, checked, and disabled for a row with nothing to clean. */
	public static final int CHECK_OFF = 0;
	public static final int CHECK_ON = 1;
	public static final int CHECK_DISABLED = 2;

	public OptimizeItem() {

	}

	/**
	 * Returns the first unselected item in list order. A null list, an empty list or all items
	 * selected gives null. Every element must be an OptimizeItem, or the cast throws.
	 */
	public static OptimizeItem findFirstUnselected(final List list) {
		if (list != null) {
			for (final Object e : list) {
				final OptimizeItem item = (OptimizeItem) e;
				if (!item.isSelected()) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Returns only the first item of the given kind, so later duplicates are never found. A null
	 * list or no match gives null.
	 */
	public static OptimizeItem findByKind(final List list, final int kind) {
		if (list != null) {
			for (final Object e : list) {
				final OptimizeItem item = (OptimizeItem) e;
				if (item.getKind() == kind) {
					return item;
				}
			}
		}
		return null;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public void setParent(final ValueAnimation parent) {
		this.parent = parent;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setKind(final int kind) {
		this.kind = kind;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	public void setWeight(final int weight) {
		this.weight = weight;
	}

	public int getPriority() {
		return priority;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public int getKind() {
		return kind;
	}

	public String getTitle() {
		return title;
	}

	public int getOrder() {
		return order;
	}

	public ValueAnimation getParent() {
		return parent;
	}

	public int getWeight() {
		return weight;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return title;
	}

	/** Rows are told apart by kind. */
	public int getId() {
		return kind;
	}

	public ValueAnimation getAnimation() {
		return parent;
	}

	/** Sets the listener of the item's animation. */
	public void setListener(final ValueListener listener) {
		if (parent != null) {
			parent.setListener(listener);
		}
	}

	public void setChecked(final boolean checked) {
		this.checked = checked;
	}

	/** Only an enabled row can be checked. */
	public boolean isChecked() {
		return checked && enabled;
	}

	public int getCheckState() {
		return !enabled ? CHECK_DISABLED : (checked ? CHECK_ON : CHECK_OFF);
	}

	public boolean isCleanDone() {
		return selected;
	}

	public void setCountBefore(final int countBefore) {
		this.countBefore = countBefore;
	}

	public int getCountBefore() {
		return countBefore;
	}

	public void setCountAfter(final int countAfter) {
		this.countAfter = countAfter;
	}

	public int getCountAfter() {
		return countAfter;
	}

	public void setAnimationPending(final boolean animationPending) {
		this.animationPending = animationPending;
	}

	public boolean isAnimationPending() {
		return animationPending;
	}
}
