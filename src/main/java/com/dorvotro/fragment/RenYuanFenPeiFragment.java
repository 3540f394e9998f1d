/*
 * Tab container. Each of three header rows swaps the child fragment in frame_design and recolours
 * three labels, so the chosen tab turns orange and the other two gray. A TwoProductAddFragment is
 * shown by default and the first tab brings it back. The second and third tabs both show a
 * ThreeProductAddFragment and differ only in which label is highlighted. Every swap is added to
 * the child back stack.
 */
package com.dorvotro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

/**
 * 人员分配
 */
public class RenYuanFenPeiFragment extends Fragment {
	/**
	 * The three clickable tab rows. Each text_ field below is the label recoloured when its row is
	 * tapped.
	 */
	private LinearLayout renyuanfenpei;
	private LinearLayout shengchanfenpei;
	private LinearLayout sheibeifenpei;
	private LinearLayout fragment;
	private TextView text_renyuan;
	private TextView text_shengchan;
	private TextView text_sheibei;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.renyuanfenpei, null);
		renyuanfenpei = (LinearLayout) fragment.findViewById(R.id.renyuanfenpei);
		// 添加内部默认显示的fragment
		if (getChildFragmentManager().findFragmentById(R.id.frame_design) == null) {
			getChildFragmentManager().beginTransaction().add(R.id.frame_design, new TwoProductAddFragment())
					.addToBackStack(null).commit();
		}

		// The labels are found here because every click handler below recolours all three of them.
		text_renyuan = (TextView) fragment.findViewById(R.id.text_renyuan);
		text_shengchan = (TextView) fragment.findViewById(R.id.text_shengchan);
		text_sheibei = (TextView) fragment.findViewById(R.id.text_sheibei);

		renyuanfenpei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 替换内部的fragment
				getChildFragmentManager().beginTransaction().replace(R.id.frame_design, new TwoProductAddFragment())
						.addToBackStack(null).commit();

				// Each handler sets all three colours, so the highlight left by the previous tab
				// is cleared along with setting the new one.
				text_renyuan.setTextColor(getResources().getColor(R.color.orange_btn_color_disable));
				text_shengchan.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
				text_sheibei.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));

			}
		});
		shengchanfenpei = (LinearLayout) fragment.findViewById(R.id.shengchanfenpei);
		shengchanfenpei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// replace removes whatever child is in frame_design. addToBackStack lets Back
				// reverse this transaction.
				getChildFragmentManager().beginTransaction().replace(R.id.frame_design, new ThreeProductAddFragment())
						.addToBackStack(null).commit();
				text_renyuan.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
				text_shengchan.setTextColor(getResources().getColor(R.color.orange_btn_color_disable));
				text_sheibei.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));

			}
		});
		sheibeifenpei = (LinearLayout) fragment.findViewById(R.id.sheibeifenpei);
		sheibeifenpei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This tab uses the same fragment class as the second tab; only the orange label
				// differs.
				getChildFragmentManager().beginTransaction().replace(R.id.frame_design, new ThreeProductAddFragment())
						.addToBackStack(null).commit();
				text_renyuan.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
				text_shengchan.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
				text_sheibei.setTextColor(getResources().getColor(R.color.orange_btn_color_disable));

			}
		});

		return fragment;
	}

}
