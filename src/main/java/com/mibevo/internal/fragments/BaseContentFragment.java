/*
 * Builds a scrollable content page inside a fragment by turning each item of a Page into a view
 * and appending it to one sections container. createPageView either gathers all items into one
 * expandable list or hands each item to createContentView, which picks a text, image, pager or
 * gallery view by the item's content type. initViews must run first, because every builder reads
 * the container's layout params or adds children to it. Latitude and longitude items only fill
 * fields that an address view reads later, when it is clicked. A static counter supplies ids for
 * created pagers and galleries across every instance.
 */
package com.mibevo.internal.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.FeedsGalleryActivity;
import com.mibevo.internal.activities.FeedsGalleryPhotoActivity;
import com.mibevo.internal.adapters.ExpandableAdapter;
import com.mibevo.internal.adapters.ImageGalleryAdapter;
import com.mibevo.internal.adapters.ImagesViewPagerAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.GalleryPhoto;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.expandableItem;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.GalleryItemDecoration;
import com.mibevo.internal.utilities.ImageSliderClickListener;
import com.mibevo.internal.utilities.UiUtils;
import com.mibevo.internal.utilities.Utilities;
import com.mibevo.internal.view.widgets.ATCExpandListView;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.mibevo.internal.view.widgets.CirclePageIndicator;
import com.mibevo.internal.view.widgets.ImagesViewPager;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseContentFragment extends BaseFragment {
    /**
     * Created only when a page is expandable; it holds one header and body row per content item.
     */
    private ATCExpandListView mExpandableList;
    private ExpandableAdapter mExpandableListAdapter;

    private LinearLayout mSectionsContainer;
    /**
     * Holds the newline-split lines of the expandable item handled most recently; it is
     * overwritten on each pass of the loop.
     */
    String[] mListGroup;

    /**
     * Shared by the phone and HR id branches, so each such item replaces the previous reference.
     */
    ATCTextView textView;
    /**
     * Filled from a latitude item and read only when an address view is clicked, so the latitude
     * item may come before or after the address item in the list.
     */
    String latitude;
    String longitude;

    /**
     * Mirrors the items of the page passed last to createPageView, or null when that page was
     * null.
     */
    ArrayList<ContentBody> contentArrayList;
    /**
     * Created once and never cleared, so a second call to createPageView on an expandable page
     * appends its rows after the first page's rows.
     */
    ArrayList<expandableItem> expandArrayList;
    // Ids have to be unique, so created view pagers and galleries take theirs from this counter.
    private static int sViewPagerId = 15;

    @Override
    public void initViews(View parentView) {
        // The container found here is used by every later builder, so a null parent view fails at
        // once rather than at the first addView.
        if (parentView == null)
            throw new NullPointerException("Initiate Sections Linear Layout");


        mSectionsContainer = (LinearLayout) parentView.findViewById(R.id.ll_content_sections);
    }

    /**
     * Returns the same container as getSectionsLayout, typed as a ViewGroup.
     */
    public ViewGroup getMsectionsContainer() {
        return mSectionsContainer;
    }

    /**
     * Gets the corresponding {@link android.widget.LinearLayout}
     *
     * @return The sections container
     */
    public LinearLayout getSectionsLayout() {
        return mSectionsContainer;
    }

    /**
     * Creates {@link com.mibevo.internal.view.widgets.ATCTextView} with default Layout Params
     */
    public ATCTextView createTextView() {
        // Uses the params object from getSectionsLayoutParams directly instead of a copy.
        ATCTextView view = new ATCTextView(getActivity());
        view.setIncludeFontPadding(true);
        view.setLayoutParams(getSectionsLayoutParams());
        return view;
    }


    /**
     * Creates and returns an {@link com.mibevo.internal.view.widgets.ATCImageView}
     *
     * @return An ATCImageView
     */
    public ATCImageView createImageView(final String photoUrl) {

        ATCImageView view = new ATCImageView(getActivity());
        view.setVisibility(View.VISIBLE);
        // The params object is a copy of the container's, so the fixed height set here applies
        // only to the image.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getSectionsLayoutParams());
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = getResources().getDimensionPixelSize(R.dimen.about_section_image_height);

        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(params);
        // A tap opens the single-photo screen with a one-item list built from this image's URL,
        // with downloading turned off.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<GalleryPhoto> galleryPhotos = new ArrayList<GalleryPhoto>();
                GalleryPhoto galleryPhoto = new GalleryPhoto();
                galleryPhoto.setPhotoUrl(photoUrl);
                galleryPhotos.add(galleryPhoto);

                Intent intent = new Intent(getActivity(), FeedsGalleryPhotoActivity.class);
                intent.putExtra("gallery_photos", galleryPhotos);
                intent.putExtra("can_download", false);
                getActivity().startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Returns the container's own params object after setting it to full width and wrap-content
     * height, so changes made to the result also change the container; createImageView and
     * createImageGallery copy it before changing the height.
     */
    private ViewGroup.LayoutParams getSectionsLayoutParams() {
        ViewGroup.LayoutParams params = mSectionsContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Creates an {@link com.mibevo.internal.view.widgets.ImagesViewPager} properly configured
     * with the {@link com.mibevo.internal.adapters.ImagesViewPagerAdapter}. A
     * {@link CirclePageIndicator} is attached to the view pager.
     *
     * @return A layout containing the view pager and its indicator
     */
    public FrameLayout createViewPagerAndIndicator(final ArrayList<String> imageUrls, int viewPagerId) {
        // Inflated with the container as parent only to resolve the layout's params; attachToRoot
        // is false, so the caller still has to add the result to the container.
        FrameLayout parentFrameLayout = (FrameLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pager_images, mSectionsContainer, false);

        ImagesViewPager viewPager = (ImagesViewPager) parentFrameLayout.findViewById(R.id.view_pager);
        // The view pager gets the next id from the counter so that it is unique
        viewPager.setId(sViewPagerId++);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) parentFrameLayout.findViewById(R.id.indicator);


        // The adapter builds its pages through the activity's support fragment manager, so the
        // fragment must be attached to an activity when this runs.
        ImagesViewPagerAdapter pagerAdapter = new ImagesViewPagerAdapter(getActivity().getSupportFragmentManager(), imageUrls);
        viewPager.setClickListener(new ImageSliderClickListener() {
            @Override
            public void onItemClick() {
                // A null or empty URL list makes the tap do nothing; otherwise every URL becomes a
                // GalleryPhoto in the same order.
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    ArrayList<GalleryPhoto> galleryPhotos = new ArrayList<GalleryPhoto>();
                    for (String url : imageUrls) {

                        galleryPhotos.add(new GalleryPhoto(url));
                    }

                    // Two or more images open the gallery screen, and exactly one opens the
                    // single-photo screen; both get the same list and have downloading turned off.
                    if (imageUrls.size() > 1) {
                        Intent intentGallery = new Intent(getActivity(), FeedsGalleryActivity.class);
                        intentGallery.putExtra("gallery_photos", galleryPhotos);
                        intentGallery.putExtra("can_download", false);
                        getActivity().startActivity(intentGallery);

                    } else {
                        Intent intent = new Intent(getActivity(), FeedsGalleryPhotoActivity.class);
                        intent.putExtra("gallery_photos", galleryPhotos);
                        intent.putExtra("can_download", false);
                        getActivity().startActivity(intent);
                    }

                }
            }
        });
        // The adapter is set before the indicator is bound, so the indicator sees the pager's
        // pages when it is attached.
        viewPager.setAdapter(pagerAdapter);
        circlePageIndicator.setViewPager(viewPager);

        return parentFrameLayout;
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setDepartmentTextStyle(ATCTextView textView) {
        // This setter and the icon setters below do nothing for a null view and differ only in the
        // drawable passed to setTextStyle.
        if (textView != null) {
            textView.setTextStyle(R.drawable.ic_domain_black_48dp);
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setPositionTextStyle(ATCTextView textView) {
        if (textView != null) {
            textView.setTextStyle(R.drawable.ic_person_outline_black_48dp);
        }
    }


    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setTitleTextStyle(ATCTextView textView) {
        if (textView != null) {

            textView.setTitleTextStyle();
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setAddressTextStyle(ATCTextView textView) {
        if (textView != null) {
            textView.setTextStyle(R.drawable.ic_address);
        }
    }


    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setPhoneTextStyle(ATCTextView textView) {
        if (textView != null) {

            textView.setTextStyle(R.drawable.ic_phone);
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setHrIdTextStyle(ATCTextView textView) {
        if (textView != null) {

            textView.setTextStyle(R.drawable.ic_hrid);
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setExtTextStyle(ATCTextView textView) {
        if (textView != null) {

            textView.setTextStyle(R.drawable.ic_ic_ex);
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setpoTextStyle(ATCTextView textView) {
        if (textView != null) {

            textView.setTextStyle(R.drawable.ic_mailbox);
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setFaxTextStyle(ATCTextView textView) {
        if (textView != null) {

            textView.setTextStyle(R.drawable.ic_fax);
        }
    }

    /**
     * Sets the default text style to be used by the {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setEnrichedTextStyle(ATCTextView textView) {
        if (textView != null) {
            textView.setEnrichedTextStyle();
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setWebsiteTextStyle(ATCTextView textView) {
        if (textView != null) {
            textView.setTextStyle(R.drawable.ic_web);
        }
    }

    /**
     * Sets the default text style to be used by {@link com.mibevo.internal.view.widgets.ATCTextView}
     *
     * @param textView The {@link com.mibevo.internal.view.widgets.ATCTextView} to set the style
     */
    public void setEmailTextStyle(ATCTextView textView) {
        if (textView != null) {
            textView.setTextStyle(R.drawable.ic_mail);
        }
    }

    /**
     * Views are stacked in the order this is called, so the order of content items decides the
     * order on screen.
     */
    public void addViewToScrollView(View view) {
        mSectionsContainer.addView(view);
    }

    /**
     * Does nothing when the page, its item list or that list is null or empty, though
     * contentArrayList is still updated first.
     */
    public void createPageView(Page pageContent, int variantLayoutId) {

        contentArrayList = pageContent != null ? pageContent.contentArrayList : null;
        if (pageContent != null && pageContent.contentArrayList != null && !pageContent.contentArrayList.isEmpty()) {

            // Only the value 1 selects the expandable layout; any other value builds one view per
            // item through createContentView.
            if (pageContent.isExpandable == 1) {
                mExpandableList = (ATCExpandListView) getActivity().getLayoutInflater().inflate(R.layout.expandable_list, mSectionsContainer, false);
                // The transparent colour drawable hides the dividers between child rows.
                mExpandableList.setChildDivider(getResources().getDrawable(R.color.transparent));
                if (expandArrayList == null) {
                    expandArrayList = new ArrayList<>();
                }
                for (int i = 0; i < pageContent.contentArrayList.size(); i++) {
                    expandableItem item = new expandableItem();
                    // Each body is split on newlines; for "Title\nText\nMore" the header is
                    // "Title" after HTML tags are trimmed, the body is "Text", and any lines after
                    // the second are dropped.
                    mListGroup = pageContent.contentArrayList.get(i).body.split("\\n");
                    // An empty body still splits into one empty string, so the row gets an empty
                    // header and no body.
                    if (mListGroup.length > 0)
                        item.setHeader(Utilities.trimHtmlTags(mListGroup[0]));
                    if (mListGroup.length > 1)
                        item.setBody(mListGroup[1]);
                    expandArrayList.add(item);
                }

                // The adapter is given the whole accumulated list, including rows left from
                // earlier calls.
                mExpandableListAdapter = new ExpandableAdapter(getBaseActivity(), expandArrayList);
                mExpandableList.setAdapter(mExpandableListAdapter);

                addViewToScrollView(mExpandableList);
            } else {
                // variantLayoutId is passed through unchanged, and only image items read it.
                for (int i = 0; i < pageContent.contentArrayList.size(); i++) {
                    createContentView(pageContent.contentArrayList.get(i), variantLayoutId);
                }
            }
        }
    }

    private void createContentView(final ContentBody contentBody, int variantLayoutId) {
        // Items with a null body or content type, or empty ones, are skipped without adding any
        // view.
        if (contentBody != null && !TextUtils.isEmpty(contentBody.body) && !TextUtils.isEmpty(contentBody.contentType)) {

            // The type checks are tried in this order and the first match wins, so an item gets
            // exactly one view at most, or none for latitude and longitude items.
            if (contentBody.isEnrichedText()) {

                ATCTextView textView = createTextView();
                addResourceIdToView(textView, contentBody.id);
                setEnrichedTextStyle(textView);
                addViewToScrollView(textView);
                // The link colour is set before the HTML is applied, so links in the enriched body
                // use the app's text background colour.
                textView.setLinkTextColor(ColorUtils.getInstance().getTextBackgroundColor());
                textView.setTextFromHtml(contentBody.body);

            } else if (contentBody.isTitleText()) {

                ATCTextView textView = createTextView();
                addResourceIdToView(textView, contentBody.id);
                setTitleTextStyle(textView);
                // White text on the header background drawable with the exo_regular font makes
                // title items look like section headers.
                textView.setTextColor(Color.WHITE);

                textView.setBackgroundResource(R.drawable.about_app_header_background);
                textView.setFont("exo_regular.otf");
                addViewToScrollView(textView);
                textView.setText(contentBody.body);

            } else if (contentBody.isImage()) {
                // Layout variant 3 shows no images
                if (variantLayoutId != 3) {
                    // The image URL is also what the tap handler passes to the single-photo
                    // screen.
                    ATCImageView imageView = createImageView(contentBody.body);
                    // Variant 2 replaces the image's params with new linear-layout params of full
                    // width and 500 pixels height, and stretches the bitmap with FIT_XY instead of
                    // cropping it.
                    if(variantLayoutId==2) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
                        float margin = UiUtils.convertDpToPx(getResources().getInteger(R.integer.product_details_dynamic_image_margin));
                        int whiteSpace = Math.round(margin);
                        imageView.setLayoutParams(params);
                        // The margins of 50 pixels above and below are set on the same params
                        // object that the view already holds, so they apply when the view is added
                        // next.
                        params.setMargins(0, 50, 0, 50);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    addResourceIdToView(imageView, contentBody.id);

                    addViewToScrollView(imageView);
                    // Glide loads the URL as a bitmap with no fade-in animation and shows the
                    // default drawable until the bitmap arrives; the request is tied to this
                    // fragment's lifecycle.
                    Glide.with(this).load(contentBody.body).asBitmap().dontAnimate().placeholder(getResources().getDrawable(R.drawable.drawable_default)).into(imageView);
                }
            } else if (contentBody.isImageList()) {

                // The item id is passed along, but the pager takes its id from the static counter.
                FrameLayout layout = createViewPagerAndIndicator(contentBody.getImageList(), contentBody.id);
                addViewToScrollView(layout);

            } else if (contentBody.isAddressText()) {

                ATCTextView addressTextView = createTextView();
                addResourceIdToView(addressTextView, contentBody.id);
                setAddressTextStyle(addressTextView);
                addViewToScrollView(addressTextView);
                addressTextView.setText(contentBody.body);
                // The address text is display only; the map intent is built from the stored
                // coordinates, not from the text.
                addressTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locale.ENGLISH keeps the format independent of the device locale; for
                        // latitude "25.2" and longitude "55.3" the URI is
                        // geo:25.2,55.3?q=25.2,55.3, and a coordinate that was never set is
                        // formatted as the text "null".
                        String gmap = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s", latitude, longitude, latitude, longitude);
                        Intent gmapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmap));

                        startActivity(gmapIntent);
                    }
                });

            } else if (contentBody.isLatitudeText()) {

                // Latitude and longitude items add no view; they only store the body for the
                // address click handler.
                latitude = contentBody.body;

            } else if (contentBody.isLongitudeText()) {
                longitude = contentBody.body;

            } else if (contentBody.isPhoneText()) {

                textView = createTextView();
                addResourceIdToView(textView, contentBody.id);
                setPhoneTextStyle(textView);
                addViewToScrollView(textView);
                textView.setText(contentBody.body);
                // Tapping opens the dialer rather than placing a call, so no call permission is
                // needed.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String textFormat = textView.getText().toString().replaceAll("-", "");
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // The number is the trimmed body with "+" in front; a body of "
                        // 97141234567 " gives tel:+97141234567.
                        callIntent.setData(Uri.parse("tel:+" + contentBody.body.trim()));
                        startActivity(callIntent);
                    }
                });

            } else if (contentBody.isHrIdText()) {

                // Unlike the other text branches, the phone and HR id views are stored in the
                // shared textView field.
                textView = createTextView();
                addResourceIdToView(textView, contentBody.id);
                setHrIdTextStyle(textView);
                addViewToScrollView(textView);
                textView.setText(contentBody.body);

            } else if (contentBody.isFaxText()) {

                ATCTextView faxTextView = createTextView();
                addResourceIdToView(faxTextView, contentBody.id);
                setFaxTextStyle(faxTextView);
                addViewToScrollView(faxTextView);
                faxTextView.setText(contentBody.body);

            } else if (contentBody.isEmailText()) {

                ATCTextView emailTextView = createTextView();
                addResourceIdToView(emailTextView, contentBody.id);
                setEmailTextStyle(emailTextView);
                addViewToScrollView(emailTextView);
                emailTextView.setText(contentBody.body);
                // Linkify the address
                emailTextView.setLinkTextColor(ColorUtils.getInstance().getTextBackgroundColor());
                // Linkify turns any email address found in the text into a tappable mailto link in
                // the colour set just before.
                Linkify.addLinks(emailTextView, Linkify.EMAIL_ADDRESSES);

            } else if (contentBody.isWebsiteText()) {

                ATCTextView websiteTextView = createTextView();
                addResourceIdToView(websiteTextView, contentBody.id);
                setWebsiteTextStyle(websiteTextView);
                addViewToScrollView(websiteTextView);
                // Linkify the address
                websiteTextView.setTextFromHtml(contentBody.body);
                websiteTextView.setLinkTextColor(ColorUtils.getInstance().getTextBackgroundColor());
                // Links are added only after the HTML text is set, so Linkify scans the rendered
                // text for web URLs.
                Linkify.addLinks(websiteTextView, Linkify.WEB_URLS);

            } else if (contentBody.isTextDepartment()) {

                ATCTextView departmentTextView = createTextView();
                addResourceIdToView(departmentTextView, contentBody.id);
                setDepartmentTextStyle(departmentTextView);
                addViewToScrollView(departmentTextView);
                departmentTextView.setText(contentBody.body);
            } else if (contentBody.isTextPosition()) {

                ATCTextView positionTextView = createTextView();
                addResourceIdToView(positionTextView, contentBody.id);
                setPositionTextStyle(positionTextView);
                addViewToScrollView(positionTextView);
                positionTextView.setText(contentBody.body);
            } else if (contentBody.isTextEXT()) {

                ATCTextView extTextView = createTextView();
                addResourceIdToView(extTextView, contentBody.id);
                setExtTextStyle(extTextView);
                addViewToScrollView(extTextView);
                extTextView.setText(contentBody.body);
            } else if (contentBody.isTextPOBOX()) {

                ATCTextView poboxTextView = createTextView();
                addResourceIdToView(poboxTextView, contentBody.id);
                setpoTextStyle(poboxTextView);
                addViewToScrollView(poboxTextView);

                poboxTextView.setText(contentBody.body);

            } else if (contentBody.isImageGallery()) {
                // A null image list fails here, because createImageGallery reads its size.
                LinearLayout linearLayout = createImageGallery(contentBody.id, contentBody.getImageList());
                addViewToScrollView(linearLayout);
            }
        }

    }

    private LinearLayout createImageGallery(int contentBodyId, ArrayList<String> imageUrls) {

        // Logged at error level although this only marks that a gallery is being built.
        Logger.error(TAG, "Image Gallery");

        // Inflated without attaching, as with the view pager; the caller adds the returned layout.
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.about_image_gallery, mSectionsContainer, false);


        // The copy of the container's params lets the gallery get its own computed height without
        // resizing the container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getSectionsLayoutParams());
        layoutParams.height = getImageGalleryHeight(imageUrls.size());
        linearLayout.setLayoutParams(layoutParams);
        // The layout and its recycler view each take the next counter value, so one gallery uses
        // two ids; with the counter at 16, the layout gets 16 and the recycler view 17.
        linearLayout.setId(sViewPagerId++);

        RecyclerView galleryRecyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerview_image_gallery);
        // Phones show three columns and other devices four; getImageGalleryHeight uses the same
        // split so its row count matches this grid.
        GridLayoutManager gridviewLayoutManager = new GridLayoutManager(getActivity(), getBaseActivity().isPhone() ? 3 : 4);
        galleryRecyclerView.addItemDecoration(new GalleryItemDecoration(getActivity(), R.dimen.about_gallery_padding));
        galleryRecyclerView.setLayoutManager(gridviewLayoutManager);
        galleryRecyclerView.setId(sViewPagerId++);
        // A fixed size lets the recycler view skip re-measuring itself when items change, which
        // holds because the height is set ahead of time from the image count.
        galleryRecyclerView.setHasFixedSize(true);

        galleryRecyclerView.setAdapter(new ImageGalleryAdapter(getActivity(), imageUrls));

        return linearLayout;
    }

    /**
     * The height is worked out ahead of time from rows of half the section image height, because
     * the layout is not left to size itself.
     */
    private int getImageGalleryHeight(int imageCount) {
        int height = getResources().getDimensionPixelSize(R.dimen.about_section_image_height);
        int newHeight = height / 2;

        // Rows are rounded up, so on a phone with three columns 1 to 3 images give 1 row, 4 to 6
        // give 2 rows and 7 give 3 rows.
        int numRows = (int) Math.ceil((double) imageCount / (getBaseActivity().isPhone() ? 3 : 4));

        // With a base height of 400 pixels, one row gives 200, two rows give the full 400 and
        // three rows give 600; an odd base such as 401 gives a half height of 200 by integer
        // division.
        if (numRows == 2) {
            Logger.error(TAG, "2 Rows ");
        } else if (numRows == 1) {
            Logger.error(TAG, "One Row");

            return newHeight;
        } else {
            Logger.error(TAG, "More Than 2 Rows ");

            // Zero images give zero rows, which falls into this branch and yields a height of 0.
            return numRows * newHeight;
        }

        return height;
    }

    /**
     * Attaches a resource id to a view only if it is not null and the specified resource id is
     * different than 0
     *
     * @param view       The view to attach the resource id to
     * @param resourceId The resource id
     */
    private void addResourceIdToView(View view, int resourceId) {
        // Created views keep having no id when the content id is 0.
        if (view != null && resourceId != 0) {
            view.setId(resourceId);
        }
    }
}
