package com.mitenor.shopoclick.SearchFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.BaseContainerFragment;
import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;

import java.util.ArrayList;

/**
 * Container of the product search (tag "search"). A search box stays above the container's
 * screens; each search shows a ProductGridFragment for the typed term ("SearchKey"), and products
 * opened from the results stack on top of it. The search tags that came with the category list
 * are offered as suggestions.
 */
public class BaseSearchListFragment extends BaseContainerFragment {

	private AutoCompleteTextView searchText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		int pad = (int) (8 * getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Taps on empty space must not fall through to the home screen underneath.
		root.setClickable(true);

		LinearLayout searchRow = new LinearLayout(context);
		searchRow.setOrientation(LinearLayout.HORIZONTAL);
		searchRow.setPadding(pad, pad, pad, pad);

		searchText = new AutoCompleteTextView(context);
		searchText.setHint("Search products");
		searchText.setSingleLine(true);
		searchText.setThreshold(1);
		searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchRow.addView(searchText, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		Button searchButton = new Button(context);
		searchButton.setText("Search");
		searchRow.addView(searchButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(searchRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout frame = new FrameLayout(context);
		frame.setId(R.id.container_framelayout);
		root.addView(frame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// The tags are null until the category list has been read, live or from the saved copy.
		String[] tags = null;
		if (getActivity() instanceof ShopoMainActivity) {
			tags = ((ShopoMainActivity) getActivity()).getSearchArray();
		}
		if (tags != null) {
			ArrayList<String> tagList = new ArrayList<String>();
			for (String tag : tags) {
				if (tag != null && tag.trim().length() > 0) {
					tagList.add(tag);
				}
			}
			searchText.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_dropdown_item_1line, tagList));
		}

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					search();
					return true;
				}
				return false;
			}
		});
		searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search();
			}
		});
		return root;
	}

	/**
	 * Opens the results for the typed term in place of the current results. A blank term is
	 * refused with a toast.
	 */
	private void search() {
		String keyword = searchText.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(getActivity(), "Please enter a product to search", Toast.LENGTH_SHORT).show();
			return;
		}
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		}
		searchText.dismissDropDown();
		// Results from an earlier search and the products opened from them are left behind.
		getChildFragmentManager().popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Bundle bundle = new Bundle();
		bundle.putString("SearchKey", keyword);
		ProductGridFragment grid = new ProductGridFragment();
		grid.setArguments(bundle);
		replaceFragment(grid, false);
	}

}
