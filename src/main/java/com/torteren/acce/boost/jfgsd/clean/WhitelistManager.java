/*
 * Shared instance that works out which packages to spare when cleaning and records the user's
 * choices in a database. The constructor gathers fixed sources: the AppPackageUtils whitelist plus
 * the launcher, KeywordSet keywords, system packages, and two package sets read from the database.
 * getWhitelistPackages joins these sources and removes the cleanable set. After register()
 * subscribes it to the default EventBus, async events store whitelist and ignore choices and
 * answer requests by posting a SelectionState. getInstance must create the instance, because the
 * constructor and field initializers read the static appContext.
 */
package com.torteren.acce.boost.jfgsd.clean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.boost.bean.ProcessCleaner;
import com.torteren.acce.boost.commfg.model.CounterState;
import com.torteren.acce.boost.commfg.model.ItemInfo;
import com.torteren.acce.boost.commfg.model.KeywordSet;
import com.torteren.acce.boost.commfg.model.NamedCounter;
import com.torteren.acce.boost.commfg.model.SelectionState;
import com.torteren.acce.boost.commfg.model.TextHolder;
import com.torteren.acce.boost.commfg.util.AppPackageUtils;
import com.torteren.acce.boost.commfg.util.DatabaseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhitelistManager {

    private SQLiteDatabase userDb = null;
    private SQLiteDatabase junkDb = null;
    /**
     * Holds the set returned by AppPackageUtils, to which the constructor adds the launcher
     * package when one is found.
     */
    private Set<String> whitelistSet = new HashSet<String>();
    private Set<String> systemPackages = new HashSet<String>();
    /**
     * Packages the user chose to keep. queryPackageSet loads them at construction, and
     * addUserWhitelist and addUserIgnore update them in memory after each write to userigorelist.
     */
    private Set<String> whitelistPackages = new HashSet<String>();
    private Set<String> whitelistKeywords = new HashSet<String>();
    /**
     * Packages the user marked as cleanable. getWhitelistPackages removes them from its result, so
     * an entry here outweighs the keyword and system sources.
     */
    private Set<String> cleanablePackages = new HashSet<String>();
    private static WhitelistManager instance = null;
    /**
     * Shared cursor slot, filled by queryColumnPackages and queryRawPackages. The other query
     * methods use local cursors instead.
     */
    private Cursor cursor = null;
    /**
     * Field initializers run when getInstance calls new, which comes after getInstance has stored
     * appContext, so this helper gets that context.
     */
    private DatabaseManager dbHelper = new DatabaseManager(appContext);

    /**
     * Set by getInstance each time it has to create a new instance, including after unregister has
     * cleared the instance. Contexts passed in later calls are ignored.
     */
    private static Context appContext = null;



    /**
     * Opens both databases before loading the package sets, because queryPackageSet and
     * queryPackageSetAlt return empty sets while junkDb is null.
     */
    public WhitelistManager() {
        userDb = dbHelper.getDatabase(StringDecoder.decode(""));
        junkDb = DatabaseManager.getInstance(appContext).getDatabase(StringDecoder.decode(""));
        whitelistSet = AppPackageUtils.getWhitelistPackages();
        String launcherPackage = ProcessCleaner.getLauncherPackage(appContext);
        // ProcessCleaner may find no launcher, and then nothing is added.
        if(launcherPackage != null) {
            whitelistSet.add(launcherPackage);
        }
        whitelistKeywords = KeywordSet.getKeywords();
        systemPackages = AppPackageUtils.getSystemPackages(appContext);
        whitelistPackages = queryPackageSet();
        cleanablePackages = queryPackageSetAlt();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls build a single instance. The context
     * is used only on the call that creates it.
     */
    public static synchronized WhitelistManager getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new WhitelistManager();
        }
        return instance;
    }

    /**
     * Upserts pkg with state 1 into userigorelist, then moves pkg from cleanablePackages to
     * whitelistPackages. If execSQL throws, the memory sets stay unchanged. A null pkg or a
     * missing database makes the call a no-op.
     */
    private synchronized void addUserWhitelist(final String pkg) {
        if (junkDb == null) {
            return;
        }
        if (pkg == null) {
            return;
        }
        try {
            String sql = "insert or replace into userigorelist(pkgname,state) values(?,1);commit;";
            junkDb.execSQL(sql, new Object[]{pkg});
            whitelistPackages.add(pkg);
            cleanablePackages.remove(pkg);
        } catch (Exception ex) {

        }
    }

    /**
     * Deletes and then inserts, so repeated calls for the same patch and package leave a single
     * type-2 row that holds the latest descript. Any failure is swallowed.
     */
    private synchronized void saveJunkPackage(final String patch, final String packageName, final String descript) {
        try {
            if (junkDb != null) {
                String checkSql = "delete from  junkwhitelist where patch=? and package=? and type=2;";
                junkDb.execSQL(checkSql, new Object[]{patch, packageName});
                String sql = "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;";
                junkDb.execSQL(sql, new Object[]{patch, packageName, descript});
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Same delete-then-insert pattern for type-1 rows. These are keyed by patch alone, so each
     * patch keeps one row.
     */
    private synchronized void saveJunkPatch(final String patch) {
        try {
            if (junkDb != null) {
                String checkSql = "delete from  junkwhitelist where patch=? and type=1;";
                junkDb.execSQL(checkSql, new Object[]{patch});
                String sql = "insert into junkwhitelist(patch,type) values(?,1);commit;";
                junkDb.execSQL(sql, new Object[]{patch});
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Type-3 counterpart of saveJunkPackage, keyed by patch and package with descript refreshed on
     * each call.
     */
    private synchronized void saveJunkIgnore(final String patch, final String packageName, final String descript) {
        try {
            if (junkDb != null) {
                String checkSql = "delete from  junkwhitelist where patch=? and package=? and type=3;";
                junkDb.execSQL(checkSql, new Object[]{patch, packageName});
                String sql = "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;";
                junkDb.execSQL(sql, new Object[]{patch, packageName, descript});
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Opposite of addUserWhitelist: it upserts state 2 and moves pkg from whitelistPackages into
     * cleanablePackages, in memory only after the write succeeds.
     */
    private synchronized void addUserIgnore(final String pkg) {
        if (junkDb == null) {
            return;
        }
        if (pkg == null) {
            return;
        }
        try {
            String sql = "insert or replace into userigorelist(pkgname,state) values(?,2);commit;";
            junkDb.execSQL(sql, new Object[]{pkg});
            whitelistPackages.remove(pkg);
            cleanablePackages.add(pkg);
        } catch (Exception ex) {

        }
    }

    /**
     * The isRegistered check makes repeated calls harmless, because EventBus throws when the same
     * subscriber registers twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds a fresh list on each call, so duplicates across sources survive, while removeAll
     * drops every copy of a cleanable package. Example: whitelistPackages {a}, keywords {k},
     * system {a, s} and cleanable {s} give a, k and a, in set iteration order.
     */
    public synchronized final List<String> getWhitelistPackages() {
        List<String> packages = new ArrayList<String>();
        try {
            packages.addAll(whitelistPackages);
            packages.addAll(whitelistKeywords);
            packages.addAll(systemPackages);
            packages.removeAll(cleanablePackages);
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * Alias that returns the same combined list.
     */
    public final List<String> getWhitelist() {
        return getWhitelistPackages();
    }

    /**
     * Returns a copy, so callers cannot change the internal set.
     */
    public synchronized final Set<String> getCleanablePackages() {
        return new HashSet<String>(cleanablePackages);
    }

    /**
     * Collects column 0 of each row returned by the StringDecoder query. It returns an empty list
     * when junkDb is null. If an exception is thrown, it returns the rows read so far.
     */
    public synchronized final List<String> queryUserPackages() {
        List<String> packages = new ArrayList<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    packages.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * Same read pattern as queryUserPackages but into a set, so repeated package names collapse.
     * The constructor uses it to fill whitelistPackages.
     */
    public synchronized final Set<String> queryPackageSet() {
        Set<String> packages = new HashSet<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    packages.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * Uses SQLiteDatabase.query with one selection argument and finds the package column by name
     * instead of by position. The cursor goes in the shared field.
     */
    public synchronized final List<String> queryColumnPackages() {
        List<String> packages = new ArrayList<String>();
        try {
            String TABLE_NAME = StringDecoder.decode("");
            String COLUMN_PACKAGE = StringDecoder.decode("");
            if (junkDb != null) {
                cursor = junkDb.query(TABLE_NAME, new String[]{COLUMN_PACKAGE},
                        StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")},
                        null, null, null, null);
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                    packages.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * Raw query with no bind arguments. Each row's package column is looked up by name.
     */
    public synchronized final List<String> queryRawPackages() {
        List<String> packages = new ArrayList<String>();
        try {
            String COLUMN_PACKAGE = StringDecoder.decode("");
            if (junkDb != null) {
                cursor = junkDb.rawQuery(StringDecoder.decode(""),
                        null);
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                    packages.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * List form of the column-0 read. The CounterState handler uses it for MODE_FIRST replies.
     */
    public synchronized final List<String> queryPackageList() {
        List<String> packages = new ArrayList<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    packages.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * Set form of the column-0 read. The constructor uses it to fill cleanablePackages.
     */
    public synchronized final Set<String> queryPackageSetAlt() {
        Set<String> packages = new HashSet<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    packages.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return packages;
    }

    /**
     * Clearing instance makes the next getInstance build a new object that rereads every source.
     * Existing references keep working but stop receiving events.
     */
    public void unregister() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on an EventBus background thread. The size code picks the row type (kind one, two or
     * three map to types 1, 2 and 3); the title becomes patch, path becomes package and
     * packageName becomes descript. Each saver checks junkDb again and is synchronized, so
     * concurrent events write one at a time.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final ItemInfo event) {
        if (ItemInfo.KIND_ONE == event.getSize() && junkDb != null) {
            this.saveJunkPatch(event.getTitle());
        }
        if (ItemInfo.KIND_TWO == event.getSize()) {
            this.saveJunkPackage(event.getTitle(), event.getPath(), event.getPackageName());
        }
        if (ItemInfo.KIND_THREE == event.getSize()) {
            this.saveJunkIgnore(event.getTitle(), event.getPath(), event.getPackageName());
        }
    }

    /**
     * Adds the event text to the user whitelist. A null text is ignored by addUserWhitelist.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final TextHolder event) {
        try {
            this.addUserWhitelist(event.getText());
        }catch (Exception ex) {

        }
    }

    /**
     * Marks the event name as cleanable through addUserIgnore.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final NamedCounter event) {
        try {
            this.addUserIgnore(event.getName());
        } catch (Exception ex) {

        }
    }



    /**
     * Reads the static CounterState.getCounter() rather than the event's fields to pick a reply.
     * Each reply carries the combined whitelist, the systemPackages field itself and a database
     * list. STATE_ONE uses queryPackageList with MODE_FIRST, and STATE_TWO uses queryUserPackages
     * with MODE_SECOND.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final CounterState event) {
        if (CounterState.getCounter() == CounterState.STATE_ONE) {
            SelectionState selection = new SelectionState(this.getWhitelistPackages(), this.systemPackages, this.queryPackageList(), SelectionState.MODE_FIRST);
            EventBus.getDefault().post(selection);
        }
        if (CounterState.getCounter() == CounterState.STATE_TWO) {
            SelectionState selection = new SelectionState(this.getWhitelistPackages(), this.systemPackages, this.queryUserPackages(), SelectionState.MODE_SECOND);
            EventBus.getDefault().post(selection);
        }
    }
}
