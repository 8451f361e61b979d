/*
 * RecyclerView adapter that shows goods cards from a list it owns. Callers change that list
 * through getGoodsApps and must then notify the adapter themselves. Each bind writes the name, the
 * slogan, the first cover image and two prices, converting stored amounts in hundredths to
 * decimals. It also attaches a GoodsClickListener that reports the bound position to the
 * OnItemClickListener passed to the constructor.
 */
package com.drasalix.douanquan.ui.goods;

import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.home.GoodsApp;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * Starts empty and is returned by reference from getGoodsApps; there is no setter, so the list
     * is filled in place.
     */
    private List<GoodsApp> goodsList;
    /**
     * Package-private so that GoodsClickListener can read it; if it is null, clicks do nothing.
     */
    OnItemClickListener listener;

    public GoodsAdapter(OnItemClickListener listener) {
        this.listener = listener;
        goodsList = new ArrayList<>();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_package, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder viewHolder, int i) {
        final int position = i;
        GoodsApp goodsApp = goodsList.get(i);
        viewHolder.name.setText(goodsApp.getGoodsName());

        // Amounts are stored in hundredths and converted to int first; a discount price of 1999
        // becomes 1999 / 100.0 = 19.99 before formatting.
        Double discount = goodsApp.getDiscountPrice().intValue() / 100.0;
        viewHolder.discountPrice.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.doule_price), discount));
        Double price = goodsApp.getPrice().intValue() / 100.0;
        viewHolder.price.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.package_price), price));
        // setFlags replaces every paint flag, so anti-aliasing has to be set again together with
        // the strike-through.
        viewHolder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        viewHolder.slogan.setText(goodsApp.getSlogan());
        // With no cover images the avatar is cleared, so a recycled card does not keep its earlier
        // image.
        if(goodsApp.getAppCoverImages() != null && goodsApp.getAppCoverImages().size() > 0)
            viewHolder.avatar.setImageURI(Uri.parse(goodsApp.getAppCoverImages().get(0)));
        else
            viewHolder.avatar.setImageURI((Uri) null);

        // A new listener on each bind carries the position of that bind.
        viewHolder.rootView.setOnClickListener(new GoodsClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public List<GoodsApp> getGoodsApps() {
        return goodsList;
    }

    /**
     * Views looked up once for each inflated item_package card.
     */
    public static final class GoodsViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatar;
        TextView name;
        TextView slogan;
        TextView price;
        TextView discountPrice;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.tv_package_name);
            slogan = (TextView) itemView.findViewById(R.id.tv_advertising);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            discountPrice = (TextView) itemView.findViewById(R.id.tv_discount_price);
        }
    }
}
