/*
 * Keeps the meeting's window layout (layout mode, split style, full-screen set, shared-content tab
 * list, split video list and full-screen block) in a local RoomWndState, mirrors it into a
 * MeetingInfo, and pushes it to the room and to listeners. Local changes made through
 * setMeetingLayoutType and the broadcast methods rebuild layoutState through applyLayout, which
 * ends in broadcastLayout. When the local user is the broadcaster, broadcastLayout copies
 * layoutState into broadcastState and sends it to the room. Room state arriving through
 * updateLayoutType goes the other way: it is copied into layoutState, turned into MeetingInfo
 * fields and passed on to the video and share models. onAttach must run before any method that
 * uses the videoModel or shareModel fields, and onPrepare seeds the defaults and builds
 * layoutState. Listener callbacks are posted to the main thread and read one shared snapshot
 * MeetingInfo.
 */
package com.ixrodor.meeting.model;

import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.FullType;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.entities.ProductType;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IShareModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.ArrayList;

/**
 * @brief 会议布局管理
 */

public class MeetingLayoutModel extends ModelBase implements IMeetingLayoutModelInner {
    private final static String MODULE_NAME = "ILayoutModel";

    /**
     * Set in onAttach; null until then, so methods that use it need onAttach to have run first.
     */
    private  IVideoModelInner videoModel;

    /**
     * Set in onAttach together with videoModel, and null before it in the same way.
     */
    private  IShareModelInner shareModel;

    /**
     * Single listener kept apart from the listener list; only notifyLayoutChanged and
     * InitLayoutTask call it, and both read it when they run.
     */
    private LayoutModelListener layoutModelListener;

    /**
     * 本地待广播布局数据
     */
    private RoomWndState broadcastState = new RoomWndState();
    /**
     * 本地布局数据
     */
    private final RoomWndState layoutState = new RoomWndState();

    /**
     * 房间配置信息 及 布局操作的数据快照
     */
    private final  MeetingInfo meetingInfo = new MeetingInfo();
    /**
     * One reused object is handed to callers and listeners, so each getMeetingInfo call or
     * notification overwrites the values that earlier holders see.
     */
    private final MeetingInfo meetingInfoSnapshot = new MeetingInfo();

    /**
     * 布局变化通知列表
     */
    private final ArrayList<LayoutModelListener> listeners = new ArrayList<>();

    /**
     * Listeners run under the list lock on the posted thread and all get the same snapshot object.
     * The loop runs over a copy of the list, so a listener may add or remove listeners from inside
     * onLayoutChanged.
     */
    private final Runnable notifyListenersTask = () -> {
        synchronized (listeners) {
            Log.i(MODULE_NAME, "2 -> layoutType = " + meetingInfoSnapshot.layoutType.name()
                    + ", splitStyle = " + meetingInfoSnapshot.splitStyle.name());
            for (LayoutModelListener listener : new ArrayList<>(listeners)) {
                listener.onLayoutChanged(meetingInfoSnapshot);
            }
        }
    };

    /**
     * 获取会议布局信息
     * @return MeetingInfo 会议布局信息
     */
    @Override
    public MeetingInfo getMeetingInfo() {
        // Refreshes the shared snapshot from the live data and returns it; callers get a copy of
        // the values, but the same object on every call.
        meetingInfoSnapshot.copyValues(meetingInfo);
        return meetingInfoSnapshot;
    }

    /**
     * Returns the live object itself; writes to it do not trigger a broadcast or a listener
     * notification.
     */
    @Override
    public MeetingInfo getWritableMeetingInfo() {
        return meetingInfo;
    }

    /**
     * 设置会议布局类型
     * @param layoutType 布局类型，参考 {@link LayoutType}
     * @param splitStyle 布局样式，包括 分屏多个视频，全屏等样式，参考 {@link RoomWndState.SplitStyle}
     */
    @Override
    public void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle) {
        // A null argument is ignored; nothing is changed, broadcast or notified.
        if(layoutType == null || splitStyle == null){
            return;
        }
        meetingInfo.layoutType = layoutType;
        meetingInfo.splitStyle = splitStyle;
        // Picking a layout always leaves full screen.
        meetingInfo.fullType = FullType.NOT_FULL_SCREEN;

        // 获取共享和置顶ID
        RoomWndState.DataBlock[] tabShareList = layoutState.tabArea.dataBlockList;
        // The tab area's userData holds the index of the active tab, and it is passed through
        // unchanged.
        long currentActiveID = layoutState.tabArea.userData;
        // 获取分屏数据源
        RoomWndState.DataBlock[] splitShareList = layoutState.splitArea.dataBlockList;
        // If a video was shown full screen, its id and userData are zeroed and the video model is
        // told, so that video drops out of full screen.
        if(layoutState.fullDataBlock.dataType == RoomWndState.DataType.DATA_TYPE_VIDEO.getValue()){
            RoomWndState.DataBlock itemUtil = layoutState.fullDataBlock;
            itemUtil.dataID = 0;
            itemUtil.userData = 0;
            videoModel.updateVideoFullState(itemUtil);
        }
        // Passes layoutState.fullDataBlock itself, so applyLayout skips its copy branch and keeps
        // the block just cleared.
        applyLayout(layoutType, splitStyle, FullType.NOT_FULL_SCREEN, tabShareList,
                currentActiveID,
                splitShareList,
                layoutState.fullDataBlock);
        // Listeners are notified only after applyLayout has rebuilt and possibly broadcast the
        // state.
        notifyLayoutListeners();
    }

    /**
     * Overwrites the existing sub-objects of layoutState (it needs buildWndState to have created
     * them) with the given lists and values, then calls broadcastLayout. The lists are stored by
     * reference, not copied.
     */
    private void applyLayout(LayoutType layoutType, RoomWndState.SplitStyle splitStyle,
                             FullType fullType,
                             RoomWndState.DataBlock[] tabShareList, long currentActiveID,
                             RoomWndState.DataBlock[] splitShareList,
                             RoomWndState.DataBlock decodeFullDataBlock) {
        // 重建布局模式中相关的布局内容
        layoutState.screenID = 0;
        layoutState.layoutMode = layoutType.getValue();
        layoutState.fullArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TILED.getValue();
        layoutState.fullArea.userData = 0;
        // Full-screen ids: 1 stands for data and 2 for video, the same values parseFullType reads
        // back. The single-id array is a static shared by RoomWndState, so its first slot is
        // rewritten on each call.
        if (fullType == FullType.DATA_FULL_SCREEN) {
            RoomWndState.ID_SET_SINGLE[0] = 1;
            layoutState.fullArea.idSet = RoomWndState.ID_SET_SINGLE;
        } else if (fullType == FullType.VIDEO_FULL_SCREEN) {
            RoomWndState.ID_SET_SINGLE[0] = 2;
            layoutState.fullArea.idSet = RoomWndState.ID_SET_SINGLE;
        } else if (fullType == FullType.DATA_AND_VIDEO_FULL_SCREEN) {
            layoutState.fullArea.idSet = RoomWndState.ID_SET_DOUBLE;
        } else {
            layoutState.fullArea.idSet = RoomWndState.ID_SET_EMPTY;
        }
        // 设置分享列表
        layoutState.tabArea.id = 1;
        // Area ids are fixed: the tab area is 1 and the split area is 2.
        layoutState.tabArea.screenID = 0;
        layoutState.tabArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();
        layoutState.tabArea.userData = currentActiveID;
        layoutState.tabArea.dataBlockList = tabShareList;
        // 分屏
        layoutState.splitArea.id = 2;
        layoutState.splitArea.screenID = 0;
        layoutState.splitArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();
        // The split style is stored as a number in userData; updateLayoutType reads it back with
        // SplitStyle.setValue.
        layoutState.splitArea.userData = splitStyle.getValue();
        layoutState.splitArea.dataBlockList = splitShareList;
        // 全屏视频
        if (decodeFullDataBlock != null && decodeFullDataBlock != layoutState.fullDataBlock) {
            // Copies the field values rather than keeping the caller's block, so layoutState keeps
            // its own fullDataBlock object.
            layoutState.fullDataBlock.copy(decodeFullDataBlock);
        } else if (decodeFullDataBlock == null) {
            // A null block means no full-screen item, so its id and userData are zeroed.
            RoomWndState.DataBlock itemUtil = layoutState.fullDataBlock;
            itemUtil.dataID = 0;
            itemUtil.userData = 0;
        }
        // Every rebuild tries to broadcast; broadcastLayout itself returns early for users who are
        // not the broadcaster.
        broadcastLayout();
    }

    /**
     * 按产品类型设置默认布局
     * @param info 会议布局信息
     */
    private void setDefaultLayout(MeetingInfo info) {
        // Default per product: normal gets video layout with auto split; cultivate gets cultivate
        // layout with one split; audio-only gets cultivate layout with no split; any other type
        // gets standard layout with four splits.
        switch (info.productType) {
            case PRODUCT_TYPE_NORMAL:
                info.layoutType = LayoutType.VIDEO_LAYOUT;
                info.splitStyle = RoomWndState.SplitStyle.SPLIT_STYLE_AUTO;
                break;
            case PRODUCT_TYPE_CULTIVATE:
                info.layoutType = LayoutType.CULTIVATE_LAYOUT;
                info.splitStyle = RoomWndState.SplitStyle.SPLIT_STYLE_1;
                break;
            case PRODUCT_TYPE_AUDIO_ONLY:
                info.layoutType = LayoutType.CULTIVATE_LAYOUT;
                info.splitStyle = RoomWndState.SplitStyle.SPLIT_STYLE_NO;
                break;
            default:
                info.layoutType = LayoutType.STANDARD_LAYOUT;
                info.splitStyle = RoomWndState.SplitStyle.SPLIT_STYLE_4;
                break;
        }
        // Every product starts out of full screen, with video as the active data.
        info.fullType = FullType.NOT_FULL_SCREEN;
        info.dataActive = RoomWndState.DataType.DATA_TYPE_VIDEO;
    }

    /**
     * Single-listener path used when PlatformFeatures.isLimitedSupport() is true. It refreshes the
     * snapshot but hands the listener the raw RoomWndState that was passed in.
     */
    private void notifyLayoutChanged(RoomWndState state) {
        Log.i(MODULE_NAME, "1 -> layoutType = " + meetingInfo.layoutType.name()
                + ", splitStyle = " + meetingInfo.splitStyle.name());
        meetingInfoSnapshot.copyValues(meetingInfo);
        if(layoutModelListener == null){
            return;
        }
        // The listener call is moved to the main thread through postToMain.
        postToMain(new Runnable() {
            @Override
            public void run() {
                // Read again inside the runnable, so a listener cleared before the post runs gets
                // no call.
                LayoutModelListener listener = layoutModelListener;
                if (listener != null) {
                    listener.onLayoutChanged(state);
                }
            }
        });
    }

    /**
     * 布局信息拷贝
     * @param source 源布局数据
     * @param target 目标布局数据
     * @param flag 是否将源分享列表中的 AVSHARE 类型改为 APPSHARE
     */
    private void copyWndState(RoomWndState source, RoomWndState target, boolean flag) {
        // Copies scalar fields and creates any target sub-object that is missing. Tab and split
        // block arrays and the idSet array are shared by reference, but fullDataBlock is copied
        // field by field.
        target.screenID = source.screenID;
        target.layoutMode = source.layoutMode;
        if (source.fullArea != null) {
            if (target.fullArea == null) {
                target.fullArea = new RoomWndState.FullArea();
            }
            target.fullArea.style = source.fullArea.style;
            target.fullArea.userData = source.fullArea.userData;
            // The idSet array is shared, so later writes to the static id arrays are seen by both
            // states.
            target.fullArea.idSet = source.fullArea.idSet;
        }
        if (source.tabArea != null) {
            if (target.tabArea == null) {
                target.tabArea = new RoomWndState.AreaData();
            }
            target.tabArea.id = source.tabArea.id;
            target.tabArea.screenID = source.tabArea.screenID;
            target.tabArea.style = source.tabArea.style;
            target.tabArea.userData = source.tabArea.userData;
            if (flag) {
                // With flag set, the type is rewritten on the source's own blocks, so layoutState
                // also ends up with APPSHARE. A null source tab list is skipped.
                RoomWndState.DataBlock[] dataBlockLists = source.tabArea.dataBlockList != null
                        ? source.tabArea.dataBlockList : new RoomWndState.DataBlock[0];
                for (RoomWndState.DataBlock dataBlock : dataBlockLists) {
                    Log.d("Debug", "copyWndState source flag " + flag + " dataType " + dataBlock.dataType + "  dataID  " + dataBlock.dataID + "   pos " + dataBlock.pos);
                    if(dataBlock.dataType == RoomWndState.DataType.DATA_TYPE_AVSHARE.getValue()){
                        dataBlock.dataType = RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue();
                    }
                }
            }
                // Only the array reference is copied, so the target shares the source's blocks,
                // including any type that was just rewritten.
                target.tabArea.dataBlockList = source.tabArea.dataBlockList;
        }
        if (source.splitArea != null) {
            if (target.splitArea == null) {
                target.splitArea = new RoomWndState.AreaData();
            }
            target.splitArea.id = source.splitArea.id;
            target.splitArea.screenID = source.splitArea.screenID;
            target.splitArea.style = source.splitArea.style;
            target.splitArea.userData = source.splitArea.userData;
            target.splitArea.dataBlockList = source.splitArea.dataBlockList;
        }
        if (source.fullDataBlock != null) {
            if (target.fullDataBlock == null) {
                target.fullDataBlock = new RoomWndState.DataBlock();
            }
            // Field-by-field copy, so the target keeps its own block object.
            target.fullDataBlock.pos = source.fullDataBlock.pos;
            target.fullDataBlock.dataType = source.fullDataBlock.dataType;
            target.fullDataBlock.dataID = source.fullDataBlock.dataID;
            target.fullDataBlock.userData = source.fullDataBlock.userData;
        }
    }

    /**
     * 解析全屏类型
     * @param idSet 包含数据id目录表
     * @return FullType 全屏类型
     */
    private FullType parseFullType(byte[] idSet) {
        // Maps the id bytes to a full-screen type. For example {1,2} gives DATA_AND_VIDEO, {2}
        // gives VIDEO, {1} gives DATA, and {0}, null or an empty array gives NOT_FULL_SCREEN.
        if (idSet == null || idSet.length <= 0) {
            return FullType.NOT_FULL_SCREEN;
        }
        boolean hasData = false;
        boolean hasVideo = false;
        for (byte bId : idSet) {
            if (bId == 1) {
                hasData = true;
            } else if (bId == 2) {
                hasVideo = true;
            }
        }
        if (hasData && hasVideo) {
            return FullType.DATA_AND_VIDEO_FULL_SCREEN;
        } else if (hasVideo) {
            return FullType.VIDEO_FULL_SCREEN;
        } else if (hasData) {
            return FullType.DATA_FULL_SCREEN;
        }
        return FullType.NOT_FULL_SCREEN;
    }

    /**
     * 初始化布局信息
     * @param info 会议信息
     */
    private void buildWndState(MeetingInfo info) {
        // Replaces every sub-object of layoutState with a new one built from info, and pulls the
        // current share tabs and videos from their models. applyLayout and the broadcast methods
        // depend on these sub-objects existing.
        layoutState.screenID = 0;
        layoutState.layoutMode = info.layoutType.getValue();
        // 全屏
        layoutState.fullArea = new RoomWndState.FullArea();
        layoutState.fullArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TILED.getValue();
        layoutState.fullArea.userData = 0;
        if (info.fullType == FullType.DATA_FULL_SCREEN) {
            RoomWndState.ID_SET_SINGLE[0] = 1;
            layoutState.fullArea.idSet = RoomWndState.ID_SET_SINGLE;
        } else if (info.fullType == FullType.VIDEO_FULL_SCREEN) {
            RoomWndState.ID_SET_SINGLE[0] = 2;
            layoutState.fullArea.idSet = RoomWndState.ID_SET_SINGLE;
        } else if (info.fullType == FullType.DATA_AND_VIDEO_FULL_SCREEN) {
            layoutState.fullArea.idSet = RoomWndState.ID_SET_DOUBLE;
        } else {
            layoutState.fullArea.idSet = RoomWndState.ID_SET_EMPTY;
        }
        // 分享列表
        layoutState.tabArea = new RoomWndState.AreaData();
        layoutState.tabArea.id = 1;
        layoutState.tabArea.screenID = 0;
        layoutState.tabArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();
        // 共享 id
        IShareModelInner shareModel = (IShareModelInner) getMeetingModule().getModel("SHARE_MODEL");
        // The active share index from the share model becomes the tab area's userData, the same
        // meaning applyLayout uses.
        layoutState.tabArea.userData = shareModel.getActiveIndex();
        layoutState.tabArea.dataBlockList = shareModel.getShareDataBlock();
        // 分屏
        layoutState.splitArea = new RoomWndState.AreaData();
        layoutState.splitArea.id = 2;
        layoutState.splitArea.screenID = 0;
        layoutState.splitArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();
        layoutState.splitArea.userData = info.splitStyle.getValue();

        // Looked up through the module here rather than read from the videoModel field, so this
        // code does not depend on that field.
        IVideoModelInner videoModel = (IVideoModelInner) getMeetingModule().getModel("VIDEO_MODEL");
        layoutState.splitArea.dataBlockList = videoModel.getVideosDataBlock();

        // A fresh block with its default values, meaning no full-screen item yet.
        layoutState.fullDataBlock = new RoomWndState.DataBlock();
    }

    /**
     * 注册布局变化监听
     * @param listener 监听者
     */
    @Override
    public void addListener(LayoutModelListener listener) {
        // Null is ignored; the same listener added twice is stored twice and would be called
        // twice.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * 反注册布局变化监听
     * @param listener 监听者
     */
    @Override
    public void removeListener(LayoutModelListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // ArrayList.remove drops only the first matching entry.
            listeners.remove(listener);
        }
    }

    @Override
    public void setLayoutModelListener(LayoutModelListener layoutModelListener) {
        // Replaces the single listener; null turns off the single-listener notifications and
        // initLayoutType.
        this.layoutModelListener = layoutModelListener;
    }

    @Override
    public void tellLayoutInfoToUser(long userID) {
        Log.i(MODULE_NAME, "tellLayoutInfoToUser: " + userID);
        // Sends the current layoutState to one user. Unlike broadcastLayout, it does not check for
        // the broadcaster role and does not rewrite AVSHARE types.
        getRoomState().tellWndState(getLocalUser().getUserId(), userID, layoutState);
    }

    /**
     * 本地用户为广播者时，同步本地布局给服务器
     */
    @Override
    public void broadcastLayout() {
        // Only the broadcaster sends; for anyone else this is a no-op.
        if (getLocalUser().isBroadcaster()) {
            Log.d("Debug", "-------broadcastLayout-------");
            // The flag rewrites AVSHARE tab blocks to APPSHARE before sending.
            copyWndState(layoutState, broadcastState, true);
            getRoomState().wndState(broadcastState, true);
        }
    }

    /**
     * 取消全屏状态
     *
     * @return 始终为 false
     */
    @Override
    public boolean cancelFullScreen() {
        // Changes no state.
        return false;
    }

    /**
     * 广播分享列表
     * @param tabShareList 分享列表
     * @param currentActiveID 当前置顶的分享位置
     */
    @Override
    public synchronized void broadcastShareTab(RoomWndState.DataBlock[] tabShareList, long currentActiveID) {
        // Returns without changing anything if buildWndState has not produced a split list or full
        // block.
        if (layoutState == null || layoutState.splitArea == null || layoutState.splitArea.dataBlockList == null || layoutState.fullDataBlock == null) {
            return;
        }
        RoomWndState.DataBlock[] splitShareList = layoutState.splitArea.dataBlockList;
        RoomWndState.DataBlock fullDataBlock = layoutState.fullDataBlock;
        // Keeps the current layout, split style, full-screen type, split videos and full block;
        // only the tab list and active index change.
        applyLayout(meetingInfo.layoutType,  meetingInfo.splitStyle, meetingInfo.fullType, tabShareList,
                currentActiveID, splitShareList, fullDataBlock);
    }

    @Override
    public void compatibilityCX300ShareTab(RoomWndState.DataBlock[] dataBlocks) {
        // Null or empty input is ignored.
        if(dataBlocks == null || dataBlocks.length == 0){
            return ;
        }

        // 根据分屏数据选择布局类型
        RoomWndState.DataBlock[] currentRoomStateShareInfos  = layoutState.splitArea.dataBlockList;
        // A non-empty split video list selects the standard layout; otherwise the cultivate layout
        // is used. Only meetingInfo changes here, and no listener is notified.
        if(currentRoomStateShareInfos != null && currentRoomStateShareInfos.length > 0 ){
            meetingInfo.layoutType = LayoutType.STANDARD_LAYOUT;
        }else{
            meetingInfo.layoutType = LayoutType.CULTIVATE_LAYOUT;
        }

        // 组装分享的数据源
        RoomWndState.DataBlock[] tabShareList;
        RoomWndState.DataBlock[] tmp = layoutState.tabArea.dataBlockList;
        if( tmp != null && tmp.length > 0 ){
            // Merges the existing tabs first and the new blocks after them, renumbering pos to
            // each block's index in place on the block objects; a byte pos wraps past 127.
            tabShareList = new RoomWndState.DataBlock[tmp.length + dataBlocks.length];
            int size = 0;
            for( int i = 0 ; i < tmp.length ; i ++ , size ++){
                RoomWndState.DataBlock dataBlock = tmp[i];
                dataBlock.pos = (byte) size;
                tabShareList[size] = dataBlock;
            }

            for( int i = 0 ; i < dataBlocks.length ; i ++ ,size ++){
                RoomWndState.DataBlock dataBlock = dataBlocks[i];
                int finalType;
                // New blocks of type AVSHARE are stored as APPSHARE; other types are kept as they
                // are.
                if(dataBlock.dataType == RoomWndState.DataType.DATA_TYPE_AVSHARE.getValue()){
                    finalType = RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue();
                }else{
                    finalType = dataBlock.dataType;
                }
                dataBlock.pos = (byte) size;
                dataBlock.dataType = finalType;
                tabShareList[size] = dataBlock;
            }
        }else{
            // With no existing tabs, the new blocks keep their own pos values and only the type is
            // rewritten.
            tabShareList = new RoomWndState.DataBlock[dataBlocks.length];
            for( int i = 0 ; i < dataBlocks.length ;i ++){
                RoomWndState.DataBlock dataBlock = dataBlocks[i];
                int finalType;
                if(dataBlock.dataType == RoomWndState.DataType.DATA_TYPE_AVSHARE.getValue()){
                    finalType = RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue();
                }else{
                    finalType = dataBlock.dataType;
                }
                dataBlock.dataType = finalType;
                tabShareList[i] =  dataBlock;
            }
        }

        // 默认选择是最后一个
        long currentActiveID = tabShareList.length - 1;

        // The last tab becomes active; for example, 2 existing tabs plus 1 new block give a length
        // of 3 and an active index of 2. broadcastShareTab only sends for the broadcaster.
        broadcastShareTab(tabShareList, currentActiveID);
        // A user who is not the broadcaster still sends the merged state through
        // compatibilityBroadcastLayout.
        if(!getLocalUser().isBroadcaster()){
            compatibilityBroadcastLayout();
        }
    }

    /**
     * 广播分屏视频顺序
     * @param videoList 分屏视频列表
     */
    @Override
    public void broadcastVideoOrder(RoomWndState.DataBlock[] videoList) {
        // Null is ignored, as is a layoutState without a split list or full block.
        if(videoList == null){
            return;
        }
        if(layoutState == null || layoutState.splitArea == null || layoutState.splitArea.dataBlockList == null || layoutState.fullDataBlock == null){
            return;
        }
        // The given list replaces the split video list; the tab list and active index stay as they
        // were.
        RoomWndState.DataBlock[] splitInfo = videoList;
        RoomWndState.DataBlock fullUtil = layoutState.fullDataBlock;

        RoomWndState.AreaData dataBlockUtil = layoutState.tabArea;
        RoomWndState.DataBlock[] shareInfo = dataBlockUtil.dataBlockList;
        long currentTopId = dataBlockUtil.userData;
        // The same fullDataBlock reference is passed, so the full-screen block is kept unchanged.
        applyLayout(meetingInfo.layoutType, meetingInfo.splitStyle, meetingInfo.fullType, shareInfo, currentTopId , splitInfo, fullUtil);
    }

    /**
     * 广播全屏视频信息
     * @param fullUtil 全屏数据
     */
    @Override
    public void broadcastSingleFullState(RoomWndState.DataBlock fullUtil) {
        // A null fullUtil clears the full-screen block in applyLayout; a non-null one is copied
        // into it by value.
        if(layoutState != null){
            if(null == layoutState.splitArea || null == layoutState.splitArea.dataBlockList || null == layoutState.fullDataBlock){
                return;
            }
            RoomWndState.DataBlock[] splitInfo = layoutState.splitArea.dataBlockList;
            RoomWndState.DataBlock[] shareInfo = layoutState.tabArea.dataBlockList;
            long currentTopId = layoutState.tabArea.userData;
            // Only the full-screen block changes; the tab list, active index and split list are
            // reused.
            applyLayout(meetingInfo.layoutType, meetingInfo.splitStyle, meetingInfo.fullType, shareInfo, currentTopId , splitInfo, fullUtil);
        }
    }

    @Override
    public void updateLayoutType(RoomWndState dataBlockList, boolean broadcast) {
        Log.e("Debug RoomWndState","123`````````````````````````");
        RoomWndState.printRoomWndState(dataBlockList);
        // While broadcastState still has layoutMode 0 and no split area, this is taken as the
        // first state, and initLayoutType is posted before anything else.
        if(broadcastState.layoutMode == 0 && broadcastState.splitArea == null) {
            postInitLayout(dataBlockList);
        }
        // The incoming object becomes broadcastState, so later broadcasts write into it.
        this.broadcastState = dataBlockList;
        Log.d("Debug", "-------updateLayoutType-------");
        RoomWndState tmpUtil;

        // 更新本地布局信息
        tmpUtil = layoutState;

        // No AVSHARE rewrite is done on incoming state; layoutState shares the incoming block
        // arrays.
        copyWndState(dataBlockList, tmpUtil, false);

        //更新布局

        if (meetingInfo.isCultivate()) {
            // A cultivate meeting stays in the cultivate layout whatever mode the room sends.
            meetingInfo.layoutType = LayoutType.CULTIVATE_LAYOUT;
        } else {
            meetingInfo.layoutType = LayoutType.setValue(layoutState.layoutMode);
        }
        // Reads back the split style that applyLayout stores in the split area's userData.
        meetingInfo.splitStyle = RoomWndState.SplitStyle.setValue((int)layoutState.splitArea.userData);
        // 通知视频模块更新视频的排列
        videoModel.updateVideoPosition(dataBlockList.splitArea.dataBlockList);

        // Only a video full-screen block is forwarded to the video model; other types leave the
        // video full-screen state as it was.
        RoomWndState.DataBlock itemUtil;
        // 更新全屏状态
        if(dataBlockList.fullDataBlock.dataType == RoomWndState.DataType.DATA_TYPE_VIDEO.getValue()){
            itemUtil = dataBlockList.fullDataBlock;
            videoModel.updateVideoFullState(itemUtil);
        }

        // Uses the idSet just copied from the incoming state; see parseFullType for the mapping.
        meetingInfo.fullType = parseFullType(layoutState.fullArea.idSet);
        long currentTopID = -1;
        // With broadcast set, the tab area's userData is an index into the tab list; without it,
        // the same value is read directly as a data type.
        if (broadcast) {
            currentTopID = dataBlockList.tabArea.userData;
            // For a valid index, the block's type becomes the active type and its dataID becomes
            // the top id.
            if (dataBlockList.tabArea.dataBlockList != null && currentTopID < dataBlockList.tabArea.dataBlockList.length) {
                meetingInfo.dataActive = RoomWndState.DataType.setValue(dataBlockList.tabArea.dataBlockList[(int) currentTopID].dataType);
                currentTopID = dataBlockList.tabArea.dataBlockList[(int) currentTopID].dataID;
                // A negative int id is read as unsigned: for example, -1 becomes -1 + 4294967296 =
                // 4294967295.
                if (currentTopID < 0) {
                    // 按无符号 32 位数处理
                    currentTopID += 0x100000000L;
                }
            } else {
                // An index past the end, or a missing list, is read as a type value instead, and
                // no top id is kept.
                meetingInfo.dataActive = RoomWndState.DataType.setValue((int) currentTopID);
                currentTopID = -1;
            }
        } else {
            meetingInfo.dataActive = RoomWndState.DataType.setValue((int) dataBlockList.tabArea.userData);
        }

        if (meetingInfo.dataActive == RoomWndState.DataType.DATA_TYPE_NONE) {
            // 置顶的是空窗，尝试置顶互动窗
            BaseShareBean activeShareBean = shareModel.getActiveShareBean();
            // If the active share bean exists, its type and id replace the empty value;
            // onShareTabSwitched runs only when some id was found.
            if (activeShareBean != null) {
                meetingInfo.dataActive = activeShareBean.getType();
                currentTopID = activeShareBean.getId();
            }

            if (currentTopID != -1) {
                shareModel.onShareTabSwitched(currentTopID);
            }
        } else if (meetingInfo.dataActive == RoomWndState.DataType.DATA_TYPE_APPSHARE || meetingInfo.dataActive == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {

            // App and media shares switch to fixed tab ids: 2 for app share and 1 for media share.
            boolean isApplicationShare = meetingInfo.dataActive == RoomWndState.DataType.DATA_TYPE_APPSHARE;
            // 程序共享切到 2，媒体共享切到 1
            long shareID = isApplicationShare ? 2L : 1L;
            shareModel.onShareTabSwitched(shareID);
        } else {
            // 置顶的是共享
            if (currentTopID == -1) {
                // Without an id from the tab list, the first share of the active type is used if
                // the incoming tab list is non-empty, otherwise the active share bean's id.
                if (dataBlockList.tabArea.dataBlockList != null && dataBlockList.tabArea.dataBlockList.length > 0) {
                    currentTopID = shareModel.getFirstShareIdByType(meetingInfo.dataActive);
                } else {
                    BaseShareBean activeShareBean = shareModel.getActiveShareBean();
                    if (activeShareBean != null) {
                        currentTopID = activeShareBean.getId();
                    }
                }
            }

            // An id still at -1 means no share was found, and the tab switch is skipped.
            if (currentTopID != -1) {
                shareModel.onShareTabSwitched(currentTopID);
            }
        }
        // 通知布局变化
        if (PlatformFeatures.isLimitedSupport()) {
            // On limited-support platforms only the single listener gets the raw state; otherwise
            // the listener list gets the snapshot.
            notifyLayoutChanged(dataBlockList);
        } else {
            notifyLayoutListeners();
        }
    }


    /**
     * CX300同步布局给服务器
     */
    public void compatibilityBroadcastLayout() {
        // Sends the current layout without checking for the broadcaster role, rewriting AVSHARE
        // tabs to APPSHARE into broadcastState first.
        Log.d("Debug", "-------compatibilityCx300BroadcastLayout-------");
        RoomWndState tmp = broadcastState;
        copyWndState(layoutState, tmp, true);
        roomState.wndState(tmp, true);
    }


    @Override
    public void onPrepare() {
        // Fills product and room data, applies the product's default layout, then builds
        // layoutState from it; this must happen before the layout methods that need layoutState's
        // sub-objects.
        meetingInfo.productType = getProductType();
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        meetingInfo.roomId = roomInfo.dwRoomID;
        meetingInfo.roomName = roomInfo.strRoomName;
        setDefaultLayout(meetingInfo);
        buildWndState(meetingInfo);
    }

    @Override
    public void onAttach() {
        videoModel = (IVideoModelInner) getMeetingModule().getModel("VIDEO_MODEL");
        shareModel = (IShareModelInner) getMeetingModule().getModel("SHARE_MODEL");
    }

    private ProductType getProductType() {
        // A null config or null config body gives NORMAL.
        ClientConfig clientConfig = ConfConfig.getInstance().readClientConfig();
        ProductType productType = ProductType.PRODUCT_TYPE_NORMAL;
        if (clientConfig != null && clientConfig.config != null) {
            // Video disabled gives AUDIO_ONLY; video enabled gives CULTIVATE when initWndMode is 2
            // and NORMAL otherwise.
            if (clientConfig.config.isEnableVideo == 1) {
                if (clientConfig.initWndMode == 2) {
                    productType = ProductType.PRODUCT_TYPE_CULTIVATE;
                }
            } else {
                productType = ProductType.PRODUCT_TYPE_AUDIO_ONLY;
            }
        }
        return productType;
    }


    /**
     * Carries the first room state to the main thread for the single listener's initLayoutType
     * call.
     */
    private class InitLayoutTask implements Runnable {
        private RoomWndState state;

        public InitLayoutTask(RoomWndState state) {
            this.state = state;
        }

        @Override
        public void run() {
            // The listener is read when the task runs, so a listener cleared in the meantime is
            // skipped.
            if (null != layoutModelListener && null != state) {
                layoutModelListener.initLayoutType(state);
            }
        }
    }

    /**
     * The snapshot is refreshed at once, but the posted task reads it only when it runs, so
     * several quick changes can all be delivered with the latest values.
     */
    private void notifyLayoutListeners() {
        Log.i(MODULE_NAME, "1 -> layoutType = " + meetingInfo.layoutType.name()
                + ", splitStyle = " + meetingInfo.splitStyle.name());
        meetingInfoSnapshot.copyValues(meetingInfo);
        // The size is read without the lock; an empty list means nothing is posted.
        if (listeners.isEmpty()) {
            return;
        }

        // The same runnable instance is posted each time.
        postToMain(notifyListenersTask);
    }

    private void postInitLayout(RoomWndState state) {
        // Posted through postToMain so initLayoutType runs on the main thread, like the other
        // listener calls.
        postToMain(new InitLayoutTask(state));
    }
}
