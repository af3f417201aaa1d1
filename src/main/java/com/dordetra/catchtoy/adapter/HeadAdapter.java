/*
 * Carousel pager for banner images. The constructor builds one ImageView per entry up front and
 * starts loading its picture, so pages are never inflated later. instantiateItem adds the prebuilt
 * view to the container and wires a click that opens a web page with the user's sign appended.
 * destroyItem only detaches the view. A null or empty input list becomes an empty list, giving
 * zero pages.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.Carousel;
import com.dordetra.catchtoy.ui.activity.WebviewActivity;
import com.dordetra.catchtoy.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends PagerAdapter {

    private Context context;
    private List<Carousel> carousels;
    /**
     * Indexed like carousels; each view is created once and reused every time its page comes back.
     */
    private List<ImageView> images = new ArrayList<>();

    public HeadAdapter(Context context, List<Carousel> articles) {
        this.context = context;
        if (articles == null || articles.size() == 0) {
            carousels = new ArrayList<>();
        } else {
            carousels = articles;
        }
        for (int i = 0; i < carousels.size(); i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.getInstance().displayImageFromUrl(context, carousels.get(i).getPic(), image);
            images.add(image);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = images.get(position);
        final Carousel bean = carousels.get(position);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = bean.getTargettype();
                String title = bean.getTitle();
                // Built by concatenation, so the url always contains "/sign/" and is never empty;
                // the check below in effect only requires a non-empty target type.
                String url=bean.getTargetvalue()+"/sign/"+ UserInfoHelper.getSign();
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
                    WebviewActivity.jumpTo(context,title,url);
                }
            }
        });
        // The view itself is the page key, which is what the identity check in isViewFromObject
        // expects.
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view but keeps it in images for the next instantiateItem at this
        // position.
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        return carousels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

}
