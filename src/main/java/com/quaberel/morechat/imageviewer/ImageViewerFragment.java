/*
 * Displays one slide from its argument Bundle: a drawable resource when the 'image' key exists,
 * otherwise the 'imageURL' link loaded through ImageLoader. Tapping the image closes the hosting
 * activity.
 */
package com.quaberel.morechat.imageviewer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.ImageLoader;

public class ImageViewerFragment extends Fragment{
	
	ImageView image;
	View rootView;
	Bundle bundle;
	int imageUrl;
	String imageText,imagelink;
	ImageLoader loader;
			
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.retailerimageviewer,container,false);
		image=(ImageView)rootView.findViewById(R.id.image);
		loader=new ImageLoader(getActivity().getApplicationContext());
		bundle = this.getArguments();
        
        // The presence of the key, not its value, picks the source, matching how
        // AdapterImageViewer fills the Bundle; a null URL leaves the ImageView empty.
        if(bundle.containsKey("image")){
			imageUrl=getArguments().getInt("image");
			image.setImageResource(imageUrl);
		}else{
			imagelink=getArguments().getString("imageURL");
			if(imagelink != null)
				loader.DisplayImage(imagelink, image);
		}
        
        image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishes the whole viewer activity, not just this page.
				getActivity().finish();				
			}
		});
		
		return rootView;		
	}
	
}
