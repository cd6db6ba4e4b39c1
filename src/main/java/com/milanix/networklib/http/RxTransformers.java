/*
 * Provides two ObservableTransformers for use with compose. handleErrors replaces any upstream
 * error with the ApiException built by ExceptionHandler. ioToMain subscribes on the IO scheduler
 * and delivers results on the Android main thread. Each call returns a new transformer, and the
 * two are independent, so a chain may apply either one or both.
 */
package com.milanix.networklib.http;

import com.milanix.networklib.error.ExceptionHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * <p>描述：io线程切换，异常处理</p>
 */
@SuppressWarnings("AnonymousInnerClassMayBeStatic")
public class RxTransformers {
    public static <T> ObservableTransformer<T,T> handleErrors() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> tObservable) {
                // onErrorResumeNext swaps the error for a new error stream, so subscribers receive
                // an ApiException in onError rather than the raw Throwable. Values emitted before
                // the error still pass through.
                return tObservable.onErrorResumeNext(new HandleErrorFunction<T>());
            }
        };
    }

    public static <T> ObservableTransformer<T,T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the upstream work, such as the network call, onto the IO pool.
                // observeOn then hands every emission and terminal event to the main thread, where
                // UI may be touched.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static class HandleErrorFunction<T> implements Function<Throwable, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(Throwable throwable) {
            // Observable.error ends the stream with the mapped exception, so this path never
            // recovers with a value.
            return Observable.error(ExceptionHandler.handleException(throwable));
        }
    }


}
