/*
 * Runs junk scans and deletes the selected junk paths, driven entirely by EventBus events on a
 * single shared instance. A scan request polls until the service reports both its map loaded and
 * its scan finished, then builds a JunkScanner from the service's cached config while holding the
 * ConfigCache lock. A timeout either stops the scanner or posts a fixed set of stop events, and a
 * ResultEvent clears the scanner so that a later request can start a new one. Clean events pick
 * sets of paths from the junk item and pass each to cleanPath, which tries a shell command and
 * then walks and deletes the tree, posting NameHolder progress as the shared deletedCount grows.
 */
package com.torteren.acce.boost.jfgsd.clean;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.model.CountHolder;
import com.torteren.acce.boost.commfg.model.ProcessSelection;
import com.torteren.acce.boost.commfg.model.ScanStoppedEvent;
import com.torteren.acce.boost.commfg.model.ValueBox;
import com.torteren.acce.boost.commfg.util.ConfigCache;
import com.torteren.acce.boost.commfg.util.FileUtils;
import com.torteren.acce.boost.commfg.util.PackageCleaner;
import com.torteren.acce.boost.commfg.util.ProcessScanner;
import com.torteren.acce.boost.commfg.util.ShellExecutor;
import com.torteren.acce.boost.jfgsd.bean.JunkItemNode;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.CleanFinishedEvent;
import com.torteren.acce.boost.jfgsd.model.ConfigRefreshEvent;
import com.torteren.acce.boost.jfgsd.model.JunkScanRequestEvent;
import com.torteren.acce.boost.jfgsd.model.JunkEntry;
import com.torteren.acce.boost.jfgsd.model.JunkHolder;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.jfgsd.model.JunkSubGroup;
import com.torteren.acce.boost.jfgsd.model.GroupHolder;
import com.torteren.acce.boost.jfgsd.model.NameHolder;
import com.torteren.acce.boost.jfgsd.model.ResultEvent;
import com.torteren.acce.boost.jfgsd.model.PackageListJunk;
import com.torteren.acce.boost.jfgsd.model.JunkCleanerReadyEvent;
import com.torteren.acce.boost.jfgsd.model.JunkCleanerPingEvent;
import com.torteren.acce.boost.jfgsd.model.ScanTimeoutEvent;
import com.torteren.acce.boost.main.PaApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class JunkCleaner
{
	/**
	 * Created lazily in getInstance without synchronization.
	 */
	private static JunkCleaner instance;
	private static final String TAG = JunkCleaner.class.getSimpleName();
	private PaCleanLocalService service;
	/**
	 * Volatile because the wait loop in startScan reads it while the timeout handler sets it from
	 * another thread.
	 */
	private volatile boolean cancelled;
	/**
	 * Counts files and directories that deletion was attempted on. Progress is posted when the
	 * count is a multiple of progressInterval; JunkHolder handling resets it, but GroupHolder
	 * handling does not.
	 */
	private int deletedCount;
	
	JunkItemNode rootNode;
	
	/**
	 * Reread from preferences on every clean event. When true, the shell branch of cleanPath is
	 * skipped, and deleteFile may record large files before deleting them.
	 */
	boolean largeFileMode;
	
	private int progressInterval;

	ProcessScanner pathCollector;

	/**
	 * Non-null while a scan is running, or after it has ended until a ResultEvent or timeout
	 * clears it. While it is set, startScan does nothing.
	 */
	JunkScanner scanner;
	
	/**
	 * Global switch, off by default, that gates the shell-command branch of cleanPath.
	 */
	public static boolean cleanEnabled = false;
	
	List paths;

	private JunkCleaner(PaCleanLocalService service)
	{
		cancelled = false;
		deletedCount = 0;
		progressInterval = 10;

		rootNode = new  JunkItemNode();

		largeFileMode = false;

		this.scanner = null;
		this.pathCollector = null;

		this.service = service;

		this.pathCollector = new ProcessScanner(this.service);

		// Storage paths are collected once here and handed to every scanner this instance creates.
		this.paths = this.pathCollector.getStoragePaths();
		// The guard keeps the instance from being registered twice, which would deliver each event
		// to it twice.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		PaApplication app = ((PaApplication) this.service
				.getApplication());
		// Request a refresh when no timestamp is stored or it is older than three days
		if (app.getPrefs().contains(StringDecoder.decode("")))
		{
			long now = System.currentTimeMillis();
			// The stored value must parse as a long; otherwise parseLong throws and construction
			// fails.
			long savedTime = Long.parseLong(app.getPrefs().getString(StringDecoder.decode("")
					, StringDecoder.decode("")));
			if (now - savedTime > 259200000L)
				EventBus.getDefault().post(new ConfigRefreshEvent());
		}
		else
		{
			EventBus.getDefault().post(new ConfigRefreshEvent());
		}
	}

	/**
	 * After the first call, the service argument is ignored and the existing instance is returned.
	 */
	public static JunkCleaner getInstance(PaCleanLocalService service)
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new JunkCleaner(service);
		return instance;
	}

	private synchronized void startScan()
	{
		HashSet whiteList = null;
		PaApplication app = null;

		// Reset first, so that a timeout from an earlier scan does not abort this one.
		this.cancelled = false;

		if (this.scanner == null)
		{
			app = (PaApplication) this.service.getApplicationContext();
			if (app == null)
			{
				whiteList = new HashSet<>();
			} else
			{
				whiteList = app.getWhiteList();
			}

			// Polls every 20 ms until both service flags are true. If a ScanTimeoutEvent sets
			// cancelled meanwhile, it returns without creating a scanner. Because the method is
			// synchronized, notifyPath calls from other threads block while this loop waits.
			while (true)
			{

				if (this.service.isMapLoaded() && this.service.isScanFinished())
				{
					break;
				}

				if (!this.cancelled)
				{
					SystemClock.sleep(20L);
				} else
				{
					return;
				}
			}

			// Holding the cache lock keeps the ConfigCache collections from being swapped while
			// the scanner is built and started.
			synchronized (ConfigCache.getInstance().getLock())
			{
				this.scanner = new JunkScanner(this.service, this.paths,
						this.service.getScanResult().getItemsByKey(), whiteList,
						this.service.getPackageSet(),
						this.service.getLabelMap(),
						this.service.getScanResult().getPrimaryRules(),
						this.service.getScanResult().getEntriesByKey());
				this.scanner.startScan();
			}
		}
	}

	@Subscribe
	public final void onEventAsync(JunkCleanerPingEvent event)
	{
		EventBus.getDefault().post(new JunkCleanerReadyEvent());
	}

	@Subscribe
	public final void onEventAsync(ScanTimeoutEvent event)
	{
		// Set before anything else, so that a startScan still waiting in its loop exits.
		this.cancelled = true;

		if (this.scanner != null)
		{
			this.scanner.stopScan();
		} else
		{
			// With no scanner to stop, the stop notifications are posted directly: four
			// CountHolder values, then ScanStoppedEvent, then ValueBox(2).
			EventBus.getDefault().post(new CountHolder(5));
			EventBus.getDefault().post(new CountHolder(3));
			EventBus.getDefault().post(new CountHolder(4));
			EventBus.getDefault().post(new CountHolder(2));
			EventBus.getDefault().post(new ScanStoppedEvent());
			EventBus.getDefault().post(new ValueBox(2));
		}

		// Cleared in both branches, so the next scan request builds a fresh scanner.
		this.scanner = null;
	}

	/**
	 * Works in two phases. When cleanEnabled is set, the SDK is at least 14 and largeFileMode is
	 * off, it runs a shell command on the quoted path and counts it. Progress goes out on counts
	 * 1, 10, 20 and so on. Whether or not that ran, if the file still exists, cleanDirectory
	 * deletes it through Java.
	 */
	private void cleanPath(File file, boolean notifyProgress)
	{
		File junkPath = null;
		try
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (!this.largeFileMode)
					&& (cleanEnabled))
			{
				String path = file.getAbsolutePath();
				if ((!TextUtils.isEmpty(path))
						&& (!path.trim().equals(StringDecoder.decode(""))))
				{
					junkPath = new File(path);
					if (junkPath.exists())
					{
						path.replace(" ", "");
						ShellExecutor.execute(StringDecoder.decode("") + shellQuote(path));
						this.deletedCount += 1;
						if ((notifyProgress)
								&& ((this.deletedCount % this.progressInterval == 0) || (this.deletedCount <= 1)))
						{
							SystemClock.sleep(20L);
							notifyPath(path);
						}
					}
				}
			}
		} catch (Throwable t)
		{
			// A failure in the shell phase is only printed; the Java fallback below still runs.
			t.printStackTrace();
		}
		if (file.exists())
		{
			cleanDirectory(file, notifyProgress);
		}
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees
	 * one literal argument. For example, it's becomes 'it'\''s'.
	 */
	private static String shellQuote(String value)
	{
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Synchronized, so progress names are posted one at a time, and this method waits while
	 * startScan holds the lock.
	 */
	private synchronized void notifyPath(String path)
	{
		NameHolder holder = new NameHolder();

		holder.setName(path);

		EventBus.getDefault().post(holder);
	}

	/**
	 * Traverses the tree breadth first. Files are deleted as they are found, while directories are
	 * queued and recorded in visit order. Once the queue drains, the recorded directories are
	 * deleted in reverse order, so children go before parents, and the root goes last. If
	 * listFiles returns null, as it does for a plain file or an unreadable directory, the argument
	 * is deleted as a file instead.
	 */
	private void cleanDirectory(File file, boolean notifyProgress)
	{
		LinkedList queue = null;
		try
		{
			File[] filesInDirectory = file.listFiles();

			if (filesInDirectory != null)
			{
				queue = new LinkedList();

				for (int index = 0; index < filesInDirectory.length; ++index)
				{
					if (filesInDirectory[index].isDirectory())
					{
						queue.add(filesInDirectory[index]);
					} else
					{
						deleteFile(filesInDirectory[index], notifyProgress);
					}
				}
				List directories = new LinkedList();

				while (!queue.isEmpty())
				{
					File current = (File) queue.removeFirst();
					if (current.isDirectory())
					{
						directories.add(current);
						try
						{
							File[] children = current.listFiles();
							// An unreadable directory is skipped here but stays in the directories
							// list, so its deletion is still attempted later.
							if (children == null)
								continue;
							int childIndex = 0;

							while (childIndex < children.length)
							{
								if (children[childIndex].isDirectory())
								{
									queue.add(children[childIndex]);
								} else
								{
									deleteFile(children[childIndex], notifyProgress);
								}
								++childIndex;
							}
						} catch (OutOfMemoryError ignored)
						{
						}
					} else
					{
						deleteFile(current, notifyProgress);
					}
				}
				// Directories are removed deepest first, after their contents
				for (int dirIndex = directories.size(); dirIndex > 0; --dirIndex)
				{
					this.deletedCount += 1;
					((File) directories.get(dirIndex - 1)).delete();

					// Unlike cleanPath, directory progress is posted only on exact multiples of
					// the interval, never on the first deletion.
					if ((!notifyProgress)
							||
							(this.deletedCount % this.progressInterval != 0))
					{
						continue;
					}
					SystemClock.sleep(20L);
					notifyPath(((File) directories
							.get(dirIndex - 1)).getPath());
				}

				queue.clear();
				directories.clear();
				// File.delete removes only an empty directory, so the root goes only if every
				// child was removed.
				file.delete();
			} else
			{
				deleteFile(file, notifyProgress);
			}
		} catch (OutOfMemoryError ignored)
		{

		}
	}

	/**
	 * Counts every attempt, even one that fails. In large-file mode, a file over 512000 bytes
	 * whose path lacks the marker and ends in a known suffix is recorded through
	 * FileUtils.saveFilePath before it is deleted. Progress is posted only when the delete
	 * succeeds and the count is a multiple of the interval.
	 */
	private void deleteFile(File file, boolean notifyProgress)
	{
		this.deletedCount += 1;
		if ((this.largeFileMode)
				&& (file.length() > 512000L)
				&& (!file.getPath().contains(StringDecoder.decode("")))
				&& (FileUtils.hasKnownSuffix(file
						.getPath())))
		{
			FileUtils.saveFilePath(this.service, file.getPath());
		}
		if ((file.delete()) && (notifyProgress)
				&& (this.deletedCount % this.progressInterval == 0))
		{
			SystemClock.sleep(20L);
			notifyPath(file.getPath());
		}
	}

	/**
	 * Resets deletedCount, then runs only the first matching branch. Type 4 posts ProcessSelection
	 * and returns without cleaning; count 1 on API 22 or lower starts PackageCleaner; a
	 * JunkSubGroup cleans its children; type 5 cleans a name list; counts 2, 4, 41, 5, 7 and 6
	 * each clean one path set; otherwise the single path is cleaned. When the event type is 1,
	 * paths are announced, progress is enabled and CleanFinishedEvent is posted at the end.
	 */
	@Subscribe
	public final void onEventAsync(JunkHolder event)
	{
		int type = event.getType();

		largeFileMode = ((PaApplication) this.service.getApplication())
				.getPrefs().getBoolean(StringDecoder.decode(""), false);

		this.deletedCount = 0;

		BaseJunk junk = event.getJunk();

		// Every branch casts getData() to JunkItem, so the event must carry a JunkItem.
		if (((JunkItem) junk.getData()).type == 4)
		{
			EventBus.getDefault().post(new ProcessSelection(
					((JunkItem) junk.getData()).progress, 0));

			return;
		} else if ((((JunkItem) junk.getData()).count == 1)
				&& (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1))
		{
			PackageCleaner.startClean(this.service);
			if (type == 1)
			{
				notifyPath(((JunkItem) junk.getData()).label);
			}
		} else if ((junk instanceof JunkSubGroup))
		{
			List childrenList = ((JunkSubGroup) junk).getChildren();

			Iterator childListIterator = childrenList.iterator();

			while (childListIterator.hasNext())
			{
				JunkEntry childItem = (JunkEntry) childListIterator.next();

				if (childItem == null)
				{
					continue;
				}

				// For an entry with sub-items, each listed path is cleaned without progress, and
				// the entry's own packageName is never used.
				if (childItem.hasSubItems)
				{
					List folderPaths = childItem.subPackages;

					Iterator pathsIterator = folderPaths.iterator();

					while (pathsIterator.hasNext())
					{
						String itemPath = (String) pathsIterator.next();

						cleanPath(new File(itemPath), false);
					}
					continue;
				}

				if (childItem.packageName == null)
				{
					continue;
				}

				if (type == 1)
				{
					cleanPath(new File(childItem.packageName), true);
					continue;
				}
                cleanPath(new File(childItem.packageName), false);
			}
		} else if  (((JunkItem) junk.getData()).type == 5)
		{
			List junkNames = ((PackageListJunk) junk).getNames();

			Iterator namesIterator = junkNames.iterator();

			while (namesIterator.hasNext())
			{
				String item = (String) namesIterator.next();
				// Empty names are skipped, so no File is built for them.
				if ("".equals(item))
				{
					continue;
				}
				if (type == 1)
				{
					notifyPath(item);
					cleanPath(new File(item), true);
					continue;
				}
				cleanPath(new File(item), false);
			}
		} else if ((((JunkItem) junk.getData()).count == 2)
				&& (((JunkItem) junk.getData()).processNames != null))
		{
			Set processNames = ((JunkItem) junk.getData()).processNames;

			Iterator setIterator = processNames.iterator();

			while (setIterator.hasNext())
			{
				String itemPath = (String) setIterator.next();

				if (type == 1)
				{
					notifyPath(itemPath);
					cleanPath(new File(itemPath), true);
				} else
				{
					cleanPath(new File(itemPath), false);
				}
			}
		} else if ((((JunkItem) junk.getData()).count == 4)
				&& (((JunkItem) junk.getData()).packageNames != null))
		{
			Set packageNames = ((JunkItem) junk.getData()).packageNames;

			Iterator setIterator = packageNames.iterator();

			while (setIterator.hasNext())
			{
				String itemPath = (String) setIterator.next();

				if (type == 1)
				{
					notifyPath(itemPath);
					cleanPath(new File(itemPath), true);
				} else
				{
					cleanPath(new File(itemPath), false);
				}
			}
		} else if ((((JunkItem) junk.getData()).count == 41)
				&& (((JunkItem) junk.getData()).packageNames != null))
		{
			Set packageNames = ((JunkItem) junk.getData()).packageNames;

			Iterator setIterator = packageNames.iterator();

			while (setIterator.hasNext())
			{
				String itemPath = (String) setIterator.next();

				if (type == 1)
				{
					notifyPath(itemPath);
					cleanPath(new File(itemPath), true);
				} else
				{
					cleanPath(new File(itemPath), false);
				}
			}
		} else if ((((JunkItem) junk.getData()).count == 5)
				&& (((JunkItem) junk.getData()).cacheFiles != null))
		{
			Set cacheFiles = ((JunkItem) junk.getData()).cacheFiles;

			Iterator setIterator = cacheFiles.iterator();

			while (setIterator.hasNext())
			{
				String itemPath = (String) setIterator.next();

				if (type == 1)
				{
					notifyPath(itemPath);
					cleanPath(new File(itemPath), true);
				} else
				{
					cleanPath(new File(itemPath), false);
				}
			}
		} else if ((((JunkItem) junk.getData()).count == 7)
				&& (((JunkItem) junk.getData()).residualFiles != null))
		{
			Set residualFiles = ((JunkItem) junk.getData()).residualFiles;

			Iterator setIterator = residualFiles.iterator();

			while (setIterator.hasNext())
			{
				String itemPath = (String) setIterator.next();

				if (type == 1)
				{
					notifyPath(itemPath);
					cleanPath(new File(itemPath), true);
				} else
				{
					cleanPath(new File(itemPath), false);
				}
				
			}
		} else if ((((JunkItem) junk.getData()).count == 6)
				&& (((JunkItem) junk.getData()).apkFiles != null))
		{
			Set apkFiles = ((JunkItem) junk.getData()).apkFiles;

			Iterator setIterator = apkFiles.iterator();

			while (setIterator.hasNext())
			{
				String itemPath = (String) setIterator.next();

				if (type == 1)
				{
					notifyPath(itemPath);
					cleanPath(new File(itemPath), true);
				} else
				{
					cleanPath(new File(itemPath), false);
				}
			}
		} else if ((junk != null)
				&& (junk.getData() != null)
				&& (((JunkItem) junk.getData()).path != null))
		{
			if (type == 1)
			{
				notifyPath(((JunkItem) junk.getData()).path);
			}
			// This single-path case passes true for progress whatever the event type is.
			cleanPath(new File(((JunkItem) junk.getData()).path), true);
		}

		if ((type == 1) && (((JunkItem) junk.getData()).type != 4))
		{
			EventBus.getDefault().post(new CleanFinishedEvent());
		}
	}

	/**
	 * Cleans the group's children the same way as the JunkSubGroup branch above, but it never
	 * posts progress or CleanFinishedEvent and does not reset deletedCount.
	 */
	@Subscribe
	public final void onEventAsync(GroupHolder event)
	{
		JunkSubGroup group = event.getGroup();

		this.largeFileMode = ((PaApplication) this.service.getApplication())
				.getPrefs().getBoolean(StringDecoder.decode(""), false);

		List childrenList = group.getChildren();

		Iterator childIterator = childrenList.iterator();

		while (childIterator.hasNext())
		{
			JunkEntry childItem = (JunkEntry) childIterator.next();

			if (childItem == null)
				continue;

			if (childItem.hasSubItems)
			{
				List folderPaths = childItem.subPackages;

				Iterator folderPathsIterator = folderPaths.iterator();

				while (folderPathsIterator.hasNext())
				{
					String itemPath = (String) folderPathsIterator.next();

					cleanPath(new File(itemPath), false);
				}

				continue;
			}
			if (childItem.packageName != null)
			{
				cleanPath(new File(childItem.packageName), false);
			}
		}

		return;
	}

	@Subscribe
	public final void onEventAsync(ResultEvent event)
	{
		// Clearing the scanner lets the next JunkScanRequestEvent start a new scan.
		this.scanner = null;
	}


	@Subscribe
	public final void onEventAsync(JunkScanRequestEvent event)
	{	
		// Under EventBus's default POSTING thread mode, the wait loop in startScan runs on
		// whatever thread posted the request.
		startScan();
	}
}
