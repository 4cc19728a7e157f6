/*
 * Loads the ConfigCache from assets on a background thread started in the constructor, and exposes
 * the ready flag and the cache to callers. The ready flag stays false while loading runs and
 * becomes true only after loadFromAssets returns, at which point the application's dialog flag is
 * also set.
 */
package com.torteren.acce.boost.jfgsd.clean;

import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.util.ConfigCache;
import com.torteren.acce.boost.main.PaApplication;

public final class ScanInitializer
{
	private static ScanInitializer instance = null;
	private ConfigCache helper;
	private PaApplication app;
	/**
	 * Written by the loader thread and read through isScanFinished on other threads.
	 */
	private boolean ready;
	private PaCleanLocalService service;

	private ScanInitializer(PaCleanLocalService service)
	{
		this.ready = true;
		this.app = null;

		this.service = service;

		this.app = (PaApplication) this.service.getApplication();

		// Overwrites the initial true before the loader thread starts, so callers never see true
		// before loading completes.
		ready = false;

		(this.app).setDialogShown(false);

		helper = new ConfigCache();

		Thread thread = new Thread(new InitTask(this));

		thread.start();
	}

	public static ScanInitializer getInstance(PaCleanLocalService service)
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new ScanInitializer(service);

		return instance;
	}

	private void initialize()
	{
		// Any exception is swallowed, leaving ready false and the dialog flag false, so
		// isScanFinished then keeps returning false.
		try {
			ready = false;

			helper.loadFromAssets(service);

			ready = true;

			this.app.setDialogShown(true);
		} catch (Exception ex) {

		}
	}

	public final boolean isScanFinished() {
		return ready;
	}

	/**
	 * Returns the cache even while it is still loading, so callers should check isScanFinished
	 * first.
	 */
	public final ConfigCache getScanResult() {
		return helper;
	}

	final class InitTask implements Runnable
	{
		final ScanInitializer owner;

		InitTask(ScanInitializer owner) {
			this.owner = owner;
		}

		@Override
		public final void run() {
			owner.initialize();
		}
	}
}
