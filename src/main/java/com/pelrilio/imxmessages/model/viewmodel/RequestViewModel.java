/*
 * Subclasses supply a Retrofit call through getRequest. fetch decides whether to run it, cancels
 * the call it replaces, enqueues the new one with the shared callback and publishes loading. The
 * callback later publishes success or error into resourceLiveData, which observers read.
 * lastRequest is the state fetch and the callback share: fetch compares against it and cancels it,
 * and the callback's cancel check keeps a replaced call silent. All publishing goes through
 * setValue.
 */
package com.pelrilio.imxmessages.model.viewmodel;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;

import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the latest Resource of a single network request and starts in the idle state.
 */
public abstract class RequestViewModel<T> extends AndroidViewModel {
    /**
     * The call most recently enqueued by fetch, null before the first fetch; its URL is what each
     * new request is compared against.
     */
    public Call<T> lastRequest;
    public Application application;
    public final MutableLiveData<Resource<T>> resourceLiveData = new MutableLiveData<>();


    public RequestViewModel(Application application) {
        super(application);
        this.application = application;
        // Publishing NEW here means fetch reads a non-null state whose status is neither SUCCESS
        // nor LOADING, so a first fetch runs.
        setValue(Resource.<T>idle());
    }

    public MutableLiveData<Resource<T>> getResourceLiveData() {
        return resourceLiveData;
    }

    /**
     * Child classes must implement this to specify which network request they want
     *
     * @return request to be made
     */
    public abstract Call<T> getRequest();

    /**
     * Returns whether a request was started. getRequest is built on every call, even when nothing
     * is fetched.
     */
    public boolean fetch(boolean shouldRefresh) {
        // The state is read before it is set to loading, so a second call during a pending load is
        // refused.
        Resource<T> res = resourceLiveData.getValue();
        Call<T> request = getRequest();

        // always fetch when the request changed; otherwise only when refreshing or no successful result exists, and never while loading.
        final boolean shouldFetch =
                (lastRequest != null &&
                        !lastRequest.request().url().url().equals(request.request().url().url())) ||
                        ((shouldRefresh || res == null || res.getStatus() != Status.SUCCESS) &&
                                (res == null || res.getStatus() != Status.LOADING));

        // Example: after a SUCCESS for /a, fetch(false) with /a again does nothing and fetch(true)
        // fetches. A request for /b fetches even while /a is still LOADING, and /a is cancelled
        // below.
        if (shouldFetch) {
            if (lastRequest != null) {
                // The cancelled call's onFailure sees isCanceled and posts nothing, so it cannot
                // overwrite the new request's state.
                lastRequest.cancel();
            }
            lastRequest = request;
            request.enqueue(callback);
            // Loading carries no data, so earlier results are dropped until the response arrives.
            setValue(Resource.<T>loading(null));
        }
        return shouldFetch;
    }

    public void setValue(Resource<T> resource) {
        // LiveData.setValue must run on the main thread, so fetch and the callback methods are
        // expected to be called there.
        resourceLiveData.setValue(resource);
    }


    /**
     * Updates livedata with the success/error state of the server call
     */
    public final Callback<T> callback = new Callback<T>() {
        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // if call is cancelled, don't send error message callback
            if (! call.isCanceled()) {
                setValue(Resource.<T>error(DialogUtils.getThrowableErrorMessage(application, t), null));
            }
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                setValue(Resource.success(response.body()));
            } else {
                setValue(Resource.<T>error(DialogUtils.getResponseErrorMessage(application, response), null));
            }
        }
    };
}
