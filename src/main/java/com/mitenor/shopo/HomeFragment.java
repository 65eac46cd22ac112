/*
 * Builds the shop home screen: it inflates the layout, starts loader 10 once the activity exists,
 * and fills the banner pager, the deals list and the featured list from the home-page JSON
 * response. onLoadFinished appends each product's fields to fragment-level parallel lists and
 * hands the same lists to every Home_Beans it builds. The last deals bean (o1) and the last
 * featured bean (o2) are kept for the click handlers. The buttons open Home_Details_Fragment with
 * one of those beans, and a tap on a deals item opens the description fragment for that position.
 */
package com.mitenor.shopo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.mitenor.shopoclick.adapter.Horizontal_Adapter_Deals_Of_The_Day;
import com.mitenor.shopoclick.adapter.TestFragmentAdapter;
import com.mitenor.shopoclick.bean.Banner;
import com.mitenor.shopoclick.bean.Home_Beans;
import com.mitenor.shopoclick.circleIndicator.CirclePageIndicator;
import com.mitenor.shopoclick.circleIndicator.PageIndicator;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.BaseNetworkLoader;
import com.mitenor.shopoclick.utils.Singleton;
import com.devsmart.android.ui.HorizontalListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<String> {
	View view;
	ViewPager view_Pager;
	Button btn_DelasOfTheDay, Btn_Featured;
	HorizontalListView ls,ls1;
	/**
	 * Parallel lists filled by onLoadFinished: index i of each deals list describes entry i of
	 * new_products, and index i of each featured list describes entry i of the featured array.
	 */
	ArrayList<String> arr_Text_Name,arrDealsId,arrFeturedId;
	ArrayList<String> arr_Image_Url,arrFeturedPrice,arrDealsPrice;
	ArrayList<String> arr_featured_Text,arrFeaturedspecialPrice;
	ArrayList<String> arr_featured_image,arrspecialPeice;
	ArrayList<String> arrB_Image,arrayLink,arraybannerId;
	TestFragmentAdapter mAdapter;
	PageIndicator mIndicator;
	/**
	 * o1 and o2 stay null until a successful load has parsed at least one product of each kind,
	 * and the click handlers test them for that reason.
	 */
	Home_Beans o1,o2;
	Bundle b1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home, container, false);
		// Order matters: initView must find the buttons and lists before initListener attaches
		// handlers, and initData must create the lists before the loader result is appended to
		// them.
		initBundleData();
		initView();
		initData();
		initColorStyle();
		initListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader calls onCreateLoader only when no loader with id 10 exists yet; otherwise it
		// reconnects this fragment to the existing loader.
		getLoaderManager().initLoader(10, null, this);
	}

	private void initColorStyle() {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Chooses the target by button id. Deals passes o1 under "aa" with flag "1", and featured
	 * passes o2 under "a" with flag "2"; Home_Details_Fragment reads the bean using those same key
	 * and flag pairs.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			Home_Details_Fragment h1 = new Home_Details_Fragment();
			switch (v.getId()) {
			case R.id.btn_deals_Of_day:
				if (o1 != null) {
					b1 = new Bundle();
					b1.putSerializable("aa", o1);
					b1.putString("flag", "1");
					h1.setArguments(b1);
					((BaseContainerFragment) getParentFragment())
							.replaceFragment(h1, true);
				} else {
					// Reached when the deals button is tapped before any deals were parsed, for
					// example when the load failed.
					Toast.makeText(getActivity(), "Network Not Found", 1000).show();
				}

				break;
			case R.id.btn_Fetaured:
				if (o2 != null) {
					b1 = new Bundle();
					b1.putSerializable("a", o2);
					h1.setArguments(b1);
					b1.putString("flag", "2");
					((BaseContainerFragment) getParentFragment())
							.replaceFragment(h1, true);
				}
				
				break;

			default:
				break;
			}

		}
	};
	private void initListener() {
		btn_DelasOfTheDay.setOnClickListener(onclick);
		Btn_Featured.setOnClickListener(onclick);
		ls.setOnItemClickListener(onitemclick);
	}

	/**
	 * The tapped position arg2 indexes the deals id and image lists, which line up with the items
	 * of the deals adapter built from the same lists.
	 */
	AdapterView.OnItemClickListener onitemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				// If o1 is still null, this call throws, and the catch block below turns that into
				// the same "Data not Found" toast.
				if (o1.getArrDealsId().size()>0) {
				ArrayList<String>	id=o1.getArrDealsId();
				ArrayList<String> imageUrl = o1.getArr_Image_Url();
				if (id != null) {
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					fm.beginTransaction();
					Bundle b1 = new Bundle();
					b1.putString("id",
							id.get(arg2).toString()
									.trim());
					b1.putString("imageUrl",
							imageUrl.get(arg2).toString()
							.trim());
					HomeDetails_DetailsDescription_fragment hDetails = new HomeDetails_DetailsDescription_fragment(); 
					hDetails.setArguments(b1);
					((BaseContainerFragment) getParentFragment())
							.replaceFragment(hDetails,
									true);
				}
			} else {
				Toast.makeText(getActivity(), "Data not Found", 1000).show();
			}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Data not Found", 1000).show();
			}
			

		}
	};
	private void initView() {
		view_Pager = (ViewPager) view.findViewById(R.id.view_pager);
		btn_DelasOfTheDay = (Button) view.findViewById(R.id.btn_deals_Of_day);
		Btn_Featured = (Button) view.findViewById(R.id.btn_Fetaured);
		ls = (HorizontalListView) view.findViewById(R.id.listview);
		ls1=(HorizontalListView) view.findViewById(R.id.listview1);
	}

	private void initData() {
		 arr_Text_Name = new ArrayList<String>();
		 arr_Image_Url = new ArrayList<String>();
		 arr_featured_Text=new ArrayList<String>();
		 arr_featured_image=new ArrayList<String>();
		 arrDealsPrice= new ArrayList<String>();
		 arrFeturedPrice= new ArrayList<String>();
		 arrDealsId= new ArrayList<String>();
		 arrFeturedId= new ArrayList<String>();
		 arrB_Image= new ArrayList<String>();
		 arrayLink= new ArrayList<String>();
		 arraybannerId = new ArrayList<String>();
		 arrspecialPeice= new ArrayList<String>();
		 arrFeaturedspecialPrice=new ArrayList<String>();

	}

	private void initBundleData() {
	}

	@Override
	public Loader<String> onCreateLoader(int arg0, Bundle arg1) {
		// The request URL is AppConfig.BASE_URL followed by HOME_PAGE_URL, with no request
		// parameters and no type passed to the loader.
		AsynChro asynChro = new AsynChro(getActivity(), AppConfig.BASE_URL
				+ AppConfig.HOME_PAGE_URL, null, null);
		// forceLoad starts the request at once instead of waiting for the loader to be started by
		// the LoaderManager.
		asynChro.forceLoad();
		return asynChro;

	}

	@Override
	public void onLoadFinished(Loader<String> arg0, String arg1) {
		
		try {
			// Any missing key or malformed text throws JSONException, which the catch at the
			// bottom only logs, so the views keep their earlier state.
			JSONObject obj = new JSONObject(arg1);
			JSONObject obj_err = obj.getJSONObject("error");
			String error_code = obj_err.getString("errorCode");
			String Msg = obj_err.getString("resultMsg");
			// Only an errorCode of "200" fills the screen; any other code shows the server's
			// resultMsg in a toast.
			if (error_code.equalsIgnoreCase("200")) {

				JSONObject obj_Result = obj.getJSONObject("result");
				JSONArray arra_NewProduct = obj_Result.getJSONArray("new_products");
				
				// Each pass creates a new bean but appends to the shared lists. With 3 products,
				// o1 ends up as the third bean, and the lists passed to its setters hold all 3
				// names, prices and ids.
				for (int i = 0; i < arra_NewProduct.length(); i++) {
					o1 = new Home_Beans();
					JSONObject json = arra_NewProduct.getJSONObject(i);
					o1.product_name = json.getString("product_name");
					o1.price = json.getString("price");
					o1.deals_id = json.getString("pid");
					arrDealsPrice.add(o1.price);
					arrDealsId.add(o1.deals_id);
					String image = json.getString("image");
					Log.i("imageurl", image);
					arr_Image_Url.add(image);
					Log.i("imageurl", "" + arr_Image_Url);
					arr_Text_Name.add(o1.product_name);
					o1.setArr_Text_Name(arr_Text_Name);
					o1.setArrDealsPrice(arrDealsPrice);
					o1.setArrDealsId(arrDealsId);
					o1.setArr_Image_Url(arr_Image_Url);
					o1.setSpecial_price(json.getString("special_price"));
					arrspecialPeice.add(json.getString("special_price"));
					o1.setArraylistSpecialPrice(arrspecialPeice);
				}
				
				// The name of the featured array is read from o1's featured_products field, not
				// from a literal string.
				JSONArray array_feturedProduct = obj_Result
						.getJSONArray(o1.featured_products);
				
				for (int aa = 0; aa < array_feturedProduct.length(); aa++) {
					o2 = new Home_Beans();
					JSONObject jsondata = array_feturedProduct
							.getJSONObject(aa);
					o2.f_pid = jsondata.getString("pid");
					o2.f_product_name=jsondata.getString("product_name");
					o2.f_price= jsondata.getString("price");
					o2.f_image= jsondata.getString("image");
					o2.f_url=jsondata.getString("url");
				
					arrFeturedPrice.add(o2.f_price);
					arrFeturedId.add(o2.f_pid);
					arr_featured_Text.add(o2.f_product_name);
					arr_featured_image.add(o2.f_image);
					// special_price goes straight into the shared list because the featured bean
					// has no scalar field for it.
					arrFeaturedspecialPrice.add(jsondata.getString("special_price"));
					o2.setArr_featured_Text(arr_featured_Text);	
					o2.setArrFeturedPrice(arrFeturedPrice);
					o2.setArrFeturedId(arrFeturedId);
					o2.setArr_featured_image(arr_featured_image);
					o2.setArrayfeaturedspecialPrice(arrFeaturedspecialPrice);
				}
				
				// The banner array name comes from o1's banner_images field, in the same way as
				// the featured array name.
				JSONArray  array_Banner_Data = obj_Result.getJSONArray(o1.banner_images);
				ArrayList<Banner> bannerList = new ArrayList<Banner>();
				for (int j = 0; j < array_Banner_Data.length(); j++) {
					Banner bannerObject = new Banner();
					JSONObject jsondata = array_Banner_Data.getJSONObject(j);
					bannerObject.setId(jsondata.getString("id"));
					bannerObject.setImageUrl(jsondata.getString("image"));
					bannerObject.setServiceNameForclick(jsondata.getString("service"));
					bannerList.add(bannerObject);
				}
				// The adapter must be set on the pager before setViewPager, because the indicator
				// reads its page count from the pager's adapter.
				mAdapter = new TestFragmentAdapter(getActivity(), bannerList);
				view_Pager.setAdapter(mAdapter);
											
				CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
				mIndicator = indicator;
				indicator.setViewPager(view_Pager);
				// density converts the 4dp dot radius to pixels; at a density of 2.0 the radius is
				// 8px.
				final float density = getResources().getDisplayMetrics().density;
				indicator.setBackgroundColor(getResources().getColor(R.color.gray));
				indicator.setRadius(4 * density);
				indicator.setPageColor(getResources().getColor(R.color.white));
				indicator.setFillColor(getResources().getColor(R.color.red));
				
				// o1 is null when new_products is empty, and the deals list then keeps no adapter.
				if (o1 != null) {
				Horizontal_Adapter_Deals_Of_The_Day adapter1 = new Horizontal_Adapter_Deals_Of_The_Day(
						o1.getArr_Text_Name(), getActivity(), o1.getArr_Image_Url(),o1.getArrDealsPrice(),o1.getArraylistSpecialPrice(),o1.getDiscountedPriceArrList());
				ls.setAdapter(adapter1);
				}
				
				if (o2 != null) {
				Horizontal_Adapter_Deals_Of_The_Day adapter11 = new Horizontal_Adapter_Deals_Of_The_Day(
						o2.getArr_featured_Text(), getActivity(), o2.getArr_featured_image(),o2.getArrFeturedPrice(),o2.getArrayfeaturedspecialPrice(),o2.getDiscountedPriceArrList());
				ls1.setAdapter(adapter11);
				}
				
				
			} else {
				Singleton.getInstance().getUtils()
						.showToast(getActivity(), Msg, 3);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoaderReset(Loader<String> arg0) {
	}

	/**
	 * Loader passed to the LoaderManager; all request work is done by BaseNetworkLoader, and
	 * deliverResult only forwards the response string to it.
	 */
	public static class AsynChro extends BaseNetworkLoader<String> {

		public AsynChro(Context context, String requestUrl,
				NameValuePair[] request2, Type type) {
			super(context, requestUrl, request2, type);
		}

		@Override
		public void deliverResult(String data) {
			super.deliverResult(data);
		}

	}

}
