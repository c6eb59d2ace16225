/*
 * Describes one row of the settings list with three parts: a generic payload, a view type that
 * decides which holder SettingsAdapter creates, and an id naming the setting the row stands for.
 * The view type constants are grouped in the ViewType annotation so lint can flag other ints
 * passed to the constructor or setter. idTypeName turns an id into a lowercase text key.
 */
package com.ixnonex.messenger.settings.adapter;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingsAdapterItem<T> {

    public static final int OPTION = 0;
    public static final int SECTION_DIVIDER = 1;
    public static final int SECTION_TITLE = 2;
    public static final int HEADER = 3;
    public static final int FOOTER = 4;
    public static final int CLAIM_BUSINESS_ITEM = 5;
    public static final int SWITCH_ITEM = 6;
    /**
     * The shadow types sit apart at 101 and 102. The adapter only compares values, so the gap has
     * no effect on lookup.
     */
    public static final int SHADOW_TOP = 101;
    public static final int SHADOW_BOTTOM = 102;

    // id
    public static final int ID_EMAIL = 1;
    /**
     * Ids are numbered separately from view types, so the int 1 means ID_EMAIL as an id and
     * SECTION_DIVIDER as a view type.
     */
    public static final int ID_PHONE_NUMBER = 2;
    public static final int ID_GIVE_FEEDBACK = 3;
    public static final int ID_REPORT_PROBLEM = 4;
    public static final int ID_LOGOUT = 5;
    public static final int ID_REVIEW = 6;
    public static final int ID_PROFESSIONAL_HEADLINE = 7;
    public static final int ID_COMPANY_NAME = 8;
    public static final int ID_WEBSITE_LINK = 9;
    public static final int ID_FORMATTED_ADDRESS = 10;
    public static final int ID_SHOW_IN_SEARCH = 11;
    public static final int ID_PRIVACY_POLICY = 12;
    public static final int ID_TERMS = 13;
    public static final int ID_SUPPORT_EMAIL = 14;
    public static final int ID_USERNAME = 15;
    public static final int ID_FB_PAGE = 16;

    /**
     * When stored as a row's id, idTypeName maps it to the empty string.
     */
    public static final int ID_NOTHING = 999;

    /**
     * Its meaning depends on the row kind. The adapter uses the raw type, so no compile-time check
     * ties T to the view type.
     */
    private T object;

    private int viewType;
    private int id;

    public SettingsAdapterItem(T object,
            @ViewType int viewType,
            int id) {

        this.object = object;
        this.viewType = viewType;
        this.id = id;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @ViewType
    public int getViewType() {
        return viewType;
    }

    public void setViewType(@ViewType int viewType) {
        this.viewType = viewType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * SOURCE retention keeps this annotation only for compile-time lint checks. At run time any
     * int can still be stored, and the adapter then throws when it creates the row.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            OPTION,
            SECTION_DIVIDER,
            SECTION_TITLE,
            HEADER,
            FOOTER,
            CLAIM_BUSINESS_ITEM,
            SWITCH_ITEM,
            SHADOW_TOP,
            SHADOW_BOTTOM
    })

    public @interface ViewType {
    }

    /**
     * Maps an id to its text key, e.g. 6 gives "review_store" and 9 gives "website".
     * ID_PRIVACY_POLICY, ID_TERMS, ID_SUPPORT_EMAIL, ID_NOTHING and any unknown id have no case
     * and return the empty string.
     */
    public static String idTypeName(int _id) {
        switch (_id) {
            case SettingsAdapterItem.ID_EMAIL:
                return "email";
            case SettingsAdapterItem.ID_PHONE_NUMBER:
                return "phone_number";
            case SettingsAdapterItem.ID_GIVE_FEEDBACK:
                return "give_feedback";
            case SettingsAdapterItem.ID_REPORT_PROBLEM:
                return "report_problem";
            case SettingsAdapterItem.ID_LOGOUT:
                return "logout";
            case SettingsAdapterItem.ID_REVIEW:
                return "review_store";
            case SettingsAdapterItem.ID_PROFESSIONAL_HEADLINE:
                return "professional_headline";
            case SettingsAdapterItem.ID_COMPANY_NAME:
                return "company_name";
            case SettingsAdapterItem.ID_WEBSITE_LINK:
                return "website";
            case SettingsAdapterItem.ID_FORMATTED_ADDRESS:
                return "formatted_address";
            case SettingsAdapterItem.ID_SHOW_IN_SEARCH:
                return "show_in_search";
            case SettingsAdapterItem.ID_USERNAME:
                return "username";
            case SettingsAdapterItem.ID_FB_PAGE:
                return "fb_page";
            default:
                return "";
        }
    }
}
