/*
 * Lists search results from FeedItem objects. Each row shows a cover, a name and three text lines
 * whose leading part is tinted with a color from ThemePresets. The color is taken from the preset
 * row chosen by colorIndex at construction. A tap opens PresentationActivity with the item's link,
 * name, cover and source.
 */
package com.obdavex.list;

import static com.obdavex.StringDecoder.decrypt;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdavex.Activity.PresentationActivity;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.config.ThemePresets;
import com.obdavex.feed.FeedFragment;
import com.unity3d.player.R;

import java.util.ArrayList;

/**
 * 索引结果适配器
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

    // 项目名称、封面、额外信息、国家地区、类型标签
    private ArrayList<FeedFragment.FeedItem> items;
    private Context context;
    // 配色索引
    private int colorIndex;
    private ImageLoader imageLoader;

    class ResultViewHolder extends RecyclerView.ViewHolder {
        // 子布局
        public View itemView;
        // 封面
        public ImageView iconView;
        // 项目名
        public TextView titleView;
        // 额外信息
        public TextView summaryView;
        // 国家地区
        public TextView ratingView;
        // 类型标签
        public TextView extraView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Views are looked up once per created holder with these resource IDs and reused
            // across binds.
            iconView = itemView.findViewById(R.drawable.tt_titlebar_close_seletor_for_dark);
            titleView = itemView.findViewById(R.drawable.tt_titlebar_close_seletor);
            summaryView = itemView.findViewById(R.drawable.tt_titlebar_close_for_dark);
            ratingView = itemView.findViewById(R.drawable.tt_titlebar_close_press);
            extraView = itemView.findViewById(R.drawable.tt_titlebar_close_press_for_dark);
        }
    }

    public SearchResultAdapter(Context context, ArrayList<FeedFragment.FeedItem> items, int colorIndex) {
        this.context = context;
        this.items = items;
        this.colorIndex = colorIndex;
        // Initialises the process-wide ImageLoader with ImageUtil's configuration on every
        // construction.
        ImageLoaderConfiguration config = ImageUtil.createConfig(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tt_open_ad_dislike_textview, parent, false)
        );
    }

    /**
     * @param holder 子布局
     * @param position 搜索项目位置
     */
    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // The item is held final so the listener set below opens exactly the entry bound here.
        final FeedFragment.FeedItem item = items.get(position);

        //init cover
        imageLoader.displayImage(
                item.getCover(),
                holder.iconView,
                ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL, 5));

        // 获取项目名、集数、国家地区、标签
        holder.titleView.setText(item.getName());
        // Tag, subtitle and URL each go through highlight, which tints them up to their first
        // separator.
        holder.summaryView.setText(highlight(item.getTag()));
        holder.ratingView.setText(highlight(item.getSubtitle()));
        holder.extraView.setText(highlight(item.getUrl()));
        //set CallBacks
        holder.itemView.setOnClickListener((v) -> {
            onItemClick(item, v);
        });
    }

    /**
     * 项目点击回调
     */
    private void onItemClick(FeedFragment.FeedItem item, View view) {
        // Starts the activity from the context given to the constructor, not from the clicked
        // view.
        Intent intent = new Intent(context, PresentationActivity.class);
        intent.putExtra(decrypt(""), item.getLink());
        intent.putExtra(decrypt(""), item.getName());
        intent.putExtra(decrypt(""), item.getCover());
        intent.putExtra(decrypt(""), item.getSource());
        context.startActivity(intent);
    }

    /**
     * 索引结果文字高亮
     * @param text 索引结果的项目信息
     */
    public SpannableString highlight(String text) {
        SpannableString colored = new SpannableString(text);
        // The end is one past the first separator, so the separator itself is tinted: a separator
        // at index 3 gives a span over characters 0 to 3. With no separator, indexOf gives -1 and
        // the end is 0, an empty range.
        int letterIndex = text.indexOf(decrypt(""))+1;
        // The color is element 1 of the preset row at colorIndex, cast to Integer; an element of
        // another type throws ClassCastException.
        colored.setSpan(new ForegroundColorSpan((Integer) ThemePresets.presets[colorIndex][1]), 0, letterIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colored;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
