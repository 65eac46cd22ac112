package com.mitenor.shopo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A screen slot of the shop. ShopoMainActivity puts one container into R.id.HomeLayout per menu
 * entry; the screens shown inside it live in this fragment's own child FragmentManager, so each
 * container keeps its own back stack. Subclasses name their first screen in getFirstFragment;
 * it receives the container's own arguments.
 */
public class BaseContainerFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a re-creation the child manager restores its screens itself.
		if (savedInstanceState == null) {
			Fragment first = getFirstFragment();
			if (first != null) {
				if (getArguments() != null) {
					first.setArguments(new Bundle(getArguments()));
				}
				replaceFragment(first, false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		frame.setId(R.id.container_framelayout);
		frame.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return frame;
	}

	/**
	 * The screen the container opens with; null leaves it empty.
	 */
	protected Fragment getFirstFragment() {
		return null;
	}

	/**
	 * Shows the fragment in this container. With addToBackStack the screen it replaces comes back
	 * on popFragment; without, it is dropped.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.container_framelayout, fragment);
		// Screens are often switched from a network reply, which may arrive after the state was
		// saved.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Goes back one screen inside this container. Returns false when there was nothing to go back
	 * to, so the caller can leave the shop.
	 */
	public boolean popFragment() {
		boolean isPop = false;
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			isPop = true;
			getChildFragmentManager().popBackStack();
		}
		return isPop;
	}

}
