/*
 * Typed Parse subclass bound to the built-in _User class, whose getters and setters read and write
 * named columns through the ParseObject key-value store. It also implements the Atlas Participant
 * interface so a user can appear in conversation UI: getId returns the Parse object id, getName
 * picks the company or personal name from userType, and getAvatarUrl turns the optional avatar
 * file into a Uri. equals, hashCode and compareTo define identity and sort order for users in
 * collections.
 */
package com.ixnonex.messenger._model;

import android.net.Uri;

import com.layer.atlas.provider.Participant;
import com.layer.atlas.util.Util;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import fj.data.Option;

import java.util.List;

@ParseClassName("_User")
public class ParseAiryUser extends ParseUser implements Participant {

    /**
     * Column names in the _User row; each accessor below passes one of these to get or put.
     */
    private static final String USER_TYPE = "userType";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String COMPANY_NAME = "companyName";
    private static final String COMPANY_ROLE = "companyRole";
    private static final String USERNAME = "username";
    private static final String EMAIL = "email";
    private static final String SUPPORT_EMAIL = "supportEmail";
    private static final String PHONENUMBER = "phoneNumber";
    public static final String FORMATTED_ADDRESS = "formattedAddress";
    private static final String UTC_OFFSET = "utcOffset";
    private static final String AVATAR = "avatar";
    private static final String AVATAR_TYPE = "avatarType";
    private static final String CONTACTS = "contacts";
    private static final String REMOVED_CONTACTS = "removedContacts";
    private static final String BLOCKED_USER_IDS = "blockedUserIds";
    private static final String IS_SEARCHABLE = "isSearchable";
    private static final String WEBSITE = "website";
    private static final String IS_SUSPENDED = "isSuspended";
    private static final String IS_DELETED = "isDeleted";
    public static final String FB_PAGE_ID = "fbPageId";
    public static final String FB_PAGE_TOKEN = "fbPageToken";
    private static final String SEARCHABLE_NAME = "searchableName";

    //Constructor
    public ParseAiryUser() {
        super();
    }

    //Getters & Setters
    public void setUserType(int userType) {
        // Like every setter here, put only changes this local object; nothing reaches the server
        // until the user is saved.
        put(USER_TYPE, userType);
    }

    public Integer getUserType() {
        // getInt returns 0 when the column is missing, so an unset type counts as non-individual
        // in getName.
        return getInt(USER_TYPE);
    }

    public String getInitials() {
        return Util.getInitials(this);
    }

    // Custom Fields
    public String getSearchableName() { return getString(SEARCHABLE_NAME); }

    public String getFirstName() {
        return getString(FIRST_NAME);
    }
    public void setFirstName(String firstName) {
        put(FIRST_NAME, firstName);
    }

    public String getLastName() {
        return getString(LAST_NAME);
    }
    public void setLastName(String lastName) {
        put(LAST_NAME, lastName);
    }

    public String getCompanyName() {
        return getString(COMPANY_NAME);
    }
    public void setCompanyName(String companyName) {
        put(COMPANY_NAME, companyName);
    }

    public String getCompanyRole() {
        return getString(COMPANY_ROLE);
    }
    public void setCompanyRole(String companyRole) {
        put(COMPANY_ROLE, companyRole);
    }


    @Override
    public String getUsername() {
        // These overrides read the same username and email columns as ParseUser through getString,
        // which yields null when unset.
        return getString(USERNAME);
    }
    @Override
    public void setUsername(String username) {
        put(USERNAME, username);
    }

    @Override
    public String getEmail() {
        return getString(EMAIL);
    }
    @Override
    public void setEmail(String email) {
        put(EMAIL, email);
    }

    public String getSupportEmail() {
        return getString(SUPPORT_EMAIL);
    }
    public void setSupportEmail(String supportEmail) {
        put(SUPPORT_EMAIL, supportEmail);
    }

    public String getPhoneNumber() {
        return getString(PHONENUMBER);
    }
    public String getFormattedAddress() {
        return getString(FORMATTED_ADDRESS);
    }

    public void setFormattedAddress(String address) {
        put(FORMATTED_ADDRESS, address);
    }

    public Integer getUtcOffset() {
        return getInt(UTC_OFFSET);
    }
    public void setPhoneNumber(String phoneNumber) {
        put(PHONENUMBER, phoneNumber);
    }

    public Option<ParseFile> getAvatar() {
        // Wraps the possibly null file in an Option so callers must handle the no-avatar case;
        // getAvatarUrl relies on this.
        return Option.fromNull(getParseFile(AVATAR));
    }
    public void setAvatar(ParseFile avatar) {
        put(AVATAR, avatar);
    }

    public void setAvatarType(String avatarType) {
        put(AVATAR_TYPE, avatarType);
    }

    public String getAvatarType() {
        return getString(AVATAR_TYPE);
    }

    public ParseRelation<ParseAiryUser> getContacts() {
        // Relations hold references to other user rows; members are read by querying the relation,
        // not from this object directly.
        return getRelation(CONTACTS);
    }
    public ParseRelation<ParseAiryUser> getRemovedContacts() {
        return getRelation(REMOVED_CONTACTS);
    }

    public List<String> getBlockedUserIds() {
        return getList(BLOCKED_USER_IDS);
    }
    public void setBlockedUserIds(List<String> blockedUserIds) {
        put(BLOCKED_USER_IDS, blockedUserIds);
    }

    public boolean getIsSearchable() {
        // getBoolean returns false for a missing column, so users without the flag count as not
        // searchable.
        return getBoolean(IS_SEARCHABLE);
    }
    public void setIsSearchable(boolean isSearchable) {
        put(IS_SEARCHABLE, isSearchable);
    }

    public String getWebsite() {
        return getString(WEBSITE);
    }
    public void setWebsite(String webUrl){
        put(WEBSITE, webUrl);
    }

    public boolean getIsSuspended() {
        // A missing flag reads as false; BaseActivity.onUserCacheLoaded logs the user out when
        // this is true.
        return getBoolean(IS_SUSPENDED);
    }
    public boolean getIsDeleted() {
        return getBoolean(IS_DELETED);
    }

    public void setFbPageId(String fbPageId) {
        put(FB_PAGE_ID, fbPageId);
    }
    public String getFbPageId() {
        return getString(FB_PAGE_ID);
    }
    
    public void setFbPageToken(String fbPageToken) {
        put(FB_PAGE_TOKEN, fbPageToken);
    }
    public String getFbPageToken() {
        return getString(FB_PAGE_TOKEN);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParseAiryUser user = (ParseAiryUser) o;

        // Two copies of the same row are equal only if their updatedAt also matches, so an older
        // fetched copy differs from a newer one.
        return getObjectId().equals(user.getObjectId()) &&
                getUpdatedAt().equals(user.getUpdatedAt());
    }

    @Override
    public int hashCode() {
        // Hashes the object id alone; equal objects share an id, so they land in the same bucket
        // even though equals also checks updatedAt.
        return getObjectId().hashCode();
    }

    //Participant interface implementations
    @Override
    public String getId() {
        return getObjectId();
    }

    public String getFullName(){
        // Gives the first name alone when there is no last name, else both joined by one space, so
        // Ann and Lee give Ann Lee.
        return (getLastName() == null) ? getFirstName() : getFirstName() + " " + getLastName();
    }

    @Override
    public String getName() {
        // user type 1 is an individual; other types show the company name when set
        return (getUserType() != 1 && getCompanyName() != null) ? getCompanyName() : getFullName();
    }

    @Override
    public Uri getAvatarUrl() {
        // With no avatar the Option yields an empty string, so Uri.parse gets empty text instead
        // of null.
        return Uri.parse(getAvatar().map(parseFile->parseFile.getUrl()).orSome(""));
    }

    @Override
    public int compareTo(Participant another) {
        // Orders participants by getName ignoring case, lowercased in the default locale, so
        // companies sort by company name.
        return this.getName().toLowerCase().compareTo(another.getName().toLowerCase());
    }

    @Override
    public String toString() {
        return "ParseAiryUser: " + getName() + " " + getId();
    }

}
