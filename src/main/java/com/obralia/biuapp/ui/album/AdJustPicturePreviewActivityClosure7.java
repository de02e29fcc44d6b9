package com.obralia.biuapp.ui.album;

import com.google.gson.reflect.TypeToken;
import com.obralia.biuapp.db.Frame;

import java.util.List;

class AdJustPicturePreviewActivityClosure7 extends TypeToken<List<Frame>> {
    AdJustPicturePreviewActivityClosure7() {
    }
}
