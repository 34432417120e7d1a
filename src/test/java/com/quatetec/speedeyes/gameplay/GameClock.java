package com.quatetec.speedeyes.gameplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's SystemClock.sleep returns at once and moves the fake clock on, so the game's loop
 * and countdown threads would spin. Here a sleep off the main thread waits until the test has moved
 * the clock to the wake-up time with advance, which lets the threads keep up step by step.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class GameClock extends ShadowPausedSystemClock {
	private static final Object lock = new Object();
	private static final Map<Thread, Long> wakeTimes = new HashMap<Thread, Long>();
	private static int game;

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		Thread me = Thread.currentThread();
		synchronized (lock) {
			int mine = game;
			long wake = SystemClock.uptimeMillis() + millis;
			wakeTimes.put(me, wake);
			// A thread left from an earlier test sleeps for good.
			while (mine != game || SystemClock.uptimeMillis() < wake) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// SystemClock.sleep sleeps on through interrupts too.
				}
			}
			wakeTimes.remove(me);
		}
	}

	static void newGame() {
		synchronized (lock) {
			game++;
			wakeTimes.clear();
			lock.notifyAll();
		}
	}

	/**
	 * Moves the clock on in 5 ms steps; after each, waits until every thread that the app started
	 * sleeps again, waits, or has ended.
	 */
	static void advance(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 5) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			synchronized (lock) {
				lock.notifyAll();
				for (int i = 0; i < 1000 && !settled(); i++)
					lock.wait(1);
			}
		}
	}

	private static boolean settled() {
		long now = SystemClock.uptimeMillis();
		Thread[] threads = new Thread[Thread.activeCount() + 8];
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
			Thread.State state = threads[i].getState();
			Long wake = wakeTimes.get(threads[i]);
			if (threads[i].getName().startsWith("Thread-") && (wake == null
					? state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED : wake <= now))
				return false;
		}
		return true;
	}
}
