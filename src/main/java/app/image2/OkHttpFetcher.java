/*
 * Glide data fetcher that downloads an image over OkHttp and gives Glide the response body as a
 * stream. loadData registers the progress listener of a CacheKeyUrl with ProgressListenerRegistry
 * and builds the request with the model's headers. It then stores the callback and call, and
 * queues a task on the network executor with this object as the OkHttp callback. onResponse or
 * onFailure reports to Glide's callback, cleanup closes what onResponse opened, and cancel stops
 * the call.
 */
package app.image2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import app.executor.AppExecutors;
import app.progress.ProgressListener;
import app.socket.DeferredTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

public final class OkHttpFetcher implements DataFetcher, Callback {

    public final Call.Factory callFactory;
    public final GlideUrl sourceUrl;
    /**
     * Set in loadData and cleared in cleanup; onResponse and onFailure report through it.
     */
    public DataFetcher.DataCallback callback;
    /**
     * Volatile because cancel can run on a different thread from the one that created the call.
     */
    public volatile Call call;
    public ContentLengthInputStream stream;
    public ResponseBody responseBody;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl sourceUrl) {
        this.callFactory = callFactory;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        GlideUrl sourceUrl = this.sourceUrl;

        ProgressListener progressListener;
        // A plain GlideUrl carries no listener, so no progress is tracked for it.
        if (sourceUrl instanceof CacheKeyUrl) {
            progressListener = ((CacheKeyUrl) sourceUrl).progressListener;
        } else {
            progressListener = null;
        }

        if (progressListener != null) {
            ProgressListenerRegistry registry = ProgressListenerRegistry.getInstance();
            String url = this.sourceUrl.toStringUrl();
            if (!StringUtils.isEmpty(url)) {
                // The entry is added on the main thread and holds the listener only weakly. Its
                // key is this URL string, which must equal the string
                // ProgressListenerRegistry.onProgress builds from the response URL for updates to
                // arrive.
                AppExecutors.getInstance().mainThread.execute(() -> registry.listeners.put(url, new WeakReference(progressListener)));
            }
        }

        Request.Builder requestBuilder = new Request.Builder().url(sourceUrl.toStringUrl());
        // Every header of the model, including Headers.DEFAULT set by ImageSource when none were
        // given, is copied onto the request.
        Iterator headers = sourceUrl.getHeaders().entrySet().iterator();
        while(headers.hasNext()) {
            Map.Entry<String, String> headerEntry = (Map.Entry)headers.next();
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // callback and call are assigned before the task is queued, because the OkHttp callbacks
        // and cancel read them.
        this.callback = callback;
        this.call = this.callFactory.newCall(request);
        AppExecutors.getInstance().networkIO.execute(new DeferredTask(3, this, progressListener));
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body, and an IOException on close is ignored so the body
        // still gets closed.
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {
        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

        this.callback = null;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        // Read once into a local, so the null check and the cancel see the same value.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.e("OkHttp failed to obtain result {}", new Object[]{e});
        // Glide receives the IOException as the load failure.
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        LogUtil.d("OkHttp url:{} nResponse:{} isSuccessful:{}", response.request().url(), response, response.isSuccessful());
        // The body is kept even on failure so cleanup() can close it.
        this.responseBody = response.body();
        if (response.isSuccessful()) {
            ResponseBody body = this.responseBody;
            Preconditions.checkNotNull(body);
            long contentLength = body.contentLength();
            // Wraps the body stream with the length OkHttp reports, which is -1 when the length is
            // unknown.
            this.stream = (ContentLengthInputStream) ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(this.stream);
        } else {
            // Example: a 404 reaches Glide as an HttpException carrying that status code and the
            // response message.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
