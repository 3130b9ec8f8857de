/*
 * Backs an alphabetically grouped list of followed users: each row shows an avatar loaded through
 * the Universal Image Loader singleton, a name, a motto and a follow-state icon. A letter header
 * appears only on the first row of each letter group. The constructor builds display options and
 * initialises the shared ImageLoader, which getView then uses for every avatar. Header placement
 * comes from pairing getSectionForPosition with getPositionForSection, both of which read the
 * letters string of entries. Tapping the row or the avatar opens otherinfoActivity with that
 * entry's mid and up values.
 */
package com.norrono.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.otherinfoActivity;
import com.norrono.entities.attentionEntity;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

public class attentionAdapter extends BaseAdapter implements SectionIndexer{
	/**
	 * Replaced wholesale by updateListView; getView and the click listeners read from whatever
	 * list is current when they run.
	 */
	private ArrayList<attentionEntity> mArrayList;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the holder of
	 * the row currently being bound.
	 */
	ViewTag viewTag = null;
	private DisplayImageOptions imgConfig;
	private String IconUrl;

	/**
	 * Swaps in a new list by reference and redraws; listeners already attached read the new list
	 * at their captured position when tapped.
	 */
	public void updateListView(ArrayList<attentionEntity> list) {  
	        this.mArrayList = list;  
	        notifyDataSetChanged();  
	 }  
	
	public attentionAdapter(Context context,ArrayList<attentionEntity>mArrayList) {
		
		// Avatars are cached in memory and on disk, show head_default while loading or when the
		// URL is empty, and decode as RGB_565 at two bytes per pixel, half of ARGB_8888.
		imgConfig = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showStubImage(R.drawable.head_default)
                .showImageForEmptyUri(R.drawable.head_default)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		this.context=context;
		this.mArrayList=mArrayList;
		layoutInflater = LayoutInflater.from(context);
		// Global loader setup: two download threads, a 2 MiB memory cache (2 * 1024 * 1024 bytes),
		// one cached size per image, MD5-hashed disk file names, and downloads served in request
		// order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(4)
        .threadPoolSize(2)
        .memoryCacheSize(2 * 1024 * 1024) 
        .denyCacheImageMultipleSizesInMemory() 
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .imageDownloader(new BaseImageDownloader(context))
        .tasksProcessingOrder(QueueProcessingType.FIFO)
        .build();
		ImageLoader.getInstance().init(config);
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		
		final attentionEntity entity =  mArrayList.get(position);
		if (view == null) {
			view = layoutInflater.inflate(R.layout.ui_item_attention, null);
			viewTag = new ViewTag();
			viewTag.item = (RelativeLayout)view.findViewById(R.id.layout_item);
			viewTag.letter = (TextView)view.findViewById(R.id.letter);
			viewTag.head =(circleImageView)view.findViewById(R.id.head);
			viewTag.name = (TextView) view.findViewById(R.id.name);
			viewTag.motto = (TextView) view.findViewById(R.id.motto);
			viewTag.focus = (ImageView) view.findViewById(R.id.focus);	
			viewTag.line1 = view.findViewById(R.id.line1);
			viewTag.line2 = view.findViewById(R.id.line2);
			view.setTag(viewTag);
		} else {
			viewTag = (ViewTag) view.getTag();
		}
		
		// 获得字母的ascii值
		if(position==getPositionForSection(getSectionForPosition(position))){
			viewTag.letter.setVisibility(View.VISIBLE);
			viewTag.line1.setVisibility(View.VISIBLE);
			viewTag.line2.setVisibility(View.VISIBLE);
			viewTag.letter.setText(entity.getLetters());
		}
			else{
			viewTag.letter.setVisibility(View.GONE);
			viewTag.line1.setVisibility(View.GONE);
			viewTag.line2.setVisibility(View.GONE);
			}
    
		ImageLoader.getInstance().displayImage(mArrayList.get(position).getFace(), viewTag.head, imgConfig);
		viewTag.name.setText(mArrayList.get(position).getName());
		// A motto equal to the literal string "null" is shown as empty text.
		viewTag.motto.setText(("null".equals(mArrayList.get(position).getMotto())?"":mArrayList.get(position).getMotto()));
		// The up value "1" selects the focus_each drawables and anything else the plain focus
		// ones, each with a night variant chosen from the session.
		if(mArrayList.get(position).getUp().equals("1")){
			if(baseSession.getInstance().isNightMode()){
				viewTag.focus.setBackgroundResource(R.drawable.focus_each_night);
			} else{
				viewTag.focus.setBackgroundResource(R.drawable.focus_each);
			}
		}
		else{		
			if(baseSession.getInstance().isNightMode()){
				viewTag.focus.setBackgroundResource(R.drawable.focus_night);
			} else{
				viewTag.focus.setBackgroundResource(R.drawable.focus);
			}
		}

		// The listener is set anew on every bind, so a recycled row opens the entry now at its
		// position rather than the one it showed before.
		viewTag.item.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context,otherinfoActivity.class);
				intent.putExtra("mid", mArrayList.get(position).getZmid());
				intent.putExtra("up", mArrayList.get(position).getUp());
				context.startActivity(intent);
			}
		});
		viewTag.head.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context,otherinfoActivity.class);
				intent.putExtra("mid", mArrayList.get(position).getZmid());
				intent.putExtra("up", mArrayList.get(position).getUp());
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * Linear scan that returns the first index whose uppercased first letter equals the section
	 * character code, or -1 when none matches; it runs once per bound row, so cost grows with list
	 * size.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mArrayList.get(i).getLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	

	/**
	 * The section is the char code of the first character of the entry's letters, e.g. "A" gives
	 * 65; charAt(0) needs letters to be non-empty.
	 */
	public int getSectionForPosition(int position) {
		return mArrayList.get(position).getLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}	

	/**
	 * Holder caching the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewTag {
		private RelativeLayout item;
		private TextView letter;
		private circleImageView head;
		private TextView name;
		private TextView motto;
		private ImageView focus;
		private View line1, line2;
	}
}
