/*
 * Shows one card per entry from five parallel lists, loading covers with ImageLoader, and opens
 * PresentationActivity for the tapped entry. Every list is read at the same position, and the item
 * count comes from pageUrls, so the other lists must be at least as long.
 */
package com.obdavex.list;

import static com.obdavex.StringDecoder.decrypt;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdavex.Activity.PresentationActivity;
import com.obdavex.Utils.rounded.ImageUtil;
import com.unity3d.player.R;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    // 标题
    private List<String> titles;
    private List<String> pageUrls;
    // 封面图片链接
    private List<String> coverUrls;
    // 剧情概述
    private List<String> descriptions;
    // 匹配播放路由
    private List<String> sources;

    private ImageLoader imageLoader;

    /**
     * Each construction initialises the shared ImageLoader with ImageUtil's configuration.
     */
    public ItemListAdapter(Context context, List<String> titles,
                           List<String> pageUrls, List<String> coverUrls, List<String> descriptions, List<String> sources) {
        this.setData(titles, pageUrls, coverUrls, descriptions, sources);
        // 设置圆角效果
        ImageLoaderConfiguration config = ImageUtil.createConfig(context);
        // ImageLoader.getInstance returns a process-wide singleton, which SearchResultAdapter uses
        // as well.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.item_img);
            titleView = itemView.findViewById(R.id.item_title);
            descriptionView = itemView.findViewById(R.id.item_description);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates layout_item; the holder caches its image, title and description views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // 初始化封面
        imageLoader.displayImage(
                coverUrls.get(position),
                holder.imageView,
                ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL, 5));
        holder.titleView.setText(titles.get(position));
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.descriptionView.setText(descriptions.get(position));
        // The position is stored as the tag at bind time and read back by onItemClick, so a
        // recycled view carries its latest bound position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            onItemClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return pageUrls.size();
    }

    /**
     * Replaces the list references without notifying; callers must trigger a notify call for the
     * RecyclerView to redraw.
     */
    public void setData(List<String> titles,
                        List<String> pageUrls, List<String> coverUrls, List<String> descriptions, List<String> sources) {
        this.titles = titles;
        this.pageUrls = pageUrls;
        this.coverUrls = coverUrls;
        this.descriptions = descriptions;
        this.sources = sources;
    }

    /**
     * 项目匹配播放路由
     * @param view 播放
     */
    private void onItemClick(View view) {
        // The tag is the bound position. The extras carry that entry's page URL, title, cover URL
        // and source under fixed keys.
        Integer tag = (Integer) view.getTag();

        Intent intent = new Intent(view.getContext(), PresentationActivity.class);
        intent.putExtra(decrypt(""), pageUrls.get(tag));
        intent.putExtra(decrypt(""), titles.get(tag));
        intent.putExtra(decrypt(""), coverUrls.get(tag));
        intent.putExtra(decrypt(""), sources.get(tag));
        view.getContext().startActivity(intent);
    }
}
