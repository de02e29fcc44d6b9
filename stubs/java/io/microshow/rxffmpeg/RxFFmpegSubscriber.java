// Stand-in for RxFFmpeg's RxFFmpegSubscriber (io.microshow.rxffmpeg): hears a command run by RxFFmpegInvoke.runCommandRxJava.
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress>
        implements RxFFmpegInvoke.IFFmpegListener {

    @Override
    public void onNext(RxFFmpegProgress step) {
        if (step.state == RxFFmpegProgress.STATE_FINISH) {
            onFinish();
        } else if (step.state == RxFFmpegProgress.STATE_CANCEL) {
            onCancel();
        } else {
            onProgress(step.progress, step.progressTime);
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
