/*
 * Background loop that advances progress and asks the handler to redraw every 100 ms. It steps by
 * 3 below half of maxProgress and by 1 above it.
 */
package com.pelsavio.optimizer.widget;

class CircleClipProgressTask implements Runnable {
	final CircleClipProgress progressView;

	CircleClipProgressTask(CircleClipProgress progressView){
		this.progressView = progressView;
	}

	@Override
	public void run() {
		this.progressView.handler.sendEmptyMessage(0);
		while (this.progressView.running) {
			if (this.progressView.progress < this.progressView.maxProgress / 2) {
				this.progressView.progress += 3;
			} else {
				this.progressView.progress += 1;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// The step that reaches maxProgress stops the loop without posting, so with max 100
			// and a start of 0 the last message shows 99.
			if (this.progressView.progress >= this.progressView.maxProgress) {
				this.progressView.running = false;
				continue;
			}
			this.progressView.handler.sendEmptyMessage(0);
		}
	}
}
