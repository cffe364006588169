/*
 * Counts down once per second on the Handler's thread, reporting each remaining second and then
 * signalling completion. start() resets the count to totalSeconds and posts the first tick at
 * once. stop() removes any pending tick.
 */
package com.zennetro.chembeango.widget;

import android.os.Handler;

public class OrderPayTimeClock {
	private IOrderPayTimeClock iOrderPayTimeClock;
	private int reminder = -1;
	private int totalSeconds;
	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so ticks and
	 * callbacks run on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Decrements before reporting. With totalSeconds 3, the first two ticks report 2 and
			// 1, and the third tick, two seconds after start, calls doFinish. A total of 1 or less
			// finishes on the first tick.
			reminder--;
			if (reminder <= 0) {
				stop();
				iOrderPayTimeClock.doFinish();
			} else {
				iOrderPayTimeClock.doClock(reminder);
				handler.postDelayed(runnable, 1000);
			}
		}
	};

	public OrderPayTimeClock(int totalSeconds, IOrderPayTimeClock iOrderPayTimeClock) {
		this.iOrderPayTimeClock = iOrderPayTimeClock;
		this.totalSeconds = totalSeconds;
	}

	public void start() {
		reminder = totalSeconds;
		handler.postDelayed(runnable, 0);
	}

	public void stop() {
		handler.removeCallbacks(runnable);
	}

	public interface IOrderPayTimeClock {
		void doClock(int reminder);

		void doFinish();
	}
}
