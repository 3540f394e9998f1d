package com.xiaofeng.androidframework;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMGroup;
import com.xiaofeng.entity.CompanyNameId;

import app.log.Logger2;

/**
 * Carries the values captured when the group request was made, and hands them to relateGroup once
 * the group exists.
 */
class EmGroupCallback implements EMValueCallBack<EMGroup> {
    EmGroupCallback(GsGroupsActivity outerThis, String finalGroupName, String more, CompanyNameId item) {
        this.outerThis = outerThis;
        this.finalGroupName = finalGroupName;
        this.more = more;
        this.item = item;
    }

    final GsGroupsActivity outerThis;

    final String finalGroupName;
    final String more;

    final CompanyNameId item;

    @Override
    public void onSuccess(EMGroup emGroup) {
        // A null group is dropped, and relateGroup is not called.
        if (emGroup != null) {
            outerThis.relateGroup(emGroup
                    .getGroupId(), finalGroupName, more, item);
        }
    }

    @Override
    public void onError(int i, String s) {
        // Errors are only logged, so the activity gets no callback on failure.
        Logger2.logError("error:" + i + ";errorMsg:" + s);
    }
}
