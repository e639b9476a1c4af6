/*
 * Feeds a ListView with UserApp rows, each showing a trimmed label and an icon fetched through
 * DrawableCache, with a default drawable when no icon comes back. getView reuses recycled rows by
 * keeping a view holder in each row's tag. setApps adopts the caller's list and removes the entry
 * for this app's own package. It does not notify the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.multiapp.data.model.UserApp;
import com.meldatra.smartapp.arm64.util.DrawableCache;

import java.util.ArrayList;

public class UserAppAdapter extends BaseAdapter {

    private Context context;
    private DrawableCache iconLoader = null;
    private ArrayList<UserApp> apps = null;
    /**
     * This field holds only the icon from the most recent getView call and is overwritten on every
     * row.
     */
    private Drawable currentIcon = null;

    public UserAppAdapter(Context context) {
        this.context = context;
        iconLoader = new DrawableCache(this.context);
    }

    @Override
    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getApp, this expects apps to be set and the position to be in range.
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come straight from the UserApp's id field.
        return apps.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserAppViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_app, null);
            holder = new UserAppViewHolder();
            holder.icon = convertView.findViewById(R.id.app_icon);
            holder.label = convertView.findViewById(R.id.app_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so findViewById runs only once
            // per row view.
            holder = (UserAppViewHolder) convertView.getTag();
        }

        UserApp data = apps.get(position);
        holder.app = data;
        // The label is trimmed for display only; the stored label keeps any surrounding
        // whitespace.
        holder.label.setText(data.label.trim());

        currentIcon = iconLoader.getIcon(data);
        if (currentIcon != null)
            holder.icon.setImageDrawable(currentIcon);
        else {
            // This is the fallback when DrawableCache returns null for the app.
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        }

        return convertView;
    }

    public void setApps(ArrayList<UserApp> apps) {
        // The list is kept by reference, so the removal below also changes the caller's list.
        this.apps = apps;
        // Hide this app itself from the list
        for (UserApp app : this.apps) {
            if (app.appInfo.packageName.equals(context.getPackageName())) {
                this.apps.remove(app);
                // Breaking right after the remove stops the for-each iterator before it sees the
                // change, which would otherwise throw ConcurrentModificationException. It also
                // means only the first matching entry is removed.
                break;
            }
        }
    }

    public UserApp getApp(int position) {
        if (apps == null)
            return null;
        // A position past the end returns null instead of throwing, and onItemClick relies on that
        // to ignore the tap.
        if (position >= apps.size()) {
            return null;
        }
        return apps.get(position);
    }

    static class UserAppViewHolder {
        TextView label;
        ImageView icon;
        UserApp app;
    }

}
