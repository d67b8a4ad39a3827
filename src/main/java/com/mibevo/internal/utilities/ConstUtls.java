/*
 * Shared string keys and integer codes for login and registration types, content and menu types,
 * notification and change kinds, external URLs, fragment identifiers, paging and image limits, and
 * language codes. Several names share one value, so code comparing against that value cannot tell
 * those names apart.
 */
package com.mibevo.internal.utilities;

public class ConstUtls {
    /**
     * Registration and login type strings; each value is distinct within this group.
     */
    public static final String LINKED_IN_REGISTER = "linked_in_register";
    public static final String NORMAL_REGISTER = "normal_register";
    public static final String FACEBOOK_REGISTER = "facebook_register";
    public static final String GOOGLE_PLUS_REGISTER = "google_plus_register";
    public static final String FACEBOOK_LOGIN = "facebook_login";
    public static final String GOOGLE_LOGIN = "google_login";
    public static final String NORMAL_LOGIN = "login_form";
    public static final String LINKED_LOGIN = "linkedin_login";

    /**
     * Base address and file name of a YouTube thumbnail image.
     */
    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/";
    public static final String YOUTUBE_HQ_DEFAULT = "hqdefault.jpg";
    public static final String IMAGE_CONTENT_TYPE = "image/uri";
    public static final String PAGE_TYPE_MENU = "type";
    public static final String MAGAZINE = "magazine";

    /**
     * Content type values; POSTS and EVENTS hold the singular strings "post" and "event".
     */
    public static final String LIBRARY = "library";
    public static final String PRESS = "press";
    public static final String NEWS = "news";
    public static final String POSTS = "post";
    public static final String EVENTS = "event";

    //****************************Menu in NavigationDrawer********

    public static final String MY_SCHEDULE = "myschedule";
    /**
     * PRODUCTS and PRODUCT below both hold "product", just as EMPLOYEE_BOOK and EMPLOYEE both hold
     * "employee_book".
     */
    public static final String PRODUCTS = "product";
    public static final String ACTIVITY_FEEDS = "activity_feeds";
    public static final String TRAINING = "training";
    public static final String INSIDER = "insider";
    public static final String USER_FEEDS = "user_feeds";
    public static final String YOUR_VOICE = "voices";

    public static final String PERSONAL_EVENTS = "personal_events";
    public static final String LIBRARY_DOCUMENT = "library_folders";
    public static final String LIBRARY_GALLERY = "library_videos";
    public static final String LIBRARY_PHOTO = "library_photos";
    public static final String SETTING = "setting";

    public static final String FOLDER_PDF = "library_pdfs";
    public static final String GALLERY_PHOTO = "gallery_photos";

    public static final String FOLDER_PDF_POSITION = "library_pdfs_position";
    public static final String GALLERY_PHOTO_POSITION = "gallery_photo_position";
    public static final String LIBRARY_ALBUMS = "library_albums";
    public static final String LIBRARY_photos = "photos";


    /**
     * NOTIFICATION_TYPE_WELCOME_ON_BOARD, WELCOME_ON_BOARD and WELCOME all hold "welcome".
     */
    public static final String NOTIFICATION_TYPE_WELCOME_ON_BOARD = "welcome";

    public static final String EMPLOYEE_BOOK = "employee_book";
    public static final String WELCOME_ON_BOARD = "welcome";
    public static final String CURRENCY = "currency";
    public static final String CONTACT = "contact";
    public static final String EMPLOYEE = "employee_book";
    public static final String GREETING_CARD = "greeting_card";
    public static final String FOLLOW_US = "follow";
    /**
     * The social auth flags are the strings "0" and "1", not ints.
     */
    public static final String SOCIAL_AUTH_FORM = "0";
    public static final String SOCIAL_AUTH_MEDIA = "1";

    /**
     * BIRTHDAY_type and BIRTHDAY are the same string.
     */
    public static final String BIRTHDAY_type = "birthday";
    public static final String BIRTHDAY = "birthday";
    public static final String WELCOME = "welcome";
    public static final String FACEBOOK_BASE_URL = "https://www.facebook.com/";
    public static final String INSTFRAM_BASE_URL = "https://www.instagram.com/";

    /**
     * Strings naming kinds of change: colors, permissions, menus, roles, groups and profile.
     */
    public static final String COLOR_CHANGED = "colors_changed";
    public static final String PERMISSION_CHANGED = "permissions_edited";
    public static final String MENU_CHANGED = "menus_modified";
    public static final String ROLES_CHANGED = "roles_updated";
    public static final String GROUPS_CHANGED = "groups_updated";
    public static final String PROFILE_CHANGED = "profile_updated";
    public static final String IS_PUBLIC = "is_public";
    public static final String OVERVIEW = "about";

    public static final String FEED_COMMENTED = "feed_commented";

    /**
     * HOST is the host part of mTopCardUrl. That URL requests the current member's profile with a
     * field selector covering positions, location, email, summary, name, phone numbers, public URL
     * and pictures.
     */
    public static final String HOST = "api.linkedin.com";
    public static final String mTopCardUrl = "https://api.linkedin.com/v1/people/~:(positions,location,email-address,summary,formatted-name,phone-numbers,public-profile-url,picture-url,picture-urls::(original))";

    public static final String MY_DATA_NOTIFICATION_ID = "data";
    public static final String PERSONAL_EVENT_NOTIFICATION_ID = "personal_event";
    public static final String SCHEDULE_NOTIFICATION_ID = "schedule";

    public static final String PRODUCT = "product";
    public static final String CAREER = "career";
    public static final String CAREERS = "careers";
    /**
     * CONTACT_GROUP and CONTACT share "contact".
     */
    public static final String CONTACT_GROUP = "contact";

    /**
     * These ids overlap with those below. 2 is both PRODUCT_DETAILS_FRAGMENT and
     * PRODUCTS_FRAGMENT, 3 is also NEWS_FRAGMENT, 4 is also NOTIFICATION, and 1 is both
     * FEEDS_FRAGMENT and ABOUT_FRAGMENT. A switch on these values therefore cannot hold both names
     * as separate cases.
     */
    public static final int PRODUCT_DETAILS_FRAGMENT = 2;
    public static final int CONTACT_DETAILS_FRAGMENT = 3;
    public static final int CONTACT_GROUP_FRAGMENT = 4;
    public static final int CONTACT_GROUP_ADAPTER = 5;

    public static final int FEEDS_FRAGMENT = 1;
    public static final int PROFILE_FRAGMENT = 6;
    public static final int PERSONAL_EVENTS_FRAGMENT = 7;

    /**
     * Image limits as named; avatars are capped at 512 by 512.
     */
    public static final int IMG_MAX_WIDTH = 1800;
    public static final int IMG_MAX_HEIGHT = 3200;
    public static final int COMPRESSION_RATIO = 70;
    public static final int ITEMS_PER_PAGE = 20;
    /**
     * CAMERA_CODE and FILE_CODE differ, so a result code compared against them tells the two
     * apart.
     */
    public static final int CAMERA_CODE = 100;
    public static final int PRODUCTS_FRAGMENT = 2;
    public static final int NEWS_FRAGMENT = 3;
    public static final int NOTIFICATION = 4;
    public static final int ABOUT_FRAGMENT = 1;
    public static final int FILE_CODE = 200;
    public static final int NO_OF_IMGS_PER_POST = 10;
    public static final int AVATAR_MAX_HEIGHT = 512;
    public static final int AVATAR_MAX_WIDTH = 512;

    public static final int APPLICATION_CLOSED = 1;
    public static final int APPLICATION_REMOVED = 2;

    /**
     * Grid pages take 50 items, against 20 for ITEMS_PER_PAGE.
     */
    public static final int ITEMS_PER_PAGE_gridview = 50;

    /**
     * Two-letter ISO 639-1 codes for English and Arabic.
     */
    public static final String ENGLISH_LANGUAGE_CODE = "en";
    public static final String ARABIC_LANGUAGE_CODE = "ar";

    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
