/*
 * Shows one chat media item named by the intent extras "imageURL" and "type". For the video type
 * it hides the image views and streams the URL in a VideoView with playback controls. For the
 * picture type it loads the URL into an ImageView through ImageLoader. A save button writes the
 * shown bitmap into the picture gallery folder, named after the URL's last path segment, and is
 * hidden when that file already exists. The back arrow closes the screen.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MoreChatImageViewerAct extends Activity {

	ImageView image, imageSave, imageViewerBackArrow;
	ImageLoader loader;
	String url = null;
	VideoView moreChatVideoView;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_chat_image_viewer_act);
		getActionBar().hide();
		image =(ImageView) findViewById(R.id.imageViewerId);
		
		imageSave = (ImageView) findViewById(R.id.imageSave);
		imageViewerBackArrow =(ImageView) findViewById(R.id.imageViewerBackArrowId);
		moreChatVideoView = (VideoView)findViewById(R.id.moreChatVideoViewId);
		// "type" decides which of the two layouts is used, so it must be present; "imageURL" may
		// be null only on the picture path, which checks it.
		url = getIntent().getStringExtra("imageURL");
		type =  getIntent().getStringExtra("type");
		if (type.equals(MoreChatGlobalStates.videoDataType)) {
			moreChatVideoView.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			imageSave.setVisibility(View.GONE);
			try {
				// Anchoring the controller to the VideoView places the play and seek bar over the
				// video.
				MediaController mediaController = new MediaController(this);
				mediaController.setAnchorView(moreChatVideoView);
				Uri video = Uri.parse(url);
				moreChatVideoView.setMediaController(mediaController);
				moreChatVideoView.setVideoURI(video);
				moreChatVideoView.start();

			} catch (Exception e) {
				Toast.makeText(this, "Error connecting", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (type.equals(MoreChatGlobalStates.pictureDataTye)) {
			moreChatVideoView.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			imageSave.setVisibility(View.VISIBLE);
			loader = new ImageLoader(getApplicationContext());
			if (url!=null) 
				{
				File file = new File(Utils.moreChatPictureGallery
						+ File.separator
						+ url.substring(url.lastIndexOf("/") + 1));
				if (file.exists()) {

					imageSave.setVisibility(View.GONE);

				} else {

					imageSave.setVisibility(View.VISIBLE);

				}
				loader.DisplayImage(url, image);

			}
		}
		imageSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The save button takes whatever drawable the loader has put in the view, so it
				// expects a BitmapDrawable.
				Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
				String fname = url.substring(url.lastIndexOf("/") + 1);
				// The gallery folder is created on first save so the output stream can open the
				// file.
				if (!new File(Utils.moreChatPictureGallery).exists()) {
					File f = new File(Utils.moreChatPictureGallery);
					f.mkdirs();

				}
				File image_file = new File(Utils.moreChatPictureGallery, fname);

				FileOutputStream fileOut = null;

				try {
					fileOut = new FileOutputStream(image_file);
					// The bitmap is encoded as JPEG at quality 100 under the same name the
					// existence check in onCreate looks for.
					b.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
					Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {

					if (fileOut != null) {

						try {
							fileOut.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
							
			}
		});
		imageViewerBackArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	}
}
