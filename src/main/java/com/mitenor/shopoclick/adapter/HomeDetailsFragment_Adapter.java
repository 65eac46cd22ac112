/*
 * Fills a product grid, with each cell showing a product's image, name, price and an optional
 * discount badge. getView reuses recycled cells through a ViewHolder kept in the view tag, and
 * hands the image URL to ImageLoader for display. The price shown is the discounted price when
 * there is one, otherwise the regular price. The badge appears only when the product's off value
 * is non-empty.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.bean.Product;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class HomeDetailsFragment_Adapter extends BaseAdapter {

	Context con;
	String finalImgUrl;
	ArrayList<Product> prodListing;
	private ImageLoader imageLoader;
	private Typeface typeFaceBold, typeFace;
	private static LayoutInflater inflater = null;
	private ViewHolder holder;

	public HomeDetailsFragment_Adapter(ArrayList<Product> prodListing,
			Context con) {
		this.con = con;
		this.prodListing = prodListing;
		imageLoader = new ImageLoader(con);
		typeFaceBold = Utils.getRalewayRegular(con);
		typeFace = Utils.getRalewayBold(con);
	}

	@Override
	public int getCount() {
		// If prodListing is null, size() throws; the catch leaves size at 0, so the grid shows no
		// cells.
		int size = 0;
		try {
			size = prodListing.size();
		} catch (Exception e) {
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (vi == null) {
			holder = new ViewHolder();
			vi = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.product_grid_data, parent, false);

			holder.title = (TextView) vi.findViewById(R.id.textView1);
			// The title and price are set to size 12 and the bold typeface once, when the cell is
			// created; recycled cells keep these settings.
			holder.title.setTextSize(12);
			
			holder.imagespecialPrice = (TextView) vi.findViewById(R.id.ImagespecialPrice);

			holder.image = (ImageView) vi.findViewById(R.id.ImageGrid);
			holder.titlePrice = (TextView) vi.findViewById(R.id.textView2);
			holder.title.setTypeface(typeFace);
			holder.titlePrice.setTypeface(typeFace);
			
			holder.titlePrice.setTextSize(12);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		if (prodListing != null) {

			holder.title.setText(prodListing.get(position).getName());
			finalImgUrl = prodListing.get(position).getImageUrl();
			// The loader gets the URL and the target ImageView.
			imageLoader.DisplayImage(finalImgUrl, holder.image);
			String special = prodListing.get(position).getDiscountedPrice();
			// An empty discounted price falls back to the regular price. For example, discounted
			// "" and price "499" shows the Rs string followed by "499".
			if (special.equalsIgnoreCase("")) {
				special = prodListing.get(position).getPrice();
			}
			holder.titlePrice.setText(con.getResources().getString(R.string.Rs)+special);
		}

		
		// The badge text is a space, the off value, then "Off", e.g. "20%" is shown as " 20%Off".
		// An empty value hides the badge with GONE so it takes no space.
		if (!prodListing.get(position).getOff().equalsIgnoreCase("")) {
			holder.imagespecialPrice.setVisibility(View.VISIBLE);
			holder.imagespecialPrice.setText(" "+prodListing.get(position).getOff()+"Off");
		} else {
			holder.imagespecialPrice.setVisibility(View.GONE);
		}

		return vi;
	}

	class ViewHolder {
		TextView imagespecialPrice;
		TextView title, titlePrice;
		ImageView image;

	}

}
