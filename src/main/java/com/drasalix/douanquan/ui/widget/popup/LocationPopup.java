/*
 * Shows a grid of area names from an OpenArea list. AreaAdapter builds the cells and records each
 * distinct view it hands out in itemViews. AreaItemClickListener uses that list to restyle every
 * cell on a tap and then forwards the click to the listener set through setOnItemClickListener.
 * AreaTouchListener closes the popup on releases above or below the pop_layout panel.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.OpenArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择框
 */
public class LocationPopup extends BasePopup {
	/**
	 * Read on each click, so it can be set after construction. When it is null, taps still restyle
	 * the cells and dismiss the popup.
	 */
	AdapterView.OnItemClickListener itemClickListener;
	Context context;
	/**
	 * Shared with AreaItemClickListener and holds each cell view once.
	 */
	List<View> itemViews;

	public LocationPopup(Context context, List<OpenArea> areas) {
		this.context = context;
		View contentView = View.inflate(context, R.layout.view_location_pick_pop, null);
        initView(contentView);
        itemViews = new ArrayList<>();
		GridView gridView = (GridView) contentView.findViewById(R.id.gv_location);
		// A transparent selector leaves the look of the chosen cell to the text colors and enabled
		// state set on a tap.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(new AreaAdapter(context, areas));
		gridView.setOnItemClickListener(new AreaItemClickListener(this));
        contentView.setOnTouchListener(new AreaTouchListener(this, contentView));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	class AreaAdapter extends BaseAdapter {
		private List<OpenArea> areas;

		public AreaAdapter(Context context, List<OpenArea> areas) {
			this.areas = areas;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid, and getView is then never asked for a position.
            return areas == null ? 0 : areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas == null ? null : areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
			OpenArea area = areas.get(position);
			AreaViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_location, parent, false);
				holder = new AreaViewHolder();
				holder.cityText = (TextView) convertView.findViewById(R.id.tv_city);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
			}
			// The contains check keeps recycled views from being added twice, so the list holds
			// only the distinct views the grid has created.
			if (!itemViews.contains(convertView)) {
				itemViews.add(convertView);
			}
			holder.cityText.setText(area.getName());
			return convertView;
        }

		public class AreaViewHolder {
			TextView cityText;
		}
	}
}
