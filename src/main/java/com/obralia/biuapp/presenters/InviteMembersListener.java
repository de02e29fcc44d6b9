/*
 * Turns the invite-member response for one frame into RxJava emitter events. The JSON array is
 * parsed into InviteMember objects, cancelled and denied invitations are dropped, and the
 * remaining list is emitted before completion.
 */
package com.obralia.biuapp.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.model.InviteMember;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * FrameInviteMembersSource creates a new instance for each subscription, so each listener writes
 * to one emitter only.
 */
class InviteMembersListener extends ResultListener<String> {
    final MainTwoPresenter.FrameInviteMembersSource source;
    final ObservableEmitter emitter;

    public InviteMembersListener(MainTwoPresenter.FrameInviteMembersSource inviteMembersSource, ObservableEmitter emitter) {
        this.source = inviteMembersSource;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(FrameSdkException e) {
        // error 2124 still emits an empty list
        if (e.getCode() == 2124) {
            // For this code, subscribers get an empty list followed by completion, the same as for
            // a frame with no members.
            emitter.onNext(new ArrayList<InviteMember>());
        } else {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    @Override
    public void onComplete(String result) {
        Log.i("TAG", "onComplete: " + result);
        ArrayList<InviteMember> inviteMembers =
            new Gson().fromJson(result, new InviteMembersTypeToken(this).getType());
        // Removing through the iterator, not the list, avoids a ConcurrentModificationException
        // during the loop. The status match ignores case, so "cancelled" is dropped too, and a
        // null status matches neither value and is kept.
        Iterator<InviteMember> itr = inviteMembers.iterator();
        while (itr.hasNext()) {
            InviteMember inviteMember = itr.next();
            if ("CANCELLED".equalsIgnoreCase(inviteMember.getStatus()) || "DENIED".equalsIgnoreCase(inviteMember.getStatus())) {
                itr.remove();
            }
        }
        emitter.onNext(inviteMembers);
        emitter.onComplete();
    }
}
