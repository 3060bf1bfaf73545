package device.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import java.util.HashMap;

import app.device.listener.VideoCompletionListener;
import app.device.listener.RenderStartAlphaListener;
import app.device.listener.VideoPreparedListener;

/**
 * Dialog playing a short muted guide video in a loop under a title and above a text. Until the
 * video plays, a frame of it (or of the thumbnail) stands in its place. A bundled video plays
 * directly, a remote one from the download cache or after downloading.
 */
public class VideoDialog extends BaseDialog {

    public String title;

    public String content;

    public Uri videoUri;

    public Uri thumbnailUri;

    public VideoView videoView;

    public ImageView placeholderView;

    /** Playback position kept while the dialog is closed, in ms. */
    public int seekPosition;

    public VideoDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(20);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
        titleView.setText(title);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout frame = new FrameLayout(context);
        placeholderView = new ImageView(context);
        placeholderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new VideoPreparedListener(this, 1));
        videoView.setOnCompletionListener(new VideoCompletionListener(this, 1));
        videoView.setOnInfoListener(new RenderStartAlphaListener(this, 1));
        frame.addView(placeholderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(180));
        frameParams.topMargin = DensityUtil.dp2px(16);
        root.addView(frame, frameParams);

        TextView contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2));
        contentView.setText(content);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = DensityUtil.dp2px(16);
        root.addView(contentView, contentParams);

        TextView close = TimePickerDialog.barButton(context, R.string.ok);
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        super.show();
        if (videoView != null && videoUri != null) {
            videoView.post(new UiTask(this, 5));
        }
    }

    @Override
    public void dismiss() {
        if (videoView != null) {
            seekPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        super.dismiss();
    }

    /**
     * The first frame of the video at path (a file path or URL), or null when it cannot be read.
     */
    public Bitmap extractFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<>());
            } else if (path.contains("://")) {
                retriever.setDataSource(getContext(), Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            LogUtil.e(e, "extractFrame {}", path);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Falls back to the thumbnail video: shows its frame and plays it.
     */
    public void loadThumbnail() {
        if (thumbnailUri == null) {
            return;
        }
        Bitmap frame = extractFrame(thumbnailUri.toString());
        if (frame != null && placeholderView != null) {
            placeholderView.post(new ImageUpdateTask(this, frame, 0));
        } else if (videoView != null) {
            videoView.post(() -> videoView.setVideoURI(thumbnailUri));
        }
    }
}
