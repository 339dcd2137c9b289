// Stand-in for xUtils 2 (com.lidroid.xutils): HttpHandler, the state of one request run by HttpUtils;
// its callbacks are delivered on the Android main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.function.Consumer;

public class HttpHandler<T> {
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	/** The request stops at its next step and reports onCancelled. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Used by HttpUtils's worker: enters the state and makes the call on the main thread. After a
	 * cancel the next report becomes onCancelled; nothing is reported after an end state.
	 */
	public void post(State next, Consumer<RequestCallBack<T>> call) {
		synchronized (this) {
			if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
				return;
			}
			if (cancelled) {
				next = State.CANCELLED;
				call = RequestCallBack::onCancelled;
			}
			state = next;
		}
		final Consumer<RequestCallBack<T>> run = call;
		mainHandler.post(() -> run.accept(callBack));
	}
}
