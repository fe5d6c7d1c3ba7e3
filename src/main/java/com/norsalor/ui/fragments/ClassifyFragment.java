/*
 * Shows two non-scrolling grids of categories plus an all-items row, and opens
 * ClassifyDetailActivity with a numeric category and a title for whichever entry is tapped.
 * initView builds parallel icon and label arrays and hands each pair to initAdapt, which binds a
 * ClassifyAdapt to the grid. It then wires click listeners that turn the tapped position into the
 * "classify" and "title" intent extras.
 */
package com.norsalor.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.norsalor.R;
import com.norsalor.adapt.ClassifyAdapt;
import com.norsalor.ui.activitys.ClassifyDetailActivity;
import com.norsalor.widgets.NoSlideGridView;

public class ClassifyFragment extends Fragment {

	NoSlideGridView mTopGrid;
	NoSlideGridView mBottomGrid;

	/**
	 * Plain factory that attaches no arguments Bundle; everything the fragment shows is built in
	 * initView.
	 */
	public static ClassifyFragment getInstance() {
		return new ClassifyFragment();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classify, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mTopGrid = (NoSlideGridView) view.findViewById(R.id.classify_topgrid);
		mBottomGrid = (NoSlideGridView) view.findViewById(R.id.classify_bottomgrid);
		// Icon and label arrays are parallel: index i of topid pairs with toptext[i], and likewise
		// for the bottom pair, so each pair must keep the same length and order (4 top items, 6
		// bottom items).
		int[] topid = {R.mipmap.classify_1, R.mipmap.classify_2, R.mipmap.classify_3, R.mipmap.classify_4};
		int[] bottomid = {R.mipmap.classify_5, R.mipmap.classify_6, R.mipmap.classify_7, R.mipmap.classify_8, R.mipmap.classify_9, R.mipmap.classify_10};
		// The label arrays are final so the anonymous listeners below can look up the title by
		// tapped position.
		final String[] toptext = {getActivity().getString(R.string.classify_summer), getActivity().getString(R.string.classify_autumn)
				,getActivity().getString(R.string.classify_1),getActivity().getString(R.string.classify_2)};
		final String[] bottomtext = {getActivity().getString(R.string.classify_3),getActivity().getString(R.string.classify_4)
				,getActivity().getString(R.string.classify_5),getActivity().getString(R.string.classify_6)
				,getActivity().getString(R.string.classify_7),getActivity().getString(R.string.classify_8)};
		initAdapt(topid,toptext,mTopGrid);
		initAdapt(bottomid,bottomtext,mBottomGrid);
		mTopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), ClassifyDetailActivity.class);
				// Top grid positions are sent unchanged, giving category values 0 to 3.
				intent.putExtra("classify",position);
				intent.putExtra("title",toptext[position]);
				startActivity(intent);
			}
		});
		mBottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(),ClassifyDetailActivity.class);
				// Offset by the top grid's four items so numbering continues across both grids;
				// e.g. bottom position 2 sends classify 6 with title bottomtext[2], and bottom
				// values span 4 to 9.
				intent.putExtra("classify",position+4);
				intent.putExtra("title",bottomtext[position]);
				startActivity(intent);
			}
		});
		RelativeLayout all_girls = (RelativeLayout)view.findViewById(R.id.all_girls);
		all_girls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ClassifyDetailActivity.class);
				// 100 lies outside the 0 to 9 range the grids send, so the detail screen can tell
				// this row apart; its title is a literal rather than a string resource.
				intent.putExtra("classify",100);
				intent.putExtra("title","全部女装");
				startActivity(intent);
			}
		});
	}
	/**
	 * Binds a fresh ClassifyAdapt for one grid; ids and text are read by position, so they must be
	 * the same length.
	 */
	public void initAdapt(int[] ids, String[] text, NoSlideGridView gridView) {
		ClassifyAdapt adapt = new ClassifyAdapt(getActivity(), ids, text);
		gridView.setAdapter(adapt);
	}
	
}
