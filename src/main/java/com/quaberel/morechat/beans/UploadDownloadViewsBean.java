/*
 * Holds the four views of one message row that show a media transfer: the containing layout, the
 * download icon, the progress text and the progress bar. Each setter stores one of these
 * references.
 */
package com.quaberel.morechat.beans;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one message row whose media is being uploaded or downloaded.
 */
public class UploadDownloadViewsBean {

	RelativeLayout parent;
	ImageView downloadIcon;
	TextView progressText;
	ProgressBar progress;

	public void setParent(RelativeLayout parent) {
		this.parent = parent;
	}
	public void setDownloadIcon(ImageView downloadIcon) {
		this.downloadIcon = downloadIcon;
	}
	public void setProgressText(TextView progressText) {
		this.progressText = progressText;
	}
	public void setProgress(ProgressBar progress) {
		this.progress = progress;
	}
}
