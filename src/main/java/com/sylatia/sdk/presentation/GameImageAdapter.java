/*
 * Supplies a RecyclerView with one image page per entry in a list of game images. Each page
 * inflates the same item layout, and `onBindViewHolder` has the given Glide RequestManager load
 * that entry's image URL into the page's ImageView. The list is held by reference and not copied,
 * so its current size decides the item count.
 */
package com.sylatia.sdk.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylatia.sdk.R;
import com.sylatia.sdk.model.GameImage;

import java.util.List;

public class GameImageAdapter extends RecyclerView.Adapter<GameImageAdapter.GameImageVH> {

    private List<GameImage> gameImageList;
    private RequestManager glide;

    GameImageAdapter(RequestManager glide, List<GameImage> gameImages) {
        this.glide = glide;
        this.gameImageList = gameImages;
    }

    @NonNull
    @Override
    public GameImageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View imageLayout = inflater.inflate(R.layout.image_adapter_item, parent, false);
        return new GameImageVH(imageLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull GameImageVH holder, int position) {
        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk, so a page that is scrolled back into view can reload without a new download.
        glide.load(gameImageList.get(position).getGameImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.gameImageIV);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. A null list given to the constructor fails here on the first
        // layout.
        return gameImageList.size();
    }

    /**
     * Caches the ImageView looked up once at creation, so binding does not repeat findViewById for
     * every page.
     */
    static class GameImageVH extends RecyclerView.ViewHolder {
        ImageView gameImageIV;

        GameImageVH(View imageLayoutView) {
            super(imageLayoutView);
            this.gameImageIV = imageLayoutView.findViewById(R.id.game_image_iv);
        }
    }
}
