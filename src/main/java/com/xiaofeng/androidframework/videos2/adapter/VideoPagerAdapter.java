package com.xiaofeng.androidframework.videos2.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.xiaofeng.androidframework.videos2.fragment.VideoFragment;
import com.xiaofeng.entity.VideosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One VideoFragment page per video, given the video as "bean" and where the list came from as
 * "from". A page whose video is no longer at its place is rebuilt when the list changes; the others
 * stay (a page rebuilt while its detail request is out would get the reply without its views).
 */
public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    private final String from;
    private List<VideosBean> videos = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public VideoPagerAdapter(FragmentManager fm, String from) {
        super(fm);
        this.from = from;
    }

    /** Takes a copy of the list; the caller notifies once it is attached. */
    public void setVideos(List<VideosBean> videos) {
        this.videos = new ArrayList<>(videos);
    }

    public void updateVideos(List<VideosBean> videos) {
        setVideos(videos);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", videos.get(position));
        args.putString("from", from);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Bundle args = ((Fragment) object).getArguments();
        int position = args.getInt("position", -1);
        boolean same = position >= 0 && position < videos.size() && videos.get(position).equals(args.getSerializable("bean"));
        return same ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
