/*
 * Holds the title TextView of one list row, visible only inside the adapter package.
 */
package com.example.com.bmac.mapdemo.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView  txtTitle;
}
