/*
 * Drives a RecyclerView over a list of AppItem objects and picks a row layout from each item's
 * runtime subclass. getItemViewType maps the item's class to a type constant. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by the same
 * type before binding it. Rows report taps and long presses to optional click and action listeners
 * that are set from outside. setItems must run before addItem, setItem, removeItem, updateItem or
 * any binding, because those use the list directly.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppItem;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppItem2;
import com.meldatra.smartapp.arm64.multiapp.data.model.LauncherAppItem;
import com.meldatra.smartapp.arm64.multiapp.data.model.NativeAdItem;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_APP and TYPE_APP2 share one layout and holder, and any AppItem subclass the checks do
     * not recognize falls back to TYPE_EMPTY_APP.
     */
    private static final int TYPE_APP = 1;
    private static final int TYPE_APP2 = 2;
    private static final int TYPE_AD = 3;
    private static final int TYPE_EMPTY_APP = 4;

    /**
     * The list is held by reference, and getItems hands back the same object, so a caller that
     * edits it must also call a matching notify method.
     */
    private List<AppItem> items;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener clickListener;
    private ItemActionListener actionListener;

    private SparseIntArray viewTypes = new SparseIntArray();

    public AppListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItem(AppItem item) {
        items.add(item);
        // The item is appended, so its index is the last one: with 3 items before the add,
        // position 3 is announced.
        notifyItemInserted(items.size() - 1);
    }

    public void setItem(int location, AppItem item) {
        items.set(location, item);
        notifyItemChanged(location);
    }

    public void removeItem(AppItem item) {
        // remove(Object) matches by equals and removes only the first match. The whole list is
        // refreshed because the removed index is not known here.
        boolean removed = items.remove(item);
        if (removed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for a viewType outside the four constants, but getItemViewType
        // only ever returns one of those four.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_APP2:
            case TYPE_APP: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_launcher_app, parent, false);
                holder = new AppViewHolder(view);
                break;
            }

            case TYPE_EMPTY_APP: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_app, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            }
            case TYPE_AD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_native_ads, parent, false);
                holder = new AdViewHolder(view);
                break;
            }

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current item, so the cast below matches the holder
        // created for that type as long as the item at this position has not changed class.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_APP:
            case TYPE_APP2: {
                ((AppViewHolder) holder).bindApp(position);
                break;
            }

            case TYPE_EMPTY_APP: {
                ((EmptyViewHolder) holder).bindEmpty(position);
                break;
            }

            case TYPE_AD: {
                ((AdViewHolder) holder).setAdView(null, position);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returning zero before setItems stops RecyclerView from asking for types or bindings on
        // the missing list.
        return items == null ? 0 : items.size();
    }

    public List<AppItem> getItems() {
        return items;
    }

    public void setItems(List<AppItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    public void updateItem(AppItem item) {
        // indexOf matches by equals. An item that is not in the list gives -1, and nothing is
        // refreshed.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView moreButton;

        AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_app_icon);
            name = view.findViewById(R.id.item_app_name);
            moreButton = view.findViewById(R.id.btn_more);
        }

        /**
         * The lambdas capture the position and item from bind time, so a tap reports those values
         * even if the list shifts before the row is bound again.
         */
        public void bindApp(int position) {
            AppItem item = items.get(position);
            icon.setImageDrawable(item.getIcon());
            name.setText(item.getTitle());
            moreButton.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onItemAction(v, position, item);
                }
            });
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(position, item);
                }
            });

            // A long press triggers the same action as the more button. It returns true to consume
            // the press so that no normal click follows.
            itemView.setOnLongClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onItemAction(v, position, item);
                }
                return true;
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void bindEmpty(int position) {
            // An empty slot only reports taps. It has no icon, title or action menu.
            AppItem item = items.get(position);
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(position, item);
                }
            });
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }

        /**
         * The container is cleared first, so a recycled holder never shows a previous row's ad.
         */
        public void setAdView(View adView, int position) {
            container.removeAllViews();
            // No ad view to show yet
            if (adView == null) {
                return;
            }
            // A View can have only one parent. It is detached from any earlier container first,
            // because addView throws IllegalStateException on a view that still has a parent.
            ViewGroup oldParent = (ViewGroup) adView.getParent();
            if (oldParent != null) {
                oldParent.removeView(adView);
            }
            container.addView(adView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, AppItem item);
    }

    public interface ItemActionListener {
        void onItemAction(View v, int position, AppItem item);
    }

    /**
     * The first matching instanceof check wins. A plain AppItem, or any other subclass, is treated
     * as an empty slot.
     */
    @Override
    public int getItemViewType(int position) {
        AppItem item = items.get(position);

        if (item instanceof LauncherAppItem) {
            return TYPE_APP;
        }

        if (item instanceof AppItem2) {
            return TYPE_APP2;
        }

        if (item instanceof NativeAdItem) {
            return TYPE_AD;
        }

        return TYPE_EMPTY_APP;
    }
}
