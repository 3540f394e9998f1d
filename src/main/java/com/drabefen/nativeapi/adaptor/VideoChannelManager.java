/*
 * Keeps an ordered list of video channels keyed by a byte id and answers lookups and state queries
 * over it. Each lookup scans the list from the start and acts on the first channel whose id
 * matches, so if two channels share an id only the first is read or changed. When no id matches,
 * queries return null, 0 or false and setters do nothing. Nothing here locks the list, so callers
 * on different threads must coordinate among themselves.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoChannelManager {

    private int curVirtualDev;

    private ArrayList<VideoChannel> mapVideoChannel = new ArrayList<>();

    public void addChannel(VideoChannel channel) {
        if (channel != null){
            // contains compares with VideoChannel's equals, so whether a distinct object with an
            // already stored id counts as a duplicate depends on how equals is written.
            if (mapVideoChannel != null && !mapVideoChannel.contains(channel)) {
                mapVideoChannel.add(channel);
            }
        }
    }

    public void clear() {
        mapVideoChannel.clear();
    }

    /**
     * Returns the stored object itself, so changing its fields changes the managed channel.
     */
    public VideoChannel getChannel(byte id) {
        VideoChannel channel = null;
        for (int i = 0; i < mapVideoChannel.size(); i ++) {
            channel = mapVideoChannel.get(i);
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    public long getChannelCount() {
        return mapVideoChannel.size();
    }

    /**
     * The new list holds the same channel objects: adding or removing on it leaves this manager
     * alone, but setting a channel's fields through it does not.
     */
    public ArrayList<VideoChannel> getChannelList() {
        ArrayList<VideoChannel> channelList = new ArrayList<>(mapVideoChannel);
        return channelList;
    }

    /**
     * Returns 0 when no channel has the id, so a missing channel reads the same as a channel whose
     * state is 0.
     */
    public byte getChannelState(int id) {
        byte state = 0;
        VideoChannel channel = null;
        for (int i = 0; i < mapVideoChannel.size(); i ++) {
            channel = mapVideoChannel.get(i);
            if (channel.id == id) {
                state = channel.state;
                break;
            }
        }
        return state;
    }

    /**
     * False on an empty list; true as soon as any one channel is in the done state.
     */
    public boolean hasStateDone() {
        for (VideoChannel channel : mapVideoChannel) {
            if (channel.state == State.State_Done.getStateType()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasStateWaiting() {
        for (VideoChannel channel : mapVideoChannel) {
            if (channel.state == State.State_Waiting.getStateType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any nonzero recvVideo counts here, unlike the by-id overload below.
     */
    public boolean isRecvVideo() {
        for (VideoChannel channel : mapVideoChannel) {
            if (channel.recvVideo != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the exact value 1 counts: a channel with recvVideo 2 gives true in the overload above
     * but false here.
     */
    public boolean isRecvVideo(byte id) {
        byte recvVideoState = 0;
        for (VideoChannel videoChannel : mapVideoChannel) {
            if (videoChannel.id == id) {
                recvVideoState = videoChannel.recvVideo;
                break;
            }
        }
        return recvVideoState == 1;
    }

    /**
     * Copies the values into the stored object rather than replacing it, so references held
     * elsewhere see the update. The id is copied too, so a channel can be renumbered without any
     * duplicate check, and a null channel throws only when some id matches.
     */
    public boolean modifyChannel(byte id, VideoChannel channel) {
        for (VideoChannel existing : mapVideoChannel) {
            if (existing.id != id) {
                continue;
            }
            existing.capDevIndex = channel.capDevIndex;
            existing.operation = channel.operation;
            existing.state = channel.state;
            existing.hasVideo = channel.hasVideo;
            existing.recvVideo = channel.recvVideo;
            existing.strName = channel.strName;
            existing.id = channel.id;
            return true;
        }
        return false;
    }

    /**
     * The iterator's own remove avoids a ConcurrentModificationException; only the first match is
     * removed.
     */
    public void removeChannel(byte id) {
        Iterator<VideoChannel> iterator = mapVideoChannel.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id == id) {
                iterator.remove();
                break;
            }
        }
    }

    public void setChannelDevIndex(byte id, int capDevIndex) {
        for (VideoChannel channel : mapVideoChannel) {
            if (channel.id == id) {
                mapVideoChannel.get(mapVideoChannel.indexOf(channel)).capDevIndex = capDevIndex;
                break;
            }
        }
    }

    public void setChannelState(byte id, byte state) {
        for (VideoChannel channel : mapVideoChannel) {
            if (channel.id == id) {
                mapVideoChannel.get(mapVideoChannel.indexOf(channel)).state = state;
                break;
            }
        }
    }

    public void setRecvVideoState(byte id, byte recvVideo) {
        VideoChannel channel = null;
        for (int i = 0; i < mapVideoChannel.size(); i ++) {
            channel = mapVideoChannel.get(i);
            if (channel.id == id) {
                channel.recvVideo = recvVideo;
                break;
            }
        }
    }

    /**
     * For each channel here, takes recvVideo from the first channel in manager with the same id.
     * Channels absent from manager keep their value, and channels only in manager are not added;
     * e.g. here ids 1 and 2, there id 2 with recvVideo 1: only channel 2 changes.
     */
    public void updateRecvVideoState(VideoChannelManager manager) {
        ArrayList<VideoChannel> newMapVideoChannel = manager.mapVideoChannel;
        for (int i = 0; i < mapVideoChannel.size(); i++) {
            VideoChannel channel = mapVideoChannel.get(i);
            for (int j = 0; j < newMapVideoChannel.size(); j++) {
                if (channel.id == newMapVideoChannel.get(j).id) {
                    channel.recvVideo = newMapVideoChannel.get(j).recvVideo;
                    break;
                }
            }
        }
    }
}
