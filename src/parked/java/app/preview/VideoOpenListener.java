package app.preview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.oblenor.lib.matisse.internal.ui.PreviewItemFragment;
import com.oblenor.melvilia.R;

public final class VideoOpenListener implements View.OnClickListener {
    public final PreviewItemFragment fragment;

    public VideoOpenListener(PreviewItemFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fragment.b.c, "video/*");
        // If no installed app accepts the intent, startActivity throws ActivityNotFoundException
        // and a short toast is shown instead.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getContext(), R.string.error_no_video_activity,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
