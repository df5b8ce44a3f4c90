/*
 * Serves a list of bitmaps to an adapter-driven view, one ImageView per position, using the list
 * index both to look up the item and as its id. setBitmaps only swaps the list reference and does
 * not call notifyDataSetChanged.
 */
package com.solbetor.finder.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class BitmapGalleryAdapter extends BaseAdapter{

	private List<Bitmap> bitmaps;
	private final Context context;

	public BitmapGalleryAdapter(List<Bitmap> bitmaps, Context context) {
		this.bitmaps = bitmaps;
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	    ImageView imageView;
	    // New views wrap their content and use adjustViewBounds to keep the bitmap's aspect ratio;
	    // a recycled convertView is cast to ImageView and only has its bitmap replaced.
	    if (convertView == null) {
	        imageView = new ImageView(context);
	        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
	        imageView.setAdjustViewBounds(true);
	    } else {
	        imageView = (ImageView) convertView;
	    }

	    imageView.setImageBitmap(bitmaps.get(position));
	    return imageView;
	}
	
	public int getCount() {
		return bitmaps.size();
	}

	public Object getItem(int position) {
		return getBitmap(position);
	}

	public Bitmap getBitmap(int position)
	{
		return bitmaps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public void setBitmaps(List<Bitmap> bitmaps)
	{
		this.bitmaps = bitmaps;
	}

}
