package com.pelsavio.tmmssuite.core.base;

/**
 * Base unit of work. Data accessors work only while a DataMap is attached, and the combinators
 * below attach their own map to each inner action for the duration of its perform.
 */
public abstract class Action implements Cloneable {

	private DataMap mData;

	/**
	 * Branch results are 1-based: StateMachine uses result - 1 as the column of its transition
	 * table, so 1 selects the first listed next state.
	 */
	public static final DataKey KeyStateResult = new DataKey(
			"KeyStateResult", Integer.valueOf(1));

	public Action and(Action aNext) {
		return new AndAction(this, aNext);
	}

	public void attachData(DataMap data) {
		mData = data;
	}

	/**
	 * Call inside perform to choose the state machine's next transition; 1 picks the first.
	 */
	protected void branch(int result) {
		set(KeyStateResult, result);
	}

	/**
	 * Object.clone is shallow, so a copy shares this instance's mData reference and any referenced
	 * objects.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			throw new Error("Clone Action Object Failed");
		}
	}

	/**
	 * Get an action that performs this action and then aNext, regardless of
	 * their results
	 * 
	 * @param aNext
	 *            The next action wait performed to
	 * @return ConcatAction
	 */
	public Action concat(Action aNext) {
		return new ConcatAction(this, aNext);
	}

	/**
	 * Accessors throw NullPointerException when no DataMap is attached, so they may only be used
	 * between attachData/setData and detachData.
	 */
	protected void del(DataKey key) {
		if (mData != null) {
			mData.del(key);
		} else {
			throw new NullPointerException("Action.mData is not initialized");
		}
	}

	protected void del(String key) {
		if (mData != null) {
			mData.del(key);
		} else {
			throw new NullPointerException("Action.mData is not initialized");
		}
	}

	public void detachData() {
		mData = null;
	}

	protected Object get(DataKey key) {
		if (mData != null) {
			return mData.get(key);
		} else {
			throw new NullPointerException("Action.mData is not initialized");
		}
	}

	protected <T> T get(String key, Class<T> defClz) {
		if (mData != null) {
			return mData.get(key, defClz);
		} else {
			throw new NullPointerException("Action.mData is not initialized");
		}
	}

	public DataMap getData() {
		return mData;
	}

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Get a Not Action object
	 * 
	 * @return A NotAction object
	 */
	public Action not() {
		return new NotAction(this);
	}

	/**
	 * Global.performAction calls this when perform returns false, so actions run there need an
	 * override or a failure turns into this exception.
	 */
	public void onError() {
		throw new UnsupportedOperationException(getName()
				+ " : Error handler is default unsupported");
	}

	public Action or(Action aNext) {
		return new OrAction(this, aNext);
	}

	public abstract boolean perform();

	protected void set(DataKey key, Object obj) {
		if (mData != null) {
			mData.set(key, obj);
		} else {
			throw new NullPointerException("Action.mData is not initialized");
		}
	}

	protected void set(String key, Object obj) {
		if (mData != null) {
			mData.set(key, obj);
		} else {
			throw new NullPointerException("Action.mData is not initialized");
		}
	}

	public void setData(DataMap data) {
		mData = data;
	}

	public Action spawn() {

		return (Action) clone();
	}

	public boolean undo() {

		throw new UnsupportedOperationException(getName()
				+ " : Undo action is default unsupported");
	}

	/**
	 * 
	 * Consume two Action, first run and B run after.
	 * 
	 */
	static class AndAction extends Action {

		private Action mNext = null;
		private final Action first;

		/**
		 * 
		 * @param first
		 *            Perform first
		 * @param next
		 *            Perform after first
		 */
		AndAction(Action first, Action next) {
			this.first = first;
			mNext = next;
		}

		/**
		 * Short-circuit: next runs only when first returns true. Both inner actions see this
		 * action's map and are detached afterwards.
		 */
		@Override
		public boolean perform() {
			
			Action f = first;
			DataMap data = getData(); 
			// If this action has no data attached, the inner action gets null and its accessors
			// throw.
			f.attachData(data);
			boolean ret = f.perform();
			f.detachData();
			
			if (!ret) {
				return false;
			}
			
			f = mNext;
			f.attachData(data);
			ret = f.perform();
			f.detachData();
			
			return ret;
		}
	}

	/**
	 * 
	 * Consume two Action, first run and B run after.
	 * 
	 */
	static class ConcatAction extends Action {

		private Action mNext = null;
		private final Action first;

		/**
		 * 
		 * @param first
		 *            Perform first
		 * @param next
		 *            Perform after first
		 */
		ConcatAction(Action first, Action next) {
			this.first = first;
			mNext = next;
		}

		/**
		 * Results of both actions are ignored; the combination always reports success.
		 */
		@Override
		public boolean perform() {

			// A run, B run, either case return normally
			Action f = first;
			DataMap data = getData(); 
			f.attachData(data);
			f.perform();
			f.detachData();
			
			f = mNext;
			f.attachData(data);
			f.perform();
			f.detachData();
			return true;
		}
	}

	static class NotAction extends Action {
		private final Action target;

		/**
		 * Return the different evaluate result between the origin one
		 * 
		 * @param target
		 *            The action wait to evaluate
		 */
		NotAction(Action target) {
			this.target = target;
		}

		@Override
		public boolean perform() {
			
			Action n = target;
			n.attachData(getData());
			boolean ret = n.perform();
			n.detachData();
			// Only the boolean result is inverted; any data written by the target stays.
			return !ret;
		}
	}

	/**
	 * Peform B action only failed on first
	 * 
	 */
	static class OrAction extends Action {

		private Action mNext = null;
		private final Action first;

		OrAction(Action first, Action next) {
			this.first = first;
			mNext = next;
		}

		/**
		 * Next runs only when first returns false.
		 */
		@Override
		public boolean perform() {
			
			Action f = first;
			DataMap data = getData(); 
			f.attachData(data);
			boolean ret = f.perform();
			f.detachData();
			
			if (ret) {
				return true;
			}
			
			f = mNext;
			f.attachData(data);
			ret = f.perform();
			f.detachData();
			
			return ret;
		}
	}

}
