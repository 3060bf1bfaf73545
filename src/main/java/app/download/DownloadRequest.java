package app.download;

import okhttp3.OkHttpClient;

/**
 * Fields left empty are filled by the manager's enqueue with defaults.
 */
public final class DownloadRequest {
    public String url;
    public String directory;
    public String urlHash;// 相同url 会保存成同一个文件
    public String tag;// 相同 tag 不会再重开任务
    public OkHttpClient client;
}
