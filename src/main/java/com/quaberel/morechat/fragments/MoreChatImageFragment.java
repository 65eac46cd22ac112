/*
 * Builds a view holding one ImageView and picks how to fill it from the chosen path string. A path
 * containing the server path goes to ImageLoader, another path containing "/" is decoded from disk
 * and scaled, and any other string shows the default profile drawable.
 */
package com.quaberel.morechat.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitenor.shopo.MoreChatOtherProfileActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;

/**
 * Shows one image. The temporary path from MoreChatOtherProfileActivity takes precedence over the
 * "imageURL" argument; with neither, the "imageRes" drawable is shown.
 */
public class MoreChatImageFragment extends Fragment{	
 
    ImageLoader loader;
    int imageUrl;
    Bitmap resizedBitmap = null;
    View rootView;
    ImageView image;
    String imagelink;
    
    Bundle bundle;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.more_chat_image_frag, container, false);
 
        image = (ImageView) rootView.findViewById(R.id.ImageId);
        loader = new ImageLoader(getActivity().getApplicationContext());
        
        bundle = this.getArguments();
        
        String picturePathPref = "";
		if(MoreChatOtherProfileActivity.picturePathTemp != null){
			picturePathPref = MoreChatOtherProfileActivity.picturePathTemp; 
		}else{
			 picturePathPref = bundle.getString("imageURL");
		}
       
        // The "imageRes" argument is only used when neither the temporary path nor "imageURL"
        // gives a value.
        if (picturePathPref != null) {
        	// The server path check runs first, so a URL that also contains "/" is still loaded
        	// remotely.
        	if(picturePathPref.contains(GlobalConst.SERVER_PATH)){
        		loader.DisplayImage(picturePathPref, image);
   			}else if(picturePathPref.contains("/")){
	   			try {
	   				resizedBitmap = BitmapFactory.decodeFile(picturePathPref);
	   				int newwidth = 512;
		   			// Height keeps the aspect ratio at width 512; for example, 1024×768 gives 768
		   			// × 0.5 = 384.
		   			int newheight = (int) ((int)resizedBitmap.getHeight() * (512.0 /  resizedBitmap.getWidth()));
		   			Bitmap scaledBitmap = Bitmap.createScaledBitmap(resizedBitmap, newwidth, newheight, true);
	   				
	   				if(scaledBitmap != null){
	    	        	image.setImageBitmap(scaledBitmap);
	    			}
	   				
	   			} catch (Exception e) {}
	   		}else{
	   			// A string with neither the server path nor a "/" shows the default profile
	   			// picture.
	   			image.setImageResource(R.drawable.morechat_profile_pic_new);
	   		}
        	
        } else {
        	image.setImageResource(bundle.getInt("imageRes"));
        }
        return rootView;
    }
}
