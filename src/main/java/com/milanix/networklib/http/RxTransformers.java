package com.milanix.networklib.http;

import com.milanix.networklib.error.ExceptionHandler;

import j.a.a.b.e_2;
import j.a.a.b.f_2;
import j.a.a.b.g_2;
import j.a.a.e.d;

/**
 * <p>描述：io线程切换，异常处理</p>
 */
@SuppressWarnings("AnonymousInnerClassMayBeStatic")
public class RxTransformers {
    /**
     * Hands upstream errors to HandleErrorFunction, which classifies each Throwable through
     * ExceptionHandler.
     */
    public static <T> g_2<T,T> handleErrors() {
        return new g_2<T, T>() {
            @Override
            public f_2<T> a(e_2<T> tObservable) {
                return tObservable.i(new HandleErrorFunction<T>());
            }
        };
    }

    /**
     * Each call builds a new stateless transformer, so one result can be shared across streams.
     */
    public static <T> g_2<T,T> ioToMain() {
        return new g_2<T, T>() {
            @Override
            public f_2<T> a(e_2<T> upstream) {
                return upstream.o(j.a.a.h.a.a())
                        .g(j.a.a.a.b.b.b());
            }
        };
    }

    /**
     * Any Throwable becomes an ApiException, because ExceptionHandler ends in a catch-all branch
     * that maps anything it does not recognise.
     */
    private static class HandleErrorFunction<T> implements d<Throwable, f_2<T>> {
        @Override
        public f_2<T> a(Throwable throwable) {
            return e_2.e(ExceptionHandler.handleException(throwable));
        }
    }


}
