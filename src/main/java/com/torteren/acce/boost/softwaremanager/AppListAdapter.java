/*
 * Backs the app list view with a mutable list of AppInfo rows. The activity clears and refills the
 * list when switching tabs, and removes rows by package name when a package broadcast arrives.
 * Each row shows the icon, label and formatted size, plus a button that logs an analytics event
 * and starts an activity for a URI built from that package's name. Row views are recycled through
 * a ViewHolder kept in the view tag.
 */
package com.torteren.acce.boost.softwaremanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    /**
     * 当前的上下文
     */
    private Context context;

    /**
     * 将布局文件转换为View的类
     */
    LayoutInflater inflater = null;

    /**
     * 集合里面是AppInfo对象
     */
    public List<AppInfo> apps;

    /**
     * @param context 上下文
     */
    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.apps = new ArrayList<>();
        this.apps.clear();
    }

    /**
     * 清空列表项
     */
    public void clearApps() {
        this.apps.clear();
    }

    /**
     * 按包删除列表项
     *
     * @param packageName 包名
     */
    public void removeApp(String packageName) {
        // Only the first row with a matching package name is removed, and a null or empty name is
        // ignored; the match is found first and removed after the loop so the list isn't changed
        // during iteration.
        if (!TextUtils.isEmpty(packageName)) {
            AppInfo appInfo = null;
            for (AppInfo app : apps) {
                if (TextUtils.equals(app.getPackageName(), packageName)) {
                    appInfo = app;
                    break;
                }
            }

            if (null != appInfo) {
                apps.remove(appInfo);
            }
        }
    }

    /**
     * @param _apps 列表项集合
     */
    public void addApps(List<AppInfo> _apps) {
        // Null or empty input leaves the list as it is; callers still notify the adapter
        // themselves to redraw.
        if (_apps == null || _apps.size() == 0) {
            return;
        }
        for (AppInfo app : _apps) {
            apps.add(app);
        }
    }

    /**
     * 返回列表项数目
     */
    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID follows the slot, not the app, after a refill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view is inflated only when none is recycled; recycled views carry their ViewHolder in
        // the tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_software, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            holder.uninstallButton = (TextView) convertView.findViewById(R.id.riple_uninstall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppInfo appInfo = (AppInfo) getItem(position);

        if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.nameView.setText(appInfo.getAppName());
            if (appInfo.isRemovable()) {
                // Until the stats callback stores a size this formats 0; the activity's later
                // notifyDataSetChanged redraws the row with the real size.
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
            } else {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
            }
        }

        // A new listener is set on every bind, replacing the one from the view's previous row, so
        // the captured appInfo matches the row being shown.
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationInfoBean infoBean = new LocationInfoBean(v.getContext());

                HashMap<String, String> map = new HashMap<>();

                map.put(StringDecoder.decode(""), infoBean.getLocation());

                MobclickAgent.onEvent(v.getContext(), StringConstants.EVENT_UNINSTALL_CLICK, map);

                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setAction(StringDecoder.decode(""));
                intent.addCategory(StringDecoder.decode(""));
                intent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
                // Started with the context given to the constructor, which the activity passes as
                // itself.
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 列表项的视图对象
     */
    class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
        TextView uninstallButton;
    }
}
