/*
 * Shows videos in a two-column grid, each with a thumbnail, a check box, a duration and a size.
 * The list given at construction decides the check state: a row is ticked when that list contains
 * its VideoBean. The adapter keeps the caller's list reference, so the caller's later changes show
 * on the next bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.VideoSelectActivity;
import com.lorlero.pm.widget.PlayerView;

import app.base.BaseRecyclerAdapter;
import app.common.SizeFormatter;
import com.lorlero.pm.http.glide.GlideApp;

import java.util.List;

public final class VideoSelectAdapter extends BaseRecyclerAdapter<VideoSelectActivity.VideoBean> {
    public final List<VideoSelectActivity.VideoBean> videos;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoBean> videos) {
        super(context);
        this.videos=videos;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }
    @NonNull
    @Override
    public VideoSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoSelectHolder();
    }

    public final class VideoSelectHolder extends BaseViewHolder   {

        public final ImageView image;
        public final CheckBox checkBox;
        public final TextView durationText;
        public final TextView sizeText;
        public VideoSelectHolder() {
            super(R.layout.video_select_item);
            image = findViewById(R.id.iv_video_select_image);
            checkBox = findViewById(R.id.iv_video_select_check);
            durationText = findViewById(R.id.tv_video_select_duration);
            sizeText = findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void bind(int position) {
            VideoSelectActivity.VideoBean video = getItem(position);
            // Glide loads the video's path and shows a frame from it as the thumbnail.
            GlideApp.with(getContext())
                    .load(video.getPath())
                    .into(image);
            // contains relies on VideoBean's equals. This getItem call returns the same item as
            // video.
            checkBox.setChecked(videos.contains(getItem(position)));
            // The duration is cast to int for PlayerView.formatDuration, and the size is passed
            // whole to SizeFormatter.
            durationText.setText(PlayerView.formatDuration((int) video.getDuration()));
            sizeText.setText(SizeFormatter.format(video.getSize()));
        }
    }
}
