package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.mutevideo.mutevideomaker.videomute.Activity.MyConvertedVideosActivity;
import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import java.util.ArrayList;

/**
 * The grid of the videos made: a thumbnail and the name in each cell. A tap opens the video.
 */
public class VideoAdapter extends BaseAdapter {
    /**
     * Must be a MyConvertedVideosActivity, because taps cast it to open a video.
     */
    private final Context context;

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        // removeItem deletes from VideoList.items, so that must be the list shown here.
        VideoList.items = items;
    }

    @Override
    public int getCount() {
        // Count and rows come from the shared static list, so removals made through VideoList show
        // here.
        return VideoList.items.size();
    }

    @Override
    public Object getItem(int position) {
        return VideoList.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells still hold the previous item's name, image and listener, so each is set
        // again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        VideoItem item = VideoList.items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumb);
        // The placeholder shows until the loader has the thumbnail.
        thumbnail.setImageResource(R.drawable.ic_video_placeholder);
        MyConvertedVideosActivity.imageLoader.displayImage(item.getUri(), thumbnail);
        // A new listener per getView, so a recycled cell opens the item now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyConvertedVideosActivity) context).openVideo(position);
            }
        });
        return convertView;
    }
}
