/*
 * Keeps level readings in the static fields baseValue, secondaryBase and
 * PaApplication.memoryLevel. The constructor registers a broadcast receiver for one action and
 * starts a thread that feeds a single cached value from FileConfigLoader as a type-0 update. The
 * receiver normalizes an integer extra into the range 1 to 100, applies it as a type-1 update,
 * posts a LevelEvent with the reading and the current memoryLevel, and sets active from a second
 * extra. Both paths go through applyUpdate, reaching it through the service's static
 * progressTracker field rather than through this.
 */
package com.torteren.acce.boost.jfgsd.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.model.LevelEvent;
import com.torteren.acce.boost.commfg.util.FileConfigLoader;
import com.torteren.acce.boost.main.PaApplication;

import org.greenrobot.eventbus.EventBus;

public final class ProgressTracker
{
	private static ProgressTracker instance = null;
	private boolean active;
	/**
	 * 900000 ms is 15 minutes, the window within which a type-0 update keeps the existing base.
	 */
	private final int windowMillis = 900000;

	/**
	 * A zero value means unset, so the next update seeds it from the new value minus decrement.
	 */
	private static int baseValue = 0;
	private static int secondaryBase = 0;

	private long lastUpdate = 0L;
	private long lastSampleTime = 0L;
	private final BroadcastReceiver receiver = new ActionReceiver(this);

	private PaCleanLocalService service;

	private ProgressTracker(PaCleanLocalService service)
	{
		this.active = false;
		this.service = service;

		IntentFilter filter = new IntentFilter();

		filter.addAction(StringDecoder.decode(""));

		this.service.registerReceiver(receiver, filter);

		Thread sampleThread = new Thread(new SampleTask(this));

		sampleThread.start();
	}

	public static ProgressTracker getInstance(PaCleanLocalService service)
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new ProgressTracker(service);

    	return instance;
	}

	/**
	 * Always passes a decrement of zero.
	 */
	private void update(int value, int updateType)
	{
		applyUpdate(value, updateType, 0);
	}

	/**
	 * A break inside the switch falls through to the tail, which sets memoryLevel to baseValue and
	 * stamps lastUpdate, so types 0 to 2 end with memoryLevel equal to baseValue. Type 3 jumps
	 * past the tail, unknown types return at once, and types 0 to 3 all update secondaryBase.
	 */
	private void applyUpdate(int newValue, int updateType, int decrement)
	{
		updateBase:
		{
			switch (updateType)
			{

			case 0:

				if (System.currentTimeMillis() - lastUpdate > windowMillis)
				{
					baseValue = newValue;
	                PaApplication.memoryLevel = newValue;
					break;
				}

				if (newValue > baseValue)
				{
					// Math.random() * 10 % 3 truncates to 0, 1 or 2. With a base of 60 this gives
					// 57 to 59.
					int reduced = (int) (Math.random() * 10.0D % 3.0D);
					reduced = baseValue - (1 + reduced);
					PaApplication.memoryLevel = reduced;
					break;
				}

				PaApplication.memoryLevel = newValue;

				break;
			case 1:

			case 2:

				break;

			case 3:

				// Only the secondary value is updated
				break updateBase;

			default:

				return;
			}

	        if (baseValue != 0)
				baseValue -= decrement;

	        else
				baseValue = newValue - decrement;

	        PaApplication.memoryLevel = baseValue;
			lastUpdate = System.currentTimeMillis();
		}

		if (secondaryBase != 0)
			secondaryBase -= decrement;

		else
			secondaryBase = newValue - decrement;

		lastSampleTime = System.currentTimeMillis();
	}

	final class ActionReceiver extends BroadcastReceiver
	{
		final ProgressTracker owner;

		ActionReceiver(ProgressTracker owner) {
			this.owner = owner;
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (StringDecoder.decode("").equals(intent
					.getAction()))
			{
				int progress = intent.getIntExtra(StringDecoder.decode(""), 0);

				// Scale values above 100 down to at most 100
				if (progress > 0)
					while (progress > 100)
					{
						// Repeated division by ten brings a reading to 100 or below: 450 becomes
						// 45, and 1234 becomes 123 and then 12.
						progress /= 10;
					}
				// Only a non-zero reading that differs from cpuLevel is applied, and only once the
				// service has stored a tracker.
				if ((progress != 0)
						&& (PaApplication.cpuLevel != progress)
						&& (PaCleanLocalService.progressTracker != null))
				{
					PaCleanLocalService.progressTracker.update(progress, 1);

					LevelEvent progressUpdate = new LevelEvent(progress);

					progressUpdate.setCurrent(PaApplication.memoryLevel);

					EventBus.getDefault().post(progressUpdate);
				}

				// Defaults to 1. Values 1 and 2 set active to true, and anything else sets it to
				// false.
				int extra = intent.getIntExtra(StringDecoder.decode(""), 1);

				switch (extra)
				{
				case 1:
				case 2:
					this.owner.active = true;
					return;
				default:
					break;
				}
				(this.owner).active = false;
			}
		}
	}

	/**
	 * Runs once. The thread starts inside the constructor, so if the service's static tracker
	 * field is still null at that point, the sample is skipped.
	 */
	final class SampleTask implements Runnable
	{
		final ProgressTracker owner;

		SampleTask(ProgressTracker owner)
		{
			this.owner = owner;
		}

		@Override
		public final void run()
		{
			if (PaCleanLocalService.progressTracker == null)
			{
				return;
			}
			PaCleanLocalService.progressTracker.update(
					FileConfigLoader.loadCachedValue(service.getApplicationContext()), 0);
		}
	}

}
