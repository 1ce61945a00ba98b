/*
 * Shared state passed to every optimize task: the TaskProgressState they mark, plus a level and
 * the candidate labels, which MemoryCleanTask sets. The no-argument constructor uses type 0.
 */
package com.pelsavio.optimizer.task;

import com.pelsavio.optimizer.config.model.BaseConfig;

import java.io.Serializable;
import java.util.List;

public class OptimizerState extends BaseConfig implements Serializable {
	private int level; 
	protected TaskProgressState state = new TaskProgressState();
	private List candidates;
	
	public OptimizerState() {
		super(0);
	}
	
	public OptimizerState(int type) {
		super(type);
	}
	
	public TaskProgressState getState() {
		return state;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setCandidates(List candidates) {
		this.candidates = candidates;
	}
}
