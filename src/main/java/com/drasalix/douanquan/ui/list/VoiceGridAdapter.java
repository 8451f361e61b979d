/*
 * Grid adapter that shows recorded voice clips, each with its length and a delete icon, plus a
 * trailing add tile while there are fewer than five clips. setData swaps in a list and refreshes
 * the grid. The delete icon reports the tapped position to the VoiceDeleteListener given at
 * construction.
 */
package com.drasalix.douanquan.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.message.Voice;

import java.util.ArrayList;

public class VoiceGridAdapter extends BaseAdapter {
    private ArrayList<Voice> voices;
    VoiceDeleteListener listener;
    public interface VoiceDeleteListener{
        void delete(int pos);
    }
    public void setData(ArrayList<Voice> data) {
        // A null list becomes an empty one, so getView can read voices after any setData call.
        this.voices = data==null?new ArrayList<Voice>():data;
        notifyDataSetChanged();
    }

    public VoiceGridAdapter(VoiceDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (voices != null && !voices.isEmpty()) {
            // For example, no clips give 0 cells, so not even the add tile shows; 3 clips give 4
            // cells with the add tile last; 5 or more give exactly the clip count.
            count = voices.size() < 5 ? voices.size() + 1 : voices.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Null only before any setData call.
        Voice graph = null;
        if (voices != null) {
            graph = voices.get(i);
        }
        return graph;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VoiceViewHolder holder;
        // A recycled view reuses the holder stored in its tag; only a new view is inflated and
        // tagged.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_audio, viewGroup, false);
             holder= new VoiceViewHolder();
             holder.lengthText=(TextView) convertView.findViewById(R.id.iv_length);
             holder.deleteView=(ImageView) convertView.findViewById(R.id.iv_delete);
             holder.defaultView=(ImageView) convertView.findViewById(R.id.iv_default);
             holder.audioView=(FrameLayout) convertView.findViewById(R.id.fl_audio);
            convertView.setTag(holder);
        } else {
            holder=(VoiceViewHolder) convertView.getTag();
        }

        // A position past the last clip is the add tile, with delete and length hidden and the
        // mic_add icon shown on white.
        if (i > voices.size()- 1) {
            holder.deleteView.setVisibility(View.GONE);
            holder.lengthText.setVisibility(View.GONE);
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.defaultView.setImageResource(R.mipmap.mic_add);
            holder.defaultView.setBackgroundResource(R.color.color_white);
        } else {
            Voice voice = voices.get(i);
            holder.lengthText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the default image's space in the layout.
            holder.defaultView.setVisibility(View.INVISIBLE);
            holder.audioView.setBackgroundResource(R.drawable.shape_grid_audio);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.lengthText.setText(voice.getLength()+"\"");
        }
        //删除操作
        holder.deleteView.setOnClickListener(new VoiceDeleteClickListener(this, i));

        return convertView;
    }

    /**
     * Holds a cell's child views so recycled cells skip findViewById.
     */
    public static class VoiceViewHolder {
        FrameLayout audioView;
        ImageView deleteView;
        TextView lengthText;
        ImageView defaultView;
    }
}
