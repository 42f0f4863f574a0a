/*
 * Shows one picture on a black background filling the screen, and closes when tapped.
 */
package com.norsabex.android.msky.business.img;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.sdk.common.imageloader.UmeImageLoader;

/**
 * The album picker's full picture: the file in the "urlPath" extra; a tap closes it.
 */
public class ViewPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        picture.setBackgroundColor(0xFF000000);
        // Scales the whole picture to fit the view without cropping or distorting it.
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(picture);
        // The image loader fetches the picture from the path in the intent and puts it into this
        // view.
        UmeImageLoader.getInstance().with(this).load(getIntent().getStringExtra("urlPath")).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
