package com.obralia.biuapp.presenters;

import com.obralia.biuapp.model.InviteMember;
import com.obralia.biuapp.utils.HttpUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;

class MainTwoPresenterClosure8 implements ObservableOnSubscribe<ArrayList<InviteMember>> {
    public long frameId;

    @Override
    public void subscribe(ObservableEmitter emitter) {
        HttpUtils.getInstance().getInviteMembers(frameId + "", new InviteMembersListener(this, emitter));
    }
}
