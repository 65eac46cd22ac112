/*
 * Shows a grid screen for either the deals or the featured products, using the Home_Beans that
 * HomeFragment puts in the arguments. A flag of "1" selects key "aa" and a flag of "2" selects key
 * "a". On every onStart it styles the title and installs a grid click handler. The handler opens
 * HomeDetails_DetailsDescription_fragment for the tapped position through the parent
 * BaseContainerFragment.
 */
package com.mitenor.shopo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mitenor.shopoclick.adapter.HomeDetailsFragment_Adapter;
import com.mitenor.shopoclick.bean.Home_Beans;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class Home_Details_Fragment extends Fragment {
	GridView gridview;
	HomeDetailsFragment_Adapter adapter,adapter1;
	private Context context;
	private Typeface typeFace, typeFaceBold;
	private TextView textViewsubcategory_txt;
	Home_Beans fh;
	FragmentManager fm;
	HomeDetails_DetailsDescription_fragment hDetails;
	String id_2, flag;
	private View view;
	ArrayList<String> adapPrice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// If loading the typefaces fails, the exception is swallowed and both fields stay
			// null, so the title keeps its default font.
			context = getActivity().getApplicationContext();
			typeFaceBold = Utils.getRalewayRegular(context);
			typeFace = Utils.getRalewayBold(context);
		} catch (Exception e) {

		}
		view = inflater.inflate(R.layout.home_view_details, container, false);
		gridview = (GridView) view.findViewById(R.id.gridViewSubcategory);
		adapPrice = new ArrayList<String>();
		
		// getArguments must be non-null here; HomeFragment always sets a bundle before opening
		// this fragment.
		flag = getArguments().getString("flag");
		if (flag != null) {
			if (flag.equals("1")) {
				fh = (Home_Beans) getArguments().getSerializable("aa");
			} else if (flag.equals("2")) {
				fh = (Home_Beans) getArguments().getSerializable("a");
				fh.getArr_featured_Text();

				
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible, so the grid listener is set again
		// and replaces the earlier one.
		initBundleData();
		initView();
		initTextStyle();
		initListener();
		initData();
	}

	public void initView() {
		
		// The title view is looked up in the activity's hierarchy, not in this fragment's own
		// layout.
		textViewsubcategory_txt = (TextView) getActivity().findViewById(
				R.id.textViewsubcategory);
		fm = getActivity().getSupportFragmentManager();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String imagepath = null;
				// Deals ids take priority; the featured ids are used only when getArrDealsId
				// returns null. If both are null, id_2 keeps its previous value and imagepath
				// stays null.
				if (fh.getArrDealsId() != null) {
					String fhx = fh.getArrDealsId().get(arg2);
					if (fhx != null) {
						id_2 = fh.getArrDealsId().get(arg2).toString();
						imagepath = fh.getArr_Image_Url().get(arg2).toString();
					}
				} else if (fh.getArrFeturedId() != null) {
					String fhx = fh.getArrFeturedId().get(arg2);
					if (fhx != null) {
						id_2 = fh.getArrFeturedId().get(arg2).toString();
						imagepath = fh.getArr_featured_image().get(arg2)
								.toString();
					}
				}
				Bundle b1 = new Bundle();
				b1.putString("id", id_2);
				b1.putString("imageUrl", imagepath);
				hDetails = new HomeDetails_DetailsDescription_fragment();
				hDetails.setArguments(b1);
				 ((BaseContainerFragment) Home_Details_Fragment.this.getParentFragment()).replaceFragment(
				 hDetails, true);
			}
		});

	}

	private void initTextStyle() {
		textViewsubcategory_txt.setTypeface(typeFace);
	}

	private void initData() {
	
	}

	private void initListener() {

	}

	private void initBundleData() {

	}
}
