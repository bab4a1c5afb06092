/*
 * Lists the pictures in Utils.imageList as rows holding a thumbnail and a radio button, and saves
 * the one picked. With Utils.promoCount 1 the pick becomes the lock screen picture, otherwise the
 * wallpaper picture, and either way it goes to Utils and to shared preferences. selectedPosition
 * records the chosen row for later binds, and selectedButton is the button unchecked when another
 * is chosen. Glide loads thumbnails from getImage() when Utils.isDataFull is set, else from
 * getUri().
 */
package com.quanedor.koi;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.PreferencesManager.SharedPreferenceHelper;

/**
 * Custom adapter for use with the RecyclerView widget.
 */
public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 means no row chosen yet; no position is negative, so the first checked row always counts
     * as new.
     */
    private int selectedPosition = -1;
    /**
     * Static, so it is shared by every adapter instance, unlike selectedPosition.
     */
    private static RadioButton selectedButton;
    private Context context;

    public DataAdapter(Context context) {
        super();
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        ImageView imageView;
        String imageName;
        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButtonChooseNew);
            imageView = (ImageView) itemView.findViewById(R.id.img_android);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        getItemViewType(i);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The tag carries the row position, so handleSelection can find it from the clicked button
        // alone.
        viewHolder.radioButton.setTag(new Integer(i));
        // From the lock screen settings (promoCount 1) the lock picture is the one in use.
        String prefernacePromo = Utils.promoCount == 1 ? Utils.defaultPromo : Utils.currentPromo;
        String name = Utils.imageList.get(i).getName();
        // An item matching the picture in use marks itself selected here. This must happen before
        // the checked state is set from selectedPosition at the end of the bind.
        if(name.equals(prefernacePromo)){
            viewHolder.radioButton.setChecked(true);
            handleSelection(viewHolder.radioButton);
        }
        if(Utils.isDataFull){
            Glide.with(context).load(Utils.imageList.get(i).getImage()).into(viewHolder.imageView);
        }
        else {
            Uri path = Utils.imageList.get(i).getUri();
            // The custom picture skips Glide's disk and memory caches, so each bind reads its
            // current file rather than a cached copy.
            if(name.equals("pcustom")){
                DrawableRequestBuilder request = Glide.with(context).load(path);
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.skipMemoryCache(true);

                request.into(viewHolder.imageView);
            }
            else{
                Glide.with(context).load(Utils.imageList.get(i).getUri()).into(viewHolder.imageView);

            }

        }

        viewHolder.radioButton.setText("");
        viewHolder.imageName =name;
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks first because handleSelection only selects a button that is checked.
                viewHolder.radioButton.setChecked(true);
                handleSelection(viewHolder.radioButton);
            }
        });
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelection((RadioButton)v);
            }
        });
        // Rows are recycled, so each bind sets the checked state again: only the row at
        // selectedPosition stays checked, whatever earlier binds set.
        viewHolder.radioButton.setChecked(selectedPosition == i);
    }


    @Override
    public int getItemCount() {

        return  Utils.imageList.size();
    }
    /**
     * A click on the row already chosen does nothing. Otherwise a checked button becomes the
     * selection, and an unchecked one only clears selectedButton, leaving selectedPosition
     * unchanged.
     */
    private void handleSelection(RadioButton rb) {
        int position = (Integer) rb.getTag();
        if (selectedPosition != position) {
            if (rb.isChecked()) {
                selectItem(rb, position);
            } else {
                selectedButton = null;
            }

        }
    }
    /**
     * Unchecks the previous button before taking the new one. With promoCount 1 the row's name
     * goes to Utils.defaultPromo under the LOCKSCREENIMAGE key; with any other count, say 2, it
     * goes to Utils.currentPromo under WALLPAPERIMAGE.
     */
    private void selectItem(RadioButton rb, int position) {
        if (selectedButton != null) {
            selectedButton.setChecked(false);
        }
        selectedButton = rb;
        selectedPosition = position;
        if(Utils.promoCount ==1 ){

            Utils.defaultPromo = Utils.imageList.get(position).getName();
            SharedPreferenceHelper.getInstance(context)
                    .setString(MyPreferencesManager.PreferenceChangedType.LOCKSCREENIMAGE.toString(),
                            Utils.defaultPromo);
        }
        else{
            Utils.currentPromo = Utils.imageList.get(position).getName();
            SharedPreferenceHelper.getInstance(context)
                    .setString(MyPreferencesManager.PreferenceChangedType.WALLPAPERIMAGE.toString(),
                            Utils.currentPromo);
        }
    }

}
