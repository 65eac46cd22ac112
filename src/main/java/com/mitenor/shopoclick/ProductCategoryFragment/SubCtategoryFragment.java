/*
 * Shows one child category: its name, a list of its sub-children sized to fit every row, and a
 * horizontal strip of products with a banner pager, all filled from a network reply. onCreateView
 * reads the serialized CategoryChild argument, builds the views and wires the click handlers.
 * onActivityCreated then shows a progress dialog and starts loader 10, which requests products and
 * banners for the first sub-child. onLoadFinished closes the dialog, parses the JSON reply and
 * fills the strip, plus the pager and its circle indicator when products came back. Tapping a
 * sub-child row or the all-items button opens a grid for a sub-child in the parent container, and
 * tapping a product opens its detail screen.
 */
package com.mitenor.shopoclick.ProductCategoryFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenor.shopo.BaseContainerFragment;
import com.mitenor.shopo.HomeDetails_DetailsDescription_fragment;
import com.mitenor.shopo.R;
import com.mitenor.shopoclick.adapter.CategoryListAdapter;
import com.mitenor.shopoclick.adapter.ProductHorzListAdapter;
import com.mitenor.shopoclick.adapter.subCategoryViewPagerAdapter;
import com.mitenor.shopoclick.bean.Banner;
import com.mitenor.shopoclick.bean.CategoryChild;
import com.mitenor.shopoclick.bean.CategorySubChild;
import com.mitenor.shopoclick.bean.Product;
import com.mitenor.shopoclick.circleIndicator.CirclePageIndicator;
import com.mitenor.shopoclick.circleIndicator.PageIndicator;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.BaseNetworkLoader;
import com.mitenor.shopoclick.utils.Utils;
import com.devsmart.android.ui.HorizontalListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the loader's String reply through the LoaderCallbacks methods below; the view fields
 * are looked up once in initview and reused by the callbacks.
 */
public class SubCtategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<String> {
    View view;
    private CategoryChild child;
    private TextView childNameTv;
    private TextView subCategoryName;
    private Typeface typeFace;
    private Typeface typeFaceBold;
    private LinearLayout list_layout;
    private ListView lstView;
    private ViewPager viewPager;
    private PageIndicator mIndicator;
    private Button viewAllItems;
    /**
     * Starts empty and is replaced by the child's own list when an argument was passed. The loader
     * request, the list adapter and setDataAndNavigate all index into it.
     */
    private ArrayList<CategorySubChild> subCategoryList;
    private final Handler mHandler = new Handler();
    /**
     * A loader subclass that only forwards its constructor arguments to BaseNetworkLoader; its
     * deliverResult adds nothing beyond the superclass.
     */
    public static class BGWork extends BaseNetworkLoader<String> {

        public BGWork(Context context, String requestUrl, NameValuePair[] request2,
                      Type type) {
            super(context, requestUrl, request2, type);
        }

        @Override
        public void deliverResult(String data) {
            super.deliverResult(data);
        }
    }
    /**
     * Set in onLoadFinished. The product click handler indexes it by the tapped position, so it
     * must hold the same items as the adapter built from it.
     */
    ArrayList<Product> prodList;
    ProductHorzListAdapter adapter;
    ArrayList<Banner> bannerList;
    LinearLayout Product_GridLinear_Layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subcategory, null);
        // The fragment must be created with an arguments Bundle; a null Bundle makes this line
        // throw.
        child=(CategoryChild)getArguments().getSerializable("ChildCategoryObject");
        subCategoryList=new ArrayList<CategorySubChild>();
        if(child!=null){
            subCategoryList=child.getArraySubChild();
        }
        typeFaceBold = Utils.getRalewayRegular(getActivity());
        typeFace = Utils.getRalewayBold(getActivity());
        // The typefaces are fetched before initview because initview applies them. initview must
        // run before initListener, which attaches handlers to the views it finds.
        initview();
        initBundleData();
        initColorStyle();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener click = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            int id=v.getId();
            switch(id){

            case R.id.btnAllItems:

                goToAllItemsFragment();
                break;

            }
        }
    };
    ProgressDialog progressDialog;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after onCreateView, because onLoadFinished writes into the
        // strip, the pager and the indicator found in the inflated layout.
        startLoading();
    }

    private void startLoading() {
        progressDialog = ProgressDialog.show(getActivity(),
                "", "please wait...");
        // If a loader with id 10 already exists, LoaderManager reuses it instead of calling
        // onCreateLoader again, and may deliver its last result.
        getLoaderManager().initLoader(10, null, this);
    }

    private void showDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction. We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The "dialog" tag is shared with hideDialog, which removes the fragment under the same
        // tag.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // Create and show the dialog.
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.show(ft, "dialog");
    }

    /**
     * Loader dialog fragment
     */
    public static class MyAlertDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The dialog only displays this layout; the progress bar is looked up but never
            // driven.
            View view = inflater.inflate(R.layout.profress_fragment, null);
            @SuppressWarnings("unused")
            ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
            builder.setIcon(getActivity().getResources().getColor(android.R.color.transparent));
            builder.setView(view);
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
    private void initData()
    {

    }

    private void initListener()
    {
        viewAllItems.setOnClickListener(click);
        lstView.setOnItemClickListener(onitemclick);
        try {
            horzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        final int pos, long arg3) {

                    String prodId = "";
                    try {
                        // On any failure here the exception is printed and prodId keeps its empty
                        // default.
                        prodId = String.valueOf(prodList.get(pos).getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (prodId != null) {

                        Bundle b1 = new Bundle();
                        b1.putString("id", prodId);
                        // The detail screen receives the product id and its trimmed image URL
                        // under the keys "id" and "imageUrl".
                        b1.putString("imageUrl", prodList.get(pos)
                                .getImageUrl().toString().trim());
                        // The parent fragment must be a BaseContainerFragment, or the cast below
                        // throws.
                        HomeDetails_DetailsDescription_fragment hDetails1 = new HomeDetails_DetailsDescription_fragment();
                        hDetails1.setArguments(b1);
                        ((BaseContainerFragment) getParentFragment())
                                .replaceFragment(hDetails1, true);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
AdapterView.OnItemClickListener onitemclick = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int pos,
                            long arg3) {

        setDataAndNavigate(pos);

    }
};
    /**
     * Reads the id of the sub-child at pos and passes it as "subId" to a new SubCategoryGridView,
     * which replaces this fragment in the parent container. For example, a tap on the third row
     * sends the id of subCategoryList.get(2).
     */
    private void setDataAndNavigate(int pos) {

        String idi=subCategoryList.get(pos).getId();
        Bundle b1=new Bundle();
        b1.putString("subId",idi);
        SubCategoryGridView subcategorygridview =new SubCategoryGridView();
            subcategorygridview.setArguments(b1);

        ((BaseContainerFragment) getParentFragment()).replaceFragment(subcategorygridview, true);

    }

    private void initColorStyle()
{

}


    protected void goToAllItemsFragment() {
        // Always opens the first sub-child, the same one whose products the loader requests. This
        // needs at least one sub-child, since get(0) on an empty list throws.
        setDataAndNavigate(0);

    }

    private void initBundleData() {
    }

    subCategoryViewPagerAdapter subcategoryViewPagerAdapter;
    HorizontalListView horzListView;
    public void initview() {

        Product_GridLinear_Layout = (LinearLayout) view.findViewById(R.id.Product_GridLinear_Layout);
        childNameTv=(TextView)view.findViewById(R.id.childName);
        childNameTv.setTypeface(typeFace);
        // initview uses child directly, so it relies on the argument being present.
        childNameTv.setText(child.getName());

        viewAllItems=(Button) view.findViewById(R.id.btnAllItems);
        viewAllItems.setTypeface(typeFaceBold);
        subCategoryName=(TextView)view.findViewById(R.id.subCategoryName);
        subCategoryName.setTypeface(typeFaceBold);
        // The header shows the first sub-child's name in upper case, matching the sub-child the
        // products are loaded for.
        if(child.getArraySubChild().size() > 0)
        {
            subCategoryName.setText(child.getArraySubChild().get(0).getName().toUpperCase());
        }
        viewPager=(ViewPager)view.findViewById(R.id.viewPager);
        horzListView=(HorizontalListView)view.findViewById(R.id.horzListview);

        lstView=(ListView)view.findViewById(R.id.subChildList);
        CategoryListAdapter lstAdapter = new CategoryListAdapter(getActivity(), subCategoryList);
        lstView.setAdapter(lstAdapter);

        list_layout=(LinearLayout)view.findViewById(R.id.listview_layout);
        // Size the list to show every row without scrolling
        int totalHeight = 0;
        // Each row is built with no recycled view and measured with unspecified size (0 as a
        // MeasureSpec), then 4 pixels are added per row. For example, three rows 40 px tall give 3
        // × (40 + 4) = 132 px.
        for (int i = 0; i < lstView.getAdapter().getCount(); i++) {
            View listItem = lstView.getAdapter().getView(i, null, lstView);
            listItem.measure(0, 0);
            totalHeight += (listItem.getMeasuredHeight() + 4);
        }
        ViewGroup.LayoutParams params = lstView.getLayoutParams();
        params.height = totalHeight;
        lstView.setLayoutParams(params);

        try {
            Product_GridLinear_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    public Loader<String> onCreateLoader(int arg0, Bundle arg1) {
        // With no sub-children, the request is sent with an empty sub_child_id.
        String subChildId="";
        if(subCategoryList.size()>0){
            subChildId = subCategoryList.get(0).getId();
        }
        // Asks for the range from pager_start 0 to pager_end 10 for one sub-child, with banners
        // enabled by display_banner.
        NameValuePair[] nameValPair = new NameValuePair[]{
                new NameValuePair("sub_child_id", subChildId ),
                new NameValuePair("pager_start", "0"),
                new NameValuePair("pager_end", "10" ),
                new NameValuePair("display_banner", "1"),
        };
        // forceLoad starts the fetch at once instead of waiting for a content change.
        BaseNetworkLoader<String> asynChro= new BGWork(getActivity(),
                AppConfig.BASE_URL +AppConfig.ALL_PRODUCT_LIST_URL, nameValPair, null);
        asynChro.forceLoad();
        return asynChro;
    }

    @Override
    public void onLoadFinished(Loader<String> arg0, String arg1) {

        // The dialog is closed before any check, so it goes away even when the reply is null or
        // cannot be parsed.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null reply leaves the strip and the pager without adapters.
        if(arg1!=null){
            bannerList = new ArrayList<Banner>();
            JSONObject obj;
            try {
                obj = new JSONObject(arg1);
                // The reply must have an "error" object holding "errorCode" and "resultMsg". The
                // message is read only so that a missing key throws; any JSONException is caught
                // below and leaves the views unfilled.
                JSONObject obj_err = obj.getJSONObject("error");
                String error_code = obj_err.getString("errorCode");
                obj_err.getString("resultMsg");

                // Only the code "200" counts as success; the comparison ignores case.
                if(error_code.equalsIgnoreCase("200")){

                    // Products are parsed from the whole reply string again by Utils.jsonParsing,
                    // separately from obj.
                    prodList = Utils.jsonParsing(arg1);

                    try{

                        // Banners come from the "add" array. Any failure is swallowed, and
                        // bannerList keeps the entries parsed before it. For example, if the third
                        // entry lacks "image", the first two banners remain.
                        JSONArray jsonArrayBanner = obj.getJSONArray("add");
                        for(int i = 0; i<jsonArrayBanner.length(); i++){
                            JSONObject jObjForBanner = jsonArrayBanner.getJSONObject(i);
                            Banner banner = new Banner();
                            banner.setId(jObjForBanner.getString("id"));
                            banner.setImageUrl(jObjForBanner.getString("image"));
                            bannerList.add(banner);

                        }
                    }
                    catch(Exception e){}

                    adapter = new ProductHorzListAdapter(getActivity(),
                            prodList);
                    horzListView.setAdapter(adapter);

                    // The pager and indicator are set up only when at least one product came back,
                    // so banners are not shown for an empty product list even if some were parsed.
                    if(prodList.size() >= 1){

                        subcategoryViewPagerAdapter = new subCategoryViewPagerAdapter(getActivity(), bannerList);
                        viewPager.setAdapter(subcategoryViewPagerAdapter);

                        if(subcategoryViewPagerAdapter != null){
                            subcategoryViewPagerAdapter.notifyDataSetChanged();
                        }

                        //Indicator
                        CirclePageIndicator indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
                        mIndicator = indicator;
                        indicator.setViewPager(viewPager);
                        // The radius is 4 dp in pixels: at density 2.0 it is 8 px.
                        final float density = getResources().getDisplayMetrics().density;
                        // Alpha zero makes the indicator's background transparent.
                        indicator.setBackgroundColor(0x00000000);
                        indicator.setRadius(4 * density);
                        indicator.setPageColor(getResources().getColor(R.color.white));
                        indicator.setFillColor(getResources().getColor(R.color.black));
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onLoaderReset(Loader<String> arg0) {

    }

    private void hideDialog() {
        // The removal is posted to mHandler instead of run at once, so it happens later on the
        // thread that created the handler, outside the current callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev).commit();
                }
            }
        });
    }
}
