package com.obralia.biuapp.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.model.InviteMember;
import com.obralia.biuapp.utils.HttpUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;

class MainPresenterClosure5 implements ObservableOnSubscribe<ArrayList<InviteMember>> {
    public long userId;

    @Override
    public void subscribe(final ObservableEmitter<ArrayList<InviteMember>> emitter) {
        HttpUtils.getInstance().getInviteMembers("" + this.userId, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                // 2124: no invite members, emit an empty list
                if (error.getCode() == 2124) {
                    emitter.onNext(new ArrayList());
                }
                emitter.onComplete();
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);
                ArrayList<InviteMember> reslut = (ArrayList) new Gson().fromJson(result, new TypeToken<ArrayList<InviteMember>>() {
                }.getType());
                Iterator iterator = reslut.iterator();
                while (iterator.hasNext()) {
                    InviteMember inviteMember = (InviteMember) iterator.next();
                    if ("CANCELLED".equalsIgnoreCase(inviteMember.getStatus()) || "DENIED".equalsIgnoreCase(inviteMember.getStatus())) {
                        iterator.remove();
                    }
                }
                emitter.onNext(reslut);
                emitter.onComplete();
            }
        });
    }
}
