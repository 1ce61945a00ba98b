/*
 * Background loop that posts a redraw every 50 ms while raising progress by 2 until it passes
 * targetProgress.
 */
package com.pelsavio.optimizer.widget;

class CircleProgressMemoryTask implements Runnable {
	final CircleProgressMemory progressMemory;

	CircleProgressMemoryTask(CircleProgressMemory progressMemory){
		this.progressMemory = progressMemory;
	}
	
	@Override
	public void run() {
		this.progressMemory.handler.sendEmptyMessage(0);
		while (this.progressMemory.running) {
			this.progressMemory.handler.sendEmptyMessage(0);
			
			// The check runs after posting, so with target 10 and a start of 0 the last post
			// happens at 12 and progress is left at 14. The handler reads the field when it runs,
			// not when posted.
			if (this.progressMemory.progress > this.progressMemory.targetProgress) {
				this.progressMemory.running = false;
			}
			this.progressMemory.progress+=2;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
}
