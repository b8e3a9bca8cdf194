/*
 * Feeds a grid or list widget with MineMode entries. Count and items read the list passed in.
 * getView reuses a recycled cell when offered, or inflates a new one, then sets its icon and
 * label. Position doubles as the item id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.MineMode;

import java.util.List;

/**
 * Grid of the "Mine" tab menu: one cell per entry with its icon and label. The list is shared
 * with the fragment, which changes it and then calls notifyDataSetChanged.
 */
public class MineMenuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private final List<MineMode> modes;

    public MineMenuAdapter(Context context, List<MineMode> modes) {
        this.inflater = LayoutInflater.from(context);
        this.modes = modes;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is rebound in place. Its two views are looked up on every call
        // because no holder is cached.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.mine_menu_item, parent, false);
        }
        MineMode mode = modes.get(position);
        ImageView iconView = view.findViewById(R.id.iv_menu_icon);
        TextView nameView = view.findViewById(R.id.tv_menu_name);
        iconView.setImageResource(mode.getImageValue());
        nameView.setText(mode.getStringValue());
        return view;
    }
}
