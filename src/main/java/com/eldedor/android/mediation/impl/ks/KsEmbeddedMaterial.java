/*
 * Adapts one KsNativeAd to the EmbeddedMaterialImpl contract. The getters read the title, icon,
 * description, action text, image and cover URLs from the ad. getMedia picks the SDK's video view,
 * a three-image grid or the base class default. Views passed to registerView are kept weakly, and
 * wrapMaterialView later hands the live ones to the SDK as click views, together with a
 * NativeInteractionListener that reports shows and clicks. The code treats SDK material type 1 as
 * the video case and type 3 as the multi-image case.
 */
package com.eldedor.android.mediation.impl.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.CollectionJoiner;
import to.jp.df.download.StringDecoder;

public final class KsEmbeddedMaterial extends EmbeddedMaterialImpl {
    /**
     * Held weakly so registered views can be collected while the material lives on; views already
     * collected are skipped in wrapMaterialView.
     */
    private final List<WeakReference<View>> viewRefs;
    private final KsNativeAd nativeAd;

    @Override
    public int getMaterialType() {
        return 82;
    }

    @Override
    public int getMediaType() {
        // SDK material type 1 maps to 1, and any other type maps to 0.
        return this.nativeAd.getMaterialType() != 1 ? 0 : 1;
    }

    @Override
    public int getImageOrientation() {
        // The first image of the list is the default, and for type 1 the video cover replaces it
        // when present.
        KsImage image = null;
        List<KsImage> imageList = this.nativeAd.getImageList();
        if (imageList != null) {
            image = CollectionJoiner.firstOrNull(imageList);
        }

        if (this.nativeAd.getMaterialType() == 1 && this.nativeAd.getVideoCoverImage() != null) {
            image = this.nativeAd.getVideoCoverImage();
        }

        // Portrait means width below height. A 720x1280 image gives 2, while 1280x720 and square
        // images give 1, and no image gives 0.
        return image == null ? 0 : (image.getWidth() < image.getHeight() ? 2 : 1);
    }

    @Override
    public String getBannerUrl() {
        // Type 1 returns the cover URL when there is one. Otherwise, including type 1 without a
        // cover URL, the first image's URL is used, or null when there are no images.
        KsImage coverImage = this.nativeAd.getVideoCoverImage();
        String coverUrl;
        if (coverImage != null) {
            coverUrl = coverImage.getImageUrl();
        } else {
            coverUrl = null;
        }

        if (this.nativeAd.getMaterialType() == 1 && coverUrl != null) {
            return coverUrl;
        } else {
            String url = null;
            List<KsImage> imageList = this.nativeAd.getImageList();
            if (imageList != null) {
                KsImage firstImage = CollectionJoiner.firstOrNull(imageList);
                if (firstImage != null) {
                    url = firstImage.getImageUrl();
                }
            }

            return url;
        }
    }

    @Override
    public String getIconUrl() {
        return this.nativeAd.getAppIconUrl();
    }

    @Override
    public String getTitle() {
        return this.nativeAd.getAppName();
    }

    @Override
    public String getDescription() {
        String description = this.nativeAd.getAdDescription();
        // The description and action text are checked for null before return; the title and icon
        // URL are returned unchecked.
        Checks.requireNonNullValue(description, StringDecoder.decode(""));
        return description;
    }

    @Override
    public String getActionTitle() {
        String actionTitle = this.nativeAd.getActionDescription();
        Checks.requireNonNullValue(actionTitle, StringDecoder.decode(""));
        return actionTitle;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean preferVideoView) {
        Checks.requireNonNullParam(context, StringDecoder.decode(""));
        // The video view is requested before any type check, so the SDK is asked for it on every
        // call.
        View videoView = this.nativeAd.getVideoView(context, false);
        // Video is chosen only when the ad is type 1, the caller prefers video, and the SDK
        // returned a view.
        if (this.nativeAd.getMaterialType() == 1 && preferVideoView && videoView != null) {
            return new DirectViewMedia(videoView);
        }
        if (this.nativeAd.getMaterialType() == 3) {
            List<KsImage> imageList = this.nativeAd.getImageList();
            // The grid needs exactly three images, so a type 3 ad with two or four images falls
            // through to the base class.
            if (imageList != null && imageList.size() == 3) {
                List<KsImage> images = this.nativeAd.getImageList();
                // The list is read from the ad again, and a null here goes to Checks.throwNpe.
                if (images == null) {
                    Checks.throwNpe();
                }

                Checks.requireNonNullValue(images, StringDecoder.decode(""));
                return new ImageGridMedia(context, images);
            }
        }

        return super.getMedia(context, preferVideoView);
    }

    @Override
    public void unRegisterView() {
        // Clears each weak reference and then the list. After this, wrapMaterialView registers no
        // click views until registerView is called again.
        Iterator<WeakReference<View>> iterator = this.viewRefs.iterator();

        while (iterator.hasNext()) {
            iterator.next().clear();
        }

        this.viewRefs.clear();
    }

    /**
     * Records the view for later click registration. A null view is ignored, and the result is
     * true either way.
     */
    @Override
    public boolean registerView(Context context, View view) {
        if (view != null) {
            this.viewRefs.add(new WeakReference<>(view));
        }

        return true;
    }

    @Override
    public void setUpExtraLogo(ImageView iv_ad_logo) {
        if (iv_ad_logo != null) {
            // Puts the SDK's logo bitmap on the logo view the caller supplies.
            iv_ad_logo.setImageBitmap(this.nativeAd.getSdkLogo());
        }

    }

    /**
     * rawView must be a ViewGroup because it is cast for the SDK call, and only rawView and the
     * registered views take part. registerView has to come first: with no live registered views,
     * nothing is registered with the SDK and rawView is returned unchanged.
     */
    @Override
    public View wrapMaterialView(View rawView, View rawClose, View rawLogo, View rawIcon, View rawTitle, View rawDesc) {
        Checks.requireNonNullParam(rawView, StringDecoder.decode(""));
        Collection liveViews = new ArrayList<>();
        for (WeakReference<View> reference : this.viewRefs) {
            View view = reference.get();
            if (view != null) {
                liveViews.add(view);
            }
        }

        List clickViews = CollectionJoiner.toList(liveViews);
        if (!clickViews.isEmpty()) {
            this.nativeAd.registerViewForInteraction((ViewGroup) rawView, clickViews, new NativeInteractionListener(this));
        }

        return rawView;
    }

    @Override
    public void destroy() {
    }

    public KsEmbeddedMaterial(KsNativeAd nativeAd) {
        super();
        Checks.requireNonNullParam(nativeAd, StringDecoder.decode(""));
        this.nativeAd = nativeAd;
        this.viewRefs = new ArrayList<>();
    }

    /**
     * Builds a horizontal row of up to three images for a multi-image ad. getMediaView must run
     * before loadMedia, because loadMedia fills by index the image views that getMediaView
     * creates. Run on its own, loadMedia indexes an empty list.
     */
    final class ImageGridMedia implements ISSPMedia {
        private LinearLayout container;
        private final Context context;
        private final List<KsImage> images;
        private final List<ImageView> imageViews;
        private final List<RequestManager> glideManagers;

        @Override
        public void recycle() {
            LinearLayout layout = this.container;
            if (layout != null) {
                layout.removeAllViews();
            }

            // Empties the container, drops the image views, and destroys every Glide manager that
            // loadMedia created.
            this.imageViews.clear();
            for (RequestManager manager : this.glideManagers) {
                manager.onDestroy();
            }

        }

        @Override
        public void loadMedia() {
            // At most three images are loaded, matching the at most three views that getMediaView
            // creates.
            int count = Math.min(this.images.size(), 3);

            for (int i = 0; i < count; ++i) {
                String url = this.images.get(i).getImageUrl();
                Checks.requireNonNullValue(url, StringDecoder.decode(""));
                ImageView imageView = this.imageViews.get(i);
                // One request manager is taken per image from the application context stored by
                // KSPlatform, not from the context this media was built with.
                RequestManager manager = Glide.with(KSPlatform.Companion.getAppContext());
                Checks.requireNonNullValue(manager, StringDecoder.decode(""));
                this.glideManagers.add(manager);
                manager.load(url).into(imageView);
            }
        }

        @Override
        public boolean supportCut() {
            return true;
        }

        @Override
        public View getMediaView() {
            // The row is built once, and later calls return the same container.
            if (this.container == null) {
                LinearLayout v = new LinearLayout(this.context);
                // Orientation 0 is LinearLayout.HORIZONTAL.
                v.setOrientation(0);
                int count = Math.min(this.images.size(), 3);

                for (int i = 0; i < count; ++i) {
                    ImageView imageView = new ImageView(v.getContext());
                    // Width 0 with weight 1 and height MATCH_PARENT splits the row equally, so a
                    // 900 px row gives each of three images 300 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
                    params.weight = 1.0F;
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    this.imageViews.add(imageView);
                    v.addView(imageView);
                }

                this.container = v;
            }

            LinearLayout layout = this.container;
            if (layout == null) {
                Checks.throwNpe();
            }

            return layout;
        }

        public ImageGridMedia(Context context, List<? extends KsImage> images) {
            Checks.requireNonNullParam(context, StringDecoder.decode(""));
            Checks.requireNonNullParam(images, StringDecoder.decode(""));
            this.context = context;
            this.images = (List<KsImage>) images;
            this.imageViews = new ArrayList<>();
            this.glideManagers = new ArrayList<>();
        }
    }

    /**
     * Wraps a view the SDK has already built. There is nothing to load or recycle, and it reports
     * no cut support.
     */
    final class DirectViewMedia implements ISSPMedia {
        private final View view;

        @Override
        public View getMediaView() {
            return this.view;
        }

        @Override
        public void loadMedia() {
        }

        @Override
        public void recycle() {
        }

        @Override
        public boolean supportCut() {
            return false;
        }

        public DirectViewMedia(View view) {
            Checks.requireNonNullParam(view, StringDecoder.decode(""));
            this.view = view;
        }
    }
}
