/*
 * Lists hospitals with one check box per row and covers hospitals outside the current city with a
 * mask layer. A row click toggles its check box through DepartmentCheckClickListener.
 * DepartmentCheckedChangeListener then uses selectedIndex and the collected checkBoxes to keep one
 * box checked and to report the choice to the host activity.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Cast to ChooseDepartmentActivity when a box is checked, so at runtime it must be that
     * activity.
     */
    BaseActivity host;

    public DepartmentAdapter(BaseActivity host) {
        this.host = host;
    }

    private List<Hospital> hospitals = new ArrayList<>();
    /**
     * When set, this is used instead of the session's city id for the mask test.
     */
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Position of the checked row, where -1 means no row is checked.
     */
    int selectedIndex = -1;

    /**
     * Every distinct check box seen while binding, kept so the change listener can uncheck the
     * others. Recycled holders reuse their boxes, and the contains test keeps duplicates out.
     */
    List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_department, parent, false);
        return new DepartmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, final int position) {
        Hospital obj = hospitals.get(position);
        // The tag is set before setChecked because a listener left on a recycled box from its
        // previous bind can fire here, and that listener reads this tag.
        holder.checkBox.setTag(position);
        if (!checkBoxes.contains(holder.checkBox)) {
            checkBoxes.add(holder.checkBox);
        }
        if (position == selectedIndex) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.itemView.setOnClickListener(new DepartmentCheckClickListener(this));
        holder.checkBox.setOnCheckedChangeListener(new DepartmentCheckedChangeListener(this));
        holder.nameText.setText(obj.getHospitalName());
        holder.addressText.setText(obj.getAddress());
        // With a city string, a hospital is masked unless its city appears in that string as a
        // substring, e.g. "XY" unmasks city "Y". Without one, the hospital's city must equal the
        // session city id exactly.
        if (city != null) {
            if (!city.contains(obj.getCity())) {
                holder.maskLayout.setVisibility(View.VISIBLE);
            } else  {
                holder.maskLayout.setVisibility(View.GONE);
            }
        } else {
            if (!obj.getCity().equals(AppSession.getInstance().getCityId())) {
                holder.maskLayout.setVisibility(View.VISIBLE);
            } else {
                holder.maskLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }


    public List<Hospital> getHospitals() {
        return hospitals;
    }

    public static final class DepartmentViewHolder extends RecyclerView.ViewHolder {

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            maskLayout = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            // Giving the mask a click listener makes it clickable, so taps on a visible mask stop
            // there and do not toggle the row's check box.
            maskLayout.setOnClickListener(new DepartmentMaskClickListener(this));
            nameText = (TextView) itemView.findViewById(R.id.department_name);
            addressText = (TextView) itemView.findViewById(R.id.department_address);
        }

        View itemView;

        RelativeLayout maskLayout;
        CheckBox checkBox;
        TextView nameText;
        TextView addressText;
    }
}
