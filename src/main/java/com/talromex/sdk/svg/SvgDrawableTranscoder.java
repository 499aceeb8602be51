/*
 * Glide transcoder that turns a decoded SVG into a drawable by recording it once into a Picture
 * and wrapping that in a PictureDrawable.
 */
package com.talromex.sdk.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode) {
        SVG svg = toTranscode.get();
        // The SVG is drawn here once per transcode; later draws replay the recorded picture
        // instead of parsing the SVG again.
        Picture picture = svg.renderToPicture();

        PictureDrawable pictureDrawable = new PictureDrawable(picture);

        return new SimpleResource<>(pictureDrawable);
    }

    @Override
    public String getId() {
        return "";
    }
}
