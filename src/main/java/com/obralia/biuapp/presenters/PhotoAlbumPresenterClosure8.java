package com.obralia.biuapp.presenters;

import android.util.Log;

import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMediaFolder;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

class PhotoAlbumPresenterClosure8 implements Observer<List<LocalMediaFolder>> {
    final PhotoAlbumPresenter presenter;

    PhotoAlbumPresenterClosure8(PhotoAlbumPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onNext(@NonNull List<LocalMediaFolder> list) {
        Log.i("LoadMedia", "loadPageMediaData: 加载完成 " + System.currentTimeMillis());
        if (list != null) {
            ImagesObservable.getInstance().saveMediaData(list);
        }
        ((PhotoAlbumView) PhotoAlbumPresenter.accessViewOnNext(this.presenter)).showEmptyState(false);
    }

    @Override
    public void onComplete() {
        Log.i("LoadMedia", "onComplete: ");
        ((PhotoAlbumView) PhotoAlbumPresenter.accessViewOnComplete(this.presenter)).onError("");
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
