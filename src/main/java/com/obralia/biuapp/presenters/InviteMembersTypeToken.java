/*
 * Subclassing TypeToken captures ArrayList<InviteMember> as a full generic type, so Gson can build
 * that list. The listener reference is only stored.
 */
package com.obralia.biuapp.presenters;

import com.google.gson.reflect.TypeToken;
import com.obralia.biuapp.model.InviteMember;

import java.util.ArrayList;

class InviteMembersTypeToken extends TypeToken<ArrayList<InviteMember>> {
    public final InviteMembersListener listener;

    public InviteMembersTypeToken(InviteMembersListener listener) {
        this.listener = listener;
    }
}
